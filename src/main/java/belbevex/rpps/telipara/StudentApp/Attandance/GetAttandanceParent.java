/*
 * Loads and lists the day-by-day attendance of one student over a date range that the launching
 * screen passes in. onCreate reads the class id, roll number and both dates from the intent. It
 * then wires a RecyclerView to NewClassAdapter over the shared plainClassList, shows a progress
 * dialog and calls populatedata. populatedata posts a form request through the app-wide Volley
 * queue. Its response listener adds one entry per day to plainClassList, counts present and absent
 * days into the two text views, and refreshes the adapter. onRestart runs the same load again, so
 * the list is rebuilt when the user comes back to this screen.
 */
package belbevex.rpps.telipara.StudentApp.Attandance;

import android.app.ProgressDialog;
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
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.NewClassAdapter;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAttandanceParent extends AppCompatActivity {
    private static final String TAG = GetAttandanceParent.class.getSimpleName();
    /**
     * The adapter holds this list by reference, so it must be changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<PlainClass> plainClassList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressDialog pDialog;
    private NewClassAdapter adapter;
    String img,classnme,mob,classid,rollno,imgavail, itemid,fname,lname,id,stnme,section,schooldetail,stream,schooldtl;
    ImageView mbackimage;
    JSONObject jsonresponse;
    String fromdate;
    String todate;
    TextView mpretxt,matttxt;
    UserSessionManager session;
    /**
     * Running counts shown in mpretxt and matttxt; populatedata resets them, so a reload does not
     * add to the old counts.
     */
    int presentCount=0,absentCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_attandance_parent);

        session =new UserSessionManager(getApplicationContext());
        imgavail= getIntent().getStringExtra("imageavail");
        img= getIntent().getStringExtra("image");
        classid= getIntent().getStringExtra("classid");
        classnme= getIntent().getStringExtra("classtitle");
        rollno= getIntent().getStringExtra("rollno");
        fname=getIntent().getStringExtra("fnme");
        lname= getIntent().getStringExtra("lnme");
        section= getIntent().getStringExtra("section");
        stream= getIntent().getStringExtra("stream");
        fromdate=getIntent().getStringExtra("fdate");
        todate=getIntent().getStringExtra("tdate");

        mbackimage=(ImageView)findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        itemid= getIntent().getStringExtra("itemno");
        classid=getIntent().getStringExtra("classid");
        mpretxt=(TextView)findViewById(R.id.pretxt);
        matttxt=(TextView)findViewById(R.id.atttxt);


        // The names from the stored faculty preferences replace the fnme and lnme extras read
        // above; a missing key gives null.
        SharedPreferences sharedPrefotp = getSharedPreferences("MyPreffaculty", MODE_PRIVATE);
        schooldetail = sharedPrefotp.getString("sname",null);
        fname=sharedPrefotp.getString("fname",null);
        lname=sharedPrefotp.getString("lname", null);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        // The adapter gets the "getattpar" mode string along with the list it will display.
        adapter = new NewClassAdapter(plainClassList,"getattpar");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Either Volley callback dismisses this dialog through hidePDialog.
        pDialog.show();
        populatedata();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        plainClassList.clear();
        // pDialog is already null after the first response, so this reload runs without a progress
        // dialog.
        populatedata();

    }

    public void populatedata() {
        plainClassList.clear();
        // The adapter is told at once, so the emptied list is drawn before the network call
        // returns.
        adapter.notifyDataSetChanged();
        // Counts start over for each load
        presentCount=0;
        absentCount=0;
        String url = Url.schoolattandanceservice;

        // The query is built as a JSON object and sent as one string field. A JSONException from
        // put is only logged, so a partly built object can still be sent.
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", Url.schoolid);
            json.put("classid", classid);
            json.put("rollno", rollno);
            json.put("usertype", "parent");
            json.put("startdate", fromdate);
            json.put("enddate", todate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();
        Log.d("msfgh", "" + message);

        // Volley runs both listeners on the main thread, so they can touch the views and the list
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());

                hidePDialog();

                String newStr=null;
                try {
                    // The body is turned into ISO-8859-1 percent escapes and then decoded as
                    // UTF-8. This turns text whose UTF-8 bytes were read as Latin-1 characters
                    // back into the right characters. If the charset were unsupported, newStr
                    // would stay null.
                    newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"),"UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                // Parsing json
                try {
                    jsonresponse = new JSONObject(newStr);
                    // Each element of "attendance" needs "date" and "status". A missing key
                    // throws, which ends the loop but keeps the entries already added.
                    JSONArray jsonArray = jsonresponse.getJSONArray("attendance");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        PlainClass plainClass = new PlainClass();
                        // The date goes into the fname field and the status into the rollno field,
                        // for the adapter to show.
                        plainClass.setFname(obj.getString("date"));
                        plainClass.setRollno(obj.getString("status"));

                        // Any status other than exactly "Present" counts as absent. For statuses
                        // Present, Absent, Present, the labels end as "Present 2" and "Absent 1".
                        // A label is set only when its count changes, so it keeps its layout text
                        // when no day of that kind appears.
                        if (obj.getString("status").equals("Present")) {
                            presentCount=presentCount+1;
                            mpretxt.setText("Present "+presentCount);
                        } else {
                            absentCount=absentCount+1;
                            matttxt.setText("Absent "+absentCount);
                        }
                        plainClassList.add(plainClass);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parse failure, so whatever rows were added before it are
                // shown.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                hidePDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                // Volley sends these as form fields of the POST body. opid is 3 here, while
                // GetOverallAttandance sends 2 to the same URL for its summary.
                params.put("key",  "YOUR_API_KEY");
                params.put("opid","3");
                params.put("jsondata",message);
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);

        // At this point the request is only queued, so this clear runs before the response arrives
        // and does not remove the rows the response adds.
        if(plainClassList!=null) {
            plainClassList.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    /**
     * Nulling the field makes later calls do nothing, such as the call in onDestroy after a
     * response has already arrived.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
