/*
 * Feeds a GridView from a list of PojoClass tiles, inflating grid_item for each and setting its
 * image resource and name. The list is kept by reference, and positions double as item ids.
 */
package belbevex.rpps.telipara.Utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import belbevex.rpps.telipara.R;

/**
 * Grid adapter of the dashboards: each tile shows its icon and its name.
 */
public class StudentFuncAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PojoClass> items;

    public StudentFuncAdapter(Context context, ArrayList<PojoClass> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id names a slot rather than a tile if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is, and both image and text are set on every call so
        // no earlier tile's content stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        PojoClass pojoClass = items.get(position);
        ((ImageView) convertView.findViewById(R.id.image)).setImageResource(pojoClass.getImage());
        ((TextView) convertView.findViewById(R.id.name)).setText(pojoClass.getName());
        return convertView;
    }
}
