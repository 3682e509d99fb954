/*
 * Holds the progress bar of the adapter's loading row, found once by the progressBar id.
 */
package belbevex.rpps.telipara.Utility;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import belbevex.rpps.telipara.R;

/**
 * The loading row of AricleAdapter.
 */
public class LoadingView extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public LoadingView(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }
}
