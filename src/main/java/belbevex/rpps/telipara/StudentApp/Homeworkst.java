/*
 * Shows a student's homework list for one class and roll number, and opens a detail screen for a
 * tapped entry. onCreate reads the student and class values from the intent, binds
 * RemarkItemAdapter to plainClassList, and starts populatedata, which posts a query and fills that
 * same list from the reply. The adapter, the touch listener and the loader all share
 * plainClassList, so it should change only on the main thread and be followed by
 * notifyDataSetChanged. The progress dialog shown in onCreate is closed by either request listener
 * or by onDestroy.
 */
package belbevex.rpps.telipara.StudentApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import belbevex.rpps.telipara.FacultyApp.Homework.HomeworkDetail;
import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.RemarkItemAdapter;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homeworkst extends AppCompatActivity {
    private static final String TAG = Homeworkst.class.getSimpleName();
    private ProgressDialog pDialog;
    /**
     * Backs the adapter and is read by position in the touch listener, so positions there match
     * the rows shown.
     */
    private List<PlainClass> plainClassList = new ArrayList<PlainClass>();
    private RecyclerView recyclerView;
    ImageView mbackimage;
    private RemarkItemAdapter adapter;
    JSONObject jsonresponse;
    String imgavail, img, mob, fname, lname, classid, classnme, rollno, section, stream, stnme;
    UserSessionManager session;
    String schooldetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkst);
        session = new UserSessionManager(this);
        imgavail = getIntent().getStringExtra("imageavail");
        img = getIntent().getStringExtra("image");
        classid = getIntent().getStringExtra("classid");
        classnme = getIntent().getStringExtra("classtitle");
        rollno = getIntent().getStringExtra("rollno");
        fname = getIntent().getStringExtra("fnme");
        lname = getIntent().getStringExtra("lnme");
        section = getIntent().getStringExtra("section");
        stream = getIntent().getStringExtra("stream");
        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relaying itself out.
        recyclerView.setHasFixedSize(true);
        adapter = new RemarkItemAdapter(Homeworkst.this, plainClassList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tapping a row passes that homework's id, image URL, class, title, description, section
        // and stream to HomeworkDetail under the extra keys used below.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(Homeworkst.this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlainClass item = plainClassList.get(position);
                Intent newsdetailintnt = new Intent(Homeworkst.this, HomeworkDetail.class);
                newsdetailintnt.putExtra("id", item.getId());
                newsdetailintnt.putExtra("img", item.getThumbnailUrl());
                newsdetailintnt.putExtra("classnme", item.getClasstitle());
                newsdetailintnt.putExtra("htitle", item.getTitle());
                newsdetailintnt.putExtra("desc", item.getDescription());
                newsdetailintnt.putExtra("sec", item.getSection());
                newsdetailintnt.putExtra("stream", item.getStream());
                startActivity(newsdetailintnt);

            }

        }));
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.show();
        populatedata();
    }

    /**
     * Posts the school id, usertype "parent", class id and roll number with opid 2 to the homework
     * service; each entry of the reply's homeworks array becomes one PlainClass.
     */
    public void populatedata() {
        plainClassList.clear();
        final String url = Url.schoolhomeworkservice;
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", Url.schoolid);
            json.put("usertype", "parent");
            json.put("classid", classid);
            json.put("rollno", rollno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();
        Log.d("msfgh", "" + message);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hidePDialog();
                String newStr = null;
                try {
                    try {

                        // Each character becomes its ISO-8859-1 byte and the bytes are read back
                        // as UTF-8, repairing text that was decoded as Latin-1.
                        newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    jsonresponse = new JSONObject(newStr);
                    JSONArray jsonArray = jsonresponse.getJSONArray("homeworks");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        PlainClass plainClass = new PlainClass();
                        final String imagestr = obj.getString("homeworkid");
                        plainClass.setStream(obj.getString("subjectstream"));
                        plainClass.setClasstitle(obj.getString("classtitle"));
                        plainClass.setDescription(obj.getString("description"));
                        plainClass.setSection(obj.getString("section"));
                        // The timestamp is stored in the rating field, so it is read back through
                        // getRating.
                        plainClass.setRating(obj.getString("timestamp"));
                        plainClass.setTitle(obj.getString("title"));
                        // The thumbnail path is derived from the homework id: an id of 42 gives
                        // Url.imgurl followed by homework/42.png.
                        final String imagrurl = Url.imgurl + "homework/" + imagestr + ".png";
                        plainClass.setThumbnailUrl(imagrurl);
                        plainClass.setId(obj.getString("homeworkid"));
                        plainClassList.add(plainClass);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so entries parsed before the bad one still
                // appear.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                hidePDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                params.put("opid", "2");
                params.put("jsondata", message);
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
        // This clear runs before the asynchronous reply, so onResponse fills an empty list.
        if (plainClassList != null) {
            plainClassList.clear();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    /**
     * Dismisses once and nulls the field, so later calls from a listener or onDestroy do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
