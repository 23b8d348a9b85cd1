/*
 * Does nothing on any click. The stored midlet reference is never read.
 */
package com.nordevel;

import android.content.DialogInterface;

final class IgnoreDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }

    final GameMidlet midlet;

    IgnoreDialogListener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
