/*
 * Sends one text message carrying a fixed code to a fixed number through the platform SMS manager,
 * shows a toast reporting the outcome, and returns whether sending finished without an exception.
 */
package com.nordevel;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.gsm.SmsManager;
import android.widget.Toast;

public class SMS {

	String Number = "SERVICE_NUMBER_PLACEHOLDER";
	String SMS = "PAYMENT_CODE_PLACEHOLDER";
	
	public boolean Send(GameMidlet mid, int num) {
		SmsManager sm = SmsManager.getDefault();
		boolean temp = false;
		int count = 1;
		
		try {
			PendingIntent pd = PendingIntent.getBroadcast(mid, 0, new Intent(), 0);
			// count is 1, so the loop runs once and only the case 1 message goes out.
			for (int i = 0; i < count; i++) {
				switch (i+1) {
				case 1:
					sm.sendTextMessage(Number, null, SMS, null, null);
					break;
				}
			}
			Toast.makeText(mid, "购买成功,谢谢支持!", Toast.LENGTH_LONG).show();
			// True means only that sendTextMessage returned without throwing, because no sent or
			// delivery intent is passed.
			temp = true;
		} catch (Exception e) {
			temp = false;
			Toast.makeText(mid, "发送短信失败", Toast.LENGTH_LONG).show();
		}

		return temp;
	}
}
