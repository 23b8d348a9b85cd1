/*
 * Plain stand-in, written for this project, for an outside payment library that cannot be had
 * here. It only holds the details of one payment request.
 */
package com.paypal.android.MEP;

import java.io.Serializable;

public class PayPalPayment implements Serializable {
	private static final long serialVersionUID = 1L;

	private float amount;
	private float tax;
	private String shipping;
	private String currency;
	private String recipient;
	private String merchantName;
	private String itemDescription;

	public PayPalPayment() {
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setTax(float tax) {
		this.tax = tax;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}
}
