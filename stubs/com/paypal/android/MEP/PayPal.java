/*
 * Plain stand-in, written for this project, for an outside payment library that cannot be had
 * here. It takes the settings it is given and hands out a placeholder checkout button; there is no
 * payment service behind it.
 */
package com.paypal.android.MEP;

import android.content.Context;

public class PayPal {
	private static PayPal instance;

	public static synchronized PayPal initWithAppID(Context ctx, String appId, int env) {
		// ctx, appId and env are ignored here, while the library sets up its payment service from
		// them.
		instance = new PayPal();
		return instance;
	}

	public static synchronized PayPal getInstance() {
		return instance;
	}

	public void setLang(String lang) {
	}

	public void setShippingEnabled(boolean enabled) {
	}

	public void enableDynamicAmountCalculation() {
	}

	public CheckoutButton getPaymentButton(int style, Context ctx, int textType) {
		return new CheckoutButton(ctx);
	}
}
