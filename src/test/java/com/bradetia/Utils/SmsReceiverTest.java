/*
 * Checks that the manifest routes SMS_RECEIVED to SmsReceiver. It then broadcasts one message in
 * the platform's "pdus" format and expects the receiver to log its text and sender under the "Sms"
 * tag.
 */
package com.bradetia.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    /** A GSM SMS-DELIVER PDU from 0012345678 with the text "hello". */
    private static final String PDU = "00040A8100214365870000993092516195800" + "5E8329BFD06";

    @Test
    public void receivedSmsIsLoggedWithItsSender() {
        Application app = RuntimeEnvironment.getApplication();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The first receiver that resolves for this action must be SmsReceiver.
        assertEquals(SmsReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(sms, 0).get(0).activityInfo.name);

        // The hex string is turned into bytes, two characters per byte. The cast keeps the low
        // eight bits, so "ff" becomes -1.
        byte[] pdu = new byte[PDU.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        }
        // "pdus" carries an array of byte arrays, one per message part. This message has a single
        // part.
        app.sendBroadcast(sms.putExtra("pdus", new Object[] {pdu}));
        // Idling runs the receiver, which is delivered on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Sms").toString().contains("Received SMS: hello, Sender: 0012345678"));
    }
}
