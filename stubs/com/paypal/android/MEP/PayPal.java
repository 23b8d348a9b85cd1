/*
 * Plain stand-in, written for this project, for an outside payment library that cannot be had
 * here. It keeps the settings it is given and hands out a placeholder checkout button; there is no
 * payment service behind it.
 */
package com.paypal.android.MEP;

import android.content.Context;

public class PayPal {
	private static PayPal instance;

	private final String appId;
	private final int environment;
	private String lang;
	private boolean shippingEnabled;
	private boolean dynamicAmounts;

	private PayPal(String appId, int environment) {
		this.appId = appId;
		this.environment = environment;
	}

	public static synchronized PayPal initWithAppID(Context ctx, String appId, int env) {
		instance = new PayPal(appId, env);
		return instance;
	}

	public static synchronized PayPal getInstance() {
		return instance;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setShippingEnabled(boolean enabled) {
		this.shippingEnabled = enabled;
	}

	public void enableDynamicAmountCalculation() {
		this.dynamicAmounts = true;
	}

	public CheckoutButton getPaymentButton(int style, Context ctx, int textType) {
		return new CheckoutButton(ctx);
	}
}
