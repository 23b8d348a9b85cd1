/*
 * Asks the held midlet to remove dialog 8 when clicked. The dialog passed in and the button index
 * are ignored.
 */
package com.nordevel;

import android.content.DialogInterface;

final class DismissDialog8Listener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.removeDialog(8);
    }

    final GameMidlet midlet;

    DismissDialog8Listener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
