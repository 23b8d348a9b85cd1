/*
 * Starts a purchase of the product id "devil_0.99" through the midlet's billing object when the
 * button is clicked, whichever button it is.
 */
package com.nordevel;

import android.content.DialogInterface;

final class CheatCodeListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        midlet.billing.purchase("devil_0.99");
    }

    final GameMidlet midlet;

    CheatCodeListener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
