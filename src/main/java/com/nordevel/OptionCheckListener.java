package com.nordevel;

import android.content.DialogInterface;

final class OptionCheckListener implements DialogInterface.OnMultiChoiceClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked)
    {
        // Records the box's state until OK is pressed; which is ignored, so any item in the list
        // sets it.
        midlet.temMusic = isChecked;
    }

    final GameMidlet midlet;

    OptionCheckListener(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
