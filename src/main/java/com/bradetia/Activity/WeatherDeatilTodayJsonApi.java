/*
 * Shows today's forecast in up to three rows: the stretch ending at 12:00, 12:00 to 18:00, and
 * 18:00 to midnight. onCreate binds each row's views and localized headings, then, when a network
 * is available, shows a blocking progress dialog and calls fetchData to issue one Volley GET. The
 * success callback turns the JSON body into the shared weathgerJosonViewer field with Gson and
 * calls ParseJson. ParseJson compares each interval's start and end with text built by the
 * Timeslot helpers to choose which rows to hide and fill. Icons come from setImage, temperatures
 * from roundTemp and wind speeds from round.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.WeathgerJosonViewer;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherDeatilTodayJsonApi extends AppCompatActivity {
    /**
     * Parsed forecast, written by the success callback in fetchData and read only by ParseJson, so
     * ParseJson must run after the response has been assigned here.
     */
    private WeathgerJosonViewer weathgerJosonViewer;
    /**
     * The suffix selects the row. ParseJson writes row 1 for the interval shown as ending at
     * 12:00, row 2 for the one ending at 18:00 and row 3 for the one ending at midnight. The same
     * numbering applies to the precipitation, temperature, wind and icon fields below.
     */
    private TextView txttime1, txttime2, txttime3;
    private TextView txtpre1, txtpre2, txtpre3;
    private TextView txttemp1, txttemp2, txttemp3;
    private TextView txtwind1, txtwind2, txtwind3;
    private TextView txtheadername;
    /**
     * ParseJson hides relativetoday whenever row 1 is not filled, and relativetommorow together
     * with it when row 2 is not filled. relativedaytommorow is hidden only in onCreate when there
     * is no network. relmain is made visible after ParseJson has handled an interval.
     */
    private RelativeLayout relmain, relativetoday, relativetommorow, relativedaytommorow;
    String name;
    /**
     * Selected app language, read once in onCreate for every heading lookup; ParseJson reads the
     * language again from IOUtils rather than from this field.
     */
    String device_language;
    /**
     * Forecast endpoint for one fixed location path, resolved against Constants.BASE_URL at class
     * load.
     */
    public static final String FORECAST_URL = Constants.BASE_URL + "api/v0/locations/1-32911/forecast";
    private ProgressDialog progressDialog;
    /**
     * Body of a failed response, decoded only for a bare AuthFailureError that carries a network
     * response.
     */
    String responseString;
    ImageView imghome, imgBack;
    /**
     * The activity itself, used wherever a Context is needed, including the string resource
     * lookups in setMonth.
     */
    private Context context = this;
    String day;
    /**
     * Created in fetchData and stopped in onDestroy, which halts its dispatcher threads when the
     * screen goes away.
     */
    RequestQueue requestQueue;
    ImageView imgfor1,imgfor2,imgfor3;
    /**
     * Start and end of the interval ParseJson is examining, cut to the 19 characters of
     * yyyy-MM-ddTHH:mm:ss so they compare as text with the Timeslot strings.
     */
    String CutrrentDateStart,CutrrentDateEnd;
    /**
     * Precipitation range text per row, named by the slot's end hour: pre12 for row 1, pre18 for
     * row 2, pre00 for row 3. Each is rewritten for decimal comma and zero before display.
     */
    String pre00min,pre00max,pre12min,pre12max,pre18min,pre18max;
    /**
     * Single precipitation value per row (1, 2, 3), shown only when the min or max text of that
     * row is empty.
     */
    private String defaultval1,defaultval2,defaultval3;
    /**
     * Day name passed in the intent extra dayname; ParseJson puts it before today's date in the
     * header.
     */
    String Day;
    /**
     * Builds the screen, localizes every heading and starts the single forecast request. The
     * request starts only when IOUtils reports a network; otherwise the rows are hidden and an
     * alert is shown, and no later step ever runs ParseJson.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_temp_details);
        device_language = IOUtils.getShrSelectLanguage();
        // The launching intent must carry extras: getExtras() returns null when it has none, and
        // this line would then throw a NullPointerException.
        Day = getIntent().getExtras().getString("dayname");
        // Indeterminate and not cancelable: neither back nor an outside touch closes the dialog,
        // so it stays up until fetchData's callbacks or ParseJson dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setInverseBackgroundForced(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(null);
        // The dialog message goes through the same language lookup as the headings, so it matches
        // the selected language.
        progressDialog.setMessage(IOUtils.setLabels(context, "Loading", device_language));
        // Row 1 views use the ids without a numeric suffix.
        imgfor1 = (ImageView)findViewById(R.id.imgwaether);
        txtpre1 = (TextView)findViewById(R.id.txtpre);
        txttemp1 = (TextView)findViewById(R.id.txttemp);
        txtwind1 = (TextView)findViewById(R.id.txtwind);
        txttime1 = (TextView)findViewById(R.id.txtTime);

        // Row 2 views use the ids ending in 1.
        imgfor2 = (ImageView)findViewById(R.id.imgwaether1);
        txtpre2 = (TextView)findViewById(R.id.txtpre1);
        txttemp2 = (TextView)findViewById(R.id.txttemp1);
        txtwind2 = (TextView)findViewById(R.id.txtwind1);
        txttime2 = (TextView)findViewById(R.id.txtTime1);

        // Row 3 views use the ids ending in 2.
        imgfor3 = (ImageView)findViewById(R.id.imgwaether2);
        txtpre3 = (TextView)findViewById(R.id.txtpre2);
        txttemp3 = (TextView)findViewById(R.id.txttemp2);
        txtwind3 = (TextView)findViewById(R.id.txtwind2);
        txttime3 = (TextView)findViewById(R.id.txtTime2);
        relmain = (RelativeLayout) findViewById(R.id.relmain);
        relativetoday = (RelativeLayout) findViewById(R.id.relativetoday);
        relativetommorow = (RelativeLayout) findViewById(R.id.relativetommorow);
        relativedaytommorow = (RelativeLayout) findViewById(R.id.relativedaytommorow);
        txtheadername = (TextView)findViewById(R.id.txtheadername);
        imghome = (ImageView) findViewById(R.id.imghome);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        // Column headings for the three rows. They are local variables because nothing after
        // onCreate changes them.
        TextView lbltime = (TextView) findViewById(R.id.lbltime);
        TextView lblforecast = (TextView) findViewById(R.id.lblforecast);
        TextView lbltemp = (TextView) findViewById(R.id.lbltemp);
        TextView lblpre = (TextView) findViewById(R.id.lblpre);
        TextView lblwind = (TextView) findViewById(R.id.lblwind);

        TextView lbltime1 = (TextView) findViewById(R.id.lbltime1);
        TextView lblforecast1 = (TextView) findViewById(R.id.lblforecast1);
        TextView lbltemp1 = (TextView) findViewById(R.id.lbltemp1);
        TextView lblpre1 = (TextView) findViewById(R.id.lblpre1);
        TextView lblwind1 = (TextView) findViewById(R.id.lblwind1);

        TextView lbltime2 = (TextView) findViewById(R.id.lbltime2);
        TextView lblforecast2 = (TextView) findViewById(R.id.lblforecast2);
        TextView lbltemp2 = (TextView) findViewById(R.id.lbltemp2);
        TextView lblpre2 = (TextView) findViewById(R.id.lblpre2);
        TextView lblwind2 = (TextView) findViewById(R.id.lblwind2);

        TextView txtnetbasedlbl = (TextView) findViewById(R.id.txtnetbasedlbl);
        // Each English literal is passed to IOUtils.setLabels with the selected language, and
        // whatever it returns is shown.
        txtnetbasedlbl.setText(IOUtils.setLabels(context,"Based on data from MET Norway",device_language));
        lbltime.setText(IOUtils.setLabels(context,"Time",device_language));
        lblforecast.setText(IOUtils.setLabels(context,"Forecast",device_language));
        lbltemp.setText(IOUtils.setLabels(context,"Temp",device_language));
        lblpre.setText(IOUtils.setLabels(context,"Precipitation",device_language));
        lblwind.setText(IOUtils.setLabels(context,"Wind",device_language));

        lbltime1.setText(IOUtils.setLabels(context,"Time",device_language));
        lblforecast1.setText(IOUtils.setLabels(context,"Forecast",device_language));
        lbltemp1.setText(IOUtils.setLabels(context,"Temp",device_language));
        lblpre1.setText(IOUtils.setLabels(context,"Precipitation",device_language));
        lblwind1.setText(IOUtils.setLabels(context,"Wind",device_language));

        lbltime2.setText(IOUtils.setLabels(context,"Time",device_language));
        lblforecast2.setText(IOUtils.setLabels(context,"Forecast",device_language));
        lbltemp2.setText(IOUtils.setLabels(context,"Temp",device_language));
        lblpre2.setText(IOUtils.setLabels(context,"Precipitation",device_language));
        lblwind2.setText(IOUtils.setLabels(context,"Wind",device_language));
        // The dialog is shown before the request starts, so it is already up when either Volley
        // callback runs.
        if (IOUtils.isNetworkAvailable(context)) {
            progressDialog.show();
            fetchData(WeatherDeatilTodayJsonApi.this);
        } else {
            // Without a network all three row containers are hidden before the alert, so no row is
            // left showing layout placeholders.
            relativetoday.setVisibility(View.GONE);
            relativetommorow.setVisibility(View.GONE);
            relativedaytommorow.setVisibility(View.GONE);
            IOUtils.setNetworkAlertForActivityForTenat(context);

        }
        // Back only finishes this activity and returns to whatever screen started it.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                WeatherDeatilTodayJsonApi.this.finish();
            }
        });
        // Home starts HomePageActivity_Asker without finishing this activity.
        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WeatherDeatilTodayJsonApi.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });
    }
    /**
     * Stops the queue before the activity is torn down. requestQueue is still null when onCreate
     * found no network, because only fetchData creates it.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    boolean connected = false;

    /**
     * Sends one GET for the forecast. Success hands the body to Gson and ParseJson. Failure
     * dismisses the dialog and, for a bare authentication failure, keeps the decoded error body.
     */
    public void fetchData(Context contex) {
        // A new queue per call; onCreate calls fetchData once per activity instance.
        requestQueue = Volley.newRequestQueue(this);

        // Volley delivers both listeners on the main thread, which is what lets them change views
        // directly.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                FORECAST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Gson maps a non-null body into weathgerJosonViewer. A body that is not valid
                // JSON for that class makes fromJson throw inside this callback.
                if (response != null) {
                    Gson gson = new Gson();
                    weathgerJosonViewer = gson.fromJson(response.toString(), WeathgerJosonViewer.class);
                    ParseJson();
                } else {
                    // The isFinishing check avoids dismissing the dialog of an activity that is
                    // already closing.
                    if (!isFinishing() && progressDialog != null
                            && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {

            // Any failure, including the timeout set below, dismisses the dialog first; the rows
            // keep whatever visibility the layout gave them.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing() && progressDialog != null
                        && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Throwable.toString returns just the class name when the message is null. This
                // test therefore matches only an AuthFailureError without a message; one with a
                // message, or any other error type, is skipped.
                if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        // The status code goes to standard output rather than Logcat.
                        System.out.println("STATUS CODE :- " + networkResponse.statusCode);
                        try {
                            // The charset comes from the response headers via
                            // HttpHeaderParser.parseCharset. If decoding fails, the exception is
                            // printed and responseString keeps its previous value.
                            responseString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                        } catch (UnsupportedEncodingException e) {
                            // Couldn't properly decode data to string
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // 5000 ms socket timeout and zero retries mean one attempt; a slow server leads straight
        // to onErrorResponse with a timeout error.
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
            requestQueue.add(strReq);
        } else {
            requestQueue.add(strReq);
        }
    }
    /**
     * Renders the parsed forecast. It first writes the header, then walks every long interval. On
     * each pass it re-reads the first interval's start (first_node) and uses its hour or text to
     * pick one of five cases. Each case fills a row only when the current interval's start and end
     * equal that row's slot text. first_node is the same on every pass, so the same case is chosen
     * for every interval, and each interval is tested only against that case's slots.
     */
    public void ParseJson() {
        // Scratch text for the interval being rendered; a matching branch overwrites it from the
        // model getters through String.valueOf.
        String temprature=null,windspeed=null,symbol=null,var=null;
        if (weathgerJosonViewer!= null) {
            Calendar calender = Calendar.getInstance();
            Date today = calender.getTime();
            DateFormat dateformat = null;
            // Locale.forLanguageTag exists only from API 21; older devices build the locale
            // straight from the stored language string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dateformat = new SimpleDateFormat(
                        "dd MMMM yyyy", Locale.forLanguageTag(IOUtils.getShrSelectLanguage()));
            } else {
                dateformat = new SimpleDateFormat("dd MMMM yyyy", new Locale(IOUtils.getShrSelectLanguage()));
            }
            String todayAsString = dateformat.format(today);
            // The header is the dayname extra, a comma, then today's device-local date as
            // two-digit day, month name in the selected language and four-digit year, shown at 16
            // sp in capitals.
            txtheadername.setText(Day + ", " + todayAsString);
            txtheadername.setTextSize(16);
            txtheadername.setAllCaps(true);

            // Nothing below runs for a null or empty interval list.
            if (weathgerJosonViewer.getLongIntervals() != null && weathgerJosonViewer.getLongIntervals().size() > 0) {
                for(int i=0;i<weathgerJosonViewer.getLongIntervals().size();i++) {
                    // substring(0, 19) keeps yyyy-MM-ddTHH:mm:ss and drops any offset or fraction
                    // after the seconds. Every start and end must be at least 19 characters long,
                    // or this throws StringIndexOutOfBoundsException.
                    String Start = weathgerJosonViewer.getLongIntervals().get(i).getStart();
                    Start = Start.substring(0, 19);
                    String end = weathgerJosonViewer.getLongIntervals().get(i).getEnd();
                    end = end.substring(0,19);
                    CutrrentDateStart = Start;
                    CutrrentDateEnd = end;
                    CurrentTimeNode(CutrrentDateStart);
                    // first_node always comes from index 0, so the case chosen below depends on
                    // where the forecast begins, not on interval i.
                    String first_node = weathgerJosonViewer.getLongIntervals().get(0).getStart();
                    String first_node_end = weathgerJosonViewer.getLongIntervals().get(0).getEnd();
                    first_node = first_node.substring(0, 19);
                    int first_node_int = CurrentTimeNode(first_node); // hour of the first interval
                    first_node_end = first_node_end.substring(0, 19);
                    String first_node_time; // two-digit start hour of the first interval
                    // Hours 0 to 9 are padded through setDay, so hour 6 becomes "06" and hour 0
                    // falls to setDay's default "00". Hours 10 to 23 are used as they are.
                    if (first_node_int >= 0 && first_node_int <= 9) {
                        first_node_time = setDay(CurrentTimeNode(first_node));
                    } else {
                        first_node_time = String.valueOf(CurrentTimeNode(first_node));
                    }
                    // Case 1: the forecast begins exactly at today's 18:00, the local date plus
                    // T18:00:00 from Timeslot18. Rows 1 and 2 are hidden. Only the interval
                    // running from today 18:00 to tomorrow 00:00 fills row 3.
                    if(first_node.equalsIgnoreCase(Timeslot18())){
                        relativetoday.setVisibility(View.GONE);
                        relativetommorow.setVisibility(View.GONE);

                        if(CutrrentDateStart.equalsIgnoreCase(Timeslot18())&&CutrrentDateEnd.equalsIgnoreCase(Timeslot00())) {
                            // Values come from interval i, the one whose start and end matched,
                            // not from first_node.
                            temprature= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue()));
                            windspeed= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getWind().getSpeed());
                            symbol= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                            var= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                            // The variant "Sun" selects the daytime artwork (slot 2) even in the
                            // evening row; any other variant uses the night artwork (slot 3). The
                            // symbol text must parse as an integer or parseInt throws
                            // NumberFormatException.
                            if (var != null && var.equalsIgnoreCase("Sun")) {
                                imgfor3.setImageResource(setImage(Integer.parseInt(symbol), 2));
                            } else {
                                if (!TextUtils.isEmpty(symbol)) {
                                    imgfor3.setImageResource(setImage(Integer.parseInt(symbol), 3));
                                }
                            }
                            // first_node_time is "18" in this case, so the label reads "18:00 -
                            // 00:00".
                            txttime3.setText(first_node_time+":00"+" - "+"00:00");
                            if (!TextUtils.isEmpty(temprature)) {
                                // roundTemp sends exact halves toward zero, so 2.5 shows as 2. A
                                // leading "-" or an exact "0" gives blue; any positive value is
                                // red, so -3 and 0 are blue and 1 is red.
                                int temp00 = roundTemp(Double.valueOf(temprature));
                                if (String.valueOf(temp00).startsWith("-")) {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#1fa0e3"));
                                } else if (String.valueOf(temp00).startsWith("0")) {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#1fa0e3"));
                                } else {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#BC2227"));
                                }
                            }
                            // Min, max and the single value are all read up front. The range is
                            // shown when min and max text are both non-empty; otherwise the single
                            // value is used, and with neither the row shows "0 mm".
                            pre00min = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMin()));
                            pre00max = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMax()));
                            defaultval3 = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getValue()));
                            if(!TextUtils.isEmpty(pre00min)&&!TextUtils.isEmpty(pre00max)){
                                if(!TextUtils.isEmpty(IOUtils.getShrSelectLanguage())) {
                                    // For Norwegian (the norweylang resource or "nb") the decimal
                                    // point becomes a comma before the zero check. That is why
                                    // "0,0" is tested too. For example min 0.0 and max 1.5 become
                                    // "0" and "1,5", shown as "0 - 1,5 mm".
                                    if (IOUtils.getShrSelectLanguage().equalsIgnoreCase(getString(R.string.norweylang)) ||
                                            IOUtils.getShrSelectLanguage().equalsIgnoreCase("nb")) {
                                        if(pre00min.contains(".")){
                                            pre00min= pre00min.replace(".",",");
                                        }
                                        if(pre00max.contains(".")){
                                            pre00max= pre00max.replace(".",",");
                                        }
                                        if(pre00min.equalsIgnoreCase("0.0")||pre00min.equalsIgnoreCase("0,0")){
                                            pre00min = "0";
                                        }
                                        if(pre00max.equalsIgnoreCase("0.0")||pre00max.equalsIgnoreCase("0,0")){
                                            pre00max = "0";
                                        }
                                    }else{
                                        // Other languages keep the decimal point; only an exact
                                        // "0.0" is shortened to "0".
                                        if(pre00min.equalsIgnoreCase("0.0") ){
                                            pre00min = "0";
                                        }
                                        if(pre00max.equalsIgnoreCase("0.0")){
                                            pre00max = "0";
                                        }
                                    }
                                }
                                // Both ends at zero collapse to a single "0 mm" instead of "0 - 0
                                // mm".
                                if (pre00min.equalsIgnoreCase("0") && pre00max.equalsIgnoreCase("0")) {
                                    txtpre3.setText("0"+ " " + "mm");
                                } else {
                                    txtpre3.setText(pre00min+ " - " + pre00max+" "+"mm");
                                }
                            }else if (!TextUtils.isEmpty(defaultval3)) {
                                // The fallback value keeps its decimal point in every language;
                                // only "0.0" is trimmed to "0".
                                if(defaultval3.equalsIgnoreCase("0.0")){
                                    defaultval3="0";
                                    txtpre3.setText(defaultval3+" "+"mm");
                                }else{
                                    txtpre3.setText(defaultval3+" "+"mm");
                                }
                            } else {
                                txtpre3.setText("0"+" "+"mm");
                            }
                            // round sends exact halves away from zero, so 3.5 m/s shows as 4 and
                            // 3.49 as 3.
                            if (!TextUtils.isEmpty(windspeed)) {
                                txtwind3.setText(round(Double.valueOf(windspeed)) + " m/s ");
                            }
                        }
                    }else if(CurrentTimeNode(first_node) > CurrentTimeNode(Timeslot18())){
                        relativetoday.setVisibility(View.GONE);
                        relativetommorow.setVisibility(View.GONE);
                        // Matching both start and end against interval 0 selects that interval;
                        // the others leave row 3 unchanged.
                        if (CutrrentDateStart.equalsIgnoreCase(first_node) && CutrrentDateEnd.equalsIgnoreCase(first_node_end)) {
                            temprature= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue()));
                            windspeed= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getWind().getSpeed());
                            symbol= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                            var= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                            if (var != null && var.equalsIgnoreCase("Sun")) {
                                imgfor3.setImageResource(setImage(Integer.parseInt(symbol), 2));
                            } else {
                                if (!TextUtils.isEmpty(symbol)) {
                                    imgfor3.setImageResource(setImage(Integer.parseInt(symbol), 3));
                                }
                            }
                            txttime3.setText(first_node_time+":00"+" - "+"00:00");
                            if (!TextUtils.isEmpty(temprature)) {
                                // Temperature and precipitation follow the same rules as case 1,
                                // written to row 3.
                                int temp00 = roundTemp(Double.valueOf(temprature));
                                if (String.valueOf(temp00).startsWith("-")) {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#1fa0e3"));
                                } else if (String.valueOf(temp00).startsWith("0")) {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#1fa0e3"));
                                } else {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#BC2227"));
                                }
                            }
                            pre00min = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMin()));
                            pre00max = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMax()));
                            defaultval3= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getValue()));
                            if(!TextUtils.isEmpty(pre00min)&&!TextUtils.isEmpty(pre00max)){
                                if(!TextUtils.isEmpty(IOUtils.getShrSelectLanguage())) {
                                    if (IOUtils.getShrSelectLanguage().equalsIgnoreCase(getString(R.string.norweylang)) ||
                                            IOUtils.getShrSelectLanguage().equalsIgnoreCase("nb")) {
                                        if(pre00min.contains(".")){
                                            pre00min= pre00min.replace(".",",");
                                        }
                                        if(pre00max.contains(".")){
                                            pre00max= pre00max.replace(".",",");
                                        }
                                        if(pre00min.equalsIgnoreCase("0.0")||pre00min.equalsIgnoreCase("0,0")){
                                            pre00min = "0";
                                        }
                                        if(pre00max.equalsIgnoreCase("0.0")||pre00max.equalsIgnoreCase("0,0")){
                                            pre00max = "0";
                                        }
                                    }else{
                                        if(pre00min.equalsIgnoreCase("0.0") ){
                                            pre00min = "0";
                                        }
                                        if(pre00max.equalsIgnoreCase("0.0")){
                                            pre00max = "0";
                                        }
                                    }
                                }
                                if (pre00min.equalsIgnoreCase("0") && pre00max.equalsIgnoreCase("0")) {
                                    txtpre3.setText("0"+ " " + "mm");
                                } else {
                                    txtpre3.setText(pre00min+ " - " + pre00max+" "+"mm");
                                }
                            }else if (!TextUtils.isEmpty(defaultval3)) {
                                if(defaultval3.equalsIgnoreCase("0.0")){
                                    defaultval3="0";
                                    txtpre3.setText(defaultval3+" "+"mm");
                                }else{
                                    txtpre3.setText(defaultval3+" "+"mm");
                                }

                            } else {
                                txtpre3.setText("0"+" "+"mm");
                            }
                            if (!TextUtils.isEmpty(windspeed)) {
                                txtwind3.setText(round(Double.valueOf(windspeed)) + " m/s ");
                            }
                        }
                    }else  if(CurrentTimeSlot(first_node) > CurrentTimeSlot(Timeslot12())&& CurrentTimeSlot(first_node) < CurrentTimeSlot(Timeslot18()) ) {
                        // Logs the marker tag "@@ after 12" with an empty message whenever this
                        // case runs.
                        Log.e("@@ after 12","");
                        relativetoday.setVisibility(View.GONE);
                        if (CutrrentDateStart.equalsIgnoreCase(first_node) && CutrrentDateEnd.equalsIgnoreCase(first_node_end)) {
                            temprature= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue()));
                            windspeed= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getWind().getSpeed());
                            symbol= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                            var= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                            // Both arms pass slot 2, so row 2 uses the daytime artwork for every
                            // variant.
                            if (var != null && var.equalsIgnoreCase("Sun")) {
                                imgfor2.setImageResource(setImage(Integer.parseInt(symbol), 2));
                            } else {
                                if (!TextUtils.isEmpty(symbol)) {
                                    imgfor2.setImageResource(setImage(Integer.parseInt(symbol), 2));
                                }
                            }
                            txttime2.setText(first_node_time+":00"+" - "+"18:00");
                            if (!TextUtils.isEmpty(temprature)) {
                                // Same color rule as row 3: zero and below blue, above zero red.
                                int temp18 = roundTemp(Double.valueOf(temprature));
                                if (String.valueOf(temp18).startsWith("-")) {
                                    txttemp2.setText(String.valueOf(temp18) + "°C");
                                    txttemp2.setTextColor(Color.parseColor("#1fa0e3"));
                                } else if (String.valueOf(temp18).startsWith("0")) {
                                    txttemp2.setText(String.valueOf(temp18) + "°C");
                                    txttemp2.setTextColor(Color.parseColor("#1fa0e3"));
                                } else {
                                    txttemp2.setText(String.valueOf(temp18) + "°C");
                                    txttemp2.setTextColor(Color.parseColor("#BC2227"));
                                }
                            }
                            // Row 2 uses its own fields (pre18min, pre18max, defaultval2), so its
                            // text does not depend on rows 1 and 3.
                            pre18min = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMin()));
                            pre18max = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMax()));
                            defaultval2= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getValue()));
                            if(!TextUtils.isEmpty(pre18min)&&!TextUtils.isEmpty(pre18max)){
                                if(!TextUtils.isEmpty(IOUtils.getShrSelectLanguage())) {
                                    if (IOUtils.getShrSelectLanguage().equalsIgnoreCase(getString(R.string.norweylang)) ||
                                            IOUtils.getShrSelectLanguage().equalsIgnoreCase("nb")) {
                                        if(pre18min.contains(".")){
                                            pre18min= pre18min.replace(".",",");
                                        }
                                        if(pre18max.contains(".")){
                                            pre18max= pre18max.replace(".",",");
                                        }
                                        if(pre18min.equalsIgnoreCase("0.0")||pre18min.equalsIgnoreCase("0,0")){
                                            pre18min = "0";
                                        }
                                        if(pre18max.equalsIgnoreCase("0.0")||pre18max.equalsIgnoreCase("0,0")){
                                            pre18max = "0";
                                        }
                                    }else{
                                        if(pre18min.equalsIgnoreCase("0.0") ){
                                            pre18min = "0";
                                        }
                                        if(pre18max.equalsIgnoreCase("0.0")){
                                            pre18max = "0";
                                        }
                                    }
                                }
                                if (pre18min.equalsIgnoreCase("0") && pre18max.equalsIgnoreCase("0")) {
                                    txtpre2.setText("0"+ " " + "mm");
                                } else {
                                    txtpre2.setText(pre18min+ " - " + pre18max+" "+"mm");
                                }
                            }else if (!TextUtils.isEmpty(defaultval2)) {
                                if(defaultval2.equalsIgnoreCase("0.0")){
                                    defaultval2="0";
                                    txtpre2.setText(defaultval2+" "+"mm");
                                }else{
                                    txtpre2.setText(defaultval2+" "+"mm");
                                }
                            } else {
                                txtpre2.setText("0"+" "+"mm");
                            }
                            if (!TextUtils.isEmpty(windspeed)) {
                                txtwind2.setText(round(Double.valueOf(windspeed)) + " m/s ");
                            }
                        }else if(CutrrentDateStart.equalsIgnoreCase(Timeslot18())&&CutrrentDateEnd.equalsIgnoreCase(Timeslot00())) {
                            temprature= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue()));
                            windspeed= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getWind().getSpeed());
                            symbol= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                            var= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                            if (var != null && var.equalsIgnoreCase("Sun")) {
                                imgfor3.setImageResource(setImage(Integer.parseInt(symbol), 2));
                            } else {
                                if (!TextUtils.isEmpty(symbol)) {
                                    imgfor3.setImageResource(setImage(Integer.parseInt(symbol), 3));
                                }
                            }
                            // A fixed label, because row 3 in this case always begins at 18:00.
                            txttime3.setText("18:00"+" - "+"00:00");
                            if (!TextUtils.isEmpty(temprature)) {
                                int temp00 = roundTemp(Double.valueOf(temprature));
                                if (String.valueOf(temp00).startsWith("-")) {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#1fa0e3"));
                                } else if (String.valueOf(temp00).startsWith("0")) {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#1fa0e3"));
                                } else {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#BC2227"));
                                }
                            }
                            pre00min = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMin()));
                            pre00max = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMax()));
                            defaultval3= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getValue()));
                            if(!TextUtils.isEmpty(pre00min)&&!TextUtils.isEmpty(pre00max)){
                                if(!TextUtils.isEmpty(IOUtils.getShrSelectLanguage())) {
                                    if (IOUtils.getShrSelectLanguage().equalsIgnoreCase(getString(R.string.norweylang)) ||
                                            IOUtils.getShrSelectLanguage().equalsIgnoreCase("nb")) {
                                        if (pre00min.contains(".")) {
                                            pre00min = pre00min.replace(".", ",");
                                        }
                                        if (pre00max.contains(".")) {
                                            pre00max = pre00max.replace(".", ",");
                                        }
                                        if (pre00min.equalsIgnoreCase("0.0") || pre00min.equalsIgnoreCase("0,0")) {
                                            pre00min = "0";
                                        }
                                        if (pre00max.equalsIgnoreCase("0.0") || pre00max.equalsIgnoreCase("0,0")) {
                                            pre00max = "0";
                                        }
                                    }else{
                                        if(pre00min.equalsIgnoreCase("0.0") ){
                                            pre00min = "0";
                                        }
                                        if(pre00max.equalsIgnoreCase("0.0")){
                                            pre00max = "0";
                                        }
                                    }

                                }
                                if (pre00min.equalsIgnoreCase("0") && pre00max.equalsIgnoreCase("0")) {
                                    txtpre3.setText("0"+ " " + "mm");
                                } else {
                                    txtpre3.setText(pre00min+ " - " + pre00max+" "+"mm");
                                }
                            }else if (!TextUtils.isEmpty(defaultval3)) {
                                if(defaultval3.equalsIgnoreCase("0.0")){
                                    defaultval3="0";
                                    txtpre3.setText(defaultval3+" "+"mm");
                                }else{
                                    txtpre3.setText(defaultval3+" "+"mm");
                                }

                            } else {
                                txtpre3.setText("0"+" "+"mm");
                            }
                            if (!TextUtils.isEmpty(windspeed)) {
                                txtwind3.setText(round(Double.valueOf(windspeed)) + " m/s ");
                            }
                        }
                    }else if(first_node.equalsIgnoreCase(Current12Hour())) {
                        relativetoday.setVisibility(View.GONE);
                        // Start and end must both match, so a 12:00 interval with a different end
                        // time fills nothing.
                        if (CutrrentDateStart.equalsIgnoreCase(Timeslot12()) && CutrrentDateEnd.equalsIgnoreCase(Timeslot18())) {
                            temprature= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue()));
                            windspeed= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getWind().getSpeed());
                            symbol= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                            var= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                            if (var != null && var.equalsIgnoreCase("Sun")) {
                                imgfor2.setImageResource(setImage(Integer.parseInt(symbol), 2));
                            } else {
                                if (!TextUtils.isEmpty(symbol)) {
                                    imgfor2.setImageResource(setImage(Integer.parseInt(symbol), 2));
                                }
                            }
                            // first_node_time is "12" here, so the label reads "12:00 - 18:00".
                            txttime2.setText(first_node_time+":00"+" - "+"18:00");
                            if (!TextUtils.isEmpty(temprature)) {
                                int temp18 = roundTemp(Double.valueOf(temprature));
                                if (String.valueOf(temp18).startsWith("-")) {
                                    txttemp2.setText(String.valueOf(temp18) + "°C");
                                    txttemp2.setTextColor(Color.parseColor("#1fa0e3"));
                                } else if (String.valueOf(temp18).startsWith("0")) {
                                    txttemp2.setText(String.valueOf(temp18) + "°C");
                                    txttemp2.setTextColor(Color.parseColor("#1fa0e3"));
                                } else {
                                    txttemp2.setText(String.valueOf(temp18) + "°C");
                                    txttemp2.setTextColor(Color.parseColor("#BC2227"));
                                }
                            }
                            pre18min = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMin()));
                            pre18max = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMax()));
                            defaultval2= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getValue()));
                            if(!TextUtils.isEmpty(pre18min)&&!TextUtils.isEmpty(pre18max)){
                                if(!TextUtils.isEmpty(IOUtils.getShrSelectLanguage())) {
                                    if (IOUtils.getShrSelectLanguage().equalsIgnoreCase(getString(R.string.norweylang)) ||
                                            IOUtils.getShrSelectLanguage().equalsIgnoreCase("nb")) {
                                        if (pre18min.contains(".")) {
                                            pre18min = pre18min.replace(".", ",");
                                        }
                                        if (pre18max.contains(".")) {
                                            pre18max = pre18max.replace(".", ",");
                                        }
                                        if (pre18min.equalsIgnoreCase("0.0") || pre18min.equalsIgnoreCase("0,0")) {
                                            pre18min = "0";
                                        }
                                        if (pre18max.equalsIgnoreCase("0.0") || pre18max.equalsIgnoreCase("0,0")) {
                                            pre18max = "0";
                                        }
                                    }else{
                                        if(pre18min.equalsIgnoreCase("0.0") ){
                                            pre18min = "0";
                                        }
                                        if(pre18max.equalsIgnoreCase("0.0")){
                                            pre18max = "0";
                                        }
                                    }
                                }
                                if (pre18min.equalsIgnoreCase("0") && pre18max.equalsIgnoreCase("0")) {
                                    txtpre2.setText("0"+ " " + "mm");
                                } else {
                                    txtpre2.setText(pre18min+ " - " + pre18max+" "+"mm");
                                }
                            }else if (!TextUtils.isEmpty(defaultval2)) {
                                if(defaultval2.equalsIgnoreCase("0.0")){
                                    defaultval2="0";
                                    txtpre2.setText(defaultval2+" "+"mm");
                                }else{
                                    txtpre2.setText(defaultval2+" "+"mm");
                                }
                            } else {
                                txtpre2.setText("0"+" "+"mm");
                            }
                            if (!TextUtils.isEmpty(windspeed)) {
                                txtwind2.setText(round(Double.valueOf(windspeed)) + " m/s ");
                            }
                        }else if(CutrrentDateStart.equalsIgnoreCase(Timeslot18()) && CutrrentDateEnd.equalsIgnoreCase(Timeslot00())) {
                            temprature= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue()));
                            windspeed= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getWind().getSpeed());
                            symbol= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                            var= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                            if (var != null && var.equalsIgnoreCase("Sun")) {
                                imgfor3.setImageResource(setImage(Integer.parseInt(symbol), 2));
                            } else {
                                if (!TextUtils.isEmpty(symbol)) {
                                    imgfor3.setImageResource(setImage(Integer.parseInt(symbol), 3));
                                }
                            }
                            txttime3.setText("18:00"+" - "+"00:00");
                            if (!TextUtils.isEmpty(temprature)) {
                                int temp00 = roundTemp(Double.valueOf(temprature));
                                if (String.valueOf(temp00).startsWith("-")) {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#1fa0e3"));
                                } else if (String.valueOf(temp00).startsWith("0")) {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#1fa0e3"));
                                } else {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#BC2227"));
                                }
                            }
                            pre00min = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMin()));
                            pre00max = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMax()));
                            defaultval3= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getValue()));
                            if(!TextUtils.isEmpty(pre00min)&&!TextUtils.isEmpty(pre00max)){
                                if(!TextUtils.isEmpty(IOUtils.getShrSelectLanguage())) {
                                    if (IOUtils.getShrSelectLanguage().equalsIgnoreCase(getString(R.string.norweylang)) ||
                                            IOUtils.getShrSelectLanguage().equalsIgnoreCase("nb")) {
                                        if (pre00min.contains(".")) {
                                            pre00min = pre00min.replace(".", ",");
                                        }
                                        if (pre00max.contains(".")) {
                                            pre00max = pre00max.replace(".", ",");
                                        }
                                        if (pre00min.equalsIgnoreCase("0.0") || pre00min.equalsIgnoreCase("0,0")) {
                                            pre00min = "0";
                                        }
                                        if (pre00max.equalsIgnoreCase("0.0") || pre00max.equalsIgnoreCase("0,0")) {
                                            pre00max = "0";
                                        }
                                    }else{
                                        if(pre00min.equalsIgnoreCase("0.0") ){
                                            pre00min = "0";
                                        }
                                        if(pre00max.equalsIgnoreCase("0.0")){
                                            pre00max = "0";
                                        }
                                    }
                                }
                                if (pre00min.equalsIgnoreCase("0") && pre00max.equalsIgnoreCase("0")) {
                                    txtpre3.setText("0"+ " " + "mm");
                                } else {
                                    txtpre3.setText(pre00min+ " - " + pre00max+" "+"mm");
                                }
                            }else if (!TextUtils.isEmpty(defaultval3)) {
                                if(defaultval3.equalsIgnoreCase("0.0")){
                                    defaultval3="0";
                                    txtpre3.setText(defaultval3+" "+"mm");
                                }else{
                                    txtpre3.setText(defaultval3+" "+"mm");
                                }
                            } else {
                                txtpre3.setText("0"+" "+"mm");
                            }
                            if (!TextUtils.isEmpty(windspeed)) {
                                txtwind3.setText(round(Double.valueOf(windspeed)) + " m/s ");
                            }
                        }
                    }else if(first_node.compareTo(Current12Hour())<0) {
                        // Logs the marker tag "@@ before 12" with an empty message each time this
                        // case runs.
                        Log.e("@@ before 12","");
                        // The first interval supplies row 1 whatever its start hour, as long as it
                        // sorts before noon.
                        if ((CutrrentDateStart.equalsIgnoreCase(first_node) && CutrrentDateEnd.equalsIgnoreCase(first_node_end))) {
                            temprature= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue()));
                            windspeed= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getWind().getSpeed());
                            symbol= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                            var= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                            // "Sun" selects the daytime artwork; other variants use the morning
                            // artwork (slot 1).
                            if (var != null && var.equalsIgnoreCase("Sun")) {
                                imgfor1.setImageResource(setImage(Integer.parseInt(symbol), 2));
                            } else {
                                if (!TextUtils.isEmpty(symbol)) {
                                    imgfor1.setImageResource(setImage(Integer.parseInt(symbol), 1));
                                }
                            }
                            // The only branch that sets rows 1 and 2 visible; ParseJson never
                            // changes row 3's container.
                            relativetoday.setVisibility(View.VISIBLE);
                            relativetommorow.setVisibility(View.VISIBLE);
                            // Label from the first interval's hour, so start hour 6 gives "06:00 -
                            // 12:00".
                            txttime1.setText(first_node_time+":00"+" - "+"12:00");
                            if (!TextUtils.isEmpty(temprature)) {
                                int temp12 = roundTemp(Double.valueOf(temprature));
                                if (String.valueOf(temp12).startsWith("-")) {
                                    txttemp1.setText(String.valueOf(temp12) + "°C");
                                    txttemp1.setTextColor(Color.parseColor("#1fa0e3"));
                                } else if (String.valueOf(temp12).startsWith("0")) {
                                    txttemp1.setText(String.valueOf(temp12) + "°C");
                                    txttemp1.setTextColor(Color.parseColor("#1fa0e3"));
                                } else {
                                    txttemp1.setText(String.valueOf(temp12) + "°C");
                                    txttemp1.setTextColor(Color.parseColor("#BC2227"));
                                }
                            }
                            // Row 1's precipitation lives in pre12min, pre12max and defaultval1
                            // and uses the same comma and zero rules.
                            pre12min = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMin()));
                            pre12max = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMax()));
                            defaultval1= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getValue()));
                            if(!TextUtils.isEmpty(pre12min)&&!TextUtils.isEmpty(pre12max)){
                                if(!TextUtils.isEmpty(IOUtils.getShrSelectLanguage())) {
                                    if (IOUtils.getShrSelectLanguage().equalsIgnoreCase(getString(R.string.norweylang)) ||
                                            IOUtils.getShrSelectLanguage().equalsIgnoreCase("nb")) {
                                        if (pre12min.contains(".")) {
                                            pre12min = pre12min.replace(".", ",");
                                        }
                                        if (pre12max.contains(".")) {
                                            pre12max = pre12max.replace(".", ",");
                                        }
                                        if (pre12min.equalsIgnoreCase("0.0") || pre12min.equalsIgnoreCase("0,0")) {
                                            pre12min = "0";
                                        }
                                        if (pre12max.equalsIgnoreCase("0.0") || pre12max.equalsIgnoreCase("0,0")) {
                                            pre12max = "0";
                                        }
                                    }else{
                                        if(pre12min.equalsIgnoreCase("0.0") ){
                                            pre12min = "0";
                                        }
                                        if(pre12max.equalsIgnoreCase("0.0")){
                                            pre12max = "0";
                                        }
                                    }
                                }
                                if (pre12min.equalsIgnoreCase("0") && pre12max.equalsIgnoreCase("0")) {
                                    txtpre1.setText("0" + " " + "mm");
                                } else {
                                    txtpre1.setText(pre12min + " - " + pre12max + " " + "mm");
                                }
                            }else if (!TextUtils.isEmpty(defaultval1)) {
                                if(defaultval1.equalsIgnoreCase("0.0")){
                                    defaultval1="0";
                                    txtpre1.setText(defaultval1+" "+"mm");
                                }else{
                                    txtpre1.setText(defaultval1+" "+"mm");

                                }
                            } else {
                                txtpre1.setText("0" + " " + "mm");
                            }
                            if (!TextUtils.isEmpty(windspeed)) {
                                txtwind1.setText(round(Double.valueOf(windspeed)) + " m/s ");
                            }
                        } else if(CutrrentDateStart.equalsIgnoreCase(Timeslot12()) && CutrrentDateEnd.equalsIgnoreCase(Timeslot18())) {
                            temprature= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue()));
                            windspeed= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getWind().getSpeed());
                            symbol= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                            var= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                            if (var != null && var.equalsIgnoreCase("Sun")) {
                                imgfor2.setImageResource(setImage(Integer.parseInt(symbol), 2));
                            } else {
                                if (!TextUtils.isEmpty(symbol)) {
                                    imgfor2.setImageResource(setImage(Integer.parseInt(symbol), 2));
                                }
                            }
                            txttime2.setText("12:00"+" - "+"18:00");
                            if (!TextUtils.isEmpty(temprature)) {
                                int temp18 = roundTemp(Double.valueOf(temprature));
                                if (String.valueOf(temp18).startsWith("-")) {
                                    txttemp2.setText(String.valueOf(temp18) + "°C");
                                    txttemp2.setTextColor(Color.parseColor("#1fa0e3"));
                                } else if (String.valueOf(temp18).startsWith("0")) {
                                    txttemp2.setText(String.valueOf(temp18) + "°C");
                                    txttemp2.setTextColor(Color.parseColor("#1fa0e3"));
                                } else {
                                    txttemp2.setText(String.valueOf(temp18) + "°C");
                                    txttemp2.setTextColor(Color.parseColor("#BC2227"));
                                }
                            }
                            pre18min = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMin()));
                            pre18max = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMax()));
                            defaultval2= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getValue()));
                            if(!TextUtils.isEmpty(pre18min)&&!TextUtils.isEmpty(pre18max)){
                                if(!TextUtils.isEmpty(IOUtils.getShrSelectLanguage())) {
                                    if (IOUtils.getShrSelectLanguage().equalsIgnoreCase(getString(R.string.norweylang)) ||
                                            IOUtils.getShrSelectLanguage().equalsIgnoreCase("nb")) {
                                        if(pre18min.contains(".")){
                                            pre18min= pre18min.replace(".",",");
                                        }
                                        if(pre18max.contains(".")){
                                            pre18max= pre18max.replace(".",",");
                                        }
                                        if(pre18min.equalsIgnoreCase("0.0")||pre18min.equalsIgnoreCase("0,0")){
                                            pre18min = "0";
                                        }
                                        if(pre18max.equalsIgnoreCase("0.0")||pre18max.equalsIgnoreCase("0,0")){
                                            pre18max = "0";
                                        }
                                    }else{
                                        if(pre18min.equalsIgnoreCase("0.0") ){
                                            pre18min = "0";
                                        }
                                        if(pre18max.equalsIgnoreCase("0.0")){
                                            pre18max = "0";
                                        }
                                    }
                                }
                                if (pre18min.equalsIgnoreCase("0") && pre18max.equalsIgnoreCase("0")) {
                                    txtpre2.setText("0"+ " " + "mm");
                                } else {
                                    txtpre2.setText(pre18min+ " - " + pre18max+" "+"mm");
                                }
                            }else if (!TextUtils.isEmpty(defaultval2)) {
                                if(defaultval2.equalsIgnoreCase("0.0")){
                                    defaultval2="0";
                                    txtpre2.setText(defaultval2+" "+"mm");
                                }else{
                                    txtpre2.setText(defaultval2+" "+"mm");
                                }
                            } else {
                                txtpre2.setText("0"+" "+"mm");
                            }
                            if (!TextUtils.isEmpty(windspeed)) {
                                txtwind2.setText(round(Double.valueOf(windspeed)) + " m/s ");
                            }
                        }else if(CutrrentDateStart.equalsIgnoreCase(Timeslot18())&&CutrrentDateEnd.equalsIgnoreCase(Timeslot00())) {
                            temprature= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue()));
                            windspeed= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getWind().getSpeed());
                            symbol= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                            var= String.valueOf(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                            if (var != null && var.equalsIgnoreCase("Sun")) {
                                imgfor3.setImageResource(setImage(Integer.parseInt(symbol), 2));
                            } else {
                                if (!TextUtils.isEmpty(symbol)) {
                                    imgfor3.setImageResource(setImage(Integer.parseInt(symbol), 3));
                                }
                            }
                            txttime3.setText("18:00"+" - "+"00:00");
                            if (!TextUtils.isEmpty(temprature)) {
                                int temp00 = roundTemp(Double.valueOf(temprature));
                                if (String.valueOf(temp00).startsWith("-")) {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#1fa0e3"));
                                } else if (String.valueOf(temp00).startsWith("0")) {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#1fa0e3"));
                                } else {
                                    txttemp3.setText(String.valueOf(temp00) + "°C");
                                    txttemp3.setTextColor(Color.parseColor("#BC2227"));
                                }
                            }
                            pre00min = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMin()));
                            pre00max = String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMax()));
                            defaultval3= String.valueOf((weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getValue()));
                            if(!TextUtils.isEmpty(pre00min)&&!TextUtils.isEmpty(pre00max)){
                                if(!TextUtils.isEmpty(IOUtils.getShrSelectLanguage())) {
                                    if (IOUtils.getShrSelectLanguage().equalsIgnoreCase(getString(R.string.norweylang)) ||
                                            IOUtils.getShrSelectLanguage().equalsIgnoreCase("nb")) {
                                        if (pre00min.contains(".")) {
                                            pre00min = pre00min.replace(".", ",");
                                        }
                                        if (pre00max.contains(".")) {
                                            pre00max = pre00max.replace(".", ",");
                                        }
                                        if (pre00min.equalsIgnoreCase("0.0") || pre00min.equalsIgnoreCase("0,0")) {
                                            pre00min = "0";
                                        }
                                        if (pre00max.equalsIgnoreCase("0.0") || pre00max.equalsIgnoreCase("0,0")) {
                                            pre00max = "0";
                                        }
                                    }else{
                                        if(pre00min.equalsIgnoreCase("0.0") ){
                                            pre00min = "0";
                                        }
                                        if(pre00max.equalsIgnoreCase("0.0")){
                                            pre00max = "0";
                                        }
                                    }
                                }
                                if (pre00min.equalsIgnoreCase("0") && pre00max.equalsIgnoreCase("0")) {
                                    txtpre3.setText("0"+ " " + "mm");
                                } else {
                                    txtpre3.setText(pre00min+ " - " + pre00max+" "+"mm");
                                }
                            }else if (!TextUtils.isEmpty(defaultval3)) {
                                if(defaultval3.equalsIgnoreCase("0.0")){
                                    defaultval3="0";
                                    txtpre3.setText(defaultval3+" "+"mm");
                                }else{
                                    txtpre3.setText(defaultval3+" "+"mm");
                                }
                            } else {
                                txtpre3.setText("0"+" "+"mm");
                            }
                            if (!TextUtils.isEmpty(windspeed)) {
                                txtwind3.setText(round(Double.valueOf(windspeed)) + " m/s ");
                            }
                        }
                    }
                    // This runs inside the loop, so relmain appears and the dialog closes after
                    // the first interval. On later passes isShowing is false and the dismiss is
                    // skipped.
                    relmain.setVisibility(View.VISIBLE);
                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
    }
    /**
     * Turns yyyy-MM-ddTHH:mm:ss text, read as UTC, into "dd Month yyyy". The day, month and year
     * come from a Calendar in the device's default time zone, and the month name comes from string
     * resources. Adding zero hours and zero days leaves the instant unchanged, so the date moves
     * only by the zone difference: 23:00 UTC read in a zone two hours ahead falls on the next day.
     * Throws ParseException when the text does not begin with that pattern.
     */
    private String getDateTreeDate(String dateis) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("Zulu"));
        Date date = df.parse(dateis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR_OF_DAY, 0);
        date = cal.getTime();
        cal.add(Calendar.DAY_OF_YEAR, 0);
        int mYear = cal.get(Calendar.YEAR); // current year
        int mMonth = cal.get(Calendar.MONTH); // current month
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        Date tomorrow = cal.getTime();
        String formatedDate = df.format(tomorrow);
        String month = setMonth(mMonth);
        String day;
        // Days 1 to 9 go through setDay for a leading zero, so 7 gives "07"; days 10 to 31 are
        // used as they are.
        if(mDay>0&&mDay<10){
            day = setDay(mDay);
        }else{
            day = String.valueOf(mDay);
        }
        String fincurdate = day+" "+month+" "+mYear;
        return fincurdate;
    }
    /**
     * Maps a Calendar.MONTH index (0 for January through 11 for December) to a month name from
     * string resources. Any other index returns an empty string.
     */
    private String setMonth(int id){
        String mgId = "";
        switch (id) {
            case 0:
                mgId = context.getResources().getString(R.string.January);
                break;
            case 1:
                mgId =  context.getResources().getString(R.string.February);
                break;
            case 2:
                mgId = context.getResources().getString(R.string.March);
                break;
            case 3:
                mgId = context.getResources().getString(R.string.April);
                break;
            case 4:
                mgId = context.getResources().getString(R.string.May);
                break;
            case 5:
                mgId = context.getResources().getString(R.string.June);
                break;
            case 6:
                mgId = context.getResources().getString(R.string.July);
                break;
            case 7:
                mgId = context.getResources().getString(R.string.August);
                break;
            case 8:
                mgId = context.getResources().getString(R.string.September);
                break;
            case 9:
                mgId = context.getResources().getString(R.string.October);
                break;
            case 10:
                mgId = context.getResources().getString(R.string.November);
                break;
            case 11:
                mgId = context.getResources().getString(R.string.December);
                break;
        }
        return mgId;
    }
    /**
     * Gives two-digit text for 1 to 9 ("01" to "09"). Every other input, including 0 and values of
     * 10 or more, returns "00", so callers pass only 0 to 9 and format larger numbers themselves.
     */
    private String setDay(int id){
        String mgId = "00";
        switch (id) {
            case 1:
                mgId = "01";
                break;
            case 2:
                mgId = "02";
                break;

            case 3:
                mgId = "03";
                break;
            case 4:
                mgId = "04";
                break;
            case 5:
                mgId = "05";
                break;
            case 6:
                mgId = "06";
                break;
            case 7:
                mgId = "07";
                break;
            case 8:
                mgId = "08";
                break;
            case 9:
                mgId = "09";
                break;
        }
        return mgId;
    }
    /**
     * Today's device-local date followed by T12:00:00; adding zero days leaves the date at today.
     * Produces the same text as Timeslot12.
     */
    private String Current12Hour() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 0);
        Date tomorrow = calendar.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(tomorrow);
        return time + "T12:00:00";
    }
    /**
     * Returns the hour field of yyyy-MM-ddTHH:mm:ss text by splitting at "T", then at ":", and
     * parsing the first part, so "...T18:00:00" gives 18. Text without "T" throws
     * ArrayIndexOutOfBoundsException, and a non-numeric hour throws NumberFormatException.
     */
    private int CurrentTimeNode(String Currentdate) {
        String[] str2 = Currentdate.split("T");
        String[] time = str2[1].split(":");
        int hour = Integer.parseInt(time[0]);
        return hour;
    }
    /**
     * Rounds to the nearest integer with exact halves going toward zero. It works on the
     * magnitude, drops a fraction of 0.5 or less, rounds a larger one up, then restores the sign.
     * So 2.5 gives 2, 2.51 gives 3, -2.5 gives -2 and -2.7 gives -3.
     */
    private int roundTemp(double d){
        int i=0;
        double x=Math.abs(d);
        i=(int) x;
        if(x-i<=0.5){
            if(d<0){
                i=-i;
            }
        }
        else{
            if(d<0)
                i= -(i+1);
            else
                i=i+1;
        }
        return i;
    }
    /**
     * Rounds to the nearest integer with exact halves going away from zero, working on the
     * magnitude and restoring the sign. So 3.5 gives 4, -3.5 gives -4 and 3.49 gives 3, whereas
     * Math.round would give -3 for -3.5.
     */
    private int round(double number)

    {

        double absolute= Math.abs(number);

        int result=(int) absolute;

        double rounder=absolute-result;

        if(rounder<0.5){

            if(number<0) result= -(result);

        }else if(rounder==0.5){

            if(number<0) result= -(result)-1;

            else result++;

        }

        else {

            if(number<0) result= -(result+1) ;

            else result++;

        }

        return result;

    }
    /**
     * Today's device-local date with T12:00:00. The pattern's trailing space is replaced by "T" to
     * join the date and time parts.
     */
    private String Timeslot12() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DATE);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
        String time = df.format(date);
        time = time.replace(" ","T");
        return time + "12:00:00";
    }
    /**
     * Same construction as Timeslot12, ending in 13:00:00.
     */
    private String Timeslot13() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DATE);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
        String time = df.format(date);
        time = time.replace(" ","T");
        return time + "13:00:00";
    }
    /**
     * Today's device-local date with T18:00:00. The text is parsed and formatted again by the same
     * UTC formatter, which gives back identical text. If parsing fails, only the bare date without
     * a time is returned.
     */
    private String Timeslot18() {
        Calendar calendar = Calendar.getInstance();
        Date tomorrow = calendar.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(tomorrow);
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df1.setTimeZone(TimeZone.getTimeZone("Zulu"));
        Date date;
        try {
            date = df1.parse(time + "T18:00:00");
            time = df1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
    /**
     * Tomorrow's device-local date with T00:00:00, the text ParseJson expects as the end of the
     * 18:00 slot. The computed date is also printed to standard output.
     */
    private String Timeslot00() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendar.getTime();
        System.out.println("tomorrow: " + tomorrow);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(tomorrow);
        return time + "T00:00:00";
    }
    /**
     * Today's local date with T19:00:00. DateFormat.parse(String) need not consume the whole text,
     * so the trailing "Z" is left unread and the formatted result does not contain it.
     */
    private String Timeslot19() {
        Calendar calendar = Calendar.getInstance();
        Date tomorrow = calendar.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(tomorrow);
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df1.setTimeZone(TimeZone.getTimeZone("Zulu"));
        Date date =null;
        try {
            date = df1.parse(time + "T19:00:00Z");
            time = df1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
    /**
     * Adds one hour to yyyy-MM-ddTHH:mm:ss text read and written in UTC, so "...T23:00:00" rolls
     * over to 00:00:00 of the next day. Throws ParseException for text that does not match the
     * pattern.
     */
    private String getCurrentTimePlusOne(String dateis) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("Zulu"));
        Date date = df.parse(dateis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR_OF_DAY, 1);
        date = cal.getTime();
        String formatedDate = df.format(date);
        return formatedDate;
    }
    /**
     * Same hour extraction as CurrentTimeNode: "...T14:00:00" gives 14, with the same exceptions
     * for text without "T" or with a non-numeric hour.
     */
    private int CurrentTimeSlot(String date){
        String[] str2 = date.split("T");
        String[] time = str2[1].split(":");
        int hour = Integer.parseInt(time[0]);
        return hour;
    }
    /**
     * Picks a drawable for a forecast symbol number and a slot. For symbols with variants, slot 1
     * gives the morning artwork, 2 the day artwork, and any other value the night artwork. Symbols
     * 4, 16 to 19 and 35 to 39 all map to one04, the other single-image symbols ignore the slot,
     * and an unlisted number returns 0.
     */
    private int setImage(int id, int timeSlot) {
        int mgId = 0;
        switch (id) {
            case 1:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_01;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one1d;
                } else {
                    mgId = R.drawable.night_01;
                }
                break;
            case 2:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_02;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one02d;
                } else {
                    mgId = R.drawable.night_02;
                }
                break;
            case 3:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_03;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one03d;
                } else {
                    mgId = R.drawable.night_03;
                }
                break;
            case 4:
                mgId = R.drawable.one04;
                break;
            case 5:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_05;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one05d;
                } else {
                    mgId = R.drawable.night_05;
                }
                break;
            case 6:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_06;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one06d;
                } else {
                    mgId = R.drawable.night_06;
                }
                break;
            case 7:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_07;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one07d;
                } else {
                    mgId = R.drawable.night_07;
                }
                break;
            case 8:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_08;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one08d;
                } else {
                    mgId = R.drawable.night_08;
                }
                break;
            case 9:
                mgId =  R.drawable.one09;
                break;
            case 10:
                mgId =  R.drawable.one10;
                break;
            case 11:
                mgId =  R.drawable.one11;
                break;
            case 12:
                mgId =  R.drawable.one12;
                break;
            case 13:
                mgId =  R.drawable.one13;
                break;
            case 14:
                mgId =  R.drawable.one14;
                break;
            case 15:
                mgId =  R.drawable.one15;
                break;
            case 16:
                mgId =  R.drawable.one04;
                break;
            case 17:
                mgId =  R.drawable.one04;
                break;
            case 18:
                mgId =  R.drawable.one04;
                break;
            case 19:
                mgId =  R.drawable.one04;
                break;
            case 20:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_20;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one20d;
                } else {
                    mgId = R.drawable.night_20;
                }
                break;
            case 21:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_21;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one21d;
                } else {
                    mgId = R.drawable.night_21;
                }
                break;
            case 22:
                mgId =  R.drawable.one22;
                break;
            case 23:
                mgId =  R.drawable.one23;
                break;
            case 24:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_24;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one24d;
                } else {
                    mgId = R.drawable.night_24;
                }
                break;
            case 25:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_25;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one25d;
                } else {
                    mgId = R.drawable.night_25;
                }
                break;
            case 26:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_26;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one26d;
                } else {
                    mgId = R.drawable.night_26;
                }
                break;
            case 27:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_27;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one27d;
                } else {
                    mgId = R.drawable.night_27;
                }
                break;
            case 28:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_28;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one28d;
                } else {
                    mgId = R.drawable.night_28;
                }
                break;
            case 29:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_29;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one29d;
                } else {
                    mgId = R.drawable.night_29;
                }
                break;
            case 30:
                mgId =  R.drawable.one30;
                break;
            case 31:
                mgId =  R.drawable.one31;
                break;
            case 32:
                mgId =  R.drawable.one32;
                break;
            case 33:
                mgId =  R.drawable.one33;
                break;
            case 34:
                mgId =  R.drawable.one34;
                break;
            case 35:
                mgId =  R.drawable.one04;
                break;
            case 36:
                mgId =  R.drawable.one04;
                break;
            case 37:
                mgId =  R.drawable.one04;
                break;
            case 38:
                mgId =  R.drawable.one04;
                break;
            case 39:
                mgId =  R.drawable.one04;
                break;
            case 40:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_40;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one40d;
                } else {
                    mgId = R.drawable.night_40;
                }
                break;
            case 41:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_41;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one41d;
                } else {
                    mgId = R.drawable.night_41;
                }
                break;
            case 42:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_42;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one42d;
                } else {
                    mgId = R.drawable.night_42;
                }
                break;
            case 43:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_43;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one43d;
                } else {
                    mgId = R.drawable.night_43;
                }
                break;
            case 44:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_44;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one44d;
                } else {
                    mgId = R.drawable.night_44;
                }
                break;
            case 45:
                if (timeSlot == 1) {
                    mgId = R.drawable.morning_45;
                } else if (timeSlot == 2) {
                    mgId = R.drawable.one45d;
                } else {
                    mgId = R.drawable.night_45;
                }
                break;
            case 46:
                mgId =  R.drawable.one46;
                break;
            case 47:
                mgId =  R.drawable.one47;
                break;
            case 48:
                mgId =  R.drawable.one48;
                break;
            case 49:
                mgId =  R.drawable.one49;
                break;
            case 50:
                mgId =  R.drawable.one50;
                break;
        }
        return mgId;
    }
}
