/*
 * Shows the faculty member's approved news in a RecyclerView and loads further pages on demand.
 * onCreate reads the school name and names from the "MyPreffaculty" preferences and the user id
 * from SaveUserId, shows a progress dialog, and asks for page 1. Later pages come from the
 * adapter's load-more callback, which adds a null placeholder row, waits five seconds, removes it,
 * increments the field count and calls populatedata again. populatedata posts the request and
 * parses the "news" array into PlainClass rows on the shared list. Tapping a row opens FNewsDetail
 * with that row's data.
 */
package belbevex.rpps.telipara.FacultyApp.FacultyNews;

import android.app.ProgressDialog;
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

/**
 * Lists the faculty member's approved news page by page, appending each page to plainClassList and
 * opening FNewsDetail on tap.
 */
public class FApprovedNews extends AppCompatActivity implements View.OnClickListener{
    private List<PlainClass> plainClassList = new ArrayList<>();
    private RecyclerView recyclerView;
    private AricleAdapter adapter;
    PlainClass plainClass;
    UserSessionManager session;
    String strtext;
    ImageView mbackimage;
    JSONObject jsonresponse;
    ProgressBar progressBar;
    private ProgressDialog pDialog;
    String schooldetail;
    String fname,lname;
    String adminid;
    /**
     * Holds the page number of the next request; only the load-more runnable increments it.
     * populatedata's own count++ changes only its parameter, which hides this field.
     */
    int count  =1 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fapproved_news);
        session = new UserSessionManager(getApplicationContext());
        mbackimage=(ImageView)findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        // Fixed size means the RecyclerView's own dimensions do not depend on how many rows it
        // holds.
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new AricleAdapter(recyclerView, this, plainClassList);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMore(new LoadMore() {
            @Override
            public void onloadmore() {
                // Paging stops once the list holds more than 20 rows.
                if (plainClassList.size() <= 20) {
                    // A null entry is the adapter's loading-row placeholder; it is removed again
                    // before the next page is asked for.
                    plainClassList.add(null);
                    adapter.notifyItemInserted(plainClassList.size() - 1);

                    // The Handler binds to the main looper here, so the runnable runs on the UI
                    // thread five seconds later (5000 ms).
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This removes whatever element is last, which is expected to be the
                            // placeholder added above.
                            plainClassList.remove(plainClassList.size() - 1);
                            // Worked example: the first load used page 1. The first load-more
                            // raises count to 2 and requests "pageno" "2".
                            count++;
                            populatedata(count);
                            // Runs before the request below returns, so it only drops the
                            // loading row; the new rows are shown by the notify in onResponse.
                            adapter.notifyDataSetChanged();
                            // setLoaded lets the adapter fire the load-more callback again.
                            adapter.setLoaded();
                        }
                    }, 5000);
                } else {
                    Toast.makeText(FApprovedNews.this, "Load Data Completde", Toast.LENGTH_LONG).show();
                }
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {



                // The position indexes straight into plainClassList. Any exception while building
                // or starting the intent is swallowed, so the tap does nothing.
                PlainClass clicked = plainClassList.get(position);
                try {
                    Intent newsdetailintnt = new Intent(getApplicationContext(), FNewsDetail.class);
                    newsdetailintnt.putExtra("title", clicked.getTitle());
                    newsdetailintnt.putExtra("content", clicked.getDescription());
                    newsdetailintnt.putExtra("image", clicked.getThumbnailUrl());
                    newsdetailintnt.putExtra("id", clicked.getId());
                    // The detail screen receives the raw "image" value from the server under the
                    // key "imageavail".
                    newsdetailintnt.putExtra("imageavail", clicked.getImgavail());
                     startActivity(newsdetailintnt);
                } catch (Exception ex) {

                }

            }


        }));
        SharedPreferences sharedPrefotp = getSharedPreferences("MyPreffaculty", MODE_PRIVATE);
        schooldetail = sharedPrefotp.getString("sname", null);
        fname = sharedPrefotp.getString("fname", null);
        lname = sharedPrefotp.getString("lname", null);
        adminid=SaveUserId.getInstance(this).getUserId();
        // The dialog covers only the first page: hidePDialog sets pDialog to null, so later pages
        // show the adapter's placeholder row instead.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // The first request goes out only after adminid and the preference values are set, because
        // populatedata reads them to build its JSON.
        populatedata(count);

    }
    /**
     * Posts one page request (opid 2) for approved faculty news and appends the returned items to
     * plainClassList.
     */
    public void populatedata(int count){
        // Unlike EditRejectedNews, this URL is used as configured, with no space escaping.
        String url= Url.schoolnews;
        JSONObject json=new JSONObject();
        try {
            json.put("id",adminid);
            json.put("schooldetails",schooldetail);
            json.put("newstype","approved");
            json.put("usertype","faculty");
            // The page number is sent as a string, for example "1" rather than 1.
            json.put("pageno",String.valueOf(count) );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message=json.toString();
        Log.d("msfgh",""+message);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override

                    public void onResponse(String response) {
                        hidePDialog();
                        String newStr = null;
                        try {
                            // This re-reads the response text: each character is percent-encoded
                            // as an ISO-8859-1 byte, and the bytes are decoded as UTF-8.
                            // Multi-byte UTF-8 text that was read as Latin-1 characters is rebuilt
                            // this way. If the encoding is unsupported, newStr stays null.
                            newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            jsonresponse = new JSONObject(newStr);
                            // A missing "news" key, or a missing field in any item, throws. The
                            // exception is caught below, and rows added before the failing item
                            // stay in the list.
                            JSONArray jsonArray = jsonresponse.getJSONArray("news");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                PlainClass plainClass = new PlainClass();
                                String imgavail = obj.getString("image");
                                String imagestr = obj.getString("newsid");
                                // The thumbnail URL is always built from the news id, whatever
                                // "image" says. For example, newsid "42" gives Url.imgurl +
                                // "news/42.png". Whether an image exists is carried separately in
                                // imgavail.
                                String imagrurl = Url.imgurl + "news/" + imagestr + ".png";
                                plainClass.setTitle(obj.getString("title"));
                                plainClass.setThumbnailUrl(imagrurl);
                                plainClass.setDescription(obj.getString("description"));
                                plainClass.setFname(obj.getString("fname"));
                                plainClass.setId(obj.getString("newsid"));
                                plainClass.setTimestamp(obj.getString("timestamp"));
                                plainClass.setImgavail(imgavail);
                                // These rows are tagged "news", and class, section and stream hold
                                // the literal string "null", not Java null.
                                plainClass.setDummycheck("news");
                                plainClass.setClasstitle("null");
                                plainClass.setSection("null");
                                plainClass.setStream("null");
                                plainClassList.add(plainClass);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The notify sits outside the try, so the adapter refreshes even after a
                        // parse failure.
                        adapter.notifyDataSetChanged();

                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only hides the dialog; no rows are added and count is
                        // not rolled back.
                        hidePDialog();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to the url.
                Map<String, String> params = new HashMap<String, String>();
                // Volley form-encodes these fields; opid 2 selects the news-list operation and
                // jsondata carries the page request.
                params.put("key", "YOUR_API_KEY");
                 params.put("opid","2");
                params.put("jsondata", "" + message);
                return params;
            }
        };
        // Volley delivers the response and error callbacks on the main thread, so they can change
        // plainClassList and the adapter directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
        count++;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from staying attached to a destroyed activity
        // if the first response has not come back yet.
        hidePDialog();
    }
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Only the back image registers this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
