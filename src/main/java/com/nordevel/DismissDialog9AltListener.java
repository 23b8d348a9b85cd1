/*
 * Asks the held midlet to remove dialog 9 on click, exactly as DismissDialog9Listener does,
 * ignoring both the dialog and the button index.
 */
package com.nordevel;

import android.content.DialogInterface;

final class DismissDialog9AltListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.removeDialog(9);
    }

    final GameMidlet midlet;

    DismissDialog9AltListener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
