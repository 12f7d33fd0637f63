/*
 * Supplies dashboard event pages to a ViewPager and also serves as that pager's page transformer.
 * Each page inflates the event layout and looks up its image and title views. The pager adds and
 * removes these views through instantiateItem and destroyItem, and page count follows the list
 * after the constructor's adjustment.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.pojo.EventsPojo;

import java.util.ArrayList;

/**
 * Pager adapter for the dashboard event pages; shrinks every page except the current one.
 */
public class EventAdapter extends PagerAdapter implements ViewPager.PageTransformer {
    private final Context context;
    private final LayoutInflater mInflator;
    private final ArrayList<EventsPojo> eventsArrayList;

    public EventAdapter(Context mContext, ArrayList<EventsPojo> offerArrayList) {
        this.context = mContext;
        this.eventsArrayList = offerArrayList;
        mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With exactly two events, the last one is removed from the caller's own list, so the
        // pager shows one page; any other size is left unchanged, for example 3 events give 3
        // pages.
        if (offerArrayList.size() == 2) {
            offerArrayList.remove(offerArrayList.size() - 1);
        }
    }

    @Override
    public int getCount() {
        return eventsArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mInflator.inflate(R.layout.dashboard_event_pager_view, container, false);
        ImageView imgOffer = itemView.findViewById(R.id.imgOffer);
        TextView txtOfferTitle = itemView.findViewById(R.id.txtOfferTitle);

        // PagerAdapter requires the adapter to add the page to the container; destroyItem later
        // removes the same view object.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void transformPage(View page, float position) {

        // Only an exact offset of 0, the settled current page, keeps full size; any other offset,
        // such as 0.5 during a swipe or -1 for the previous page, scales the page to 80%.
        if (position == 0) {
            ViewCompat.setScaleX(page, 1);
            ViewCompat.setScaleY(page, 1);
        } else {
            ViewCompat.setScaleX(page, 0.80f);
            ViewCompat.setScaleY(page, 0.80f);
        }

    }
}
