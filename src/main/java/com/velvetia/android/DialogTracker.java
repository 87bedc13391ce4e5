/*
 * Keeps weak references to dialogs so they can all be dismissed together without keeping any
 * dialog from being garbage collected. Adding a dialog first prunes entries whose dialogs were
 * collected, then stores the new reference; dismissAll later dismisses every still-referenced
 * dialog that is showing.
 */
package com.velvetia.android;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class DialogTracker
{

    private ArrayList<WeakReference<Dialog>> dialogs = new ArrayList<WeakReference<Dialog>>();

    public void addDialog(Dialog dialog)
    {
        // Collected entries are removed only here, on each add; dismissAll skips them but leaves
        // them in the list.
        removeDeadReferences();
        
        dialogs.add(new WeakReference<Dialog>(dialog));
    }

    private void removeDeadReferences()
    {
        Iterator<WeakReference<Dialog>> iterator = dialogs.iterator();
        
        while(iterator.hasNext())
        {
            if(iterator.next().get() == null)
            {
                iterator.remove();
            }
        }
    }

    public void dismissAll()
    {
        for(WeakReference<Dialog> ref : dialogs)
        {
            Dialog dialog = ref.get();
            // Dialogs already hidden are left alone.
            if(dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
        }
    }

    public static interface DialogCallback
    {
        void onDialogDismissed(Dialog dialog);
    }
}
