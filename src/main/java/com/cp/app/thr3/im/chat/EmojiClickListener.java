/*
 * Forwards a tap on one emoji cell to ChatHelper.insertFace with the grid adapter's page index,
 * context and EditText plus this cell's position.
 */
package com.cp.app.thr3.im.chat;

import android.view.View;

class EmojiClickListener implements View.OnClickListener {
	final EmojiGridAdapter owner;
	private final int position;

	EmojiClickListener(EmojiGridAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public void onClick(View v) {
		ChatHelper.insertFace(this.owner.pageIndex, this.position,
				this.owner.context, this.owner.editText);
	}
}
