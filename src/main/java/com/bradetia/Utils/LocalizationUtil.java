/*
 * Rewrites the visible text of a single view whose runtime class is exactly TextView, Button,
 * CheckBox, RadioButton or EditText. In the first four, non-empty text is replaced with the
 * app_name string resource. For an EditText, non-empty text and hint both go through
 * getLocalizedText. Views of any other class, including subclasses of these five, are left
 * unchanged.
 */
package com.bradetia.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradetia.R;

import java.util.ArrayList;

class LocalizationUtil
{

    public static void setLocalization(View view)
    {

        // getClass() == compares exact runtime classes, so a Button does not enter this TextView
        // branch even though Button extends TextView, and at most one branch runs for any view.
        if(view.getClass() == TextView.class)
        {
            TextView txt = (TextView) view;
            // TextUtils.isEmpty is true for null and for empty text, so blank labels stay blank.
            if(!TextUtils.isEmpty(txt.getText()))
            {
                txt.setText(view.getContext().getString(R.string.app_name));
            }
        }
        if(view.getClass() == Button.class)
        {
            Button txt = (Button) view;
            if(!TextUtils.isEmpty(txt.getText()))
            {
                txt.setText(view.getContext().getString(R.string.app_name));
            }
        }
        if(view.getClass() == CheckBox.class)
        {
            CheckBox txt = (CheckBox) view;
            if(!TextUtils.isEmpty(txt.getText()))
            {
                txt.setText(view.getContext().getString(R.string.app_name));
            }
        }
        if(view.getClass() == RadioButton.class)
        {
            RadioButton txt = (RadioButton) view;
            if(!TextUtils.isEmpty(txt.getText()))
            {
                txt.setText(view.getContext().getString(R.string.app_name));
            }
        }
        if(view.getClass() == EditText.class)
        {
            EditText txt = (EditText) view;
            if(!TextUtils.isEmpty(txt.getText()))
            {
                txt.setText(getLocalizedText(view.getContext(), txt.getText().toString()));
            }
            // The hint is checked separately from the text, so an EditText with empty text but a
            // non-empty hint still has its hint rewritten.
            if(!TextUtils.isEmpty(txt.getHint()))
            {
                txt.setHint(getLocalizedText(view.getContext(), txt.getHint().toString()));
            }

        }
    }

    private static String getLocalizedText(Context context, String s)
    {
        // Resolves the id of the string resource named app_name in the app's own package.
        int stringResourceId = context.getResources().getIdentifier("app_name","string",context.getPackageName());

        // getResourceEntryName returns the resource's entry name, the part after string/, not the
        // text stored in the resource.
        return context.getResources().getResourceEntryName(stringResourceId);
    }

    private ArrayList<View> getAllChildren(View v)
    {

        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();

        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {

            View child = vg.getChildAt(i);

            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }
}
