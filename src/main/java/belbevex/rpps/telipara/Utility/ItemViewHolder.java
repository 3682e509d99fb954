/*
 * Holds the views of one article or news row, looked up once so binding need not search the layout
 * again.
 */
package belbevex.rpps.telipara.Utility;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import belbevex.rpps.telipara.R;

/**
 * An article or news row of AricleAdapter.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView title, year, genre;
    public NetworkImageView imag;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // The title, year, genre and thumbnail ids must exist in the row layout the adapter
        // inflates.
        title = (TextView) itemView.findViewById(R.id.title);
        year = (TextView) itemView.findViewById(R.id.year);
        genre = (TextView) itemView.findViewById(R.id.genre);
        imag = (NetworkImageView) itemView.findViewById(R.id.thumbnail);
    }
}
