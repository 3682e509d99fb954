package belbevex.rpps.telipara.Utility;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belbevex.rpps.telipara.AllFragment.RecyclerTouchListener;
import belbevex.rpps.telipara.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that lists the items of one service's reply. The back image closes it, a dialog shows
 * until the reply comes, and a tap on a row hands its item to onItemTapped. Each list screen says
 * what it asks for and how it reads an item.
 */
public abstract class ItemList extends AppCompatActivity {
    private ProgressDialog pDialog;
    /**
     * The items the rows show and taps index into. The adapter given to populatedata must be built
     * on this same list, or a tap's position picks the wrong item.
     */
    protected List<PlainClass> plainClassList = new ArrayList<PlainClass>();

    /**
     * Reads one item of the reply's array.
     */
    protected abstract PlainClass parse(JSONObject obj) throws JSONException;

    /**
     * What a tap on a row does; by default nothing.
     */
    protected void onItemTapped(PlainClass item) {
    }

    /**
     * Sets layout, which holds back_imageverified and recycler_view, shows the list with adapter,
     * and posts the fields, given as name and value pairs, to url under opid; the items of the
     * reply's array named array fill the list.
     */
    protected void populatedata(int layout, final RecyclerView.Adapter adapter, String url, final String opid,
                                final String array, String... fields) {
        setContentView(layout);
        ImageView mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes plainClassList, which matches the rows only while the adapter
                // shows that list.
                onItemTapped(plainClassList.get(position));
            }
        }));

        JSONObject json = new JSONObject();
        try {
            // fields are name, value pairs, so their count must be even; with an odd count,
            // fields[i + 1] runs past the end. A repeated name keeps its last value, and a null
            // value leaves the name out.
            for (int i = 0; i < fields.length; i += 2) {
                json.put(fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();
        // Kept in a field so onDestroy can dismiss it if the screen closes before the reply.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so it goes even if the reply can't be read.
                hidePDialog();
                String newStr = null;
                try {
                    try {
                        // Re-reads each char as an ISO-8859-1 byte and decodes the bytes as UTF-8.
                        // For example, "é" sent as C3 A9 and read as "Ã©" encodes to "%C3%A9" and
                        // decodes back to "é".
                        newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // If the array is missing, or an item lacks a field parse needs, reading stops
                    // there; items read before it stay in the list.
                    JSONArray jsonArray = new JSONObject(newStr).getJSONArray(array);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Items are appended, never cleared, so each populatedata call adds to
                        // what the list already holds.
                        plainClassList.add(parse(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so the rows read so far are shown.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list stays empty and nothing is retried.
                hidePDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                params.put("opid", opid);
                params.put("jsondata", message);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if the screen closes first; a later reply then finds pDialog null
        // and skips it.
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
