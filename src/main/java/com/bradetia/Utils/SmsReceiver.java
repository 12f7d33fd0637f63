/*
 * Receives SMS broadcasts, decodes each raw PDU in the intent extras into a message and logs its
 * sender and body.
 */
package com.bradetia.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {

	private static final String TAG = SmsReceiver.class.getSimpleName();
	public SmsReceiver() {
		Log.v("sms","constructor");
	}

	@Override
	public void onReceive(Context context, Intent intent){
		Log.e("Sms","SMS Received ");
		Bundle bundle = intent.getExtras();
		try {
			Log.e("Sms","SMS Received ");
		if (bundle != null) {
			// Each entry of "pdus" is the byte form of one message part, so a long text is logged
			// part by part.
			Object[] pdusObj = (Object[]) bundle.get("pdus");
			for (int i = 0; i < pdusObj.length; i++) {
				SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
				String senderAddress = currentMessage.getDisplayOriginatingAddress();
				String message = currentMessage.getDisplayMessageBody();
				Log.v("Sms", "Received SMS: " + message + ", Sender: " + senderAddress);
				if(senderAddress.contains("CEQUENS"))
				{
				}
			}
		}

		} catch (Exception e) {
			// Any failure, such as a missing "pdus" entry, is only logged, so the receiver returns
			// normally.
			Log.e(TAG, "Exception: " +e.getMessage());
		}

	}
}
