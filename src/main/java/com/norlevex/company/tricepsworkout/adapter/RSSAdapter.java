/*
 * Binds RSSItem objects to rss_row rows of a ListView. The ArrayAdapter keeps the given list as
 * its data, and getView writes each item's title and pubdate into a recycled row or, when none is
 * offered, into a newly inflated one.
 */
package com.norlevex.company.tricepsworkout.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlevex.company.tricepsworkout.R;
import com.norlevex.company.tricepsworkout.classes.RSSItem;

import java.util.ArrayList;

/** Shows each article of the list with its title and date. Items added to the list show after notifyDataSetChanged. */
public class RSSAdapter extends ArrayAdapter<RSSItem> {
    public RSSAdapter(Activity context, ArrayList<RSSItem> items) {
        super(context, R.layout.rss_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.rss_row, parent, false);
        // A null title or pubdate leaves that TextView empty.
        RSSItem item = getItem(position);
        ((TextView) row.findViewById(R.id.rss_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.rss_date)).setText(item.getPubdate());
        return row;
    }
}
