/*
 * Has an empty click handler, so any button it is attached to triggers no game action. The midlet
 * field is set but unread.
 */
package com.nordevel;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {}
    final GameMidlet midlet;

    NoOpDialogListener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
