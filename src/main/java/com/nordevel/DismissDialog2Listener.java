/*
 * Asks the held midlet to remove dialog 2 whenever the attached button is clicked. The button
 * index plays no part.
 */
package com.nordevel;

import android.content.DialogInterface;

final class DismissDialog2Listener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.removeDialog(2);
    }

    final GameMidlet midlet;

    DismissDialog2Listener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
