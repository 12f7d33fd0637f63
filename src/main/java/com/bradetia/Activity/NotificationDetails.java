/*
 * Shows one notification. onCreate takes an id from the launching intent, marks the stored row
 * read in the local database, shows the stored content, then calls loadNotification to fetch the
 * server copy. Two id extras are accepted, and notificationid is checked before notification_id.
 * loadNotification sends an authorised GET. On a JSON code of 200 it overwrites the title, HTML
 * body and image with the server copy; any other code shows a message looked up by message_code.
 * The is_notification flag makes Back rebuild the task with the home screen at its root.
 */
package com.bradetia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.DatabaseUtils;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.Messages;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.Notification;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetails extends Activity {

    private TextView txtTitle, txtheadername;
    private WebView txtDescription;
    private String description;
    private String Title;
    /**
     * Filled from the notification_id extra. It is used only when notificationid is 0.
     */
    private int notification_id;

    /**
     * Filled from the notificationid extra. When it is non-zero it takes priority over
     * notification_id.
     */
    private int notificationid;

    private ImageView imgNotification;
    /**
     * Set from the is_notification extra. When true, Back clears the task and opens home.
     */
    private boolean is_notification;
    private String device_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);

        device_language = IOUtils.getShrSelectLanguage();

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDescription = (WebView) findViewById(R.id.txtDescription);
        txtDescription.getSettings();
        // A fully transparent colour (alpha 0) lets the layout behind the WebView show through.
        txtDescription.setBackgroundColor(0x00000000);
        txtheadername=(TextView)findViewById(R.id.txtheadername);
        txtheadername.setText(IOUtils.setLabels(this, "Notification", device_language));


        imgNotification = (ImageView) findViewById(R.id.imgImage);

        this.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.findViewById(R.id.imghome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NotificationDetails.this, HomePageActivity_Asker.class);
                startActivity(intent);

            }
        });

        // Each extra is read only if present. Absent keys leave the field at its default of false
        // or 0.
        if (getIntent().hasExtra("is_notification")) {
            is_notification = getIntent().getBooleanExtra("is_notification", false);
        }
        if (getIntent().hasExtra("notification_id")) {

            notification_id = getIntent().getIntExtra("notification_id", 0);
        }

        if (getIntent().hasExtra("notificationid")) {

            notificationid = getIntent().getIntExtra("notificationid", 0);
        }

        // An id of 0 means none was given. If both ids are 0, nothing is loaded and only the
        // header and buttons are shown.
        if (notificationid!=0) {

            DatabaseUtils databaseUtils = new DatabaseUtils(getBaseContext());
            // The local row is looked up and marked read before any network call, so its read
            // state is saved even if the fetch below fails.
            DatabaseUtils.Notification notification = databaseUtils.getNotification((int) notificationid);
            databaseUtils.setNotticationAsRead(notification);

            if (getIntent().hasExtra("notification_title")) {
                // In this branch the title comes from the notification_title extra rather than
                // from the database row.
                Title = getIntent().getStringExtra("notification_title");
                Log.v("@@@@@@ Noti detail",""+ Title);
                txtTitle.setText(Title);
            }
            // The notification_body extra only decides whether the stored message is rendered. The
            // empty base URL with the text/html type and UTF-8 makes the WebView display the HTML
            // string directly.
            if (getIntent().hasExtra("notification_body")) {
                description = getIntent().getStringExtra("notification_body");
                Log.v("@@@@@@ Noti detail",""+ description);
                txtDescription.loadDataWithBaseURL("", notification.getMessage(), "text/html", "UTF-8", "");

            }

            // The thumbnail is requested only for a non-empty path. Picasso shows the progress
            // image while loading and the default image on error.
            if (!TextUtils.isEmpty(notification.getNotification_logo_thumb_path_mobile()))
                Picasso.with(this).load(notification.getNotification_logo_thumb_path_mobile()).placeholder
                        (R.mipmap.progress).error(R.mipmap.default_img).into(imgNotification);

            // The local content is visible first, and the server response replaces it when it
            // arrives.
            loadNotification(notificationid);

        } else if (notification_id != 0) {


            DatabaseUtils databaseUtils = new DatabaseUtils(getBaseContext());
            DatabaseUtils.Notification notification = databaseUtils.getNotification((int) notification_id);
            databaseUtils.setNotticationAsRead(notification);


            // In this branch both title and body come from the database row.
            txtTitle.setText(notification.getTitle());
            txtDescription.loadDataWithBaseURL("", notification.getMessage(), "text/html", "UTF-8", "");
            if (!TextUtils.isEmpty(notification.getNotification_logo_thumb_path_mobile()))
                Picasso.with(this).load(notification.getNotification_logo_thumb_path_mobile()).placeholder
                        (R.mipmap.progress).error(R.mipmap.default_img).into(imgNotification);
            Log.e("title", "" + notification.getTitle());
            Log.e("desc", "" + notification.getMessage());
            Log.e("Noti Details","Notifiacction id"+notification_id);

            loadNotification(notification_id);

        }


    }

    /**
     * Fetches the notification with this id for the current tenant and replaces the on-screen
     * content with it. The progress dialog shown here is dismissed in both the success and the
     * error listener.
     */
    void loadNotification(final int notification_id) {

        final ProgressDialog progressDialog = IOUtils.getProgessDialog(NotificationDetails.this);
        progressDialog.show();

       Log.e("Noti desc", "tenent id" + new IOUtils(NotificationDetails.this).getTenant().getTenant_id());
        RequestQueue queue = WebApis.queue(this);
        // The URL is NOTIFICATION_DETAILS followed by the id and a tenant_id query. For example,
        // id 42 with tenant 7 gives the base plus "42?tenant_id=7". No request body is sent.
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(
                Request.Method.GET, Constants.NOTIFICATION_DETAILS + "" + notification_id + "?tenant_id=" + new IOUtils(NotificationDetails.this).getTenant().getTenant_id
                (), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("@@@", Constants.NOTIFICATION_DETAILS + "" + notification_id + "?tenant_id=" + new IOUtils(NotificationDetails.this).getTenant().getTenant_id
                                ());
                        try {
                            // Success is decided by the JSON "code" field, not the HTTP status. A
                            // missing field throws JSONException, which is only printed, and the
                            // dialog is still dismissed below.
                            int code = response.getInt("code");
                            if (code == 200) {

                                String strNotification = response.getJSONObject("response").toString();
                                Notification notification = new Gson().fromJson(strNotification, Notification.class);
                                // The title is always replaced. The body and image below are
                                // replaced only when the server sends non-empty values, so the
                                // local copy stays otherwise.
                                txtTitle.setText(notification.getTitle());

                                if (!TextUtils.isEmpty(notification.getDetailed_text()))
                                    txtDescription.loadDataWithBaseURL("", notification.getDetailed_text(), "text/html", "UTF-8", "");

                                if (!TextUtils.isEmpty(notification.getNotification_logo_medium_path_mobile()))
                                    Picasso.with(NotificationDetails.this).load(notification.getNotification_logo_medium_path_mobile()).placeholder
                                            (R.mipmap.progress).error(R.mipmap.default_img).into(imgNotification);

                            } else {
                                Messages messages = new Messages();
                                messages.show(NotificationDetails.this, response.getString("message_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The dialog is dismissed only while the activity is alive and the dialog
                        // is showing. Dismissing a dialog whose activity has finished can throw a
                        // window error.
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are rebuilt for each request, with the stored token sent as
                // Authorization.
                HashMap<String, String> params = new HashMap<String, String>();
                IOUtils ioUtils = new IOUtils(NotificationDetails.this);
                params.put("Authorization", ioUtils.getToken());
                return params;
            }

        };


        // A 30 000 ms timeout with 0 retries and a backoff multiplier of 1 means one attempt.
        // After 30 s without a reply it fails to the error listener.
        int MY_SOCKET_TIMEOUT_MS = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, 1);
        jsonObjReq.setRetryPolicy(policy);
        queue.add(jsonObjReq);

    }

    @Override
    public void onBackPressed() {
        // NEW_TASK combined with CLEAR_TASK starts home as the only activity in a fresh task. This
        // screen finishes in either case.
        if (is_notification)
            startActivity(new Intent(this, HomePageActivity_Asker.class).setFlags(Intent
                    .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        finish();
    }

}
