package com.nordevel;

import android.content.DialogInterface;

final class ExitGameListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Stops the game loop before finish(), so it is already stopped when the activity ends.
        midlet.dis.GameRun = false;
        midlet.finish();
    }

    final GameMidlet midlet;

    ExitGameListener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
