/*
 * Shows the attendance of one class on one date, with running present and absent totals. The date
 * ("itemno") and the class id come from AttandanceView through the Intent, and the school and
 * names come from "MyPreffaculty". onCreate sets up a RecyclerView over plainClassList with
 * NewClassAdapter, shows a progress dialog and calls populatedata. populatedata resets the counts
 * and posts the school, class, user and date to the attendance service. It then turns each entry
 * of the reply's "attendance" array into a PlainClass row and updates the two count labels.
 * onRestart repeats the load.
 */
package belbevex.rpps.telipara.FacultyApp.Attandance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.NewClassAdapter;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAttandance extends AppCompatActivity {
    private static final String TAG = GetAttandance.class.getSimpleName();
    UserSessionManager session;
    ImageView mbackimage;
    TextView mpretxt,matttxt;
    private RecyclerView recyclerView;
    private ProgressDialog pDialog;
    String schooldetail, schooldtl, itemid, classid, id;
    String fname, lname;
    JSONObject jsonresponse;
    private NewClassAdapter adapter;
    private List<PlainClass> plainClassList = new ArrayList<>();
    /**
     * Tallies for the reply being shown; populatedata sets both to zero before each request.
     */
    int presentCount=0,absentCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_attandance);
        session = new UserSessionManager(getApplicationContext());
        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        itemid = getIntent().getStringExtra("itemno");
        classid = getIntent().getStringExtra("classid");
        mpretxt = (TextView)findViewById(R.id.pretxt);
        matttxt = (TextView)findViewById(R.id.atttxt);
        SharedPreferences sharedPrefotp = getSharedPreferences("MyPreffaculty", Context.MODE_PRIVATE);
        // "sname" is sent as schooldetails; when it is missing, the null value leaves that key out
        // of the body.
        schooldetail = sharedPrefotp.getString("sname", null);
        fname = sharedPrefotp.getString("fname", null);
        lname = sharedPrefotp.getString("lname", null);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new NewClassAdapter(plainClassList,"getatt");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only the first load shows this dialog, because hidePDialog nulls the field before any
        // onRestart reload.
        pDialog = new ProgressDialog(GetAttandance.this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        populatedata();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        plainClassList.clear();
        populatedata();
    }
    public void populatedata() {
        // The list is emptied and redrawn before the request, so old rows do not stay on screen
        // while it runs.
        plainClassList.clear();
        adapter.notifyDataSetChanged();
        // counters restart with every reload of the list
        presentCount = 0;
        absentCount = 0;
        String url = Url.schoolattandanceservice;
        String adminid = SaveUserId.getInstance(GetAttandance.this).getUserId();
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", schooldetail);
            json.put("classid", classid);
            json.put("userid", adminid);
            // The tapped date string from AttandanceView selects which day's records come back.
            json.put("date", itemid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String message = json.toString();
        Log.d("msfgh", "" + message);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hidePDialog();
                try {
                    String newStr = null;
                    try {
                        // Same repair as in AttandanceView: the characters are read back as
                        // ISO-8859-1 bytes and decoded as UTF-8, so "Ã©" turns into "é".
                        newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    jsonresponse = new JSONObject(newStr);
                    JSONArray jsonarray = jsonresponse.getJSONArray("attendance");
                    for (int ijk = 0; ijk < jsonarray.length(); ijk++) {
                        JSONObject obj = jsonarray.getJSONObject(ijk);
                        PlainClass plainClass = new PlainClass();
                        plainClass.setFname(obj.getString("fullname"));
                        plainClass.setRollno(obj.getString("rollno"));
                        // The status text is stored in PlainClass's section field, which is the
                        // value the adapter gets for each row.
                        plainClass.setSection(obj.getString("status"));
                        // Only the exact text "Present" counts as present, and any other status
                        // counts as absent. For example, the statuses Present, Present, Late give
                        // "Present 2" and "Absent 1".
                        if (obj.getString("status").equals("Present")){
                            presentCount++;
                            // The label is rewritten on every increment, so after the loop it
                            // shows the final count.
                            mpretxt.setText("Present "+presentCount);
                        }else{
                            absentCount++;
                            matttxt.setText("Absent "+absentCount);
                        }
                        plainClassList.add(plainClass);
                    }
                } catch (JSONException e) {
                    // A missing field stops the loop at that entry; the rows and counts gathered
                    // before it are kept and shown by the notify below.
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged and closes the dialog, so no rows or counts
                // appear.
                Log.d(TAG, "Error: " + error.getMessage());
                hidePDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                // opid "5" is sent to the same URL as AttandanceView's "4", with the same key and
                // jsondata fields.
                params.put("opid", "5");
                params.put("jsondata", message);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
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
     * The null check lets both request callbacks and onDestroy call this without dismissing the
     * same dialog twice.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
