/*
 * Base for the app's activities that keeps one DialogTracker and calls its dismissAll when the
 * activity is destroyed. trackDialog, registerDialog, showDialog and onDialogDismissed all pass
 * dialogs to that same tracker through addDialog.
 */
package com.velvetia.android;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity implements DialogTracker.DialogCallback {

    private DialogTracker dialogHelper = new DialogTracker();	

	@Override
	protected void onDestroy() {
		super.onDestroy();
        dialogHelper.dismissAll();
    }

    @Override
    public void onDialogDismissed(Dialog d) {
        // Adds the dialog to the tracker, the same as trackDialog. Subclasses such as
        // CustomWebView call it to register their dialogs.
        dialogHelper.addDialog(d);
    }

    public void trackDialog(Dialog d) {
        dialogHelper.addDialog(d);
    }

    public void registerDialog(Dialog d) {
        dialogHelper.addDialog(d);
    }

    /**
     * Tracks the dialog like the two above and shows it; a null dialog is ignored.
     */
    public void showDialog(Dialog d) {
        if (d != null) {
            dialogHelper.addDialog(d);
            d.show();
        }
    }
}
