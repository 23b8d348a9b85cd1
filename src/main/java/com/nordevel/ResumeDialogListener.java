/*
 * Switches the game to screen 9 and removes dialog 6, leaving lives, energy and money as they
 * were.
 */
package com.nordevel;

import android.content.DialogInterface;

final class ResumeDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.game.game.setScreen(9);
        midlet.removeDialog(6);
    }

    final GameMidlet midlet;

    ResumeDialogListener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
