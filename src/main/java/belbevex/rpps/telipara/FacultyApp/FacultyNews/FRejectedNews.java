/*
 * Shows a faculty member's rejected school news as a paged list and opens a detail screen that
 * carries the item's comment and access settings. onCreate sets up the list, adapter and tap
 * handling, reads the school name and user id, shows a progress dialog and requests page 1.
 * populatedata posts the "rejected" filter with a page number through Volley. Its response handler
 * appends one PlainClass per entry of the "news" array to plainClassList, the list the adapter
 * draws from. The adapter's load-more callback then fetches further pages by raising count.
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

public class FRejectedNews extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced by each parsed response; nothing else reads it after the loop.
     */
    JSONObject jsonresponse;
    /**
     * Shared by the adapter, the response handler and the load-more callback; every change happens
     * on the main thread.
     */
    private List<PlainClass> plainClassList = new ArrayList<>();
    private RecyclerView recyclerView;
    private AricleAdapter adapter;
    UserSessionManager session;
    /**
     * hidePDialog sets this to null after the first dismissal, so later pages never show or hide a
     * dialog.
     */
    private ProgressDialog pDialog;
    String adminid;
    ImageView mbackimage;
    PlainClass plainClass;

    /**
     * Page counter: the first request sends 1 and each load-more raises it first, so it sends 2,
     * then 3.
     */
    int count = 1;
    ProgressBar progressBar;
    String strtext;
    String schooldetail, fname, lname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frejected_news);


        // session class instance
        session = new UserSessionManager(getApplicationContext());


        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(this);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps a reference to plainClassList, so items appended later appear after a
        // notify call.
        adapter = new AricleAdapter(recyclerView, this, plainClassList);
        recyclerView.setAdapter(adapter);


        adapter.setLoadMore(new LoadMore() {
            @Override
            public void onloadmore() {

                // Load-more stops once the list holds more than 20 entries.
                if (plainClassList.size() <= 20) {

                    // A null entry is the loading row; it is removed again before the next page
                    // is asked for.
                    plainClassList.add(null);
                    // Inserting at the last index shows the loading row without redrawing the
                    // earlier rows.
                    adapter.notifyItemInserted(plainClassList.size() - 1);


                    // The delay is 5000 ms on the main thread; the loading row stays on screen for
                    // that time.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the null loading row that was the last entry when the delay
                            // began.
                            plainClassList.remove(plainClassList.size() - 1);

                            count = count + 1;
                            // The new page arrives asynchronously, so its items appear only when
                            // its response handler notifies the adapter.
                            populatedata(count);
                            // At this point the call only reflects the removed loading row.
                            adapter.notifyDataSetChanged();
                            adapter.setLoaded();
                        }
                    }, 5000);


                } else {
                    // Shown once the list already holds more than 20 entries, and no request is
                    // made.
                    Toast.makeText(FRejectedNews.this, "Load Data Completde", Toast.LENGTH_LONG).show();
                }


            }
        });


        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position maps straight onto plainClassList because the adapter draws from
                // that list.
                PlainClass m = plainClassList.get(position);
                try {

                    Intent newsdetailintnt = new Intent(getApplicationContext(), RejectedFNewsDetail.class);
                    newsdetailintnt.putExtra("title", m.getTitle());
                    newsdetailintnt.putExtra("content", m.getDescription());
                    newsdetailintnt.putExtra("image", m.getThumbnailUrl());
                    newsdetailintnt.putExtra("id", m.getId());
                    newsdetailintnt.putExtra("imageavail", m.getImgavail());
                    // Besides the fields the pending screen passes, this also passes the comment
                    // and the three access flags that RejectedFNewsDetail reads and forwards for
                    // editing.
                    newsdetailintnt.putExtra("comment", m.getComment());
                    newsdetailintnt.putExtra("staccess", m.getStudentaccess());
                    newsdetailintnt.putExtra("ftaccess", m.getFacultyaccess());
                    newsdetailintnt.putExtra("gtaccess", m.getGuestaccess());
                    startActivity(newsdetailintnt);
                } catch (Exception e) {

                }


            }
        }));

        SharedPreferences sharedPrefotp = getSharedPreferences("MyPreffaculty", Context.MODE_PRIVATE);

        // A missing "sname" yields null, and putting null into the request JSON removes the
        // "schooldetails" key.
        schooldetail = sharedPrefotp.getString("sname", null);
        fname = sharedPrefotp.getString("fname", null);
        lname = sharedPrefotp.getString("lname", null);

        // Must be set before populatedata runs, because the request body reads it.
        adminid = SaveUserId.getInstance(this).getUserId();


        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.show();


        // Initial load with count equal to 1.
        populatedata(count);
    }


    /**
     * Posts one page request for rejected news; parsed items are appended to plainClassList.
     */
    public void populatedata(int count) {


        // Shared endpoint; "newstype" set to "rejected" is what selects these items.
        String url = Url.schoolnews;

        final JSONObject json = new JSONObject();
        try {
            json.put("id", adminid);
            json.put("schooldetails", schooldetail);
            json.put("newstype", "rejected");
            json.put("usertype", "faculty");
            // Sent as text, for example "2" for the first load-more.
            json.put("pageno", String.valueOf(count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Declared final so getParams in the anonymous request subclass can use it.
        final String message = json.toString();
        Log.d("msfgh", "" + message);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The first response of any page dismisses the dialog; later calls find
                        // the field null.
                        hidePDialog();

                        String newStr = null;
                        try {
                            // re-read the response text as UTF-8
                            try {
                                // ISO-8859-1 encoding turns each character back into its original
                                // byte, and UTF-8 decoding rebuilds multibyte characters; "Ã©"
                                // comes out as "é".
                                newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            jsonresponse = new JSONObject(newStr);
                            // A missing or non-array "news" throws here and the catch skips the
                            // whole page.
                            JSONArray jsonArray = jsonresponse.getJSONArray("news");


                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A missing field in any entry throws and ends the loop, keeping
                                // the entries already added.
                                JSONObject obj = jsonArray.getJSONObject(i);

                                PlainClass plainClass = new PlainClass();

                                String imgavail = obj.getString("image");
                                String imagestr = obj.getString("newsid");
                                // The thumbnail path comes from the news id alone, for example
                                // "42" gives Url.imgurl + "news/42.png".
                                String imagrurl = Url.imgurl + "news/" + imagestr + ".png";


                                plainClass.setTitle(obj.getString("title"));
                                plainClass.setThumbnailUrl(imagrurl);
                                plainClass.setDescription(obj.getString("description"));
                                plainClass.setFname(obj.getString("fname"));
                                plainClass.setId(obj.getString("newsid"));
                                plainClass.setTimestamp(obj.getString("timestamp"));
                                plainClass.setImgavail(imgavail);
                                // These four reads are what the rejected list adds over the
                                // pending one; the server must send "studentaccess",
                                // "facultyaccess", "guestaccess" and "comments", or the entry ends
                                // the loop.
                                plainClass.setStudentaccess(obj.getString("studentaccess"));
                                plainClass.setFacultyaccess(obj.getString("facultyaccess"));
                                plainClass.setGuestaccess(obj.getString("guestaccess"));
                                plainClass.setComment(obj.getString("comments"));
                                // Fixed markers on every item; class, section and stream hold the
                                // string "null".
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
                        // Also reached after a JSONException, showing whatever entries were
                        // parsed.
                        adapter.notifyDataSetChanged();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only closes the dialog; count has already advanced and the list
                // keeps its items.
                hidePDialog();

            }

        }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes these as POST form fields; "jsondata" carries the filter JSON
                // built above.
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
        // Clears any dialog still open when the activity is destroyed.
        hidePDialog();

    }


    private void hidePDialog() {
        // Guard makes the method idempotent.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onClick(View v) {

        // Only the back image has this listener, so it simply closes the activity.
        finish();

    }
}
