package belbevex.rpps.telipara.FacultyApp.Attandance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import belbevex.rpps.telipara.R;

/**
 * The attendance list: each row keeps the colour of its status when the list is redrawn, white
 * for Present, sky blue for Absent and orange for Leave, as the taps colour it.
 */
public class SpecialAdapter extends SimpleAdapter {

    public SpecialAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                          String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through convertView, so every branch must set a background. Otherwise
        // a reused row would keep the colour of its previous status.
        View view = super.getView(position, convertView, parent);
        Object status = ((Map<?, ?>) getItem(position)).get("Status");
        if ("Absent".equals(status)) {
            view.setBackgroundResource(R.color.skyblue);
        } else if ("Leave".equals(status)) {
            view.setBackgroundResource(R.color.orange);
        } else {
            view.setBackgroundResource(R.color.white);
        }
        return view;
    }
}
