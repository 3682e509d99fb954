/*
 * Lists documents with a title, an uploader first name and an icon picked from the file extension.
 * The extension is matched exactly and case-sensitively against a fixed set of strings. doc and
 * docx share one icon, as do xls and xlsx. Anything else, such as "PDF", ".pdf" or "pptx", gets
 * the unknown icon.
 */
package belbevex.rpps.telipara.Utility;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belbevex.rpps.telipara.R;

public class RecycleDocumentAdapter extends RecyclerView.Adapter<RecycleDocumentAdapter.MyViewHolder> {
    Context context;
    private List<PlainClass> plainClassItems;

    public RecycleDocumentAdapter(Context context, List<PlainClass> items) {
        this.context = context;
        plainClassItems = items;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rist_rowdocument, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PlainClass plainClass = plainClassItems.get(position);
        holder.title.setText(plainClass.getTitle());
        holder.genre.setText(plainClass.getFname());
        // A null extension throws on the first equals below; an empty one falls through to the
        // unknown icon.
        String exte=plainClass.getExtension();
        // The extension is expected without a dot and in lower case; "TXT" does not match here.
        if (exte.equals("txt")){
            holder.imag.setImageResource(R.drawable.txt);
        }
        else if(exte.equals("doc")){
            holder.imag.setImageResource(R.drawable.doc);
        }
        else if(exte.equals("docx")){
            holder.imag.setImageResource(R.drawable.doc);
        }
        else if(exte.equals("zip")){
            holder.imag.setImageResource(R.drawable.zip);
        }
        else if(exte.equals("pdf")){
            holder.imag.setImageResource(R.drawable.pdf);
        }
        else if(exte.equals("xls") || exte.equals("xlsx")){
            holder.imag.setImageResource(R.drawable.xls);
        }
        else if(exte.equals("png") ){
            holder.imag.setImageResource(R.drawable.png);
        }
        else if(exte.equals("jpg") ){
            holder.imag.setImageResource(R.drawable.jpg);
        }
        else if(exte.equals("html") ){
            holder.imag.setImageResource(R.drawable.html);
        }
        else if(exte.equals("ppt") ){
            holder.imag.setImageResource(R.drawable.ppt);
        }
        else if(exte.equals("avi")){
            holder.imag.setImageResource(R.drawable.avi);
        }
        else if(exte.equals("3gp")){
            // Android resource names cannot start with a digit, so "3gp" maps to the threegp
            // drawable.
            holder.imag.setImageResource(R.drawable.threegp);
        }
        else if(exte.equals("mp4")){
            holder.imag.setImageResource(R.drawable.mp4);
        }
        else {
            // Fallback for every extension not listed above.
            holder.imag.setImageResource(R.drawable.unknown);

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
        public TextView title, year, genre, rating;
        ImageView imag;


        /**
         * Only imag, title and genre are looked up from rist_rowdocument; the other declared
         * fields stay unset.
         */
        public MyViewHolder(View view) {
            super(view);
            imag = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.title);
            genre = (TextView) view.findViewById(R.id.genre);

        }
    }


}
