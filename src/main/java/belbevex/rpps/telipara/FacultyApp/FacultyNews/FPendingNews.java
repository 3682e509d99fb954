/*
 * Shows a faculty member's pending school news as a paged, scrolling list and opens a detail
 * screen for a tapped item. onCreate sets up the RecyclerView, its adapter and tap handling. It
 * then reads the school name from the "MyPreffaculty" preferences and the user id from SaveUserId,
 * shows a progress dialog and asks for page 1. Each populatedata call posts the filters and page
 * number through Volley. Its response handler hides the dialog, turns every entry of the "news"
 * array into a PlainClass and appends it to plainClassList, the same list the adapter displays.
 * The adapter's load-more callback asks for each further page after raising count.
 */
package belbevex.rpps.telipara.FacultyApp.FacultyNews;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import belbevex.rpps.telipara.Interface.LoadMore;
import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.AricleAdapter;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FPendingNews extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the parsed body of the latest response; each page's response overwrites it.
     */
    JSONObject jsonresponse;
    /**
     * Backing list handed to the adapter; the response handler appends to it and the load-more
     * callback adds and removes the loading row, all on the main thread.
     */
    private List<PlainClass> plainClassList = new ArrayList<>();
    private RecyclerView recyclerView;
    private AricleAdapter adapter;
    UserSessionManager session;
    /**
     * Created and shown once in onCreate; hidePDialog nulls it, so later responses and onDestroy
     * find nothing to dismiss.
     */
    private ProgressDialog pDialog;
    /**
     * Sent to the server as the "id" field of every page request.
     */
    String adminid;
    ImageView mbackimage;
    PlainClass plainClass;

    /**
     * Number of the last page requested; the first request sends 1, and the load-more callback
     * raises it before each further request, so the next ones send 2, 3 and so on.
     */
    int count = 1;
    ProgressBar progressBar;
    String strtext;
    String schooldetail, fname, lname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpending_news);


        // session class instance
        session = new UserSessionManager(getApplicationContext());


        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(this);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets this exact list object, so later changes to plainClassList show once a
        // notify call is made.
        adapter = new AricleAdapter(recyclerView, this, plainClassList);
        recyclerView.setAdapter(adapter);


        adapter.setLoadMore(new LoadMore() {
            @Override
            public void onloadmore() {

                // Load-more stops once the list holds more than 20 fetched items.
                if (plainClassList.size() <= 20) {

                    // A null entry marks the loading row at the end of the list; it is removed
                    // again before the next page is asked for.
                    plainClassList.add(null);
                    // Notifying only the new last position makes the loading row appear without
                    // rebinding the rows already shown.
                    adapter.notifyItemInserted(plainClassList.size() - 1);


                    // The Handler is created on the main thread in onCreate, so the runnable runs
                    // there after the 5000 ms delay, with the loading row visible in the meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the last entry, the null row added just before the delay.
                            plainClassList.remove(plainClassList.size() - 1);

                            // Example: after the first load count is 1, so this sends page 2.
                            count = count + 1;
                            populatedata(count);
                            // This runs before the request returns, so it only drops the
                            // loading row; the new items show when onResponse notifies again.
                            adapter.notifyDataSetChanged();
                            adapter.setLoaded();
                        }
                    }, 5000);


                } else {
                    // Reached instead of a new request once the list holds 21 or more entries.
                    Toast.makeText(FPendingNews.this, "Load Data Completde", Toast.LENGTH_LONG).show();
                }


            }
        });


        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position indexes plainClassList directly, matching the order the
                // adapter shows.
                PlainClass m = plainClassList.get(position);
                try {

                    Intent newsdetailintnt = new Intent(getApplicationContext(), FNewsDetail.class);
                    newsdetailintnt.putExtra("title", m.getTitle());
                    // The description travels under the key "content", not "description".
                    newsdetailintnt.putExtra("content", m.getDescription());
                    newsdetailintnt.putExtra("image", m.getThumbnailUrl());
                    newsdetailintnt.putExtra("id", m.getId());
                    newsdetailintnt.putExtra("imageavail", m.getImgavail());
                    startActivity(newsdetailintnt);
                } catch (Exception e) {

                }


            }
        }));

        SharedPreferences sharedPrefotp = getSharedPreferences("MyPreffaculty", Context.MODE_PRIVATE);

        // getString returns null when a key was never stored; a null schooldetail then leaves
        // "schooldetails" out of the request JSON, because JSONObject.put with a null value
        // removes the key.
        schooldetail = sharedPrefotp.getString("sname", null);
        fname = sharedPrefotp.getString("fname", null);
        lname = sharedPrefotp.getString("lname", null);

        // Read before the first request so populatedata can send it.
        adminid = SaveUserId.getInstance(this).getUserId();


        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.show();


        // First request, with count still 1.
        populatedata(count);
    }


    /**
     * Posts one page request for pending news; parsed items are appended to plainClassList, never
     * replacing earlier pages.
     */
    public void populatedata(int count) {


        // Same endpoint as the rejected-news list; only the "newstype" field differs.
        String url = Url.schoolnews;

        final JSONObject json = new JSONObject();
        try {
            json.put("id", adminid);
            json.put("schooldetails", schooldetail);
            json.put("newstype", "pending");
            json.put("usertype", "faculty");
            // The page number goes as a string, for example "1" on the first call.
            json.put("pageno", String.valueOf(count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Made final so the anonymous getParams override below can capture it.
        final String message = json.toString();
        Log.d("msfgh", "" + message);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both this handler and the error handler run on the main thread, so
                        // touching views and the list here needs no extra handoff.
                        hidePDialog();

                        String newStr = null;
                        try {
                            // re-read the response text as UTF-8
                            try {
                                // Each character's low byte is percent-encoded as ISO-8859-1 and
                                // the bytes are decoded again as UTF-8, so text whose UTF-8 bytes
                                // were read one byte per character becomes proper characters
                                // again; for example "Ã©" becomes "é".
                                newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            jsonresponse = new JSONObject(newStr);
                            // getJSONArray throws when "news" is missing or not an array, and the
                            // catch below then adds nothing for this page.
                            JSONArray jsonArray = jsonresponse.getJSONArray("news");


                            for (int i = 0; i < jsonArray.length(); i++) {
                                // If a later entry lacks a field, getString throws and the catch
                                // stops the loop; entries already appended stay in the list.
                                JSONObject obj = jsonArray.getJSONObject(i);

                                PlainClass plainClass = new PlainClass();

                                String imgavail = obj.getString("image");
                                String imagestr = obj.getString("newsid");
                                // Example: newsid "17" gives Url.imgurl + "news/17.png"; the URL
                                // is built whatever the "image" flag says.
                                String imagrurl = Url.imgurl + "news/" + imagestr + ".png";


                                plainClass.setTitle(obj.getString("title"));
                                plainClass.setThumbnailUrl(imagrurl);
                                plainClass.setDescription(obj.getString("description"));
                                plainClass.setFname(obj.getString("fname"));
                                plainClass.setId(obj.getString("newsid"));
                                plainClass.setTimestamp(obj.getString("timestamp"));
                                plainClass.setImgavail(imgavail);

                                // The same fixed values go on every item here; class, section and
                                // stream get the text "null", not a Java null.
                                plainClass.setDummycheck("news");
                                plainClass.setClasstitle("null");
                                plainClass.setSection("null");
                                plainClass.setStream("null");

                                // adding the item to the list
                                plainClassList.add(plainClass);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a parse failure too, so the view shows whatever was appended
                        // before it.
                        adapter.notifyDataSetChanged();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the dialog closes and no items are added.
                hidePDialog();

            }

        }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as form fields of the POST body; the page filters ride inside
                // "jsondata" as one JSON string.
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("opid", "4");
                params.put("jsondata", message);
                return params;

            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity when no response came
        // before it closed.
        hidePDialog();

    }


    private void hidePDialog() {
        // The null check makes repeated calls harmless, since the first call clears the field.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onClick(View v) {

        // Only the back image is registered with this listener, so any click here closes the
        // screen.
        finish();

    }
}
