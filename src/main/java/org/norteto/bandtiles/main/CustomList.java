/*
 * Adapter that shows category names in a list, one inflated custom_list row per name. The id array
 * is kept beside the names, but only the name at each position is displayed.
 */
package org.norteto.bandtiles.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.norteto.bandtiles.R;

@SuppressLint("ViewHolder")
public class CustomList extends ArrayAdapter<String>{
    private final Activity context;
    private final String[] catId;
    private final String[] catName;
    public CustomList(Activity context, String[] catId, String[] catName) {
        super(context, R.layout.custom_list, catName);
        this.context = context;
        this.catId = catId;
        this.catName = catName;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call instead of reusing the passed-in view, which is why
        // the ViewHolder lint check is suppressed on the class.
        View rowView = inflater.inflate(R.layout.custom_list, null, true);
        TextView cat_Name = (TextView) rowView.findViewById(R.id.cat);
        cat_Name.setText(catName[position]);
        return rowView;
    }
}
