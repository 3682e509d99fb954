/*
 * Feeds a RecyclerView of PlainClass rows with endless scrolling. The constructor attaches a
 * scroll listener that calls the LoadMore callback once the last visible row comes within five
 * positions of the end. It then sets isloading, which blocks further calls until the owner calls
 * setLoaded. A null list entry is shown as a loading row. Any other entry is bound with a title, a
 * timestamp, an author line and a thumbnail, loaded through Volley's ImageLoader or Picasso
 * depending on the SDK level.
 */
package belbevex.rpps.telipara.Utility;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

import belbevex.rpps.telipara.Interface.LoadMore;
import belbevex.rpps.telipara.R;

public class AricleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes. getItemViewType returns 1 for null entries and 0 otherwise, and
     * onCreateViewHolder picks the layout from them.
     */
    private final int viewtypeitem = 0;
    private final int viewtypeloading = 1;
    Context context;
    /**
     * visiblethresold is how close to the end a scroll must get before more is requested. With 20
     * items and last visible position 15, 20 <= 15 + 5 fires the load; position 14 gives 19 and
     * does not.
     */
    int visiblethresold = 5, lastvisibleitem, totalitemcount;
    /**
     * Set true right after onloadmore is called and cleared only by setLoaded. It also decides
     * whether a loading row's progress bar stays visible.
     */
    boolean isloading;
    LoadMore loadMore;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private List<PlainClass> plainClassItems;

    public AricleAdapter(RecyclerView recyclerView, Context context, List<PlainClass> items) {
        this.context = context;
        plainClassItems = items;
        // The RecyclerView must already have a LinearLayoutManager. Another manager type fails
        // this cast, and having no manager leaves a null that fails on the first scroll.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalitemcount = linearLayoutManager.getItemCount();
                lastvisibleitem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isloading && totalitemcount <= (lastvisibleitem + visiblethresold)
                        && loadMore != null) {
                    // The flag is set only after the callback returns, so a setLoaded call made
                    // inside the callback is overwritten. setLoaded has to come after the new
                    // items arrive.
                    loadMore.onloadmore();
                    isloading = true;
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            if (holder instanceof LoadingView) {
                LoadingView loadingView = (LoadingView) holder;
                loadingView.progressBar.setVisibility(View.INVISIBLE);
            }
            PlainClass plainClass = plainClassItems.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.title.setText(plainClass.getTitle());
            itemViewHolder.year.setText(plainClass.getTimestamp());
            String classtitle = plainClass.getClasstitle();
            String section = plainClass.getSection();


            // Compares with the text "null", not a null reference; a real null classtitle throws
            // here. Example: first name "A", class "5" and section "B" give "A Class 5 Sec B".
            if (classtitle.equals("null")) {
                itemViewHolder.genre.setText(plainClass.getFname());
            } else {
                itemViewHolder.genre.setText(plainClass.getFname() + " Class " + classtitle + " Sec " + section);
            }

            // A dummycheck of "news" picks the newsdummy error image; every other value picks ar.
            if (plainClass.getDummycheck().equals("news")) {

                // From API 20 (KITKAT_WATCH) up, Volley's listener shows ic_launcher while loading
                // and the error drawable on failure. Below that level, Picasso does the same with
                // its placeholder and error images.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

                    imageLoader.get(plainClass.getThumbnailUrl(),
                            ImageLoader.getImageListener(itemViewHolder.imag,
                                    R.mipmap.ic_launcher,
                                    R.drawable.newsdummy));
                } else {
                    Picasso.with(context)
                            .load(plainClass.getThumbnailUrl())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.drawable.newsdummy)
                            .into(itemViewHolder.imag);
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

                    imageLoader.get(plainClass.getThumbnailUrl(),
                            ImageLoader.getImageListener(itemViewHolder.imag,
                                    R.mipmap.ic_launcher,
                                    R.drawable.ar));

                } else {
                    Picasso.with(context)
                            .load(plainClass.getThumbnailUrl())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.drawable.ar)
                            .into(itemViewHolder.imag);
                }
            }

            // After the loads above, a thumbnail URL that URLUtil rejects hides the image view
            // entirely. A valid URL keeps the view visible and is passed to setImageUrl with the
            // same imageLoader. Any exception from that call is shown in a long Toast instead of
            // ending the bind.
            if (!URLUtil.isValidUrl(plainClassItems.get(position).getThumbnailUrl())) {
                itemViewHolder.imag.setVisibility(View.GONE);
            } else {
                itemViewHolder.imag.setVisibility(View.VISIBLE);
                try {
                    itemViewHolder.imag.setImageUrl(plainClassItems.get(position).getThumbnailUrl(), imageLoader);
                } catch (Exception ex) {
                    Toast.makeText(context, "On Activity " + ex.toString(), Toast.LENGTH_LONG).show();
                }

            }

        } else if (holder instanceof LoadingView) {
            LoadingView loadingView = (LoadingView) holder;
            // Loading rows spin indeterminately but are hidden once isloading is cleared, so a
            // stale null entry shows no spinner.
            loadingView.progressBar.setIndeterminate(true);
            if (!isloading)
                loadingView.progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * The owner calls this after appending the requested items, which re-enables the scroll
     * trigger.
     */
    public void setLoaded() {
        isloading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // The owner marks a loading row by adding null to the list; every non-null entry is an
        // item row.
        return plainClassItems.get(position) == null ? viewtypeloading : viewtypeitem;
    }

    public void setLoadMore(LoadMore loadMore) {
        this.loadMore = loadMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two known view types create a holder, and getItemViewType produces no others.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == viewtypeitem) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.articlerow, parent, false);

            viewHolder = new ItemViewHolder(itemView);
        } else if (viewType == viewtypeloading) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.itemoading, parent, false);

            viewHolder = new LoadingView(itemView);

        }
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        // The count includes null loading entries.
        return plainClassItems.size();
    }


}
