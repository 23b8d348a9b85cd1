/*
 * Asks the held midlet to remove dialog 7 on any click. Neither the dialog argument nor the button
 * index is read.
 */
package com.nordevel;

import android.content.DialogInterface;

final class DismissDialog7Listener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.removeDialog(7);
    }

    final GameMidlet midlet;

    DismissDialog7Listener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
