/*
 * On click, calls markStart, sets the game screen's state to 0 and then removes dialog 14. The
 * button index is ignored.
 */
package com.nordevel;

import android.content.DialogInterface;

final class Selection0Listener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.game.game.markStart();
        midlet.game.game.screen.setState(0);
        midlet.removeDialog(14);
    }

    final GameMidlet midlet;

    Selection0Listener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
