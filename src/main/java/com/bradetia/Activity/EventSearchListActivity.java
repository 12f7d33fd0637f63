/*
 * Lists the stored tenant's events, lets the user narrow them with a server keyword search, and
 * hands a tapped event to the device calendar. onCreate starts a GET for the full list when the
 * network is up and a tenant id is set. It also wires the search box: the keyboard search action
 * posts the keyword, and the clear icon restores the list from the first load. Both requests fill
 * the same eventsPojoArrayList behind one adapter, but only the first load also fills
 * oldEventsPojoArrayList, which the clear action copies back. A row's button callback stores the
 * event and its parsed start date in fields, then either adds the event to the calendar at once or
 * asks for calendar permission; onRequestPermissionsResult resumes from those same fields.
 */
package com.bradetia.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bradetia.CustomAdapter.CustomEventSearchResultListView;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.EventsPojo;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Constants so URL_EVENT_CALL and EVENT_SEARCH can be used here without qualification.
 */
public class EventSearchListActivity extends AppCompatActivity implements Constants {
    /**
     * Event whose row button was tapped last; kept in a field so onRequestPermissionsResult can
     * add that same event after the user grants access.
     */
    EventsPojo event_pojo;
    private IOUtils ioUtils;
    private final Context context = this;
    private CustomEventSearchResultListView customEventSearchResultListView;
    /**
     * Backing list of the adapter; the first load and every search clear and refill it in place,
     * so the adapter keeps working on the same reference.
     */
    private ArrayList<EventsPojo> eventsPojoArrayList;
    /**
     * Copy of the events from the first load, which the clear icon uses to undo a search; searches
     * never add to it.
     */
    private ArrayList<EventsPojo> oldEventsPojoArrayList;
    /**
     * Progress dialog shared by both requests; each request replaces it before showing it, and
     * each response or error path dismisses it only while the activity is not finishing.
     */
    private ProgressDialog dialog;
    private ListView mListResult;
    private String device_language;
    private EditText mEdtSearch;
    private ImageView mImgSearch, mImgHome;
    private static final String TAG = "location-updates-sample";
    /**
     * Start day, zero-based month and year of the last tapped event; the row callback writes them
     * before onAddEventClicked reads them, and a parse failure leaves the values from an earlier
     * tap.
     */
    private int calDate;
    private int calMonth;
    private int calYear;

