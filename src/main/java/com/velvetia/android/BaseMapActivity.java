/*
 * Keeps a second DialogTracker. Dialogs passed to onDialogDismissed go to it, and onDestroy runs
 * the parent's dismissAll first, then this one's.
 */
package com.velvetia.android;

import android.app.Dialog;

public class BaseMapActivity extends BaseActivity {

    private DialogTracker dialogHelper2 = new DialogTracker();	

	@Override
	protected void onDestroy() {
		super.onDestroy();
        dialogHelper2.dismissAll();
    }

    @Override
    public void onDialogDismissed(Dialog d) {
        dialogHelper2.addDialog(d);
    }
}
