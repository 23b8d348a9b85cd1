/*
 * Plain stand-in, written for this project, for an outside payment library that cannot be had
 * here. There is no payment service behind it: it answers at once, as a failed payment, and
 * finishes.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPalActivity extends Activity {
	private static final int RESULT_FAILURE = 2;

	private static volatile boolean answerPaid = false;

	/**
	 * Makes the activity answer as a paid payment (true) or as a failed one (false, the default).
	 * Nothing in the program calls this; only tests may.
	 */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent answer = new Intent();
		if (answerPaid) {
			answer.putExtra("com.paypal.android.TRANSACTION_ID", "TEST-" + System.currentTimeMillis());
			setResult(RESULT_OK, answer);
		} else {
			answer.putExtra("com.paypal.android.ERROR_ID", "10001");
			answer.putExtra("com.paypal.android.ERROR_MESSAGE", "no payment service here");
			setResult(RESULT_FAILURE, answer);
		}
		finish();
	}
}
