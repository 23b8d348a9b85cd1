/*
 * Holds no fields; the fixed serialVersionUID keeps serialized copies readable across builds of
 * this class.
 */
package com.qualeren.lib;

import java.io.Serializable;

/**
 * The payment's amount adjuster, handed to the payment screen with the payment
 * ("com.paypal.android.PAYMENT_ADJUSTER") once dynamic amount calculation is on. The game adjusts
 * no amount: the price stays as set.
 */
public class AdjustAmounts implements Serializable {
	private static final long serialVersionUID = 1L;
}
