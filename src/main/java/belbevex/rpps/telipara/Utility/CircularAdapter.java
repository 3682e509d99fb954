/*
 * Binds PlainClass rows into the shared rist_row layout, and the mode string given to the
 * constructor chooses the fields. "circular" shows the timestamp and the first ten characters of
 * the description. "enq" shows the contact name and number. Any other mode shows the exam title
 * and hides the description line.
 */
package belbevex.rpps.telipara.Utility;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import belbevex.rpps.telipara.R;

public class CircularAdapter extends RecyclerView.Adapter<CircularAdapter.MyViewHolder> {
    private List<PlainClass> plainClassItems;
    Context context;
    /**
     * Compared with equals on every bind, so a null mode throws on the first row.
     */
    String value;

    public CircularAdapter(List<PlainClass> items, String value) {
        this.plainClassItems = items;
        this.value=value;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rist_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PlainClass plainClass = plainClassItems.get(position);
        if(value.equals("circular")){
            holder.description.setText(plainClass.getTimestamp());
            String msgg=plainClass.getDescription();
            // Example: "Annual sports day" (17 characters) becomes "Annual spo". Text of ten
            // characters or fewer is shown whole, and a null description throws.
            if (msgg.length() > 10) {

                String msg1 = msgg.substring(0,10);

                holder.title.setText(msg1);
            } else {
                holder.title.setText(msgg);
            }

        }
        else if(value.equals("enq")){
            holder.title.setText(plainClass.getContactpersonname());
            holder.description.setText(plainClass.getContactno());
        }
        else {
            holder.title.setText("Exam Name: "+plainClass.getTitle());
            holder.description.setVisibility(View.GONE);
        }





    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. RecyclerView then reuses a
        // holder only for the same position and creates a separate one for each row.
        return (position);
    }


    @Override
    public int getItemCount() {
        return plainClassItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, description, time, rating;
        NetworkImageView thumbNail;


        public MyViewHolder(View view) {
            super(view);
            // Three TextViews are looked up from rist_row; no mode in this adapter writes to time.
            title = (TextView) view.findViewById(R.id.title);
            description = (TextView) view.findViewById(R.id.description);
            time = (TextView) view.findViewById(R.id.time);

        }
    }

}
