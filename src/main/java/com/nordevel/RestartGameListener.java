/*
 * Continues the game after a loss. It marks continueUsed, refills lives and energy to 3, adds
 * money, clears slots 0 to 2, sets mode 1, restores state and returns to screen 9 before removing
 * dialog 6.
 */
package com.nordevel;

import android.content.DialogInterface;

final class RestartGameListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.game.game.continueUsed = true;
        midlet.game.game.lives = 3;
        midlet.game.game.energy = 3;
        // Money is added to rather than replaced; for example, 500 becomes 2500.
        midlet.game.game.money += 2000;
        midlet.game.game.resetSlot(0);
        midlet.game.game.resetSlot(1);
        midlet.game.game.resetSlot(2);
        midlet.game.game.setMode(1);
        midlet.game.game.restoreState();
        midlet.game.game.setScreen(9);
        midlet.removeDialog(6);
    }

    final GameMidlet midlet;

    RestartGameListener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
