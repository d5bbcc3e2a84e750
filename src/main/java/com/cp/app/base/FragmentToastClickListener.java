/*
 * Handles clicks on the list helper's load-more control; it sends no request and only shows the
 * msg_load_error string as a toast.
 */
package com.cp.app.base;

import android.view.View;

import com.cp.app.R;
import com.cp.app.util.ViewUtils;

class FragmentToastClickListener implements View.OnClickListener{
    final BaseListFragment fragment;

    FragmentToastClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.showToast(fragment.getResources().getString(R.string.msg_load_error));
    }
}
