/*
 * Binds class, student, title-only and attendance rows into rist_row, chosen by the check string:
 * "class", "student", "view", "getatt" or "getattpar". The attendance modes reuse PlainClass
 * fields for other meanings. A string that matches none of the five leaves every row with the
 * layout's own text.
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

public class NewClassAdapter extends RecyclerView.Adapter<NewClassAdapter.MyViewHolder> {
    private List<PlainClass> plainClassItems;
    Context context;
    /**
     * Compared with equals on every bind, so a null check string throws on the first row.
     */
    String accheck;

    public NewClassAdapter(List<PlainClass> items, String check) {
        this.plainClassItems = items;
        accheck=check;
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

        if(accheck.equals("class")){
            holder.title.setText("Class "+plainClass.getTitle());
            holder.description.setText("Section "+plainClass.getSection());
        }
        else if(accheck.equals("student")){
            holder.title.setText(plainClass.getFname()+" "+plainClass.getLname());
            holder.description.setText("Roll No: "+plainClass.getRollno());
        }
        else if(accheck.equals("view")){
            // Only the title is set; description and time keep whatever the layout holds.
            holder.title.setText(plainClass.getTitle());

        }

       else if(accheck.equals("getatt")){
            holder.title.setText(plainClass.getFname());
            holder.description.setText("Roll No: "+plainClass.getRollno());
            // In "getatt" the attendance status comes from the section getter and is shown in the
            // time view.
            holder.time.setText("Status "+plainClass.getSection());

        }
        else if(accheck.equals("getattpar")){
            holder.title.setText(plainClass.getFname());
            // In "getattpar" the status comes from the rollno getter and is shown in the
            // description view.
            holder.description.setText("Status "+plainClass.getRollno());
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
        public TextView title, description, time, rating;
        NetworkImageView thumbNail;


        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            description = (TextView) view.findViewById(R.id.description);
            time = (TextView) view.findViewById(R.id.time);

        }
    }

}
