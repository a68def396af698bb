/*
 * Backs a list view with Station objects. Callers append stations with addLine, and getView fills
 * each row with that station's title. Rows are inflated from menu_list_item only when the list
 * passes in no recycled row to reuse.
 */
package com.tortefen.saurierpfad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortefen.saurierpfad.R;
import com.tortefen.saurierpfad.objects.Station;

import java.util.ArrayList;
import java.util.List;

public class MenuItemAdapter extends BaseAdapter {
    /**
     * The 20 is only the starting capacity; the list grows past it as addLine is called.
     */
    List<Station> data = new ArrayList<Station>(20);
    private static LayoutInflater inflater = null;
    Context context;

    public MenuItemAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addLine(Station station) {
        data.add(station);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. Stations are only ever appended, so the id of an
        // existing row never changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Station station = data.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_list_item, null);
        }

        TextView tv = convertView.findViewById(R.id.menu_list_item_title);
        tv.setText(station.getTitle());

        return convertView;
    }
}
