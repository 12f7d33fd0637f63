/*
 * A generic ArrayAdapter for spinners that adds nothing of its own and only passes its arguments
 * to ArrayAdapter.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class MySpinnerAdapter<T> extends ArrayAdapter<T> {

    public MySpinnerAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}
