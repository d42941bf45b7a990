/*
 * Lists events for widget setup with one line per event: a flag string resource formatted with the
 * title, then the remaining count and the days label. The flag also picks the row background.
 */
package com.belberix.days;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belberix.days.core.modul.DaysEvent;

import java.util.List;

import share.daoshu.com.R;

final class WidgetEventAdapter extends ArrayAdapter<DaysEvent> {

    private WidgetConfigureActivity activity;

    public WidgetEventAdapter(WidgetConfigureActivity activity, Context context, List<DaysEvent> list) {

        super(context, android.R.layout.simple_list_item_1, list);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder = new ListItemHolder(this);
        StringBuilder sb = new StringBuilder();

        // A row is inflated and its holder attached as tag only when no recycled view is given; in
        // both cases the holder is then read back from the tag below.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity.context);
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
            holder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        }

        DaysEvent event = getItem(position);
        int flag = event.getFlag();
        // getFlag returns a string resource id used as a format with the title as argument; with
        // remaining 12 the line is that text, then " 12 ", then the days text.
        sb.append(DaysApplication.appContext.getString(flag, event.getTitle()));
        sb.append(" ").append(event.getRemaining()).append(" ")
                .append(DaysApplication.appContext.getString(R.string.days_text));

        holder = (ListItemHolder) convertView.getTag();

        // Only the list_item_has flag gets the item_has_middle background; every other flag gets
        // item_from_middle.
        if (flag == R.string.list_item_has) {
            holder.titleView.setBackgroundResource(R.drawable.item_has_middle);
        } else {
            holder.titleView.setBackgroundResource(R.drawable.item_from_middle);
        }
        holder.titleView.setText(sb.toString());

        return convertView;
    }
}
