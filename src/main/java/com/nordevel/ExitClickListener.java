/*
 * Dialog button listener that closes the GameMidlet it was given, whichever button is clicked.
 */
package com.nordevel;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final GameMidlet activity;

	ExitClickListener(GameMidlet activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
