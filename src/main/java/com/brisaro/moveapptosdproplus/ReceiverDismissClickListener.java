/*
 * Closes the dialog shown for PackageChangeReceiver and clears movePromptActive; unlike
 * ResumeMainClickListener, it sets no pending move flags and does not open MainActivity.
 */
package com.brisaro.moveapptosdproplus;

import android.app.Dialog;
import android.view.View;

class ReceiverDismissClickListener implements View.OnClickListener {

    final PackageChangeReceiver receiver;
    private final Dialog dialog;

    ReceiverDismissClickListener(PackageChangeReceiver receiver, Dialog dialog) {
        this.receiver = receiver;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppConfig.movePromptActive = false;
    }
}
