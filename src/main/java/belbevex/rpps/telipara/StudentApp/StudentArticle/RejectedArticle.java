/*
 * Lists a student's rejected articles, paged from the server into a RecyclerView, and opens a
 * detail screen that can lead on to editing one. onCreate takes the student's class, section,
 * stream, roll number and name from the launching intent, binds the adapter to plainClassList and
 * requests page 1 behind a progress dialog. populatedata posts the JSON query as a form field and
 * appends each returned article, including its comment, to the shared list before refreshing the
 * adapter. The adapter's load-more callback raises the count field and calls populatedata for the
 * next page. A tap forwards both the article and the student's details, so the detail screen can
 * pass them on for editing.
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

public class RejectedArticle extends AppCompatActivity implements View.OnClickListener {
    //RecyclerView Attribute
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter and changed in place; articles are only appended, and a single null
     * stands in for the loading row while a page is pending.
     */
    private List<PlainClass> plainClassList = new ArrayList<>();
    private AricleAdapter adapter;
    ImageView mbackimage;
    PlainClass plainClass;
    JSONObject jsonresponse;
    ProgressBar progressBar;
    String rollno, fname, lname, classid, img,imgavail, classnme, schooldetail, stnme, adminid, strtext;
    UserSessionManager session;
    private ProgressDialog pDialog;
    /**
     * Page number sent as "pageno"; 1 for the first request, then raised by one in the load-more
     * runnable before each further page.
     */
    int count=1;
    String section,stream;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rejected_article);
        //Session Initialization
        session = new UserSessionManager(getApplicationContext());
        //ImageView
        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        // The back image is wired to onClick below, which finishes the activity.
        mbackimage.setOnClickListener(this);
        //Getting Intent Vlues
        imgavail = getIntent().getStringExtra("imageavail");
        img = getIntent().getStringExtra("image");
        classid = getIntent().getStringExtra("classid");
        classnme = getIntent().getStringExtra("classtitle");
        rollno = getIntent().getStringExtra("rollno");
        fname = getIntent().getStringExtra("fnme");
        lname = getIntent().getStringExtra("lnme");
        section=getIntent().getStringExtra("section");
        stream=getIntent().getStringExtra("stream");
//RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        //ArticleAdapter Declearation
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new AricleAdapter(recyclerView, this, plainClassList);
        recyclerView.setAdapter(adapter);

        //Load MOre
        adapter.setLoadMore(new LoadMore() {
            // For example, if each page brought 10 articles, pages 2 and 3 load at 10 and 20
            // entries, and at 30 entries only the toast appears.
            @Override
            public void onloadmore() {
                // Paging stops once the list holds more than 20 entries; past that only a toast is
                // shown.
                if (plainClassList.size() <= 20) {
                    // A null entry is added as the loading row at the end of the list; it is
                    // removed again before the next page is asked for.
                    plainClassList.add(null);
                    // Notifying just the inserted position adds the loading row without rebinding
                    // the existing rows.
                    adapter.notifyItemInserted(plainClassList.size() - 1);
                    //load more data here
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Takes off the null placeholder, which must still be the last entry
                            // when this runs.
                            plainClassList.remove(plainClassList.size() - 1);
                            // After the first page count is 1, so the first scroll-triggered load
                            // requests page 2.
                            count++;
                            populatedata(count);
                            // The request has only been queued, so this refresh shows the list
                            // without the placeholder; the new page appears when onResponse
                            // notifies again.
                            adapter.notifyDataSetChanged();
                            adapter.setLoaded();
                        }
                    }, 5000);
                } else {
                    Toast.makeText(RejectedArticle.this, "Load Data Completde", Toast.LENGTH_LONG).show();
                }
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Taps are caught on the RecyclerView, and the position is used directly as an index into
        // plainClassList.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes plainClassList directly, so a tap on the null loading row
                // yields a null item; the catch below swallows the failure.
                PlainClass selected = plainClassList.get(position);
                try {

                    // Besides the article's id, title, description, image, availability flag and
                    // comment, this screen's own class and student extras are forwarded, so the
                    // detail screen can hand them on to editing.
                    Intent newsdetailintnt = new Intent(getApplicationContext(), RejectedNewsArticleDetail.class);
                    newsdetailintnt.putExtra("id", selected.getId());
                    newsdetailintnt.putExtra("title", selected.getTitle());
                    newsdetailintnt.putExtra("content", selected.getDescription());
                    // The keys "classsid" and "classstitle" are spelled exactly as
                    // RejectedNewsArticleDetail reads them; renaming one side alone leaves that
                    // field null there.
                    newsdetailintnt.putExtra("classsid", classid);
                    newsdetailintnt.putExtra("classstitle", classnme);
                    newsdetailintnt.putExtra("section", section);
                    newsdetailintnt.putExtra("stream", stream);
                    newsdetailintnt.putExtra("rollno", rollno);
                    newsdetailintnt.putExtra("fname", fname);
                    newsdetailintnt.putExtra("lname", lname);
                    newsdetailintnt.putExtra("image", selected.getThumbnailUrl());
                    newsdetailintnt.putExtra("imageavail", selected.getImgavail());
                    newsdetailintnt.putExtra("comment", selected.getComment());
                    startActivity(newsdetailintnt);
                } catch (Exception e) {
                }
            }
        }));
        // Shown only for the first page; hidePDialog nulls the field, so later pages load without
        // a dialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        populatedata(count);
    }

    /**
     * Same endpoint as the pending list; only "articletype" differs. Every parsed article is
     * appended to plainClassList, which is never cleared.
     */
    public void populatedata(int count) {
        // Same endpoint as the pending list; "articletype" set to "rejected" below selects which
        // articles come back.
        String url = Url.pendingarticle;
        JSONObject json = new JSONObject();
        // With org.json, a null value removes the key, so if classid or rollno was missing from
        // the intent that key is simply left out of the query.
        try {
            json.put("schooldetails", Url.schoolid);
            json.put("classid", classid);
            json.put("rollno", rollno);
            json.put("articletype", "rejected");
            json.put("pageno",String.valueOf(count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialized once and captured by getParams, which sends this exact string.
        final String message = json.toString();
        Log.d("msfgh", "" + message);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hidePDialog();
                        String newStr = null;
                        try {
                            // Percent-encoding as ISO-8859-1 and then decoding as UTF-8 turns each
                            // character back into its byte and reads the bytes as UTF-8, so "Ã©"
                            // (bytes C3 A9) becomes "é".
                            newStr = URLDecoder.decode( URLEncoder.encode( response.toString(), "iso8859-1" ), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Any missing key, "comments" included, makes getString throw and ends the
                        // loop; articles parsed before the failure stay in the list and are still
                        // shown.
                        try {
                            jsonresponse = new JSONObject(newStr);
                            JSONArray jsonArray = jsonresponse.getJSONArray("articles");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                PlainClass plainClass = new PlainClass();
                                String imgavail=obj.getString("image");
                                plainClass.setFname(obj.getString("fname"));
                                plainClass.setStream(obj.getString("subjectstream"));
                                plainClass.setLname(obj.getString("lname"));
                                plainClass.setClasstitle(obj.getString("classtitle"));
                                plainClass.setSection(obj.getString("section"));
                                plainClass.setTitle(obj.getString("title"));
                                plainClass.setRollno(obj.getString("studrollno"));
                                plainClass.setTimestamp(obj.getString("timestamp"));
                                String imagestr = obj.getString("articleid");
                                // Unlike the pending list, the thumbnail URL has no query suffix:
                                // id 57 gives imgurl + "article/57.png".
                                String imagrurl=Url.imgurl+"article/"+imagestr+".png";
                                plainClass.setDescription(obj.getString("description"));
                                plainClass.setThumbnailUrl(imagrurl);
                                plainClass.setId(obj.getString("articleid"));
                                // The comment is kept on each item so a tap can pass it on to the
                                // detail screen.
                                plainClass.setComment(obj.getString("comments"));
                                plainClass.setImgavail(imgavail);
                                // Items from this screen are tagged "ar" through setDummycheck, as
                                // on the pending list.
                                plainClass.setDummycheck("ar");
                                plainClassList.add(plainClass);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog goes; the list stays as it is.
                hidePDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields: "opid" is 6 and the JSON query goes under "jsondata".
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                params.put("opid", "6");
                params.put("jsondata", message);
                return params;
            }
        };
        // Added to the app-wide Volley queue from AppController; Volley delivers responses on the
        // main thread, so onResponse can change the list and the adapter directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
        count++;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if the first response never came, so it does not outlive the
        // activity.
        hidePDialog();

    }

    private void hidePDialog() {
        // The null check makes the call safe to repeat; only the first call finds a dialog to
        // dismiss.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    @Override
    public void onClick(View v) {
        // Registered only on the back image, so any click closes this screen.
        finish();
    }
}
