/*
 * Asks the held midlet to remove dialog 13 when clicked. The clicked dialog and the button index
 * are both ignored.
 */
package com.nordevel;

import android.content.DialogInterface;

final class DismissDialog13Listener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.removeDialog(13);
    }

    final GameMidlet midlet;

    DismissDialog13Listener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
