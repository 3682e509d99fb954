/*
 * Shows PlainClass students in a ListView as name and roll-number rows, and tints the rows whose
 * positions are in a set of picked positions. toggleSelected flips a position in or out of that
 * set without redrawing anything; the tint shows the next time getView runs for that row.
 */
package belbevex.rpps.telipara.Utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import belbevex.rpps.telipara.R;

/**
 * The students of a class, name and roll number; rows that toggleSelected picked stay orange when
 * the list is redrawn, until notifyDataSetChanged drops the picks.
 */
public class RemarkStAdapter extends ArrayAdapter<PlainClass> {
    private int resource;
    /**
     * Picks are kept as row positions, not items, so a pick stays with the row index even if the
     * items under it change.
     */
    private Set<Integer> selected = new HashSet<>();

    public RemarkStAdapter(Context context, int resource, List<PlainClass> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    public void toggleSelected(Integer position) {
        // remove returns false when the position was not picked, so one call either unpicks or
        // picks: toggling 2 twice leaves the set as it was.
        if (!selected.remove(position)) {
            selected.add(position);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        selected.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        PlainClass plainClass = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(plainClass.getFname() + " " + plainClass.getLname());
        ((TextView) convertView.findViewById(R.id.description)).setText("Roll No: " + plainClass.getRollno());
        // Both colours are set explicitly because a recycled convertView may still carry the
        // orange of another row.
        convertView.setBackgroundResource(selected.contains(position) ? R.color.orange : R.color.white);
        return convertView;
    }
}
