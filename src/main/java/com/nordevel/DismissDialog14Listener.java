/*
 * Asks the held midlet to remove dialog 14 on any click, without reading the dialog or button
 * index it receives.
 */
package com.nordevel;

import android.content.DialogInterface;

final class DismissDialog14Listener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.removeDialog(14);
    }

    final GameMidlet midlet;

    DismissDialog14Listener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
