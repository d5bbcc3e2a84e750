/*
 * Click handler that closes the dialog held in AppInfoProvider's static dialog field, then passes
 * its stored context and message to AppInfoProvider.handleDialogClick.
 */
package com.cp.app.util;

import android.content.Context;
import android.view.View;

class CallClickListener implements View.OnClickListener {

    private final Context context;
    private final String message;

    CallClickListener(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        AppInfoProvider.dialog.dismiss();
        AppInfoProvider.handleDialogClick(context, message);
    }
}
