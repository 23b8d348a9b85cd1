/*
 * Acts on a license check result for MainActivity. When access is allowed, it shows a status,
 * starts GameMidlet and closes MainActivity. When access is denied, it shows a status and dialog
 * 0. An application error only shows the status. Every branch does nothing once the activity is
 * already finishing.
 */
package com.nordevel;

import android.content.Intent;

import com.android.vending.licensing.ApplicationErrorCode;
import com.android.vending.licensing.LicenseCheckerCallback;

final class LicenseCallback implements LicenseCheckerCallback {
	final MainActivity activity;

	private LicenseCallback(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; it only selects this constructor, which delegates to the
	 * private one.
	 */
	LicenseCallback(MainActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void allow() {
		if (!this.activity.isFinishing()) {
			String result = "Allow the user access";
			this.activity.showStatus(result);
			Intent i = new Intent(this.activity.getApplicationContext(), GameMidlet.class);
			this.activity.startActivity(i);
			this.activity.finish();
		}
	}

	@Override
	public final void applicationError(ApplicationErrorCode reason) {
		if (!this.activity.isFinishing()) {
			String result = String.format("Application error: %1$s", reason);
			this.activity.showStatus(result);
		}
	}

	@Override
	public final void dontAllow() {
		if (!this.activity.isFinishing()) {
			String result = "Don't allow the user access";
			this.activity.showStatus(result);
			this.activity.showDialog(0);
		}
	}
}