    boolean canUseExternalStorage = false;
    /**
     * Request code used by both permission request helpers and matched in
     * onRequestPermissionsResult.
     */
    final int REQUEST_PERMISSION_SET_FOR_SPLASH = 110;
    /**
     * Set from checkAndRequestPermissions, and set to true in the permission callback once both
     * calendar permissions are granted.
     */
    boolean permission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_search_list);
        event_pojo = new EventsPojo();
        ioUtils = new IOUtils(context);
        eventsPojoArrayList = new ArrayList<>();
        mListResult = (ListView) findViewById(R.id.listResult);
        // The list is loaded only when a network is available and the tenant id is non-empty;
        // without a network an alert is shown instead.
        if (ioUtils.isNetworkAvailable(context)) {
            if (ioUtils.getTenant() != null && !TextUtils.isEmpty(ioUtils.getTenant().getTenant_id()) && ioUtils.getTenant().getTenant_id() != null) {
                // apiCall runs before the remaining views and oldEventsPojoArrayList are set up.
                // This works because Volley delivers the response on the main thread, which can
                // only happen after onCreate has returned.
                apiCall();
            }
        } else {
            // This path skips apiCall, so the list stays empty until a search succeeds.
            ioUtils.setNetworkAlertForActivityForTenat(context);
        }

        device_language = ioUtils.getShrSelectLanguage();
        mEdtSearch = (EditText) findViewById(R.id.edtSearch);
        mImgSearch = (ImageView) findViewById(R.id.imgSearch);
        mImgHome = (ImageView) findViewById(R.id.imghome);
        ImageView mImgBack = (ImageView) findViewById(R.id.imgBack);
        oldEventsPojoArrayList = new ArrayList<>();
        mImgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home screen without finishing this activity, so Back returns here.
                Intent i = new Intent(EventSearchListActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The hint and all user messages go through setLabels with the selected language.
        mEdtSearch.setHint(ioUtils.setLabels(context, "What are you looking for?", device_language));
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search image doubles as a clear button: it shows the clear drawable while
                // the box has text and the search drawable when the box is empty.
                if (mEdtSearch.getText().toString().length() > 0) {
                    mImgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.clear));
                } else {
                    mImgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.search_icon));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box starts no request; the list is restored from the snapshot
                // instead.
                mEdtSearch.setText("");
                if (eventsPojoArrayList != null && customEventSearchResultListView != null) {
                    // The snapshot is restored only when the current list is no longer than it.
                    // For example, after a search narrows 12 events to 3, all 12 come back; if a
                    // search returned more rows than the first load, the search results stay.
                    if (eventsPojoArrayList.size() <= oldEventsPojoArrayList.size()) {
                        eventsPojoArrayList.clear();
                        eventsPojoArrayList.addAll(oldEventsPojoArrayList);
                        customEventSearchResultListView.notifyDataSetChanged();
                    }
                }
                mEdtSearch.clearFocus();
                mImgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.search_icon));
                ioUtils.hideSoftKeyboard(EventSearchListActivity.this);
            }
        });

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard search action is handled; other actions return false so the
                // framework applies its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty keyword shows an alert and sends nothing; in both cases the
                    // keyboard is hidden and the action counts as handled.
                    if (TextUtils.isEmpty(mEdtSearch.getText().toString())) {
                        ioUtils.alertMessegeDialog(context, ioUtils.setLabels(context, "Please enter keyword for search", device_language));
                    } else {
                        if (ioUtils.getTenant() != null && !TextUtils.isEmpty(ioUtils.getTenant().getTenant_id()) && ioUtils.getTenant().getTenant_id() != null) {
                            createJSONObjectForSearchApi();
                        }

                    }
                    ioUtils.hideSoftKeyboard(EventSearchListActivity.this);
                    handled = true;
                }
                return handled;

            }
        });

    }

    /**
     * Get Event List
     */
    private void apiCall() {
        // Shows the progress dialog, then queues an authorized GET for the tenant's events in the
        // selected language. The URL is URL_EVENT_CALL followed by the tenant id and a
        // language_code query parameter.
        dialog = ioUtils.getProgessDialog(context);
        dialog.show();
        Log.v("@@@@@@@@", URL_EVENT_CALL + ioUtils.getTenant().getTenant_id() + "&language_code=" + ioUtils.getShrSelectLanguage());
        RequestQueue queue = WebApis.queue(context);
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.GET, URL_EVENT_CALL + ioUtils.getTenant().getTenant_id() + "&language_code=" + ioUtils.getShrSelectLanguage(), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("@@@@@@@@", URL_EVENT_CALL + ioUtils.getTenant().getTenant_id() + "&language_code=" + ioUtils.getShrSelectLanguage());

                        Log.v("Response", response.toString());

                        if (response != null) {
                            try {
                                // A false status leaves the current list on screen and shows a
                                // not-found toast.
                                if (response.getBoolean("status")) {
                                    // Only the shown list is cleared before parsing;
                                    // oldEventsPojoArrayList is only ever appended to here.
                                    eventsPojoArrayList.clear();
                                    JSONArray jsonArray = response.getJSONArray("response");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // Each array element is converted twice, so the shown list
                                        // and the snapshot hold separate objects.
                                        Gson gson = new Gson();
                                        eventsPojoArrayList.add(gson.fromJson(jsonObject.toString(), EventsPojo.class));
                                        oldEventsPojoArrayList.add(gson.fromJson(jsonObject.toString(), EventsPojo.class));
                                        // The adapter and its row listener are created and
                                        // attached inside the loop. With an empty array no adapter
                                        // exists, and searchApiCall then creates one.
                                        customEventSearchResultListView = new CustomEventSearchResultListView(context, eventsPojoArrayList);
                                        customEventSearchResultListView.setMyNotificationListner(new CustomEventSearchResultListView.MyNotifier() {
                                            @Override
                                            public void OnButtonClicked(EventsPojo eventsPojo) {
                                                Log.v("!!!!!!!!!", "smart" + eventsPojo);
                                                event_pojo = eventsPojo;
                                                // The end date may be null and is then skipped; the
                                                // start date is parsed without such a check.
                                                String dateString = eventsPojo.getEvent_start_date();
                                                String dateString1 = eventsPojo.getEvent_end_date();

                                                // The formatter uses the selected language as its
                                                // locale. A ParseException is only logged, which
                                                // leaves the date fields from an earlier tap.
                                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                                        "yyyy-mm-dd", Locale.forLanguageTag(ioUtils.getShrSelectLanguage()));
                                                String finalDateString = dateFormat.toLocalizedPattern();
                                                java.util.Date convertedDate = new Date();
                                                java.util.Date convertedDate1 = new Date();
                                                try {
                                                    convertedDate = dateFormat.parse(dateString);
                                                    if (dateString1 != null) {
                                                        convertedDate1 = dateFormat.parse(dateString1);
                                                    }
                                                    String startMonth = (String) DateFormat.format("mm", convertedDate);
                                                    String startDateDTH = (String) DateFormat.format("mm", convertedDate);
                                                    String startDateDTHH = (String) DateFormat.format("dd", convertedDate);
                                                    String startYear = (String) DateFormat.format("yyyy", convertedDate);
                                                    String endMonth = null;
                                                    String endDateDTHH = null;
                                                    String endDateDTH = null;
                                                    if (dateString1 != null) {
                                                        endMonth = (String) DateFormat.format("MM", convertedDate1);
                                                        endDateDTH = (String) DateFormat.format("MM", convertedDate1);
                                                        endDateDTHH = (String) DateFormat.format("dd", convertedDate1);
                                                    }
                                                    DateFormatSymbols dfs = new DateFormatSymbols();
                                                    String allChars = dfs.getLocalPatternChars();

                                                    String startMonthName = dfs.getMonths()[
                                                            Integer.parseInt(startDateDTH) - 1];
                                                    String endMonthName = null;
                                                    if (dateString1 != null) {
                                                        endMonthName = new DateFormatSymbols().getMonths()[
                                                                Integer.parseInt(endDateDTH) - 1];
                                                    }

                                                    // calMonth is stored zero-based because Calendar.set
                                                    // in onAddEventClicked counts months from 0.
                                                    calDate = Integer.parseInt(startDateDTHH);
                                                    calMonth = Integer.parseInt(startDateDTH) - 1;
                                                    calYear = Integer.parseInt(startYear);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }


                                                // Only READ_CALENDAR is checked here; the duplicate
                                                // lookup in onAddEventClicked queries calendar
                                                // instances, which needs read access.
                                                int permission_access_calender = ContextCompat
                                                        .checkSelfPermission(EventSearchListActivity.this,
                                                                Manifest.permission.READ_CALENDAR);
                                                if (permission_access_calender != PackageManager.PERMISSION_GRANTED) {
                                                    Log.i(TAG, "Permission to record denied");
                                                    // Both branches build the same bottom sheet with the
                                                    // same actions; the rationale flag only decides
                                                    // which branch runs.
                                                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                                                            EventSearchListActivity.this,
                                                            Manifest.permission.READ_CALENDAR)) {
                                                        // The sheet's title, text and button labels are all
                                                        // localized through setLabels.
                                                        View view = getLayoutInflater().inflate(R.layout.activity_calender_popup, null);

                                                        LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                                                        TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                                                        TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                                                        TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                                                        LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                                                        TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);

                                                        txt_terms_condition_title.setText(ioUtils.setLabels(context, "Turn on Calender", device_language));
                                                        txt_locations.setText(ioUtils.setLabels(context, "To save the event to the local calendar, the app needs permission to access your calendar. We do not save any information from your calendar to our database.", device_language));
                                                        txtOk.setText(ioUtils.setLabels(context, "Yes Go, Ahead", device_language));
                                                        txtNotNow.setText(ioUtils.setLabels(context, "No, Not Now", device_language));

                                                        // The sheet cannot be dismissed with Back or an
                                                        // outside touch, so the user must pick one of its
                                                        // two buttons.
                                                        final BottomSheetDialog bottomdialog = new BottomSheetDialog(context);
                                                        bottomdialog.setCancelable(false);
                                                        bottomdialog.setContentView(view);
                                                        bottomdialog.show();

                                                        // Not now only closes the sheet, and the event is
                                                        // not added.
                                                        lyNotNow.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (bottomdialog != null && bottomdialog.isShowing()) {
                                                                    bottomdialog.dismiss();
                                                                }
                                                            }
                                                        });

                                                        linOK.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (bottomdialog != null && bottomdialog.isShowing()) {
                                                                    bottomdialog.dismiss();
                                                                }
                                                                // Yes closes the sheet and calls
                                                                // checkAndRequestPermissions. If that makes a
                                                                // request, onRequestPermissionsResult adds the event
                                                                // after a grant; if it makes none, the event is not
                                                                // added from this click.
                                                                permission = checkAndRequestPermissions();
                                                            }
                                                        });

                                                    } else {
                                                        // Same sheet and button actions as the rationale
                                                        // branch above.
                                                        View view = getLayoutInflater().inflate(R.layout.activity_calender_popup, null);

                                                        LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                                                        TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                                                        TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                                                        TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                                                        LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                                                        TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);

                                                        txt_terms_condition_title.setText(ioUtils.setLabels(context, "Turn on Calender", device_language));
                                                        txt_locations.setText(ioUtils.setLabels(context, "To save the event to the local calendar, the app needs permission to access your calendar. We do not save any information from your calendar to our database.", device_language));
                                                        txtOk.setText(ioUtils.setLabels(context, "Yes Go, Ahead", device_language));
                                                        txtNotNow.setText(ioUtils.setLabels(context, "No, Not Now", device_language));

                                                        final BottomSheetDialog bottomdialog = new BottomSheetDialog(context);
                                                        bottomdialog.setCancelable(false);
                                                        bottomdialog.setContentView(view);
                                                        bottomdialog.show();

                                                        lyNotNow.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (bottomdialog != null && bottomdialog.isShowing()) {
                                                                    bottomdialog.dismiss();
                                                                }
                                                            }
                                                        });

                                                        linOK.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (bottomdialog != null && bottomdialog.isShowing()) {
                                                                    bottomdialog.dismiss();
                                                                }
                                                                permission = checkAndRequestPermissions();
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    // With read access already granted, the stored event
                                                    // goes straight to onAddEventClicked.
                                                    onAddEventClicked(event_pojo);
                                                }

                                            }
                                        });
                                        mListResult.setAdapter(customEventSearchResultListView);
                                    }
                                    // A true status with an empty array gives the same not-found
                                    // toast as a false status.
                                    if (jsonArray.length() == 0) {
                                        ioUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                                    }
                                } else {
                                    ioUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                                }
                            } catch (JSONException e) {
                                // A JSON error closes the dialog here; the check after the catch
                                // then finds it already closed.
                                e.printStackTrace();
                                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }
                        // Closes the dialog after each delivered response, whether or not parsing
                        // succeeded.
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged, and the list keeps what it had.
                Log.e("Response", "Error: " + error.toString());
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        // A 30000 ms timeout with 0 retries, so a slow server fails after a single 30-second
        // attempt.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        queue.add(jsonObjReq);
    }

    /**
     * Builds the body {tenant_id, event:{keyword}, language_code} from the search box and stored
     * settings and passes it to searchApiCall; a JSONException is only logged and nothing is sent.
     */
    private void createJSONObjectForSearchApi() {
        JSONObject jsonObject = new JSONObject();
        JSONObject eventJSONObject = new JSONObject();
        try {
            // The keyword is sent exactly as typed, including any surrounding spaces.
            eventJSONObject.put("keyword", mEdtSearch.getText().toString());
            jsonObject.put("tenant_id", ioUtils.getTenant().getTenant_id());
            jsonObject.put("event", eventJSONObject);
            jsonObject.put("language_code", ioUtils.getShrSelectLanguage());
            Log.v("JSONObject", jsonObject.toString());
            searchApiCall(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the search body to EVENT_SEARCH plus the tenant id and replaces the shown list with
     * the matches. The snapshot list is not touched, so the clear icon can still restore the first
     * load.
     */
    private void searchApiCall(final JSONObject js) {
        dialog = ioUtils.getProgessDialog(context);
        dialog.show();

        RequestQueue queue = WebApis.queue(context);
        // The request body is the object built by createJSONObjectForSearchApi.
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.POST, EVENT_SEARCH + ioUtils.getTenant().getTenant_id(), js,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("Response", EVENT_SEARCH + ioUtils.getTenant().getTenant_id());
                        Log.v("Response", js.toString());
                        Log.v("Response", response.toString());

                        try {
                            // The shown list is cleared before the status is read, so a false
                            // status or a JSON error leaves the list empty.
                            eventsPojoArrayList.clear();
                            // Creates and attaches an adapter when the first load produced none,
                            // for example after an empty array; no row-button listener is set on
                            // this adapter.
                            if (customEventSearchResultListView == null) {
                                customEventSearchResultListView = new CustomEventSearchResultListView(context, eventsPojoArrayList);
                                mListResult.setAdapter(customEventSearchResultListView);
                            }
                            // Notifying right away makes the cleared list appear even if parsing
                            // fails later.
                            customEventSearchResultListView.notifyDataSetChanged();
                            if (response.getBoolean("status")) {
                                JSONArray jsonArray = response.getJSONArray("response");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    eventsPojoArrayList.add(gson.fromJson(jsonObject.toString(), EventsPojo.class));
                                    customEventSearchResultListView.notifyDataSetChanged();
                                }
                                // A true status with no matches shows the same not-found toast as
                                // a false status.
                                if (eventsPojoArrayList.size() == 0) {
                                    ioUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                                }
                            } else {
                                ioUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isFinishing() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the error with its network response, if any. Errors leave the current list
                // as it is and only close the dialog.
                Log.e("Response", "Error: " + error.toString() + "  " + error.networkResponse);
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        // Same single 30-second attempt as the list request.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        queue.add(jsonObjReq);
    }


    /**
     * Returns true on API levels below 23. On 23 and above, it returns true only when both read
     * and write calendar access are granted; otherwise it requests both with the shared request
     * code and returns false, and the answer arrives in onRequestPermissionsResult. The context is
     * cast to Activity, so it must be one.
     */
    public boolean isPermissionGrantedForSet(Context mContext) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR};
                ActivityCompat.requestPermissions((Activity) mContext, permissions, REQUEST_PERMISSION_SET_FOR_SPLASH);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Requests read and write calendar access together only when neither is granted, and then
     * returns false. When at least one is granted it makes no request and returns true. Example:
     * read granted and write denied leave the list empty, so the result is true.
     */
    private boolean checkAndRequestPermissions() {
        int calenerreadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR);
        int calenerwritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (calenerreadPermission != PackageManager.PERMISSION_GRANTED && calenerwritePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CALENDAR);
            listPermissionsNeeded.add(Manifest.permission.WRITE_CALENDAR);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_PERMISSION_SET_FOR_SPLASH);
            return false;
        }
        return true;
    }

    /**
     * Handles answers for REQUEST_PERMISSION_SET_FOR_SPLASH only; any other request code falls
     * through the switch and nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d("", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_PERMISSION_SET_FOR_SPLASH: {

                // Both permissions start out as granted, so a permission missing from the answer
                // does not count as denied.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Overlays the real answers on the defaults. For the results READ granted and
                    // WRITE denied, the map ends with WRITE denied and the else branch runs.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for READ_CALENDAR and WRITE_CALENDAR
                    if (perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                        // All Permissions Granted
                        Log.d("", "sms & location services permission granted");
                        permission = true;
                        Log.v("!!!!!!!!!", "smart" + event_pojo);
                        // Adds the event saved in event_pojo, using the calDate, calMonth and
                        // calYear stored when its row was tapped.
                        onAddEventClicked(event_pojo);
                    } else {
                        // Permission Denied
                        Log.d("", "Some permissions are not granted ask again ");
                        // When both rationales can still be shown, nothing happens. Otherwise, as
                        // after the user chose not to be asked again, a toast points the user to
                        // the settings.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_CALENDAR) &&
                                ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.WRITE_CALENDAR)) {
                        } //permission is denied (and never ask again is checked)
                        //shouldShowRequestPermissionRationale will return false
                        else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

    }

    /**
     * Shows a non-cancelable alert whose OK and Cancel buttons both call the same listener; the
     * listener tells them apart by its which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), okListener)
                .create()
                .show();
    }


    /**
     * Opens the calendar app's insert screen for the event. Without both a start and an end time,
     * the event becomes an all-day entry on the stored day. With both times, it builds the start
     * and end on that day and first checks for an existing instance.
     */
    public void onAddEventClicked(EventsPojo eventsPojo) {
        if (eventsPojo.getEvent_start_time() == null || eventsPojo.getEvent_end_time() == null) {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType("vnd.android.cursor.item/event");

            // Calendar.getInstance starts at the current moment, and setting only year, month and
            // day keeps the current time of day, which the all-day flag makes irrelevant.
            Calendar cal = Calendar.getInstance();
            cal.set(calYear, calMonth, calDate);
            long startTimeMili = cal.getTimeInMillis();
            // starts a calendar activity with event details passed as extras
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeMili);
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
            intent.putExtra(CalendarContract.Events.TITLE, eventsPojo.getEvent_name());
            // The description is HTML and is converted to plain text; an empty or null description
            // becomes an empty string.
            intent.putExtra(CalendarContract.Events.DESCRIPTION, TextUtils.isEmpty(eventsPojo.getEvent_description()) ? "" : Html.fromHtml(eventsPojo.getEvent_description()).toString());
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventsPojo.getEvent_address());
            startActivity(intent);
        } else {
            String s_sTime = eventsPojo.getEvent_start_time();
            // Times are split on colons, so "18:30" gives hour 18 and minute 30, and any seconds
            // part is ignored. A value without a colon throws when index 1 is read.
            String sTime[] = s_sTime.split(":");
            String s_eTime = eventsPojo.getEvent_end_time();
            String eTime[] = s_eTime.split(":");


            Calendar cal = Calendar.getInstance();
            // Seconds and milliseconds keep the values of the current moment, because this set
            // call only replaces year, month, day, hour and minute.
            cal.set(calYear, calMonth, calDate, Integer.parseInt(sTime[0]), Integer.parseInt(sTime[1]));
            long startTimeMili = cal.getTimeInMillis();

            Calendar cal1 = Calendar.getInstance();
            // The end time is placed on the same stored day as the start.
            cal1.set(calYear, calMonth, calDate, Integer.parseInt(eTime[0]), Integer.parseInt(eTime[1]));
            long endTimeMili = cal1.getTimeInMillis();

            Cursor cursor = null;
            String[] proj =
                    new String[]{
                            CalendarContract.Instances._ID,
                            CalendarContract.Instances.BEGIN,
                            CalendarContract.Instances.END,
                            CalendarContract.Instances.EVENT_ID};
            // look for an existing instance with the same title in the time range
            cursor = CalendarContract.Instances.query(getContentResolver(), proj, startTimeMili, endTimeMili, eventsPojo.getEvent_name());
            // Counts the instances that match the query; running it needs READ_CALENDAR, which is
            // why the row callback checks that permission first.
            int existingCount = cursor.getCount();
            cursor.close();
            // The insert screen opens only when nothing matches; otherwise a localized toast
            // reports the existing event and nothing is launched.
            if (existingCount == 0) {
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType("vnd.android.cursor.item/event");

                // starts a calendar activity with event details passed as extras
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeMili);
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeMili);
                intent.putExtra(CalendarContract.Events.TITLE, eventsPojo.getEvent_name());
                intent.putExtra(CalendarContract.Events.DESCRIPTION, TextUtils.isEmpty(eventsPojo.getEvent_description()) ? "" : Html.fromHtml(eventsPojo.getEvent_description()).toString());
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventsPojo.getEvent_address());
                startActivity(intent);
            } else {
                ioUtils.toastMessage(context, ioUtils.setLabels(context, "Event already exist", device_language));
            }


        }
    }
}
