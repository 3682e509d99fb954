/*
 * Lists a student's approved articles page by page and opens a detail screen for the one tapped.
 * onCreate reads class and student data from the intent, wires a RecyclerView to an AricleAdapter
 * over plainClassList, shows a progress dialog and requests page 1 through populatedata. Each
 * reply appends PlainClass entries to the shared list and refreshes the adapter. When the adapter
 * calls onloadmore, a null row is added as a loading marker; five seconds later it is removed, the
 * page counter advances and the next page is requested. Taps map the adapter position back into
 * plainClassList to fill the detail intent.
 */
package belbevex.rpps.telipara.StudentApp.StudentArticle;

import android.app.ProgressDialog;
import android.content.Intent;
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
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.AricleAdapter;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovedArticle extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog pDialog;
    private AricleAdapter adapter;
    /**
     * The adapter, the load-more callback and the touch listener all share this list. View
     * positions index straight into it, loading rows included.
     */
    private List<PlainClass> plainClassList = new ArrayList<PlainClass>();
    private RecyclerView recyclerView;


    String fname, lname, classnme, classid, section, rollno, strtext, img, stnme, stream, imgavail, schooldetail,adminid;
    ImageView mbackimage;
    JSONObject jsonresponse;
    UserSessionManager session;
    PlainClass plainClass;
    /**
     * This holds the last page requested. It starts at 1 for the first call in onCreate and is
     * advanced by the load-more callback.
     */
    int count = 1;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approved_article);

        session = new UserSessionManager(getApplicationContext());


        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(this);


        imgavail = getIntent().getStringExtra("imageavail");
        img = getIntent().getStringExtra("image");
        classid = getIntent().getStringExtra("classid");
        classnme = getIntent().getStringExtra("classtitle");
        rollno = getIntent().getStringExtra("rollno");
        fname = getIntent().getStringExtra("fnme");
        lname = getIntent().getStringExtra("lnme");
        section = getIntent().getStringExtra("section");
        stream = getIntent().getStringExtra("stream");


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);

        // vertical RecyclerView
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new AricleAdapter(recyclerView, this, plainClassList);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMore(new LoadMore() {
            @Override
            public void onloadmore() {
                // Paging stops once the list holds more than 20 entries.
                if (plainClassList.size() <= 20) {
                    // A null entry acts as the adapter's loading-row placeholder; it is removed
                    // again before the next page is asked for.
                    plainClassList.add(null);
                    // Only the new last row is announced, so the loading row appears without
                    // rebinding the rows already shown.
                    adapter.notifyItemInserted(plainClassList.size() - 1);
                    // The Handler posts to the looper of the thread that calls onloadmore, and the
                    // list edits below run after a five-second delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This drops the last entry, expected to be the loading row added five
                            // seconds earlier, before the next page is requested.
                            plainClassList.remove(plainClassList.size() - 1);
                            // For example, after page 1 the counter becomes 2 and page 2 is
                            // requested; its rows are appended later in onResponse.
                            count++;
                            populatedata(count);
                            adapter.notifyDataSetChanged();
                            // setLoaded lets the adapter fire onloadmore again, even though the
                            // request sent just above may not have answered yet.
                            adapter.setLoaded();

                        }
                    }, 5000);
                } else {

                    // This message replaces paging once the list holds 21 or more entries.
                    Toast.makeText(ApprovedArticle.this, "Load Data Completde", Toast.LENGTH_LONG).show();

                }
            }

        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // get runs outside the try, so a bad position would throw. A tap on a null loading
                // row throws inside the try at getTitle and is ignored.
                PlainClass selected = plainClassList.get(position);
                try {
                    // The detail screen receives the title, description, thumbnail address, id and
                    // image flag, all taken from the tapped entry.
                    Intent newsdetailintnt = new Intent(getApplicationContext(), ArticleDetail.class);
                    newsdetailintnt.putExtra("title", selected.getTitle());
                    newsdetailintnt.putExtra("content", selected.getDescription());
                    newsdetailintnt.putExtra("image", selected.getThumbnailUrl());
                    newsdetailintnt.putExtra("id", selected.getId());
                    newsdetailintnt.putExtra("imageavail", selected.getImgavail());


                    startActivity(newsdetailintnt);
                } catch (Exception e) {

                }

            }
        }));

        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        // Only this first load shows the dialog. hidePDialog sets pDialog to null, so later pages
        // load without one.
        pDialog.show();

        populatedata(count);
    }

    public void populatedata(int count) {

        // The pending-article endpoint is reused here, and "articletype" set to "approved" selects
        // the approved list.
        String url = Url.pendingarticle;
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", Url.schoolid);
            json.put("classid", classid);
            json.put("rollno", rollno);
            json.put("articletype", "approved");
            // The page number is sent as text, for example "2".
            json.put("pageno", String.valueOf(count));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();
        Log.d("msfgh", "" + message);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any reply closes the first-load dialog; later replies find pDialog null
                        // and skip the dismiss.
                        hidePDialog();
                        String newStr = null;
                        try {
                            try {
                                // Each character of the reply is read as one byte, and those bytes
                                // are decoded as UTF-8. This turns misread multi-byte text back
                                // into single characters.
                                newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            jsonresponse = new JSONObject(newStr);

                            // A reply without an "articles" array throws here, so nothing from it
                            // is added and existing entries stay.
                            JSONArray jsonArray = jsonresponse.getJSONArray("articles");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject obj = jsonArray.getJSONObject(i);

                                PlainClass plainClass = new PlainClass();


                                // The "image" value is stored as the image-available flag; the
                                // thumbnail address is built separately from the article id.
                                String imgavail = obj.getString("image");
                                plainClass.setFname(obj.getString("fname"));
                                plainClass.setStream(obj.getString("subjectstream"));
                                plainClass.setLname(obj.getString("lname"));
                                plainClass.setClasstitle(obj.getString("classtitle"));
                                plainClass.setSection(obj.getString("section"));
                                plainClass.setTitle(obj.getString("title"));
                                plainClass.setRollno(obj.getString("studrollno"));
                                plainClass.setTimestamp(obj.getString("timestamp"));

                                String imagestr = obj.getString("articleid");
                                // For example, article id "42" gives Url.imgurl followed by
                                // "article/42.png".
                                String imagrurl = Url.imgurl + "article/" + imagestr + ".png";

                                plainClass.setDescription(obj.getString("description"));
                                plainClass.setThumbnailUrl(imagrurl);
                                plainClass.setId(obj.getString("articleid"));
                                plainClass.setImgavail(imgavail);
                                plainClass.setDummycheck("ar");

                                // adding the item to the list
                                plainClassList.add(plainClass);

                            }

                        } catch (JSONException e) {
                            // A missing key in one article stops the loop there, and articles
                            // already added from this page remain in the list.
                            e.printStackTrace();
                        }
                        // This runs after the try, so the view refreshes even when parsing stopped
                        // partway.
                        adapter.notifyDataSetChanged();

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only closes the dialog. No rows are added and the page counter is not
                // rolled back.
                hidePDialog();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The query travels in the "jsondata" form field beside the key and operation id.
                params.put("key", "YOUR_API_KEY");
                params.put("opid", "6");
                params.put("jsondata", message);
                return params;
            }

        };
        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(stringRequest);

        count++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener, so any click here closes
        // the screen.
        finish();
    }
}
