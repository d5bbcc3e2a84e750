/*
 * Click handler that closes the dialog belonging to the clicked view's context through
 * DialogHelper.
 */
package com.cp.app.widget.view.abwheel;

import android.view.View;

class ExitClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View view) {
        com.cp.app.util.DialogHelper.dismissDialog(view.getContext());
    }
}
