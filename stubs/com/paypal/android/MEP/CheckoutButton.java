/*
 * Plain stand-in, written for this project, for an outside payment library that cannot be had
 * here. A clickable placeholder button: a coloured bar with the words "Check out" in the middle.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CheckoutButton extends LinearLayout {
	public CheckoutButton(Context context) {
		super(context);
		setBackgroundColor(0xff1f5fbf);
		setGravity(Gravity.CENTER);
		setClickable(true);
		TextView label = new TextView(context);
		label.setText("Check out");
		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER);
		addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
