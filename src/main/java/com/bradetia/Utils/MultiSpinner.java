/*
 * Shows a spinner whose tap opens a checkbox dialog over one of three static filter lists held by
 * EZHikeFilterActivity, chosen by name in setItems. setItems copies that list's names into items
 * and its is_selected flags into selected, and each checkbox click in the dialog writes the new
 * state straight back to the static entry at the same index. Closing the dialog, by OK or by
 * cancelling, runs onCancel, which swaps in a one-row adapter showing the checked names or the
 * category title and then passes selected to the listener. setItems must therefore run before the
 * first tap.
 */
package com.bradetia.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import com.bradetia.Activity.EZHikeFilterActivity;
import com.bradetia.CustomAdapter.MySpinnerAdapter;
import com.bradetia.R;
import com.bradetia.pojo.FilterClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements both dialog listeners itself, so one instance acts as checkbox handler and close
 * handler for every dialog it opens.
 */
public class MultiSpinner extends AppCompatSpinner implements
        DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

    /**
     * Display names in the same order as selected and as the static list chosen in setItems, so a
     * dialog index maps straight to an entry of that list.
     */
    private List<String> items = new ArrayList<String>();
    private String defaultText;
    private MultiSpinnerListener listener;
    /**
     * Checked flags handed to the dialog, which updates this same array as boxes are toggled, so
     * onCancel reads the final choices from it.
     */
    private boolean[] selected;
    /**
     * selected_filter is set only by setItems, to a lowercase category name, and picks which
     * static list onClick writes to; onClick reads it without a null check, so setItems must run
     * before the dialog opens.
     */
    String selectedSpinner,selected_filter;

    public MultiSpinner(Context context) {
        super(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Each branch writes the toggled state into the static list at the same index, so the
        // filter screen sees a choice as soon as the box is clicked, before the dialog closes.
        if(selected_filter.equalsIgnoreCase("groups"))
        {
            if (isChecked){
                EZHikeFilterActivity.arrayListGroups.get(which).setIs_selected(true);
            }
            else {
                EZHikeFilterActivity.arrayListGroups.get(which).setIs_selected(false);
            }
        }
        if(selected_filter.equalsIgnoreCase("regions"))
        {
            if (isChecked){
                EZHikeFilterActivity.arrayListRegions.get(which).setIs_selected(true);
            }
            else {
                EZHikeFilterActivity.arrayListRegions.get(which).setIs_selected(false);
            }
        }

        if(selected_filter.equalsIgnoreCase("facilities"))
        {
            if (isChecked){
                try {
                    EZHikeFilterActivity.arrayListFacilities.get(which).setIs_selected(true);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else {
                EZHikeFilterActivity.arrayListFacilities.get(which).setIs_selected(false);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // refresh text on spinner
        StringBuffer spinnerBuffer = new StringBuffer();
        boolean someUnselected = false;
        ArrayList<String> selectedItems = new ArrayList<String>();

        // Example: items A, B, C with flags true, false, true give the buffer "A, C, " and
        // selectedItems [A, C]; the trailing comma and space are cut below, leaving "A, C".
        for (int i = 0; i < items.size(); i++) {
            if (selected[i] == true) {
                selectedItems.add(items.get(i));
                spinnerBuffer.append(items.get(i));
                spinnerBuffer.append(", ");
            } else {
                someUnselected = true;
            }
        }

        String spinnerText;
        if (someUnselected) {
            spinnerText = spinnerBuffer.toString();
            if (spinnerText.length() > 2)
                spinnerText = spinnerText
                        .substring(0, spinnerText.length() - 2);
        } else {
            spinnerText = spinnerBuffer.toString();
            if (!spinnerText.isEmpty()){
                spinnerText = spinnerText
                        .substring(0, spinnerText.length() - 2);

            }
        }
        // With nothing checked the summary falls back to the category title set in setItems; for
        // example, all flags false leave an empty buffer and show the title.
        if (selectedItems.size() == 0) {
            spinnerText = this.defaultText;
        }
        // The adapter holds only this one string, so the closed spinner shows a single summary row
        // rather than the item list.
        String[] t={
                spinnerText
        };
        List<String> StringList=Arrays.asList(t);
        MySpinnerAdapter<String> adapter = new MySpinnerAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item,StringList);
        this.setAdapter(adapter);
        // Runs after the text update and passes the live selected array; listener comes from
        // setItems and is not null-checked.
        listener.onItemsSelected(selected);
    }

    @Override
    public boolean performClick() {
        // super is never called, so a tap always opens this checkbox dialog built from items and
        // selected instead of the normal dropdown.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(
                items.toArray(new CharSequence[items.size()]), selected, this);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK only cancels, so confirming and dismissing with back or an outside
                        // tap both end in onCancel, the one place the summary and listener are
                        // updated.
                        dialog.cancel();
                    }
                });
        builder.setOnCancelListener(this);
        builder.show();
        return true;
    }

    /**
     * Fills items, selected and the adapter from the static list that matches filter_name, and
     * replaces allText with that category's string resource as the title. A name matching none of
     * the three leaves items, selected and the adapter unchanged and only stores allText and
     * listener.
     */
    public void setItems(List<FilterClass> filter_list, String allText,
                         MultiSpinnerListener listener,String filter_name) {
        this.items = items;
        this.defaultText = allText;
        this.listener = listener;

        // Names are compared case-sensitively here, while onClick uses equalsIgnoreCase on the
        // lowercase value stored below.
        if(filter_name.equals("groups"))
        {
            items.clear();
            String[] defaulttext={
                    getResources().getString(R.string.Groups),
            };
            List<String> defaulttextList=Arrays.asList(defaulttext);
            defaultText=getResources().getString(R.string.Groups);
            selected_filter="groups";
            String[] spinnerTitles=new String[EZHikeFilterActivity.arrayListGroups.size()];

            // selected is rebuilt at the list's size and seeded from each entry's is_selected, so
            // reopening the dialog shows earlier choices.
            selected=new boolean[EZHikeFilterActivity.arrayListGroups.size()];
            for(int i=0;i<EZHikeFilterActivity.arrayListGroups.size();i++)
            {
                spinnerTitles[i]=EZHikeFilterActivity.arrayListGroups.get(i).getName();
                items.add(EZHikeFilterActivity.arrayListGroups.get(i).getName());
                selected[i]=EZHikeFilterActivity.arrayListGroups.get(i).is_selected();


            }

            List<String> list = new LinkedList<String>(Arrays.asList(spinnerTitles));
            // Initializing an ArrayAdapter
            MySpinnerAdapter<String> spinnerArrayAdapter = new MySpinnerAdapter<String>(getContext(),android.R.layout.simple_spinner_item,defaulttextList);
            // Only the category title goes into the adapter, so until the dialog first closes the
            // spinner shows the title even if some entries start selected.
            this.setAdapter(spinnerArrayAdapter);
        }
        if(filter_name.equals("regions"))
        {
            items.clear();
            defaultText = getResources().getString(R.string.region_ezhike);
            String[] defaulttext={
                    getResources().getString(R.string.region_ezhike),
            };
            List<String> defaulttextList=Arrays.asList(defaulttext);
            selected_filter="regions";
            String[] spinnerTitles=new String[EZHikeFilterActivity.arrayListRegions.size()];

            // Same steps as the groups branch, against the regions list.
            selected=new boolean[EZHikeFilterActivity.arrayListRegions.size()];
            for(int i=0;i<EZHikeFilterActivity.arrayListRegions.size();i++)
            {
                spinnerTitles[i]=EZHikeFilterActivity.arrayListRegions.get(i).getName();
                items.add(EZHikeFilterActivity.arrayListRegions.get(i).getName());
                selected[i]=EZHikeFilterActivity.arrayListRegions.get(i).is_selected();
            }

            List<String> list = new LinkedList<String>(Arrays.asList(spinnerTitles));
            // Initializing an ArrayAdapter
            MySpinnerAdapter<String> spinnerArrayAdapter = new MySpinnerAdapter<String>(getContext(),android.R.layout.simple_spinner_item,defaulttextList);
            this.setAdapter(spinnerArrayAdapter);
        }

        if(filter_name.equals("facilities"))
        {
            items.clear();
            defaultText = getResources().getString(R.string.Facilities);
            String[] defaulttext={
                    getResources().getString(R.string.Facilities),
            };
            List<String> defaulttextList=Arrays.asList(defaulttext);
            selected_filter="facilities";
            String[] spinnerTitles=new String[EZHikeFilterActivity.arrayListFacilities.size()];

            // Same steps again, against the facilities list.
            selected=new boolean[EZHikeFilterActivity.arrayListFacilities.size()];
            for(int i=0;i<EZHikeFilterActivity.arrayListFacilities.size();i++)
            {
                spinnerTitles[i]=EZHikeFilterActivity.arrayListFacilities.get(i).getName();
                items.add(EZHikeFilterActivity.arrayListFacilities.get(i).getName());
                selected[i]=EZHikeFilterActivity.arrayListFacilities.get(i).is_selected();
            }

             List<String> list = new LinkedList<String>(Arrays.asList(spinnerTitles));
          list.add(0,"facilities");
            // Initializing an ArrayAdapter
            MySpinnerAdapter<String> spinnerArrayAdapter = new MySpinnerAdapter<String>(getContext(),android.R.layout.simple_spinner_item,defaulttextList);
            this.setAdapter(spinnerArrayAdapter);
        }

    }

    /**
     * Receives the spinner's own selected array, not a copy, in the order of the chosen static
     * list; changing it changes what the next dialog shows.
     */
    public interface MultiSpinnerListener {
        public void onItemsSelected(boolean[] selected);
    }
}
