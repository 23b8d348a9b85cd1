/*
 * Asks the held midlet to remove dialog 10 on any click. The dialog and button index passed in are
 * not used.
 */
package com.nordevel;

import android.content.DialogInterface;

final class DismissDialog10Listener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.removeDialog(10);
    }

    final GameMidlet midlet;

    DismissDialog10Listener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
