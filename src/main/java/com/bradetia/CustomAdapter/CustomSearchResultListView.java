/*
 * Binds a list of Places to search result rows, one row per place. Inflated rows are reused
 * through a ViewHolder kept in the view tag. getView fills in the text, the badges and the icon
 * visibility from the place. It also attaches click handlers that hand off to the dial, mail,
 * browser and map apps through intents, each capturing the place bound at that position. GPS state
 * is read once in the constructor and the display language is refreshed on every getView call, and
 * the click handlers read both later.
 */
package com.bradetia.CustomAdapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.Places;

import java.util.ArrayList;

public class CustomSearchResultListView extends BaseAdapter {

    private Context context;
    private ArrayList<Places> placesArrayList;
    private LayoutInflater inflater = null;
    /**
     * Read once from the GPS provider at construction, so the direction handler chooses its URL by
     * the state the setting had then, not by later changes on the device.
     */
    private final boolean statusOfGPS;
    private IOUtils ioUtils;
    /**
     * Null means no category was given; getView then shows the business-type icon, and otherwise
     * hides it.
     */
    private String catId;
    /**
     * Set from the shared language setting in getView and read later by the dial handler's toast,
     * so that toast uses the language read by the most recent getView call.
     */
    private String device_language;

    /**
     * The list is held by reference, so changes made to it by the caller appear after
     * notifyDataSetChanged.
     */
    public CustomSearchResultListView(Context context, ArrayList<Places> placesArrayList, String catId, String hide_icon) {
        this.context = context;
        this.placesArrayList = placesArrayList;
        this.catId = catId;
        ioUtils = new IOUtils(context);
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        statusOfGPS = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Equals the list size; the conditional only maps an empty list to 0, which size() already
        // returns.
        return placesArrayList.size() == 0 ? 0 : placesArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Places at that position, so callers of
        // getItem have to index placesArrayList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle: inflate one and cache its child
        // views in a ViewHolder stored as the tag, so later recycles skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.search_list_row, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            viewHolder.txtWeb = (TextView) view.findViewById(R.id.txtWeb);
            viewHolder.txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            viewHolder.imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
            viewHolder.imgcall = (ImageView) view.findViewById(R.id.imgcall);
            viewHolder.imgemail = (ImageView) view.findViewById(R.id.imgemail);
            viewHolder.imgweb = (ImageView) view.findViewById(R.id.imgweb);
            viewHolder.imgFb = (ImageView) view.findViewById(R.id.imgFbcat);
            viewHolder.imgDirection = (ImageView) view.findViewById(R.id.imgDirection);
            viewHolder.imgDinner = (ImageView) view.findViewById(R.id.imgDinner);
            viewHolder.txtDistance = (TextView) view.findViewById(R.id.txtDistance);
            viewHolder.btnOffer = (TextView) view.findViewById(R.id.btnOffer);


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Final copy so the anonymous listeners below can capture the holder.
        final ViewHolder finalViewHolder = viewHolder;

        try {
            // A position past the list end throws here and jumps to the catch, leaving the row's
            // previous content and listeners as they were.
            final Places places = placesArrayList.get(position);


            viewHolder.imgcall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tries the shop phone first, then the general telephone, and shows a
                    // localized toast only when both are empty. ACTION_DIAL opens the dialer
                    // prefilled without placing the call, and NEW_TASK is set because the activity
                    // is started from the application context.
                    if (!TextUtils.isEmpty(places.getShop_phone())) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + places.getShop_phone()));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(callIntent);

                    } else    if (!TextUtils.isEmpty(places.getTelephone())) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + places.getTelephone()));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(callIntent);

                    }else {
                        Toast.makeText(context, IOUtils.setLabels(context,"Telephone Number not available",device_language)
                                , Toast.LENGTH_SHORT).show();
                    }

                }
            });

            viewHolder.imgemail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalViewHolder.txtTitle.getText().toString();
                    // The address is lowercased both for the emptiness check and for the mailto
                    // URI, and the chooser lets the user pick a mail app.
                    if (!TextUtils.isEmpty(places.getShop_email().toLowerCase())) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", places.getShop_email().toLowerCase(), null));
                        context.startActivity(Intent.createChooser(intent, "Send mail..."));
                    }
                }
            });


            viewHolder.imgweb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String weburl = places.getShop_web();
                    if (!TextUtils.isEmpty(weburl)) {
                        if (!weburl.startsWith("http://") && !weburl.startsWith("https://")) {

                            weburl = "http://" + weburl;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.parse(weburl));
                        context.getApplicationContext().startActivity(i);

                    }

                }
            });
            viewHolder.imgFb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String Fburl = places.getShop_facebook();
                    if (!TextUtils.isEmpty(Fburl)) {
                        // Same scheme handling as the web link, applied to the Facebook address.
                        if (!Fburl.startsWith("http://") && !Fburl.startsWith("https://")) {

                            Fburl = "http://" + Fburl;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.parse(Fburl));
                        context.getApplicationContext().startActivity(i);

                    }


                }
            });
            viewHolder.txtTitle.setText(places.getShop_name());

            // The tagline view is removed from the layout when the tagline is empty, and shown
            // with the text otherwise.
            if (TextUtils.isEmpty(places.getTagline())) {
                viewHolder.txtWeb.setVisibility(View.GONE);

            } else if (!TextUtils.isEmpty(places.getTagline())) {
                viewHolder.txtWeb.setVisibility(View.VISIBLE);
                viewHolder.txtWeb.setText(places.getTagline());

            }

            // Refreshed on every bind; the offer label, the status text and the dial toast all
            // read this field.
            device_language = IOUtils.getShrSelectLanguage();
            if (places.isHas_offer()) {
                viewHolder.btnOffer.setVisibility(View.VISIBLE);
                viewHolder.btnOffer.setBackgroundResource(R.drawable.rounded_button_red);
                viewHolder.btnOffer.setText(IOUtils.setLabels(context, "Offer", device_language));
            } else {
                // INVISIBLE keeps the offer button's space, so rows with and without offers line
                // up.
                viewHolder.btnOffer.setVisibility(View.INVISIBLE);
            }
            viewHolder.txtDistance.setText("" + places.getDistance());
            if (catId == null) {
                viewHolder.imgDinner.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgDinner.setVisibility(View.INVISIBLE);
            }

            if (TextUtils.isEmpty(places.getShop_facebook())) {
                viewHolder.imgFb.setVisibility(View.GONE);
            } else {
                viewHolder.imgFb.setVisibility(View.VISIBLE);

            }

            Log.v("^^^^^^^^^^^^phone ", places.getShop_phone() + "");
            Log.v("^^^^^^^^^^^^teleplone ", places.getTelephone() + "");
            // Order matters for recycled rows: hide the call icon when both numbers are empty,
            // then turn it back on if either number exists. This matches the fallback used by the
            // dial handler.
            if (TextUtils.isEmpty(places.getShop_phone())
                    && TextUtils.isEmpty(places.getTelephone())) {
                viewHolder.imgcall.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(places.getShop_phone())) {
                viewHolder.imgcall.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(places.getTelephone())) {
                viewHolder.imgcall.setVisibility(View.VISIBLE);
            }


            if (TextUtils.isEmpty(places.getShop_web())) {
                viewHolder.imgweb.setVisibility(View.GONE);
            } else {
                viewHolder.imgweb.setVisibility(View.VISIBLE);

            }
            if (TextUtils.isEmpty(places.getShop_email())) {
                viewHolder.imgemail.setVisibility(View.GONE);
            } else {
                viewHolder.imgemail.setVisibility(View.VISIBLE);

            }
            Log.v("@@##", "" + places.isShow_shop_status());
            // The status view is hidden unless the place asks to show it; when it is shown,
            // is_closed picks a localized Open now label with a green dot or Closed now with a red
            // dot.
            if (!places.isShow_shop_status()) {
                Log.v("@@22222222", "" + places.isShow_shop_status());
                viewHolder.txtStatus.setVisibility(View.GONE);
            } else if (places.isShow_shop_status()) {
                device_language = IOUtils.getShrSelectLanguage();
                if (!places.is_closed()) {
                    viewHolder.txtStatus.setVisibility(View.VISIBLE);
                    viewHolder.txtStatus.setText("  " + IOUtils.setLabels(context, "Open now", device_language));
                    viewHolder.txtStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_circle, 0, 0, 0);

                } else {
                    viewHolder.txtStatus.setVisibility(View.VISIBLE);
                    viewHolder.txtStatus.setText("  " + IOUtils.setLabels(context, "Closed now", device_language));
                    viewHolder.txtStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);

                }

            }
            // Glide loads the thumbnail as a bitmap, showing the progress image while loading and
            // the default image on error.
            Glide.with(context).load(places.getShop_logo_thumb_path_mobile())
                    .asBitmap()
                    .placeholder(R.mipmap.progress)
                    .error(R.mipmap.default_img)
                    .into(viewHolder.imgLogo);

            viewHolder.imgDirection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Four outcomes. With location permission, a known current position and GPS
                    // enabled at construction, it opens a driving route, e.g.
                    // saddr=59.91,10.75&daddr=59.92,10.76&dirflg=d. With permission and a position
                    // but GPS disabled, it opens a pin at the shop. With permission but no current
                    // position, it only shows a toast. Without permission, it opens the pin.
                    int permission_access_location = ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                        if (ioUtils.getCurrentLat() != null && ioUtils.getCurrentLon() != null) {
                            if (statusOfGPS) {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
                                        "http://maps.google.com/maps?saddr=" + ioUtils.getCurrentLat() + "," + ioUtils.getCurrentLon() + "&daddr=" + places.getShop_lattitude() + "," + places.getShop_longitude() + "&dirflg=d"));
                                context.startActivity(intent);
                            } else {


                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?q=" + places.getShop_lattitude() + "," + places.getShop_longitude()));

                                context.startActivity(intent);
                            }
                        } else {
                            IOUtils.toastMessage(context, context.getString(R.string.gettingCurrentLocation));
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?q=" + places.getShop_lattitude() + "," + places.getShop_longitude()));

                        context.startActivity(intent);
                    }

                }
            });

            // Business type ids 1, 2 and 3 pick the buttiker, spisesteder and parking_pin icons;
            // any other id sets no image, so a recycled row keeps its previous icon.
            if (places.getBusiness_type_id() == 2) {
                viewHolder.imgDinner.setImageResource(R.mipmap.spisesteder);
            } else if (places.getBusiness_type_id() == 1) {
                viewHolder.imgDinner.setImageResource(R.mipmap.buttiker);
            } else if (places.getBusiness_type_id() == 3) {
                viewHolder.imgDinner.setImageResource(R.mipmap.parking_pin);
            }


        } catch (IndexOutOfBoundsException exp) {
            exp.printStackTrace();
        }

        return view;
    }

    /**
     * Holds the row's child views, found once when the row is inflated and reused on every
     * recycle.
     */
    static class ViewHolder {
        TextView txtTitle,txtTele,txtEmail,txtPhone;
        TextView txtWeb;
        TextView txtStatus;
        TextView txtDistance;
        ImageView imgLogo;
        ImageView imgDirection;
        ImageView imgDinner;
        ImageView imgcall;
        ImageView imgweb;
        ImageView imgemail;
        ImageView imgFb;
        TextView btnOffer;
    }
}
