/*
 * Runnable that puts the given text into MainActivity's status view and hides the indeterminate
 * progress indicator when it runs.
 */
package com.nordevel;

final class StatusUpdater implements Runnable {
	final MainActivity activity;
	private final String text;

	StatusUpdater(MainActivity activity, String statusText) {
		this.activity = activity;
		text = statusText;
	}

	@Override
	public final void run() {
		this.activity.statusText.setText(text);
		this.activity.setProgressBarIndeterminateVisibility(false);
	}
}
