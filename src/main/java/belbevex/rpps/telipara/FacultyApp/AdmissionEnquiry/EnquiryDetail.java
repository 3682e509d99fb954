/*
 * Shows one admission enquiry that arrives through the launching Intent, and lets a faculty user
 * mark it handled. onCreate fills the read-only text views from the Intent extras and reads the
 * user's first and last name from the "MyPreffaculty" preferences. The handled button calls
 * Handled, which posts those names, the stored user id and the enquiry id to the enquiry service
 * through the shared Volley queue. A "success" reply leads back to the dashboard, and any other
 * reply shows an error dialog. onDestroy closes the progress dialog and cancels the tagged
 * request.
 */
package belbevex.rpps.telipara.FacultyApp.AdmissionEnquiry;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import belbevex.rpps.telipara.FacultyApp.FacultyNewDashboard;
import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryDetail extends AppCompatActivity {
    /**
     * Holds the last parsed service reply and is set only inside the response callback of Handled.
     */
    JSONObject jsonresponse;
    ImageView mbackimage;
    Button mhnadledbtn,mforwardedtobtn;

    UserSessionManager session;
    TextView mcontctpersntxt,maddresstxt,malterntconttxt,mstnmetxt,memailtxt,mclasstxt,mcontctnotxt,mhdbytxt,mhandledaptxt;
    Button mdeletebtn;
    String contpersnme,address,alterntcontcno,stnme,eml,classtitle,contactno;
    String enqid,fname,lname;
    String activity,hdby,fwby,fwto,schooldtl;
    TextView mfwby,mfwapby,mfwto,mfwapto;
    /**
     * Visible while the handled request is in flight; hidePDialog sets it back to null, so each
     * dialog is dismissed at most once.
     */
    private ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail);
        session = new UserSessionManager(getApplicationContext());
        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mhnadledbtn = (Button)findViewById(R.id.handled_btn);
        mhnadledbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handled();
            }
        });
        mcontctpersntxt = (TextView)findViewById(R.id.contctpersnnme_txt);
        maddresstxt = (TextView)findViewById(R.id.address_txt);
        malterntconttxt = (TextView)findViewById(R.id.alternatecontctnotxt_txt);
        mstnmetxt = (TextView)findViewById(R.id.studentnametxt_txt);
        memailtxt = (TextView)findViewById(R.id.email_txt);
        mclasstxt = (TextView)findViewById(R.id.classnme_txt);
        mcontctnotxt = (TextView)findViewById(R.id.contctnotxt_txt);
        mfwby = (TextView)findViewById(R.id.forwaby);

        mfwapby = (TextView)findViewById(R.id.forwatdedby_txt);

        // A missing extra comes back as null, and setText then shows the view empty.
        contpersnme = getIntent().getStringExtra("contpernme");
        address = getIntent().getStringExtra("address");
        alterntcontcno = getIntent().getStringExtra("altcontno");
        stnme = getIntent().getStringExtra("stnme");
        eml = getIntent().getStringExtra("emailid");
        classtitle = getIntent().getStringExtra("class");
        contactno = getIntent().getStringExtra("contactno");
        enqid = getIntent().getStringExtra("id");
        activity = getIntent().getStringExtra("activity");
        // The "hdby" extra is shown in the forwarded-by field, mfwapby.
        hdby = getIntent().getStringExtra("hdby");

        mcontctpersntxt.setText(contpersnme);
        maddresstxt.setText(address);
        malterntconttxt.setText(alterntcontcno);
        mstnmetxt.setText(stnme);
        memailtxt.setText(eml);
        mclasstxt.setText(classtitle);
        mcontctnotxt.setText(contactno);
        mfwapby.setText(hdby);


        // getString returns null for a missing name, and Handled puts these values into the
        // request body, where org.json's put with a null value leaves the key out.
        SharedPreferences sharedPrefotp =   getSharedPreferences("MyPreffaculty", Context.MODE_PRIVATE);
        fname = sharedPrefotp.getString ("fname",null);
        lname = sharedPrefotp.getString ("lname",null);
    }

    private void Handled() {
        // The id kept by SaveUserId is sent as "id" to identify the faculty user who handled the
        // enquiry.
        String userid = SaveUserId.getInstance(EnquiryDetail.this).getUserId();
        // A dialog still up from an earlier tap is dismissed before the field takes the new one.
        hidePDialog();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        JSONObject json=new JSONObject();
        try {
            json.put("id",userid);
            // The school sent here is the static id from Url, not a value from the preferences.
            json.put("schooldetails",Url.schoolid);
            json.put("usertype","faculty");
            json.put("fname",fname);
            json.put("lname",lname);
            json.put("enquiryid",enqid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is serialised once here, and getParams below captures it as the jsondata form
        // field.
        String message=json.toString();
        Log.d("hbibiibib",""+message);
        String url = null;
        // Spaces become %20. new URL only checks the form of the address, so a malformed one
        // prints its exception and leaves url null.
        String REGISTER_URL = Url.schoolenqservice.replaceAll(" ","%20");
        try {
            url = new URL(REGISTER_URL).toString();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidePDialog();
                try {
                    jsonresponse = new JSONObject(response);
                    // getString throws JSONException when "status" is absent, and the catch below
                    // only prints it, so no dialog appears for such a reply.
                    String status = jsonresponse.getString("status");
                    // Only the exact string "success" counts; "Success" or "ok" take the error
                    // branch.
                    if(status.equals("success")) {
                        new AlertDialog.Builder(EnquiryDetail.this)
                                .setMessage("Service Completed")
                                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent registerintent = new Intent(EnquiryDetail.this, FacultyNewDashboard.class);
                                        // CLEAR_TOP closes any screens above an existing dashboard
                                        // instance, and finish then removes this one from the
                                        // stack as well.
                                        registerintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(registerintent);
                                        finish();
                                    }
                                })
                                .create()
                                .show();
                    }
                    else {
                        // The Retry button has no listener, so it only closes the dialog; sending
                        // again needs another tap on the handled button.
                        new AlertDialog.Builder(EnquiryDetail.this)
                                .setMessage("Something Wrong")
                                .setNegativeButton("Retry",null)
                                .create()
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
                // Only timeouts and lost connections show a message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(EnquiryDetail.this,"You Have Some Connectivity Issue..",Toast.LENGTH_LONG).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String,String> params = new HashMap<>();
                // The form carries three fields: a key, the operation id "3" and the JSON body.
                // The attendance screens send the same three fields with other opid values.
                params.put("key", "YOUR_API_KEY");
                params.put("opid", "3");
                params.put("jsondata", message);
                //returning parameters
                return params;
            }
        };
        // The tag is this activity, which is what cancelAll in onDestroy matches on.
        stringRequest.setTag(this);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        // A reply still on its way is dropped, so it shows no dialog on this closed screen.
        AppController.getInstance().getRequestQueue().cancelAll(this);
    }
    /**
     * The null check lets the dialog callbacks, Handled and onDestroy all call this without
     * dismissing the same dialog twice.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
