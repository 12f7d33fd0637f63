/*
 * Lists notifications stored in the local database in a swipeable list. Rows are loaded in
 * onCreate and reloaded whenever a "new_notification" broadcast arrives; the receiver is
 * registered in onCreate and unregistered in onDestroy. Swiping reveals a Delete item, which marks
 * the row deleted in the database and removes it from the list. Tapping a row opens its offer if
 * it has one, otherwise the notification details, and marks it read. NotificationAdatper renders
 * each row from the activity's list, with a read or unread icon.
 */
package com.bradetia.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bradetia.R;
import com.bradetia.Utils.DatabaseUtils;
import com.bradetia.Utils.IOUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationListActivity extends Activity implements AdapterView.OnItemClickListener {

    private ImageView imghome;
    private SwipeMenuListView swipeMenuListView;
    /**
     * The adapter receives this same ArrayList instance. Removing or updating entries here and
     * then calling notifyDataSetChanged updates the visible rows, but only until the receiver
     * replaces the list.
     */
    private ArrayList<DatabaseUtils.Notification> listNotification;
    private NotificationAdatper notificationAdatper;
    private TextView txtnotification;
    private String device_language;


    /**
     * Reloads all rows from the database and sets a new adapter built on the new list. Both the
     * field and the adapter are replaced so later clicks and deletes use the fresh list.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DatabaseUtils databaseUtils = new DatabaseUtils(context);
            listNotification = databaseUtils.getAllNotification();

            swipeMenuListView.setAdapter(notificationAdatper = new NotificationAdatper(context, listNotification));
        }
    };


    private boolean is_notification = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        // Without a handler, broadcasts are delivered on the main thread. The receiver therefore
        // cannot run until onCreate returns and swipeMenuListView is assigned.
        registerReceiver(broadcastReceiver, new IntentFilter("new_notification"));

        if (getIntent().hasExtra("is_notification")) {
            is_notification = getIntent().getBooleanExtra("is_notification", false);
        }

        imghome = (ImageView) findViewById(R.id.imghome);
        swipeMenuListView = (SwipeMenuListView) findViewById(R.id.lvNotification);

        // Tapping anywhere on the header finishes this screen directly, skipping the home redirect
        // in onBackPressed.
        findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imghome.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotificationListActivity.this, HomePageActivity_Asker.class);
                startActivity(intent);
            }
        });

        DatabaseUtils databaseUtils = new DatabaseUtils(this);
        listNotification = databaseUtils.getAllNotification();

        device_language = IOUtils.getShrSelectLanguage();
        txtnotification = (TextView) findViewById(R.id.txtheadername);
        txtnotification.setText(IOUtils.setLabels(this, "Notification", device_language));

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(204, 204, 204)));

                // set item width
                openItem.setWidth(200);
                // set item title
                openItem.setTitle(IOUtils.setLabels(NotificationListActivity.this, "Delete", device_language));
                // set item title fontsize
                openItem.setTitleSize(16);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // This call, with a colour resource id, replaces the grey drawable set earlier in
                // this method as the item's background.
                openItem.setBackground(R.color.forgotButtonColor);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        swipeMenuListView.setMenuCreator(creator);


        swipeMenuListView.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item the creator adds, Delete.
                switch (index) {
                    case 0:
                        // delete
                        DatabaseUtils databaseUtils = new DatabaseUtils(NotificationListActivity.this);
                        long offTableId = databaseUtils.setNotticationAsDeleted(listNotification.get(position));
                        // The row is removed only when the database call returns a positive value.
                        // Otherwise it stays in the list and on screen.
                        if (offTableId > 0l) {
                            listNotification.remove(position);
                            notificationAdatper.notifyDataSetChanged();

                        }

                        break;
                }
                // Returning false lets the list close the open swipe menu after the click.
                return false;
            }
        });

        swipeMenuListView.setAdapter(notificationAdatper = new NotificationAdatper(this, listNotification));
        swipeMenuListView.setOnItemClickListener(this);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An offer id of 0 means the row has no offer. For example, a row with offer_id 15 opens
        // OfferDetailsActivity with offer_id 15, while a row with 0 opens NotificationDetails with
        // its local id as notification_id.
        if (listNotification.get(position).getOffer_id() != 0) {
            Intent intent = new Intent(this, OfferDetailsActivity.class);
            intent.putExtra("offer_id", listNotification.get(position).getOffer_id());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, NotificationDetails.class);
            intent.putExtra("notification_id", listNotification.get(position).getId());
            startActivity(intent);
        }
        // The row is marked read after the next screen is started. The in-memory flag and the icon
        // change only when the database call returns a positive value.
        DatabaseUtils.Notification notification = listNotification.get(position);
        DatabaseUtils databaseUtils = new DatabaseUtils(this);
        long offTableId = databaseUtils.setNotticationAsRead(notification);
        if (offTableId > 0l) {
            listNotification.get(position).setIs_read(1);
            notificationAdatper.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver is not leaked after the
        // activity is destroyed.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // When opened with is_notification, Back starts home as the root of a fresh task before
        // finishing.
        if (is_notification)
            startActivity(new Intent(this, HomePageActivity_Asker.class).setFlags(Intent
                    .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        finish();
    }

    /**
     * Keeps the list passed in, not a copy, so changes the activity makes to that list appear
     * after notifyDataSetChanged.
     */
    class NotificationAdatper extends BaseAdapter {

        private ArrayList<DatabaseUtils.Notification> listNotification;
        private Context context;

        public NotificationAdatper(Context context, ArrayList<DatabaseUtils.Notification> listNotification) {
            this.listNotification = listNotification;
            this.context = context;
        }


        @Override
        public int getCount() {
            return listNotification.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row's position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Row views are reused when scrolled. The texts and read icon below are set on every
            // call, so a reused row shows the current notification.
            if (view == null) {
                view = View.inflate(context, R.layout.notification_list_row, null);
            }

            TextView txtOfferTitle = (TextView) view.findViewById(R.id.txtTitle);
            TextView txtOfferDetails = (TextView) view.findViewById(R.id.txtOfferDetails);
            TextView txtTillDate = (TextView) view.findViewById(R.id.txtTillDate);
            TextView txtRead = (TextView) view.findViewById(R.id.txtRead);
            ImageView imgOffer = (ImageView) view.findViewById(R.id.imgOffer);

            DatabaseUtils.Notification notification = listNotification.get(i);
            txtOfferTitle.setText(notification.getTitle());
            txtOfferDetails.setText(notification.getMessage());
            txtTillDate.setText(notification.getTill_date());
            // The text is cleared so the read state appears only as the background icon.
            txtRead.setText("");

            // A value of 1 means read. Any other value shows the unread icon.
            if (notification.is_read() == 1)
                txtRead.setBackgroundResource(R.mipmap.readmsg);
            else
                txtRead.setBackgroundResource(R.mipmap.unreadmsg);

            imgOffer.setVisibility(View.VISIBLE);

            // The image is requested only for a non-empty path. With Picasso's placeholder and
            // error images, a failed load shows the default image.
            if (!TextUtils.isEmpty(notification.getNotification_logo_thumb_path_mobile())) {
                Picasso.with(NotificationListActivity.this).load(notification.getNotification_logo_thumb_path_mobile()).placeholder
                        (R.mipmap.progress).error(R.mipmap.default_img).into(imgOffer);

            }

            return view;
        }

    }
}
