/*
 * Click handler that only dismisses the dialog it was given and ignores the clicked view.
 */
package com.ralretia.player.presentation.player;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int id;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int id) {
        this.id = id;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0, 1 and any other value all just dismiss, so the id has no effect on behaviour.
        switch (this.id) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
