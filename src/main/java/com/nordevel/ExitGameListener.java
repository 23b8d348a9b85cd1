package com.nordevel;

import android.content.DialogInterface;

final class ExitGameListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Clears active before finish(), so the flag is already false when the activity ends.
        midlet.game.active = false;
        midlet.finish();
    }

    final GameMidlet midlet;

    ExitGameListener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
