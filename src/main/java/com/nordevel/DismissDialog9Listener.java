/*
 * Asks the held midlet to remove dialog 9 whenever it is clicked. The dialog argument and the
 * button index go unused.
 */
package com.nordevel;

import android.content.DialogInterface;

final class DismissDialog9Listener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.removeDialog(9);
    }

    final GameMidlet midlet;

    DismissDialog9Listener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
