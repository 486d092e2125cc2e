/*
 * Binds a list of string maps to row views through SimpleAdapter and paints the rows in
 * alternating colours.
 */
package uk.co.jalvemex.prayertimes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomAdapter extends SimpleAdapter
{
    LayoutInflater inflater;
    Context context;
    ArrayList<HashMap<String, String>> arrayList;

    public CustomAdapter(Context context,
                         ArrayList<HashMap<String, String>> items, int resource,
                         String[] from, int[] to)
    {
        super(context, items, resource, from, to);
        this.context = context;
        this.arrayList = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = super.getView(position, convertView, parent);
        int colorId;
        // alternate row colours
        if(position %2 == 0)
        {
            colorId = R.color.col2;
        }
        else
        {
            colorId = R.color.col1;
        }
        v.setBackgroundColor(context.getResources().getColor(colorId));
        return v;
    }

    @Override
    public int getCount()
    {
        // Delegates unchanged, so the count is the size of the list passed in.
        return super.getCount();
    }
}
