/*
 * Binds a list of PlainClass items to RecyclerView rows inflated from rist_row, putting each
 * item's title, description and rating into the row's three text views. RecyclerView calls
 * getItemCount to size the list, onCreateViewHolder to inflate a row and look its views up once,
 * and onBindViewHolder to fill a row for a position. The list is kept by reference, not copied, so
 * changes to it show only after the caller notifies the adapter.
 */
package belbevex.rpps.telipara.Utility;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import belbevex.rpps.telipara.R;

/**
 * Remarks and homework: title, description and the time that the screens keep in rating.
 */
public class RemarkItemAdapter extends RecyclerView.Adapter<RemarkItemAdapter.MyViewHolder> {
    private List<PlainClass> plainClassItems;
    Context context;

    public RemarkItemAdapter(Context context, List<PlainClass> items) {
        this.context = context;
        this.plainClassItems = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are built from it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rist_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PlainClass plainClass = plainClassItems.get(position);
        holder.title.setText(plainClass.getTitle());
        holder.description.setText(plainClass.getDescription());
        holder.time.setText(plainClass.getRating());
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size read on each call, so it follows the list after a
        // notify.
        return plainClassItems.size();
    }

    /**
     * Holds the three text views found once per inflated row, so binding a recycled row does not
     * search its view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, description, time;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            description = (TextView) view.findViewById(R.id.description);
            time = (TextView) view.findViewById(R.id.time);
        }
    }
}
