/*
 * On click, only sets the game screen's state to 1. Unlike states 0 and 2, it neither calls
 * markStart nor removes a dialog.
 */
package com.nordevel;

import android.content.DialogInterface;

final class Selection1Listener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.game.game.screen.setState(1);
    }

    final GameMidlet midlet;

    Selection1Listener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
