/*
 * Click handler that closes its dialog and then runs a no-argument callback, so the dialog is
 * already dismissed when the callback's work starts.
 */
package com.ralretia.player.presentation.player;

import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.view.View;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int id;
    public final Dialog dialog;
    public final Function0 callback;

    public DialogActionClickListener(Dialog dialog, Function0 callback, int id) {
        this.id = id;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every id takes the same path, dismiss then invoke, so the id only tells instances apart
        // and changes nothing in behaviour.
        switch (this.id) {
            case 0:
                this.dialog.dismiss();
                this.callback.invoke();
                return;
            default:
                this.dialog.dismiss();
                this.callback.invoke();
                return;
        }
    }
}
