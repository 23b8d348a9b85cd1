/*
 * Plain stand-in, written for this project, for an outside payment library that cannot be had
 * here. It stands for one payment request; nothing reads its details.
 */
package com.paypal.android.MEP;

import java.io.Serializable;

public class PayPalPayment implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These setters keep nothing, unlike the library's, whose payment holds these details.
	 */
	public void setAmount(float amount) {
	}

	public void setTax(float tax) {
	}

	public void setShipping(String shipping) {
	}

	public void setCurrency(String currency) {
	}

	public void setRecipient(String recipient) {
	}

	public void setMerchantName(String merchantName) {
	}

	public void setItemDescription(String itemDescription) {
	}
}
