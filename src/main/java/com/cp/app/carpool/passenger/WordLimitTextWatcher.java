package com.cp.app.carpool.passenger;

import android.text.Editable;
import android.text.TextWatcher;

import com.cp.app.util.ViewUtils;

class WordLimitTextWatcher implements TextWatcher {
	final SendContentActivity activity;

	WordLimitTextWatcher(SendContentActivity activity) {
		this.activity = activity;
	}

	private CharSequence beforeText;
	private int selectionStart;
	private int selectionEnd;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		beforeText = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The counter shows the length after the edit.
		activity.countText.setText(s.length() + "");
		int wordNum = beforeText.length();
		selectionStart = activity.contentEdit.getSelectionStart();
		selectionEnd = activity.contentEdit.getSelectionEnd();
		// Over 100 characters, text from one before the cursor to the selection end is removed.
		// The cursor is then put back where the removed text began.
		if (wordNum > 100) {
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart - 1;
			activity.contentEdit.setText(s);
			activity.contentEdit.setSelection(tempSelection);
			ViewUtils.showToast("字数限制为100");

		}
	}

}
