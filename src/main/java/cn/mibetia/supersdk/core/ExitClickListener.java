/*
 * Dialog click listener bound to an ExitDialogHolder; the click is handled in native code, which
 * receives this listener, the dialog and the clicked button index.
 */
package cn.mibetia.supersdk.core;

import android.content.DialogInterface;

import com.bangcle.andJni.JniLib1603089280;

class ExitClickListener implements DialogInterface.OnClickListener {
    final ExitDialogHolder holder;

    ExitClickListener(ExitDialogHolder exitDialogHolder) {
        this.holder = exitDialogHolder;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Body is implemented natively
        JniLib1603089280.cV(new Object[]{this, dialogInterface, i, 1001});
    }
}
