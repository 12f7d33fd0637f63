/*
 * Shows the forecast for the day after the current one. It requests a forecast JSON document with
 * Volley, maps it with Gson into a WeathgerJosonViewer, and builds one inflated row per matching
 * time interval inside a vertical LinearLayout wrapped in a ScrollView. onCreate sets up the
 * progress dialog, the scroll container and the navigation buttons, and calls fetchData only when
 * the network is available. The response listener calls ParseGson, which filters intervals by
 * calendar date, appends them to the shared longintervalarr list, redraws every row and then
 * dismisses the dialog. Helper methods format dates, map symbol numbers to drawables and round
 * wind and temperature values.
 */
package com.bradetia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherTomorrow extends Activity {
    /**
     * Forecast endpoint for one fixed location, built by appending a path to Constants.BASE_URL;
     * every fetchData call requests this same URL.
     */
    public static final String FORECAST_URL=Constants.BASE_URL + "api/v0/locations/1-32911/forecast";
    LinearLayout l1;
    ScrollView sv;
    ImageView imgfor1,imgfor2,imgfor3,imgfor4;
    private TextView txtpre1,txtpre2,txtpre3,txtpre4,txttime1,txttime2,txttime3,txttime4,txttemp1,txttemp2,txttemp3,txttemp4,txtwind1,txtwind2,txtwind3,txtwind4;
    RequestQueue requestQueue;
    /**
     * Held as a field so the anonymous listeners and helpers such as setMonth can reach resources
     * and translated labels through the activity.
     */
    private Context context = this;
    /**
     * Accumulates the trimmed intervals kept by ParseGson, which only appends to it; after each
     * append the whole list is drawn again, so the screen shows every interval matched so far.
     */
    ArrayList<WeathgerJosonViewer.LongInterval> longintervalarr;
    WeathgerJosonViewer weathgerJosonViewer;
    /**
     * Language code read once in onCreate and passed to IOUtils.setLabels for each translated
     * label; ParseGson reads the stored language again for the date locale and the decimal
     * separator.
     */
    String device_language;
    private String defaultValues1,defaultValues2,defaultValues3,defaultValues4;
    /**
     * Text of the current row's precipitation bounds; pre00min and pre00max are overwritten for
     * each row drawn and may be rewritten in place with a comma separator.
     */
    private String pre00min,pre00max,pre06min,pre06max,pre12min,pre12max,pre18min,pre18max;
    private ProgressDialog progressDialog;
    ImageView imgBack,imghome;
    TextView txtdescription;
    RelativeLayout r1;
    /**
     * day is the weekday name passed in the launching Intent; the two date strings hold the first
     * 19 characters of the start and end of the last interval ParseGson examined.
     */
    String day,CutrrentDateStart,CutrrentDateEnd;
    int count;
    private TextView txtheadername;
    /**
     * Holds the decoded body of the last authentication-failure response, when such a response
     * arrived with data.
     */
    String responseString;
    /**
     * Builds the screen in a fixed order: dialog, disclaimer, scroll container, network request,
     * then the header controls. Volley delivers the reply on the main thread after onCreate
     * returns, so the header view that ParseGson writes has been looked up by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weatherdetail_daytomorrow);
        device_language= IOUtils.getShrSelectLanguage();

        // Indeterminate dialog shown while the forecast loads; with cancelable and
        // cancel-on-outside-touch both off, neither back nor a tap can close it, so only the
        // response and error paths dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        //Disable the back button
        progressDialog.setCancelable(false);
        progressDialog.setInverseBackgroundForced(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setTitle(null);
        progressDialog.setMessage(IOUtils.setLabels(context,"Loading",device_language));


        r1=(RelativeLayout)findViewById(R.id.header1);

        txtdescription=(TextView)findViewById(R.id.txtdescription);
        // The disclaimer label is translated here; the second branch of ParseGson later moves it
        // to the bottom of the forecast list.
        txtdescription.setText(IOUtils.setLabels(context,"Based on data from MET Norway",device_language));

        // Created before the request starts so the response handler can append to it. The next
        // statement needs the launching Intent to carry extras with a dayname string; when there
        // are no extras, getExtras returns null and onCreate fails.
        longintervalarr=new ArrayList<WeathgerJosonViewer.LongInterval>();

        //get day name
        day=getIntent().getExtras().getString("dayname");

        //Scoll View
        sv = new ScrollView(this);
        // The scroll view fills its parent and holds a single vertical LinearLayout, because a
        // ScrollView accepts only one direct child; ParseGson adds every forecast row to l1.
        sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // This linear layout will hold the forecast rows
        l1 = new LinearLayout(this);
        l1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        l1.setOrientation(LinearLayout.VERTICAL);
        sv.addView(l1);

        //Fetch weather Data from server
        if (IOUtils.isNetworkAvailable(context)) {
            // The dialog is shown only when a request is actually sent. When offline, an alert
            // from IOUtils appears instead and no forecast is loaded.
            progressDialog.show();
            fetchData(WeatherTomorrow.this);
        } else {
            IOUtils.setNetworkAlertForActivityForTenat(context);
        }

        //Add ScrollView to Relative layout
        r1.addView(sv);

        imgBack=(ImageView)findViewById(R.id.imgBack);
        imghome=(ImageView)findViewById(R.id.imghome);

        txtheadername=(TextView)findViewById(R.id.txtheadername);

        //Click On Back Button
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes only this activity and returns to whatever screen launched it.
                finish();
            }
        });

        //Click On Home Button
        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home starts HomePageActivity_Asker without finishing this screen, so this
                // activity remains on the back stack.
                Intent i=new Intent(WeatherTomorrow.this,HomePageActivity_Asker.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops the Volley queue so its dispatcher threads end with the activity. The field is null
     * when no request was sent, as happens offline, hence the check.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    //Method that fetch data from server
    public void fetchData(Context contex) {
        // A new queue is created on each call and replaces the reference to any earlier one, so
        // onDestroy stops only the latest queue.
        requestQueue = Volley.newRequestQueue(this);
        // GET request that reads the forecast body as a string. Volley calls both listeners on the
        // main thread, which lets them touch views directly.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                FORECAST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //parse json string to gson
                if(response!=null) {
                    // Gson maps the JSON text onto WeathgerJosonViewer; ParseGson then builds the
                    // rows and closes the dialog.
                    Gson gson = new Gson();
                    weathgerJosonViewer = gson.fromJson(response.toString(), WeathgerJosonViewer.class);
                    ParseGson();
                }else {
                    // The isFinishing check avoids dismissing a dialog whose window is already
                    // being torn down.
                    if (!WeatherTomorrow.this.isFinishing() && progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed first, so any failure leaves the screen usable. This
                // includes a timeout after the single five-second attempt.
                if (!WeatherTomorrow.this.isFinishing() && progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Matches only when the error's string form is exactly the AuthFailureError class
                // name, which is the case for an error with no message. The status code is then
                // printed, and the body is decoded into responseString using the charset named in
                // the response headers.
                if(error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")){
                    NetworkResponse response = error.networkResponse;
                    if(response != null) {
                        System.out.println("STATUS CODE :- " + response.statusCode);
                        try {
                            responseString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }) ;

        // 5000 ms timeout and 0 retries: a slow server produces one error callback after about
        // five seconds instead of repeated attempts, and the backoff multiplier has nothing to
        // scale.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
            requestQueue.add(strReq);

        } else {
            requestQueue.add(strReq);
        }
    }

    /**
     * Turns the parsed forecast into on-screen rows for the target day. It first writes the header
     * as the passed weekday plus tomorrow's date. It then walks every long interval and keeps two
     * kinds: those starting and ending on tomorrow's date, and those starting tomorrow and ending
     * the day after. Each kept interval is copied into a slimmer LongInterval with hour-only
     * times, appended to longintervalarr, and the whole list is redrawn from scratch. When
     * weathgerJosonViewer is null, no view is touched.
     */
    private void ParseGson() {
        //Check response weather json is not null
        if(weathgerJosonViewer!=null){
            // Tomorrow is the device's current time plus one day in the default time zone, so the
            // header date follows the device clock rather than the forecast data.
            Calendar calender = Calendar.getInstance();
            calender.add(Calendar.DAY_OF_YEAR,1);
            Date tomorrow = calender.getTime();
            DateFormat dateformat=null;
            // Locale.forLanguageTag is available from API 21; older devices build the Locale
            // straight from the stored language code. Either way, the month name in the header
            // comes out in the chosen language.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                //Code that only works on Lollipop (5.x) or newer...
                dateformat=new SimpleDateFormat("dd MMMM yyyy", Locale.forLanguageTag(IOUtils.getShrSelectLanguage()));
            }
            else {
                dateformat=new SimpleDateFormat("dd MMMM yyyy", new Locale(IOUtils.getShrSelectLanguage()));
            }

            //get tomorrow date

           String tomorrowAsString = dateformat.format(tomorrow);
            Log.v("@@@@@@date",""+tomorrowAsString);
            // The header reads as the weekday from the Intent, a comma, and the formatted date,
            // shown in capitals at 16 sp.
            txtheadername.setText(""+day+", "+tomorrowAsString+"");
            txtheadername.setTextSize(16);
            txtheadername.setAllCaps(true);
            // A missing or empty interval list leaves only the header; the dialog is still closed
            // after this block.
            if(weathgerJosonViewer.getLongIntervals()!=null && weathgerJosonViewer.getLongIntervals().size()>0){


                for(int i=0;i<weathgerJosonViewer.getLongIntervals().size();i++){
                    String Start=weathgerJosonViewer.getLongIntervals().get(i).getStart();
                    // Keeps only the first 19 characters, which for an ISO timestamp is the date
                    // and time without any zone suffix. A start or end string shorter than 19
                    // characters makes substring throw.
                    Start=Start.substring(0,19);
                    String end=weathgerJosonViewer.getLongIntervals().get(i).getEnd();
                    end=end.substring(0,19);
                    CutrrentDateStart=Start;
                    CutrrentDateEnd=end;

                    // CurrentDate returns tomorrow's date and TomorrowDate returns the day after,
                    // both as yyyy-MM-dd text; both are recomputed on every pass of the loop.
                    String current_date=CurrentDate();
                    String tomorrow_date=TomorrowDate();

                    String CutrrentDateStartSplit=weathgerJosonViewer.getLongIntervals().get(i).getStart();
                    String CutrrentDateEndSplit=weathgerJosonViewer.getLongIntervals().get(i).getEnd();
                    // The first 10 characters are the date part of the timestamp, which is matched
                    // with contains against the yyyy-MM-dd strings above.
                    CutrrentDateStartSplit=CutrrentDateStartSplit.substring(0,10);
                    CutrrentDateEndSplit=CutrrentDateEndSplit.substring(0,10);

                    // First case: the interval begins and ends on tomorrow's date. Example, with
                    // tomorrow as D: an interval from D 06:00 to D 12:00 matches here, one from D
                    // 18:00 to D+1 00:00 matches the next branch, and one lying wholly on D+1
                    // matches neither.
                    if(CutrrentDateStartSplit.contains(current_date) && CutrrentDateEndSplit.contains(current_date)){
                        // Removes the rows drawn for earlier matches; the loop below redraws every
                        // entry of longintervalarr, so the screen shows the full accumulated list.
                        l1.removeAllViews();

                        // Copies only temperature, symbol, wind speed and precipitation from the
                        // parsed interval; each getter chain here needs those nested objects to be
                        // non-null.
                        WeathgerJosonViewer.Temperature2 temprateure2= new WeathgerJosonViewer.Temperature2();
                        temprateure2.setMax(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getMax());
                        temprateure2.setMin(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getMin());
                        temprateure2.setValue(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue());

                        WeathgerJosonViewer.Symbol2 sym2=new WeathgerJosonViewer.Symbol2();
                        sym2.setN(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                        sym2.setVar(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());

                        WeathgerJosonViewer.Wind2 wind2=new WeathgerJosonViewer.Wind2();
                        wind2.setSpeed(weathgerJosonViewer.getLongIntervals().get(i).getWind().getSpeed());

                        WeathgerJosonViewer.Precipitation2 precipitation2=new WeathgerJosonViewer.Precipitation2();
                        precipitation2.setValue(weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getValue());
                        precipitation2.setMax(weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMax());
                        precipitation2.setMin(weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMin());

                        WeathgerJosonViewer.LongInterval longInterval=new WeathgerJosonViewer.LongInterval();
                        longInterval.setTemperature(temprateure2);
                        longInterval.setWind(wind2);
                        longInterval.setPrecipitation(precipitation2);
                        longInterval.setSymbol(sym2);

                        // Reduces the start time to its hour. The text after 'T' is split on ':'
                        // and ':00' is appended, so a start of ...T06:00:00Z becomes 06:00. The
                        // string must contain a 'T'.
                        String StartcurrentString = weathgerJosonViewer.getLongIntervals().get(i).getStart();
                        String[] separated_startdate_1 = StartcurrentString.split("T");
                        String StartcurrentString1 = separated_startdate_1[1];
                        String[] separated_startdate1 = StartcurrentString1.split(":");
                        longInterval.setStart(separated_startdate1[0]+":00");

                        String EndcurrentString =weathgerJosonViewer.getLongIntervals().get(i).getEnd();
                        String[]  separated_enddate_1 = EndcurrentString.split("T");
                        String EndcurrentString1 = separated_enddate_1[1];
                        String[] separated_enddate1 = EndcurrentString1.split(":");
                        longInterval.setEnd(separated_enddate1[0]+":00");

                        longintervalarr.add(longInterval);
                        Log.v("@@@@@@@",""+longintervalarr.size());
                        // Inflates a fresh row for each accumulated interval. After the loop, the
                        // fields imgfor1, txtpre1 and the other row views refer to the last row
                        // built.
                        for(int j=0;j<longintervalarr.size();j++){
                            View view = LayoutInflater.from(this).inflate(R.layout.custom_weather_day_tomorrow, null);
                            //Get values from custom list layout
                            RelativeLayout r1 = (RelativeLayout) view.findViewById(R.id.relativetoday);
                            imgfor1 = (ImageView) view.findViewById(R.id.imgwaether);
                            txtpre1 = (TextView) view.findViewById(R.id.txtpre);
                            txttemp1 = (TextView) view.findViewById(R.id.txttemp);
                            txtwind1= (TextView) view.findViewById(R.id.txtwind);
                            txttime1= (TextView) view.findViewById(R.id.txtTime);
                            TextView lbltime=(TextView)view.findViewById(R.id.lbltime);
                            TextView lblforecast=(TextView)view.findViewById(R.id.lblforecast);
                            TextView lbltemp=(TextView)view.findViewById(R.id.lbltemp);
                            TextView lblpre=(TextView)view.findViewById(R.id.lblpre);
                            TextView lblwind=(TextView)view.findViewById(R.id.lblwind);
                            // Column labels are translated through IOUtils for the chosen language
                            // on every row.
                            lbltime.setText(IOUtils.setLabels(context,"Time",device_language));
                            lblforecast.setText(IOUtils.setLabels(context,"Forecast",device_language));
                            lbltemp.setText(IOUtils.setLabels(context,"Temp",device_language));
                            lblpre.setText(IOUtils.setLabels(context,"Precipitation",device_language));
                            lblwind.setText(IOUtils.setLabels(context,"Wind",device_language));


                            String temprature=String.valueOf(longintervalarr.get(j).getTemperature().getValue());
                            String windspeed=String.valueOf(longintervalarr.get(j).getWind().getSpeed());
                            defaultValues1=String.valueOf(longintervalarr.get(j).getPrecipitation().getValue());
                            pre00min=String.valueOf(longintervalarr.get(j).getPrecipitation().getMin());
                            pre00max=String.valueOf(longintervalarr.get(j).getPrecipitation().getMax());
                            String symbol=String.valueOf(longintervalarr.get(j).getSymbol().getN());
                            String var=String.valueOf(longintervalarr.get(j).getSymbol().getVar());
                            // A symbol variant equal to Sun, ignoring case, selects slot 2 in
                            // setImage; any other variant uses slot 3, and slot 1 is not requested
                            // here. Integer.parseInt requires the symbol text to be a whole
                            // number.
                            if(var!=null && var.equalsIgnoreCase("Sun")){
                                imgfor1.setImageResource(setImage(Integer.parseInt(symbol),2));
                            }else {
                                if(!TextUtils.isEmpty(symbol)) {
                                    imgfor1.setImageResource(setImage(Integer.parseInt(symbol), 3));
                                }
                            }
                            // The time column shows the hour-only bounds, for example 06:00 -
                            // 12:00.
                            txttime1.setText(longintervalarr.get(j).getStart()+" - "+longintervalarr.get(j).getEnd());

                            if(!TextUtils.isEmpty(windspeed)){
                                // Wind speed goes through round, which sends halves away from
                                // zero: 3.5 shows as 4 m/s and 3.4 as 3 m/s.
                                txtwind1.setText(round(Double.valueOf(windspeed))+" m/s ");
                            }
                            if(!TextUtils.isEmpty(temprature)){
                                // Temperature is rounded with roundTemp, with halves going toward
                                // zero, and then coloured. Values below zero and exactly zero use
                                // the first colour; anything above zero uses the second. The
                                // startsWith("0") test matches only the value 0, since a rounded
                                // int has no leading zero otherwise.
                                int temp00=roundTemp(Double.valueOf(temprature));
                                if(String.valueOf(temp00).startsWith("-")){
                                    txttemp1.setText(String.valueOf(temp00)+"\u00B0C");
                                    txttemp1.setTextColor(Color.parseColor("#1fa0e3"));
                                }else if(String.valueOf(temp00).startsWith("0")){
                                    txttemp1.setText(String.valueOf(temp00)+"\u00B0C");
                                    txttemp1.setTextColor(Color.parseColor("#1fa0e3"));
                                }else{
                                    txttemp1.setText(String.valueOf(temp00)+"\u00B0C");
                                    txttemp1.setTextColor(Color.parseColor("#BC2227"));
                                }
                            }
                            //Check Precipitation
                            if(!TextUtils.isEmpty(pre00min) && !TextUtils.isEmpty(pre00max)) {
                                if(!TextUtils.isEmpty(IOUtils.getShrSelectLanguage())) {
                                    // For the code in the norweylang string resource or nb, the
                                    // decimal point becomes a comma. Example: min 0.2 and max 1.5
                                    // display as 0,2 - 1,5 mm, while min 0.0 and max 0.0 display
                                    // as 0 mm.
                                    if (IOUtils.getShrSelectLanguage().equalsIgnoreCase(getString(R.string.norweylang)) || IOUtils.getShrSelectLanguage().equalsIgnoreCase("nb")) {
                                        if (pre00min.contains(".")) {
                                            pre00min = pre00min.replace(".", ",");
                                        }
                                        if (pre00max.contains(".")) {
                                            pre00max = pre00max.replace(".", ",");
                                        }
                                        if (pre00min.equalsIgnoreCase("0,0")) {
                                            pre00min = "0";
                                        }
                                        if (pre00max.equalsIgnoreCase("0,0")) {
                                            pre00max = "0";
                                        }
                                    } else {
                                        if (pre00min.equalsIgnoreCase("0.0")) {
                                            pre00min = "0";
                                        }
                                        if (pre00max.equalsIgnoreCase("0.0")) {
                                            pre00max = "0";
                                        }
                                    }
                                }
                                if (pre00min.equalsIgnoreCase("0") && pre00max.equalsIgnoreCase("0")) {
                                    txtpre1.setText("0 mm");
                                } else {
                                    txtpre1.setText(pre00min + " - " + pre00max+" mm");
                                }
                            }else {
                                // Runs only when both bounds are null. A value text of 0.0 is
                                // shown as 0 mm, an empty value also gives 0 mm, and any other
                                // value leaves the field as inflated.
                                if(pre00min==null && pre00max==null){
                                    if(!TextUtils.isEmpty(defaultValues1)){
                                        if(defaultValues1.equalsIgnoreCase("0.0")){
                                            defaultValues1="0";
                                            txtpre1.setText(defaultValues1+" mm");
                                        }
                                    }else {
                                        txtpre1.setText("0 mm");
                                    }
                                }
                            }

                            // Rows are appended in list order, so they appear in the order the
                            // intervals were found in the response.
                            l1.addView(view);
                        }
                    }else if(CutrrentDateStartSplit.contains(current_date)&& CutrrentDateEndSplit.contains(tomorrow_date)){
                        l1.removeAllViews();

                        WeathgerJosonViewer.Temperature2 temprateure2= new WeathgerJosonViewer.Temperature2();
                        temprateure2.setMax(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getMax());
                        temprateure2.setMin(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getMin());
                        temprateure2.setValue(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue());

                        WeathgerJosonViewer.Symbol2 sym2=new WeathgerJosonViewer.Symbol2();
                        sym2.setN(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                        sym2.setVar(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());

                        WeathgerJosonViewer.Wind2 wind2=new WeathgerJosonViewer.Wind2();
                        wind2.setSpeed(weathgerJosonViewer.getLongIntervals().get(i).getWind().getSpeed());

                        WeathgerJosonViewer.Precipitation2 precipitation2=new WeathgerJosonViewer.Precipitation2();
                        precipitation2.setValue(weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getValue());
                        precipitation2.setMax(weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMax());
                        precipitation2.setMin(weathgerJosonViewer.getLongIntervals().get(i).getPrecipitation().getMin());

                        WeathgerJosonViewer.LongInterval longInterval=new WeathgerJosonViewer.LongInterval();
                        longInterval.setTemperature(temprateure2);
                        longInterval.setWind(wind2);
                        longInterval.setPrecipitation(precipitation2);
                        longInterval.setSymbol(sym2);

                        String StartcurrentString = weathgerJosonViewer.getLongIntervals().get(i).getStart();
                        String[] separated_startdate_1 = StartcurrentString.split("T");
                        String StartcurrentString1 = separated_startdate_1[1];
                        String[] separated_startdate1 = StartcurrentString1.split(":");
                        longInterval.setStart(separated_startdate1[0]+":00");



                        // The end is trimmed the same way, so an interval ending at midnight of
                        // the following day gets an end of 00:00 and its row reads, for example,
                        // 18:00 - 00:00.
                        String EndcurrentString =weathgerJosonViewer.getLongIntervals().get(i).getEnd();
                        String[]  separated_enddate_1 = EndcurrentString.split("T");
                        String EndcurrentString1 = separated_enddate_1[1];
                        String[] separated_enddate1 = EndcurrentString1.split(":");
                        longInterval.setEnd(separated_enddate1[0]+":00");


                        longintervalarr.add(longInterval);
                        Log.v("@@@@@@@",""+longintervalarr.size());
                        // Redraws all accumulated rows as in the first branch. Rows from both
                        // branches share longintervalarr, so they appear together in one list.
                        for(int j=0;j<longintervalarr.size();j++){
                            View view = LayoutInflater.from(this).inflate(R.layout.custom_weather_day_tomorrow, null);
                            //Get values from custom list layout
                            RelativeLayout r1 = (RelativeLayout) view.findViewById(R.id.relativetoday);
                            imgfor1 = (ImageView) view.findViewById(R.id.imgwaether);
                            txtpre1 = (TextView) view.findViewById(R.id.txtpre);
                            txttemp1 = (TextView) view.findViewById(R.id.txttemp);
                            txtwind1= (TextView) view.findViewById(R.id.txtwind);
                            txttime1= (TextView) view.findViewById(R.id.txtTime);
                            TextView lbltime=(TextView)view.findViewById(R.id.lbltime);
                            TextView lblforecast=(TextView)view.findViewById(R.id.lblforecast);
                            TextView lbltemp=(TextView)view.findViewById(R.id.lbltemp);
                            TextView lblpre=(TextView)view.findViewById(R.id.lblpre);
                            TextView lblwind=(TextView)view.findViewById(R.id.lblwind);
                            lbltime.setText(IOUtils.setLabels(context,"Time",device_language));
                            lblforecast.setText(IOUtils.setLabels(context,"Forecast",device_language));
                            lbltemp.setText(IOUtils.setLabels(context,"Temp",device_language));
                            lblpre.setText(IOUtils.setLabels(context,"Precipitation",device_language));
                            lblwind.setText(IOUtils.setLabels(context,"Wind",device_language));


                            String temprature=String.valueOf(longintervalarr.get(j).getTemperature().getValue());
                            String windspeed=String.valueOf(longintervalarr.get(j).getWind().getSpeed());
                            defaultValues1=String.valueOf(longintervalarr.get(j).getPrecipitation().getValue());
                            pre00min=String.valueOf(longintervalarr.get(j).getPrecipitation().getMin());
                            pre00max=String.valueOf(longintervalarr.get(j).getPrecipitation().getMax());
                            String symbol=String.valueOf(longintervalarr.get(j).getSymbol().getN());
                            String var=String.valueOf(longintervalarr.get(j).getSymbol().getVar());
                            if(var!=null && var.equalsIgnoreCase("Sun")){
                                imgfor1.setImageResource(setImage(Integer.parseInt(symbol),2));
                            }else {
                                if(!TextUtils.isEmpty(symbol)) {
                                    imgfor1.setImageResource(setImage(Integer.parseInt(symbol), 3));
                                }
                            }
                            txttime1.setText(longintervalarr.get(j).getStart()+" - "+longintervalarr.get(j).getEnd());

                            if(!TextUtils.isEmpty(windspeed)){
                                txtwind1.setText(round(Double.valueOf(windspeed))+" m/s ");
                            }
                            if(!TextUtils.isEmpty(temprature)){
                                int temp00=roundTemp(Double.valueOf(temprature));
                                if(String.valueOf(temp00).startsWith("-")){
                                    txttemp1.setText(String.valueOf(temp00)+"\u00B0C");
                                    txttemp1.setTextColor(Color.parseColor("#1fa0e3"));
                                }else if(String.valueOf(temp00).startsWith("0")){
                                    txttemp1.setText(String.valueOf(temp00)+"\u00B0C");
                                    txttemp1.setTextColor(Color.parseColor("#1fa0e3"));
                                }else{
                                    txttemp1.setText(String.valueOf(temp00)+"\u00B0C");
                                    txttemp1.setTextColor(Color.parseColor("#BC2227"));
                                }
                            }

                            //Check Precipitation
                            if(!TextUtils.isEmpty(pre00min) && !TextUtils.isEmpty(pre00max)) {
                                if(!TextUtils.isEmpty(IOUtils.getShrSelectLanguage())) {
                                    if (IOUtils.getShrSelectLanguage().equalsIgnoreCase(getString(R.string.norweylang)) || IOUtils.getShrSelectLanguage().equalsIgnoreCase("nb")) {
                                        if (pre00min.contains(".")) {
                                            pre00min = pre00min.replace(".", ",");
                                        }
                                        if (pre00max.contains(".")) {
                                            pre00max = pre00max.replace(".", ",");
                                        }
                                        if (pre00min.equalsIgnoreCase("0,0")) {
                                            pre00min = "0";
                                        }
                                        if (pre00max.equalsIgnoreCase("0,0")) {
                                            pre00max = "0";
                                        }
                                    } else {
                                        if (pre00min.equalsIgnoreCase("0.0")) {
                                            pre00min = "0";
                                        }
                                        if (pre00max.equalsIgnoreCase("0.0")) {
                                            pre00max = "0";
                                        }
                                    }
                                }
                                if (pre00min.equalsIgnoreCase("0") && pre00max.equalsIgnoreCase("0")) {
                                    txtpre1.setText("0 mm");
                                } else {
                                    txtpre1.setText(pre00min + " - " + pre00max+" mm");
                                }
                            }else {
                                if(pre00min==null && pre00max==null){
                                    if(!TextUtils.isEmpty(defaultValues1)){
                                        if(defaultValues1.equalsIgnoreCase("0.0")){
                                            defaultValues1="0";
                                            txtpre1.setText(defaultValues1+" mm");
                                        }
                                    }else {
                                        txtpre1.setText("0 mm");
                                    }
                                }
                            }

                            // The disclaimer is detached from its current parent before each add,
                            // because a view can have only one parent. After the last row, it sits
                            // at the bottom of the list.
                            l1.addView(view);
                            //Disclaimer added
                            if (txtdescription.getParent() != null) {
                                ((ViewGroup) txtdescription.getParent()).removeView(txtdescription);
                            }
                            l1.addView(txtdescription);
                        }

                    }
                }
            }
            // Closes the dialog once every interval has been processed, unless the activity is
            // already finishing.
            if (!WeatherTomorrow.this.isFinishing() && progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

        }

    }
    /**
     * Parses a yyyy-MM-ddTHH:mm:ss string in the zone named Zulu and moves it one day forward in
     * the device's default zone. It returns the day, the localized month name and the year, so day
     * 5 of month index 0 gives 05, then the January string, then the year. Throws ParseException
     * when the text does not match the pattern.
     */
    private String getDateTreeDate(String dateis) throws ParseException {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("Zulu"));
        Date date = df.parse(dateis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adding zero hours leaves the time unchanged. The one-day step then rolls over month and
        // year ends, so the last day of a month becomes the first day of the next.
        cal.add(Calendar.HOUR_OF_DAY, 0);
        cal.getTime();
        cal.add(Calendar.DAY_OF_YEAR, 1);

        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);

        Date tomorrow = cal.getTime();

        df.format(tomorrow);
        String month=setMonth(mMonth);
        String day;
        // Days 1 to 9 get a leading zero from setDay; later days use their plain number.
        if(mDay>0 && mDay<10){
            day= setDay(mDay);
        }else{
            day=(String.valueOf(mDay));
        }
        String fincurdate=day+" "+month+" "+mYear;
        return fincurdate;

    }
    /**
     * Maps a Calendar month index, 0 for January through 11 for December, to its string resource;
     * any other index returns an empty string.
     */
    private String setMonth(int id) {
        String mgId = "";
        switch (id) {
            case 0:
                mgId = context.getResources().getString(R.string.January);
                break;
            case 1:
                mgId = context.getResources().getString(R.string.February);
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
     * Gives two-digit text for days 1 to 9, so 7 gives 07; any other value returns the text 0.
     */
    private String setDay(int id) {
        String mgId = "0";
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
     * Maps a weather symbol number from 1 to 50 to a drawable id. For symbols with variants,
     * timeSlot 1 picks the morning drawable, 2 the one…d drawable and any other value the night
     * drawable. Symbols without variants return the same drawable for every slot. A number outside
     * 1 to 50 returns 0.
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
                mgId = R.drawable.one09;
                break;

            case 10:
                mgId = R.drawable.one10;
                break;

            case 11:
                mgId = R.drawable.one11;
                break;

            case 12:
                mgId = R.drawable.one12;
                break;

            case 13:
                mgId = R.drawable.one13;
                break;

            case 14:
                mgId = R.drawable.one14;
                break;

            case 15:
                mgId = R.drawable.one15;
                break;

            // Numbers 16 to 19 reuse the one04 drawable, as do 4 and 35 to 39, whatever the time
            // slot.
            case 16:
                mgId = R.drawable.one04;
                break;

            case 17:
                mgId = R.drawable.one04;
                break;

            case 18:
                mgId = R.drawable.one04;
                break;

            case 19:
                mgId = R.drawable.one04;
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
                mgId = R.drawable.one22;
                break;

            case 23:
                mgId = R.drawable.one23;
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
                mgId = R.drawable.one30;
                break;

            case 31:
                mgId = R.drawable.one31;
                break;

            case 32:
                mgId = R.drawable.one32;
                break;

            case 33:
                mgId = R.drawable.one33;
                break;

            case 34:
                mgId= R.drawable.one34;
                break;

            case 35:
                mgId= R.drawable.one04;
                break;

            case 36:
                mgId= R.drawable.one04;
                break;

            case 37:
                mgId= R.drawable.one04;
                break;

            case 38:
                mgId= R.drawable.one04;
                break;

            case 39:
                mgId= R.drawable.one04;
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
                mgId = R.drawable.one46;
                break;

            case 47:
                mgId = R.drawable.one47;
                break;

            case 48:
                mgId = R.drawable.one48;
                break;

            case 49:
                mgId = R.drawable.one49;
                break;

            case 50:
                mgId = R.drawable.one50;
                break;
        }
        return mgId;
    }

    /**
     * Returns the hour part of a timestamp: the text after 'T', up to the first ':', parsed as an
     * int, so ...T06:00:00 gives 6. It throws when the text has no 'T' or the hour is not numeric.
     */
    private int CurrentTimeNode(String Currentdate){
        String currenttime=Currentdate;
        String[] separated = currenttime.split("T");
        String currenttime1 = separated[1]; // this will contain the time
        String[] separated1 = currenttime1.split(":");
        int a = Integer.parseInt(separated1[0]);
        return a;
    }

    /**
     * Returns the date one day after now as yyyy-MM-dd in the default locale and zone; ParseGson
     * uses it as the target day when matching intervals.
     */
    private String CurrentDate(){
        Calendar calendar = Calendar.getInstance();
        // Add one day to the date/calendar
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        // now get "tomorrow"
     Date tomorrow = calendar.getTime();
        // print out tomorrow's date
        System.out.println("tomorrow: " + tomorrow);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(tomorrow);
        return time;
    }

    /**
     * Returns the date two days after now in the same yyyy-MM-dd form, so intervals running past
     * midnight of the target day can be matched.
     */
    private String TomorrowDate(){
        Calendar calendar = Calendar.getInstance();
        // Add two days to the date/calendar
        calendar.add(Calendar.DAY_OF_YEAR, 2);

        // now get the day after tomorrow
        Date tomorrow = calendar.getTime();
        System.out.println("tomorrow: " + tomorrow);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(tomorrow);
        return time;
    }

    /**
     * Rounds to the nearest int with halves going away from zero. It works on the absolute value
     * and restores the sign, so 2.5 gives 3, -2.5 gives -3 and -2.4 gives -2. Values outside the
     * int range wrap in the final cast.
     */
    private int round(double value) {

        double pointFive = 0.5;
        double number = Math.abs(value);
        long intPart = (long) number;
        double afterDecimal = number - intPart;

        if (afterDecimal < pointFive) {
            return value < 0 ? (int)-intPart : (int)intPart;
        }
        if (afterDecimal == pointFive) {
            return value < 0 ? (int)-(intPart+1) : (int)intPart+1;
        }
        return value < 0 ? (int)-(intPart+1) : (int)intPart+1;
    }

    /**
     * Like round, but halves go toward zero: 2.5 gives 2, -2.5 gives -2, 2.6 gives 3 and -2.6
     * gives -3. It is used for temperatures, so a reading of exactly 0.5 shows as 0 and takes the
     * zero colour.
     */
    private int roundTemp(double value) {

        double pointFive = 0.5;
        double number = Math.abs(value);
        long intPart = (long) number;
        double afterDecimal = number - intPart;

        if (afterDecimal <= pointFive) {
            return value < 0 ? (int)-intPart : (int)intPart;
        }
        return value < 0 ? (int)-(intPart+1) : (int)intPart+1;
    }
}
