package belbevex.rpps.telipara.StudentApp.RemarkStrudent;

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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belbevex.rpps.telipara.AllFragment.RecyclerTouchListener;
import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.RemarkItemAdapter;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the remarks sent to one student or to the student's whole class. Tapping a remark opens
 * RemarkDetailStudent for it.
 */
public class GetAllRemark extends AppCompatActivity {
    private static final String TAG = GetAllRemark.class.getSimpleName();
    private ProgressDialog pDialog;
    private List<PlainClass> plainClassList = new ArrayList<PlainClass>();
    private RecyclerView recyclerView;
    ImageView mbackimage;
    private RemarkItemAdapter adapter;
    JSONObject jsonresponse;
    String classid, rollno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_remark);
        classid = getIntent().getStringExtra("classid");
        rollno = getIntent().getStringExtra("rollno");
        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new RemarkItemAdapter(GetAllRemark.this, plainClassList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(GetAllRemark.this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlainClass item = plainClassList.get(position);
                Intent remarkdetailintnt = new Intent(GetAllRemark.this, RemarkDetailStudent.class);
                remarkdetailintnt.putExtra("id", item.getId());
                remarkdetailintnt.putExtra("img", item.getThumbnailUrl());
                remarkdetailintnt.putExtra("classid", classid);
                remarkdetailintnt.putExtra("rollno", rollno);
                // RemarkDetailStudent hides the recipients line for this caller.
                remarkdetailintnt.putExtra("activity", "stremark");
                startActivity(remarkdetailintnt);
            }
        }));
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        populatedata();
    }

    /**
     * Asks for the remarks as usertype "parent", keyed by school, class and roll number.
     */
    public void populatedata() {
        plainClassList.clear();
        String url = Url.schoolremarkservice;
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
                        newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    jsonresponse = new JSONObject(newStr);
                    JSONArray jsonArray = jsonresponse.getJSONArray("remarks");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        PlainClass plainClass = new PlainClass();
                        String remarkid = obj.getString("remarkid");
                        plainClass.setId(remarkid);
                        plainClass.setTitle(obj.getString("remarktitle"));
                        plainClass.setDescription(obj.getString("description"));
                        // The adapter shows the time kept in rating.
                        plainClass.setRating(obj.getString("timestamp"));
                        plainClass.setThumbnailUrl(Url.imgurl + "remark/" + remarkid + ".png");
                        plainClassList.add(plainClass);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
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
}
