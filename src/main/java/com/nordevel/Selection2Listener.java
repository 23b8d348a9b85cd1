/*
 * On click, calls markStart, sets the game screen's state to 2 and then removes dialog 13,
 * whichever button was pressed.
 */
package com.nordevel;

import android.content.DialogInterface;

final class Selection2Listener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.game.game.markStart();
        midlet.game.game.screen.setState(2);
        midlet.removeDialog(13);
    }

    final GameMidlet midlet;

    Selection2Listener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
