/*
 * Behaves the same as CallClickListener: it closes AppInfoProvider's static dialog, then calls
 * handleDialogClick with the stored context and message.
 */
package com.cp.app.util;

import android.content.Context;
import android.view.View;

class ShareClickListener implements View.OnClickListener {

    private final Context context;
    private final String message;

    ShareClickListener(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        AppInfoProvider.dialog.dismiss();
        AppInfoProvider.handleDialogClick(context, message);
    }
}
