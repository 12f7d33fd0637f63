/*
 * Receives Firebase Cloud Messaging data payloads and copies their string fields into instance
 * fields. Each message is stored as a row through DatabaseUtils, a "new_notification" broadcast is
 * sent, and a system notification is posted. onMessageReceived fetches the NotificationManager and
 * passes the message to sendNotification. sendNotification parses the payload and picks one of
 * four display methods, by platform level (Oreo or later, or earlier) and by whether a nonzero
 * offer_id arrived. The display methods read offerURL, offerEndDate and notificationManager
 * straight from the fields, so they rely on onMessageReceived and sendNotification having run
 * first for the same message.
 */
package com.bradetia;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bradetia.Activity.NotificationDetails;
import com.bradetia.Activity.OfferDetailsActivity;
import com.bradetia.Utils.DatabaseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    Notification notifictn;
    /**
     * Rebuilt by each display method just before posting, so every message overwrites the previous
     * builder.
     */
    NotificationCompat.Builder summaryNotificationBuilder;
    /**
     * Assigned in onMessageReceived before sendNotification runs. Every display method posts
     * through it, so until a message arrives it holds its default null.
     */
    NotificationManager notificationManager;
    RemoteViews remoteViews;
    /**
     * Reset to 0 for each message and left at 0 when noti_id is missing or empty.
     */
    int notificationId = 0;
    /**
     * Raw noti_id text passed to the display methods, which parse it again with Integer.valueOf.
     */
    String strNotificationId;
    int offerId;
    String strOfferId;
    String image_url;
    String title;
    String body;
    /**
     * Read directly by the display methods instead of being passed in, so they see the values from
     * the message sendNotification parsed last. Set to null when the key is absent.
     */
    String offerURL;
    String offerEndDate;

    @SuppressLint("NewApi")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.v("@@@@@@ message", remoteMessage.getData() + "");
        // Fetched again on every message because the display methods reached from sendNotification
        // post through this field.
        notificationManager =  (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        if (remoteMessage.getData().size() > 0)
        {

        }
        if (remoteMessage.getNotification() != null)
        {
        }
        // Any runtime failure during parsing, storing or posting is caught here and only printed.
        // An example is a NumberFormatException from a noti_id like "12a". The rest of that
        // message's handling is skipped.
        try {
            sendNotification(remoteMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Parses the data map into the shared fields and a launch intent, then routes to one display
     * method. The intent carries offer_id, which decides whether the offer or the plain layout is
     * used.
     */
    private void sendNotification(RemoteMessage message) {
        DatabaseUtils obj = new DatabaseUtils(getBaseContext());
        DatabaseUtils.Notification notification = new DatabaseUtils(getBaseContext()).new Notification();

        // Collects the parsed ids as extras; the offer_id extra read back below is what selects
        // the branch.
        Intent intent = new Intent(getApplicationContext(),OfferDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Map<String, String> map =  message.getData();
        Log.v("@@@@@@ message", message.getData() + "");

        // Cleared first so a message without noti_id does not reuse the id left over from the
        // previous message.
        strNotificationId = null;
        notificationId = 0;
        if(map.containsKey("noti_id")) {
            strNotificationId = map.get("noti_id").toString();
            if (!TextUtils.isEmpty(strNotificationId)) {
                // parseInt throws for non-numeric text or values outside the int range. The
                // exception reaches the catch in onMessageReceived.
                notificationId = Integer.parseInt(strNotificationId);
                intent.putExtra("noti_id",notificationId);
                notification.setId(notificationId);
            }
        }


        // Reset per message, so a payload without offer_id leaves the intent without that extra
        // and takes the plain path.
        offerId = 0;
        if(map.containsKey("offer_id")) {
            strOfferId = map.get("offer_id").toString();
            if (!TextUtils.isEmpty(strOfferId)) {
                offerId = Integer.parseInt(strOfferId);
                intent.putExtra("offer_id", offerId);
                notification.setOffer_id(offerId);
            }
        }


        // An absent key sets the field to null so a previous message's URL is not carried into
        // this one's stored row.
        if(map.containsKey("offer_url")) {
            offerURL = map.get("offer_url").toString();
            intent.putExtra("offer_url",offerURL);
            notification.setOffer_url(offerURL);
            notification.setImage_url(offerURL);
        }else
            offerURL = null;

        if(map.containsKey("offer_end_date")) {
            offerEndDate = map.get("offer_end_date").toString();
            intent.putExtra("offer_end_Date",offerEndDate);
            notification.setTill_date(offerEndDate);
        }else
            offerEndDate = null;
        if(map.containsKey("image_url")) {
            image_url = map.get("image_url").toString();
            notification.setImage_url(image_url);
        }else
            image_url = null;


        // Defaults to an empty string so the notification text and the stored row never get a null
        // title when the key is missing.
        title = "";
        if(map.containsKey("title"))
            title = map.get("title").toString();


        body = "";
        if(map.containsKey("body"))
            body = map.get("body").toString();

        Log.v("@@@",image_url+"");
        Log.v("@@@",offerURL +"");


        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);



        // Oreo and later need a notification channel, so those devices go through the methods that
        // create one before posting.
        if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.O) {

            // getIntExtra returns 0 when the extra was never put. A missing offer_id, an empty
            // one, or "0" therefore takes the plain path, while "15" takes the offer path.
            if (intent.getIntExtra("offer_id", 0) != 0) {
                // The offer URL is passed in the image_url position, and strOfferId fills both
                // offer id positions.
                SetOreoNotificationOffer(strNotificationId, title, body, offerURL, strOfferId, offerEndDate, strOfferId);
            } else {
                SetOreoNotification(strNotificationId, title, body, image_url);
            }

        }
        else {

            // On earlier platforms the row is built again inside the display method, which reads
            // the same fields.
            notification.setTitle(title);
            notification.setMessage(body);
            notification.setIs_deleted(0);
            notification.setIs_read(0);
            notification.setOffer_id(offerId);
            notification.setId(notificationId);

            intent.putExtra("is_notification",true);

            if (intent.getIntExtra("offer_id", 0) != 0) {

                OfferNotification(strNotificationId, title, body, offerURL, strOfferId, offerEndDate, strOfferId);
            }else{

                Notifications(strNotificationId,title,body,image_url);
            }
        }
    }

    /**
     * Plain-message path for Oreo and later. It stores the row, broadcasts, ensures the channel,
     * then posts a notification that opens NotificationDetails.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void SetOreoNotification(String noti_id, String title, String body, String image_url){

        Log.v("@@@@@@ Noti detail",noti_id+title+body+image_url);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            DatabaseUtils obj = new DatabaseUtils(getBaseContext());
            DatabaseUtils.Notification notification = new DatabaseUtils(getBaseContext()).new Notification();

            // Integer.valueOf throws NumberFormatException when noti_id is null, which happens
            // when the payload had no noti_id. Nothing is stored or shown in that case.
            notification.setId(Integer.valueOf(noti_id));
            notification.setOffer_url(offerURL);
            notification.setNotification_logo_thumb_path_mobile(image_url);
            notification.setTill_date(offerEndDate);
            notification.setTitle(title);
            notification.setMessage(body);
            notification.setIs_deleted(0);
            notification.setIs_read(0);

            // The broadcast follows the insert, so anything reacting to "new_notification" can
            // already read the new row.
            obj.insertNotification(notification);
            Intent i = new Intent("new_notification");
            sendBroadcast(i);


            // Low importance shows the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            String CHANNEL_ID = "bundle_channel_id";// The id of the channel.
            CharSequence CHANNEL_NAME = "bundle_channel_name";// The user-visible name of the channel.

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,CHANNEL_NAME,importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // Called on every message. Creating a channel whose ID already exists does not change
            // its importance, so user settings for this channel stay as they are.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // One id drives three things. For noti_id "42", the notification id is 42, the group key
        // is "bundle_notification_42", and the PendingIntent request code is 42.
        int bundleNotificationId = Integer.valueOf(noti_id);
        String bundle_notification_id = "bundle_notification_"+bundleNotificationId;
        String bundle_channel_id = "bundle_channel_id";



        Intent resultIntent = new Intent(getApplicationContext(), NotificationDetails.class);
        resultIntent.putExtra("notification_title",title);
        resultIntent.putExtra("notification_body",body);
        resultIntent.putExtra("notification_url",image_url);
        resultIntent.putExtra("notificationid",Integer.valueOf(noti_id));
        // The notification id doubles as the request code, so different messages get separate
        // PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), bundleNotificationId,resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);




        remoteViews = new RemoteViews(getPackageName(),
                R.layout.cust_notification);
        // Each message gets its own group key and marks itself as that group's summary, so
        // messages are not bundled together.
        summaryNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), bundle_channel_id)
                .setGroup(bundle_notification_id)
                .setGroupSummary(true)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.splash_logo)
                .setContent(remoteViews)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);

        // The collapsed view uses the custom layout with a fixed icon plus this message's title
        // and body.
        remoteViews.setImageViewResource(R.id.imgNotification, R.mipmap.larvik_by_notification);
        remoteViews.setTextViewText(R.id.txtNotificationTitle, title);
        remoteViews.setTextViewText(R.id.txtNotificationDescription, body);

        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(getString(R.string.app_name));
        notiStyle.setSummaryText(body);

        // The big-picture style is attached only when an image URL is present and the download
        // succeeds. Otherwise the custom layout is shown alone.
        if (!TextUtils.isEmpty(image_url)) {
            // Opens the URL and decodes the bitmap synchronously before posting, so posting waits
            // for the download. A malformed URL or a network error is an IOException and is
            // printed here.
            try (InputStream in = (InputStream) new URL(image_url).getContent()) {
                Bitmap remote_picture = BitmapFactory.decodeStream(in);
                notiStyle.bigPicture(remote_picture);
                summaryNotificationBuilder.setStyle(notiStyle);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Posting with an id already in use replaces that earlier notification instead of adding a
        // new one.
        notificationManager.notify(bundleNotificationId, summaryNotificationBuilder.build());
    }

    /**
     * Offer path for Oreo and later. It stores the row with its offer id, ensures the channel, and
     * posts a notification that opens OfferDetailsActivity with the offer extras.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void SetOreoNotificationOffer(String noti_id, String title, String body, String image_url, String offer_id, String offer_end_date, String offerId){

        Log.v("@@@@@@ Noti detail",noti_id+title+body+image_url);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            DatabaseUtils obj = new DatabaseUtils(getBaseContext());
            DatabaseUtils.Notification notification = new DatabaseUtils(getBaseContext()).new Notification();

            notification.setId(Integer.valueOf(noti_id));
            notification.setOffer_url(offerURL);
            // The stored thumbnail path is taken from the offerURL field, not from a separate
            // image field.
            notification.setNotification_logo_thumb_path_mobile(offerURL );
            notification.setTill_date(offerEndDate);
            notification.setTitle(title);
            notification.setMessage(body);
            notification.setIs_deleted(0);
            notification.setIs_read(0);
            // Parses the last argument, which sendNotification fills with the same strOfferId as
            // offer_id. A non-numeric value throws before the insert.
            notification.setOffer_id(Integer.valueOf(offerId));


            obj.insertNotification(notification);
            Intent i = new Intent("new_notification");
            sendBroadcast(i);


            int importance = NotificationManager.IMPORTANCE_LOW;
            String CHANNEL_ID = "bundle_channel_id";// The id of the channel.
            CharSequence CHANNEL_NAME = "bundle_channel_name";// The user-visible name of the channel.

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,CHANNEL_NAME,importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        int bundleNotificationId = Integer.valueOf(noti_id);
        String bundle_notification_id = "bundle_notification_"+bundleNotificationId;
        String bundle_channel_id = "bundle_channel_id";



        Intent resultIntent = new Intent(getApplicationContext(), OfferDetailsActivity.class);
        resultIntent.putExtra("offer_end_date",offer_end_date);
        // The image_url argument holds the offer URL from sendNotification, so the activity
        // receives it under "offer_url".
        resultIntent.putExtra("offer_url",image_url);
        resultIntent.putExtra("notification_id",Integer.valueOf(noti_id));
        resultIntent.putExtra("offer_id",Integer.valueOf(offer_id));
        // Marks the launch as coming from a notification for OfferDetailsActivity.
        resultIntent.putExtra("is_notification",true);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), bundleNotificationId,resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);



        remoteViews = new RemoteViews(getPackageName(),
                R.layout.cust_notification);
        summaryNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), bundle_channel_id)
                .setGroup(bundle_notification_id)
                .setGroupSummary(true)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.splash_logo)
                .setContent(remoteViews)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);

        remoteViews.setImageViewResource(R.id.imgNotification, R.mipmap.larvik_by_notification);
        remoteViews.setTextViewText(R.id.txtNotificationTitle, title);
        remoteViews.setTextViewText(R.id.txtNotificationDescription, body);

        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(getString(R.string.app_name));
        notiStyle.setSummaryText(body);

        // Since image_url carries the offer URL here, the big picture is downloaded from the offer
        // link.
        if (!TextUtils.isEmpty(image_url)) {
            try (InputStream in = (InputStream) new URL(image_url).getContent()) {
                Bitmap remote_picture = BitmapFactory.decodeStream(in);
                notiStyle.bigPicture(remote_picture);
                summaryNotificationBuilder.setStyle(notiStyle);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        notificationManager.notify(bundleNotificationId, summaryNotificationBuilder.build());
    }

    /**
     * Offer path for platforms before Oreo. It follows the same steps as SetOreoNotificationOffer
     * except for channel creation.
     */
    public void OfferNotification(String noti_id, String title, String body, String image_url, String offer_id, String offer_end_date, String offerId){
        Log.v("@@@@@@ Noti detail",noti_id+title+body+image_url);

        DatabaseUtils obj = new DatabaseUtils(getBaseContext());
        DatabaseUtils.Notification notification = new DatabaseUtils(getBaseContext()).new Notification();

        notification.setId(Integer.valueOf(noti_id));
        notification.setOffer_url(offerURL);
        notification.setNotification_logo_thumb_path_mobile(offerURL );
        notification.setTill_date(offerEndDate);
        notification.setTitle(title);
        notification.setMessage(body);
        notification.setIs_deleted(0);
        notification.setIs_read(0);
        notification.setOffer_id(Integer.valueOf(offerId));

        obj.insertNotification(notification);
        Intent i = new Intent("new_notification");
        sendBroadcast(i);

        int bundleNotificationId = Integer.valueOf(noti_id);
        String bundle_notification_id = "bundle_notification_"+bundleNotificationId;
        // The channel id given to NotificationCompat.Builder is ignored on these platform levels,
        // so no channel is needed here.
        String bundle_channel_id = "bundle_channel_id";

        Intent resultIntent = new Intent(getApplicationContext(), OfferDetailsActivity.class);
        resultIntent.putExtra("offer_end_date",offer_end_date);
        resultIntent.putExtra("offer_url",image_url);
        resultIntent.putExtra("notification_id",Integer.valueOf(noti_id));
        resultIntent.putExtra("offer_id",Integer.valueOf(offer_id));
        resultIntent.putExtra("is_notification",true);
        // Same request-code scheme as the Oreo path: one PendingIntent per notification id, with
        // extras refreshed on reuse.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), bundleNotificationId,resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews = new RemoteViews(getPackageName(),
                R.layout.cust_notification);
        summaryNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), bundle_channel_id)
                .setGroup(bundle_notification_id)
                .setGroupSummary(true)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.splash_logo)
                .setContent(remoteViews)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);

        remoteViews.setImageViewResource(R.id.imgNotification, R.mipmap.larvik_by_notification);
        remoteViews.setTextViewText(R.id.txtNotificationTitle, title);
        remoteViews.setTextViewText(R.id.txtNotificationDescription, body);

        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(getString(R.string.app_name));
        notiStyle.setSummaryText(body);

        // A failed download leaves the notification without the big-picture style; it is still
        // posted.
        if (!TextUtils.isEmpty(image_url)) {
            try (InputStream in = (InputStream) new URL(image_url).getContent()) {
                Bitmap remote_picture = BitmapFactory.decodeStream(in);
                notiStyle.bigPicture(remote_picture);
                summaryNotificationBuilder.setStyle(notiStyle);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        notificationManager.notify(bundleNotificationId, summaryNotificationBuilder.build());
    }

    /**
     * Plain-message path for platforms before Oreo. It stores the row, broadcasts, and posts a
     * notification that opens NotificationDetails with the title, body and image URL.
     */
    public void Notifications(String noti_id, String title, String body, String image_url){
        Log.v("@@@@@@ Noti detail",noti_id+title+body+image_url);

        DatabaseUtils obj = new DatabaseUtils(getBaseContext());
        DatabaseUtils.Notification notification = new DatabaseUtils(getBaseContext()).new Notification();

        // Integer.valueOf on a null noti_id throws here, before the insert, so a message without
        // noti_id is neither stored nor shown.
        notification.setId(Integer.valueOf(noti_id));
        notification.setOffer_url(offerURL);
        notification.setNotification_logo_thumb_path_mobile(image_url);
        notification.setTill_date(offerEndDate);
        notification.setTitle(title);
        notification.setMessage(body);
        notification.setIs_deleted(0);
        notification.setIs_read(0);

        obj.insertNotification(notification);
        Intent i = new Intent("new_notification");
        sendBroadcast(i);

        int bundleNotificationId = Integer.valueOf(noti_id);
        String bundle_notification_id = "bundle_notification_"+bundleNotificationId;
        String bundle_channel_id = "bundle_channel_id";

        Intent resultIntent = new Intent(getApplicationContext(), NotificationDetails.class);
        resultIntent.putExtra("notification_title",title);
        resultIntent.putExtra("notification_body",body);
        resultIntent.putExtra("notification_url",image_url);
        // The key here is "notificationid", while the offer paths use "notification_id".
        resultIntent.putExtra("notificationid",Integer.valueOf(noti_id));
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), bundleNotificationId,resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews = new RemoteViews(getPackageName(),
                R.layout.cust_notification);
        summaryNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), bundle_channel_id)
                .setGroup(bundle_notification_id)
                .setGroupSummary(true)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.splash_logo)
                .setContent(remoteViews)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);

        remoteViews.setImageViewResource(R.id.imgNotification, R.mipmap.larvik_by_notification);
        remoteViews.setTextViewText(R.id.txtNotificationTitle, title);
        remoteViews.setTextViewText(R.id.txtNotificationDescription, body);

        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(getString(R.string.app_name));
        notiStyle.setSummaryText(body);

        if (!TextUtils.isEmpty(image_url)) {
            try (InputStream in = (InputStream) new URL(image_url).getContent()) {
                Bitmap remote_picture = BitmapFactory.decodeStream(in);
                notiStyle.bigPicture(remote_picture);
                summaryNotificationBuilder.setStyle(notiStyle);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Posting reuses the notification id, so a repeated noti_id replaces the earlier
        // notification in place.
        notificationManager.notify(bundleNotificationId, summaryNotificationBuilder.build());
    }
}
