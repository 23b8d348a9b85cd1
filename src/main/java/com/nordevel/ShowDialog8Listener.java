/*
 * On click, shows dialog 8 first and then removes dialog 10, moving the user from dialog 10 to
 * dialog 8.
 */
package com.nordevel;

import android.content.DialogInterface;

final class ShowDialog8Listener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.showDialog(8);
        midlet.removeDialog(10);
    }

    final GameMidlet midlet;

    ShowDialog8Listener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
