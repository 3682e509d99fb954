package belbevex.rpps.telipara.Utility;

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
import belbevex.rpps.telipara.SaveUserId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The faculty's classes in a list; each class picker (remark, homework, taking and viewing
 * attendance) sets its layout, which holds back_imageverified and recycler_view, and says what a
 * tap on a class does.
 */
public abstract class ClassPicker extends AppCompatActivity {
    private ProgressDialog pDialog;
    private List<PlainClass> plainClassList = new ArrayList<PlainClass>();
    private NewClassAdapter adapter;

    protected abstract void onClassTapped(PlainClass item);

    protected void onCreate(Bundle savedInstanceState, int layout) {
        super.onCreate(savedInstanceState);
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
        adapter = new NewClassAdapter(plainClassList, "class");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onClassTapped(plainClassList.get(position));
            }
        }));
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        populatedata();
    }

    /**
     * An intent for the next screen carrying the class extras it reads.
     */
    protected Intent classIntent(Class<?> next, PlainClass item) {
        Intent intent = new Intent(this, next);
        intent.putExtra("classid", item.getId());
        intent.putExtra("classtitle", item.getTitle());
        intent.putExtra("section", item.getSection());
        intent.putExtra("stream", item.getStream());
        return intent;
    }

    /**
     * Asks schoolservice (opid 1) for the classes of this faculty user.
     */
    public void populatedata() {
        plainClassList.clear();
        String adminid = SaveUserId.getInstance(this).getUserId();
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", Url.schoolid);
            json.put("userid", adminid);
            json.put("usertype", "faculty");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();
        Log.d("msfgh", "" + message);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.classdetail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidePDialog();
                String newStr = null;
                try {
                    try {
                        newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonresponse = new JSONObject(newStr);
                    JSONArray jsonArray = jsonresponse.getJSONArray("classes");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        PlainClass plainClass = new PlainClass();
                        plainClass.setId(obj.getString("classid"));
                        plainClass.setTitle(obj.getString("classtitle"));
                        plainClass.setSection(obj.getString("section"));
                        plainClass.setStream(obj.getString("stream"));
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
                hidePDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                params.put("opid", "1");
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
