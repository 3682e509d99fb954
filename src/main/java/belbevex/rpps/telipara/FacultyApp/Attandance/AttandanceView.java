/*
 * Lists the dates on which attendance exists for one class, and opens the record for a date when
 * it is tapped. onCreate reads the class from the Intent extras and the school name from
 * "MyPreffaculty", binds a plain-string ArrayAdapter over plainClassList, shows a progress dialog
 * and calls populatedata. populatedata posts the school, class, user type and user id to the
 * attendance service and fills the list from the "dates" array in the reply. onRestart runs it
 * again, so the list refreshes when the user comes back. A tapped date goes to GetAttandance
 * together with the class id.
 */
package belbevex.rpps.telipara.FacultyApp.Attandance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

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
import java.util.Map;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttandanceView extends AppCompatActivity {
    private static final String TAG = AttandanceView.class.getSimpleName();
    UserSessionManager session;
    ImageView mbackimage;
    private ListView list;
    private ProgressDialog pDialog;
    String schooldetail, schooldtl, id, title;
    String enqid, image, classnme, classid, descrp, stream, section;
    JSONObject jsonresponse;
    String fname, lname;
    private ArrayAdapter<String> adapter;
    /**
     * Backing list shared with the adapter; every change is followed by notifyDataSetChanged so
     * the ListView stays in step with it.
     */
    private ArrayList<String> plainClassList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attandance_view);
        session = new UserSessionManager(getApplicationContext());
        image = getIntent().getStringExtra("img");
        stream = getIntent().getStringExtra("stream");
        section = getIntent().getStringExtra("section");
        classnme = getIntent().getStringExtra("classtitle");
        classid = getIntent().getStringExtra("classid");
        descrp = getIntent().getStringExtra("description");
        title = getIntent().getStringExtra("remarktitle");
        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = (ListView) findViewById(R.id.mainListView);
        adapter = new ArrayAdapter<String>(this, R.layout.datelayoutfile, R.id.rowTextView, plainClassList);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setlistner();
        // Only the first load shows this dialog. hidePDialog nulls the field, so reloads from
        // onRestart run without one.
        pDialog = new ProgressDialog(AttandanceView.this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        SharedPreferences sharedPref = getSharedPreferences("MyPreffaculty", Context.MODE_PRIVATE);
        // "sname" is sent as schooldetails; a missing preference gives null, which leaves that key
        // out of the body.
        schooldetail = sharedPref.getString("sname", null);
        populatedata();
    }
    public void setlistner(){
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row text is the date string itself. It is passed as "itemno", and
                // GetAttandance sends it to the service as the date.
                String item = plainClassList.get(position);
                Log.d("ibisbbsibisdbv",""+item);
                Intent intent = new Intent(AttandanceView.this,GetAttandance.class);
                intent.putExtra("itemno",item);
                intent.putExtra("classid",classid);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        plainClassList.clear();
        populatedata();
    }

    public void populatedata() {
        // Clearing and notifying first empties the visible list at once, so old dates disappear
        // while the new request runs.
        plainClassList.clear();
        adapter.notifyDataSetChanged();
        String url = Url.schoolattandanceservice;
        String adminid = SaveUserId.getInstance(AttandanceView.this).getUserId();
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", schooldetail);
            json.put("classid", classid);
            json.put("usertype", "faculty");
            json.put("userid", adminid);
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
                        // encode turns each character into its ISO-8859-1 byte, and decode reads
                        // those bytes as UTF-8. This repairs text that was decoded as Latin-1:
                        // "Ã©" becomes %C3%A9 and then "é".
                        newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    jsonresponse = new JSONObject(newStr);
                    // A reply without "dates" throws JSONException here and leaves the list empty.
                    JSONArray jsonArray = jsonresponse.getJSONArray("dates");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String oob = (String) jsonArray.get(i);
                        plainClassList.add(oob);
                    }
                } catch (JSONException e) {
                    // Dates added before a parse failure stay in the list; this notify shows them
                    // before returning.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    return;
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged and closes the dialog, so the list stays empty.
                Log.d(TAG, "Error: " + error.getMessage());
                hidePDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                // opid "4" goes to the same URL as GetAttandance's "5" and carries the same three
                // form fields.
                params.put("opid", "4");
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
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
