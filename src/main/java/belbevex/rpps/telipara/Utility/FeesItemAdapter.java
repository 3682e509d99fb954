/*
 * Shows either fee details or exam marks in the feesitem layout, chosen by the constructor's mode
 * string. "fees" fills five labelled lines: name, paid, due, charges and discount. Any other mode
 * reuses the first three views for subject, marks obtained and maximum marks, and hides charges
 * and discount.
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

public class FeesItemAdapter extends RecyclerView.Adapter<FeesItemAdapter.MyViewHolder> {
    private List<PlainClass> plainClassItems;
    Context context;
    /**
     * Compared with equals on every bind, so a null mode throws on the first row.
     */
    String value;

    public FeesItemAdapter(List<PlainClass> items, String value) {
        this.plainClassItems = items;
        this.value = value;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feesitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PlainClass plainClass = plainClassItems.get(position);

        if (value.equals("fees")) {
            // Labels are prepended to the raw getter values; a paid amount of "500" shows as "Paid
            // Amount: 500".
            holder.title.setText("Fee Name: " + plainClass.getFeename());
            holder.paidamount.setText("Paid Amount: " + plainClass.getPaidamount());
            holder.dueamout.setText("Due Amount: " + plainClass.getDueamount());
            holder.charges.setText("Charges: " + plainClass.getCharges());
            holder.discount.setText("Discount: " + plainClass.getDiscount());
        }
        else {
            holder.title.setText("Subject Name: "+plainClass.getSubjectname());
            // Marks mode writes into the views named for paid and due amounts, whose ids stay
            // paidamount and dueamount.
            holder.paidamount.setText("Marks Obtained: "+plainClass.getMarksobtained());
            holder.dueamout.setText("Max Marks: "+plainClass.getMaxmarks());
            holder.charges.setVisibility(View.GONE);
            holder.discount.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are reused only for the same position.
        return (position);
    }


    @Override
    public int getItemCount() {
        return plainClassItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, paidamount, dueamout, charges,
                discount;
        NetworkImageView thumbNail;


        public MyViewHolder(View view) {
            super(view);
            // title is bound to the feename id, not a generic title id.
            title = (TextView) view.findViewById(R.id.feename);
            dueamout = (TextView) view.findViewById(R.id.dueamount);
            paidamount = (TextView) view.findViewById(R.id.paidamount);
            charges = (TextView) view.findViewById(R.id.charges);
            discount = (TextView) view.findViewById(R.id.discount);

        }
    }

}
