/*
 * Binds a list of event records into list rows showing the title, a month and day badge from the
 * start date, a time range, the description, an address line and a thumbnail loaded with Glide.
 * Tapping the calendar icon hands that row's event to a registered MyNotifier, and tapping the row
 * serializes the event to JSON with Gson and opens EventDetailsActivity with it. onAddEventClicked
 * builds a calendar insert intent for an event. When the event has no start date, it falls back to
 * the calDate, calMonth and calYear fields, which getView overwrites each time it binds a row with
 * a start date.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bradetia.Activity.EventDetailsActivity;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.EventsPojo;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomEventSearchResultListView extends BaseAdapter {

    private Context context;
    private EventsPojo eventsPojo;
    private ArrayList<EventsPojo> eventsPojoArrayList;
    /**
     * Created once in the constructor from the context's LAYOUT_INFLATER_SERVICE and reused for
     * every row inflation.
     */
    private LayoutInflater inflater = null;
    /**
     * The view fields are reassigned on every getView call, so they only ever point at the views
     * of the row bound last.
     */
    private ImageView imgEvent;
    private TextView txtTitle, txtDate, txtDesc, txtMonth, txtLocation,txtTime;
    private ImageView mImgCalender;
    // Date of the last bound row
    private int calDate;
    /**
     * Kept zero-based because getView subtracts 1 before storing it, which matches what
     * Calendar.set in onAddEventClicked expects for the month.
     */
    private int calMonth;
    private int calYear;
    /**
     * Written only by the calendar icon's click listener, so it holds the position of the most
     * recently tapped icon.
     */
    int position;


    public CustomEventSearchResultListView(Context context, ArrayList<EventsPojo> eventsPojoArrayList) {
        this.context = context;
        this.eventsPojoArrayList = eventsPojoArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Callback for the calendar icon; it receives the row's EventsPojo taken from the list at
     * click time.
     */
    public interface MyNotifier {
        public void OnButtonClicked(EventsPojo eventsPojo);
    }
    /**
     * Stays null until setMyNotificationListner is called, and calendar icon taps are ignored
     * while it is null.
     */
    MyNotifier listner;
    public void setMyNotificationListner(MyNotifier listner){
        this.listner= listner;
    }


    @Override
    public int getCount() {
        return eventsPojoArrayList.size();
    }

    /**
     * Returns the position boxed as an Integer rather than the event, so callers must read events
     * from the list themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    final int REQUEST_PERMISSION_SET_FOR_SPLASH = 110;
    boolean permission=false;

    /**
     * Reuses convertView when given and otherwise inflates with a null parent; child views are
     * looked up again on every call because no holder is kept.
     */
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View rootView = convertView;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.event_search_list_row, null);
        }
        imgEvent = (ImageView) rootView.findViewById(R.id.imgEvent);
        txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        txtDate = (TextView) rootView.findViewById(R.id.txtDate);
        txtDesc = (TextView) rootView.findViewById(R.id.txtDesc);
        txtMonth = (TextView) rootView.findViewById(R.id.txtMonth);
        txtLocation = (TextView) rootView.findViewById(R.id.txtLocation);
        txtTime = (TextView) rootView.findViewById(R.id.txtTime);
        mImgCalender = (ImageView) rootView.findViewById(R.id.imgCalender);

        // A null entry skips all binding, so a recycled row keeps the previous row's text and
        // image, but it still gets the row click listener below.
        eventsPojo = eventsPojoArrayList.get(position);
        if (eventsPojo != null) {


            txtTitle.setText(eventsPojo.getEvent_name());

            // An empty or null start date hides the month and day badges entirely.
            if (TextUtils.isEmpty(eventsPojo.getEvent_start_date())) {
                txtMonth.setVisibility(View.GONE);
                txtDate.setVisibility(View.GONE);
            } else {
                txtMonth.setVisibility(View.VISIBLE);
                txtDate.setVisibility(View.VISIBLE);

                String dateString = eventsPojo.getEvent_start_date();
                String dateString1 = eventsPojo.getEvent_end_date();
                SimpleDateFormat sdf = null;
                // API 21 and above can use Locale.forLanguageTag with the selected language; older
                // builds fall back to the Locale constructor with the same code.
                if (Build.VERSION.SDK_INT >= 21) {
                     sdf = new SimpleDateFormat("yyyy-mm-dd", Locale.forLanguageTag(IOUtils.getShrSelectLanguage()));
                } else {
                     sdf = new SimpleDateFormat("yyyy-mm-dd", new Locale(IOUtils.getShrSelectLanguage()));
                }
                sdf.toLocalizedPattern();
                Date date = new Date();
                Date date1 = new Date();
                try {
                    date = sdf.parse(dateString);
                    if (dateString1 != null) {
                        date1 = sdf.parse(dateString1);
                    }
                    String monthString = (String) android.text.format.DateFormat.format("mm", date);
                    String monthString1 = (String) android.text.format.DateFormat.format("mm", date);
                    String dateString2 = (String) android.text.format.DateFormat.format("dd", date);
                    String yearString = (String) android.text.format.DateFormat.format("yyyy", date);
                    String monthString2 = null;
                    String dateString3 = null;
                    if (dateString1 != null) {
                        String monthString3 = (String) android.text.format.DateFormat.format("MM", date1);
                        monthString2 = (String) android.text.format.DateFormat.format("MM", date1);
                        dateString3 = (String) android.text.format.DateFormat.format("dd", date1);
                    }
                    // The symbols use the device default locale, so month names follow the system
                    // language rather than the selected one.
                    DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
                    char[] chars = dateFormatSymbols.getLocalPatternChars().toCharArray();

                    String strMonth = dateFormatSymbols.getMonths()[Integer.parseInt(monthString1) - 1];
                    String strMonth1 = null;
                    if (dateString1 != null) {
                        strMonth1 = new DateFormatSymbols().getMonths()[Integer.parseInt(monthString2) - 1];
                    }
                    // These values are the fallback date for onAddEventClicked, and they belong to
                    // the last row bound rather than necessarily the tapped one.
                    calDate = Integer.parseInt(dateString2);
                    calMonth = Integer.parseInt(monthString) - 1;
                    calYear = Integer.parseInt(yearString);

                    // Shows only the first three letters of the month name, for example "january"
                    // becomes "jan" and then "Jan"; the name needs at least three characters or
                    // substring throws.
                    txtMonth.setText(capitalize(strMonth.substring(0, 3)));
                    txtDate.setText(dateString2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            Log.v("DATE", eventsPojoArrayList.get(position).getEvent_start_time() + " To " + eventsPojoArrayList.get(position).getEvent_end_time());

            // The time text starts with the start time alone, for example "10:00".
            if (TextUtils.isEmpty(eventsPojo.getEvent_start_time())) {
                txtTime.setVisibility(View.GONE);
            }
            else {

                txtTime.setVisibility(View.VISIBLE);
                txtTime.setText(eventsPojo.getEvent_start_time());

            }

            // When the end time is empty, the text stays as the start time alone. When the start
            // time is empty, the view is already hidden, and appending an end time leaves it
            // hidden.
            if (TextUtils.isEmpty(eventsPojo.getEvent_end_time())) {
                if (TextUtils.isEmpty(eventsPojo.getEvent_start_time())) {
                    txtTime.setVisibility(View.GONE);
                }
            }
            else {
                // Appends to the text set just above, so a start "10:00" and end "12:00" give
                // "10:00 - 12:00".
                String timeText = txtTime.getText().toString();
                txtTime.setText(timeText+" - "+eventsPojo.getEvent_end_time());

            }

            txtDesc.setText(eventsPojo.getEvent_description());

            String textAddress = eventsPojo.getEvent_address();
            String textZipCode = eventsPojo.getZipcode();
            String textCity = eventsPojo.getCity();
            if(textAddress == null){
                textAddress = "";
            }

            // A zip code of "0" is treated the same as a missing one.
            if(textZipCode == null || textZipCode.equalsIgnoreCase("0")){
                textZipCode = "";
            }
            if(textCity == null){
                textCity = "";
            }



            // Example: address "Street 1, Block A," first drops the trailing comma, then the
            // remaining comma becomes a space. With zip "1234" and city "Town" this gives "Street
            // 1  Block A 1234 Town", with a double space where the comma was.
            if(textAddress.endsWith(",")){
                textAddress = textAddress.substring(0,textAddress.length()-1);
            }
            textAddress = textAddress.replace(",", " ");

            textAddress = textAddress + " " + textZipCode + " " + textCity;

            txtLocation.setText(textAddress);

            // default_img is shown while the thumbnail loads and also when loading fails.
            Glide.with(context).load(eventsPojo.getEvent_logo_thumb_path_mobile())
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img)
                    .crossFade()
                    .into(imgEvent);

            // Records the tapped position on the adapter and hands the event at that position to
            // the listener, if one is set.
            mImgCalender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomEventSearchResultListView.this.position = position;

                    if (listner != null)
                        listner.OnButtonClicked(eventsPojoArrayList.get(position));
                }
            });

        }
        // The event travels as a Gson JSON string under the "event" extra, so the receiving
        // activity must deserialize it back into EventsPojo.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, EventDetailsActivity.class);

                Gson gson = new Gson();
                String event = gson.toJson(eventsPojoArrayList.get(position)).toString();

                intent.putExtra("event", event);

                context.startActivity(intent);

            }
        });
        return rootView;
    }

    /**
     * Does nothing unless both times are non-null. Each time must contain at least "hour:minute",
     * and the hour is taken as a 24-hour value, so "09:30" gives hour 9 and minute 30.
     */
    public void onAddEventClicked( EventsPojo eventsPojo) {
        if (eventsPojo.getEvent_start_time()!=null && eventsPojo.getEvent_end_time()!=null){
        String[] timeStartStrings = eventsPojo.getEvent_start_time().split(":");
        String[] timeEndStrings = eventsPojo.getEvent_end_time().split(":");

        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.item/event");

        int year = calYear, month = calMonth, day = calDate;
        // The start date is parsed with a fixed "yyyy-MM-dd" pattern in Locale.US; if it is empty
        // or fails to parse, the date fields from the last bound row are used.
        if (!TextUtils.isEmpty(eventsPojo.getEvent_start_date())) {
            try {
                Calendar eventDate = Calendar.getInstance();
                eventDate.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(eventsPojo.getEvent_start_date()));
                year = eventDate.get(Calendar.YEAR);
                month = eventDate.get(Calendar.MONTH);
                day = eventDate.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Calendar.set leaves the seconds and milliseconds of the current moment in place, so both
        // timestamps carry them.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, Integer.parseInt(timeStartStrings[0]), Integer.parseInt(timeStartStrings[1]));
        long startTime = calendar.getTimeInMillis();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(year, month, day, Integer.parseInt(timeEndStrings[0]), Integer.parseInt(timeEndStrings[1]));
        long endTime = calendar2.getTimeInMillis();

        // These extra keys and the "vnd.android.cursor.item/event" type are the ones the calendar
        // app's insert screen reads to prefill the event.
        intent.putExtra("beginTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("title", eventsPojo.getEvent_name());
        // Html.fromHtml removes markup so the calendar receives plain description text.
        intent.putExtra("description", Html.fromHtml(eventsPojo.getEvent_description()).toString());
        intent.putExtra("eventLocation", eventsPojo.getEvent_address());

        context.startActivity(intent);
    }}

    /**
     * Rewrites each run of ASCII letters as an uppercase first letter followed by lowercase
     * letters, while other characters pass through unchanged; for example "jAN" becomes "Jan". A
     * letter outside a–z breaks the run, so the letters after it are capitalized as a new run.
     */
    private String capitalize(final String line) {
        StringBuffer result = new StringBuffer();
        Pattern p = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(line);
        while (m.find()) {
            m.appendReplacement(result, m.group(1).toUpperCase() + m.group(2).toLowerCase());
        }
        return m.appendTail(result).toString();
    }
}
