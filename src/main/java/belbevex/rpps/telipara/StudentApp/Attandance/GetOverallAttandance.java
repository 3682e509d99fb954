/*
 * Shows a student's overall attendance summary and lets the user pick a date range to open the
 * day-by-day view. onCreate reads the student fields from the intent; which fields it reads
 * depends on the "acttype" extra. It then wires two date pickers that write the chosen dates as
 * text into the from and to fields. The submit button checks both fields and forwards the student
 * fields plus the two dates to GetAttandanceParent. Separately, OverallAttandance posts a summary
 * request at startup and fills the present, total and percentage labels from the reply. onDestroy
 * cancels that request by its tag and closes the progress dialog.
 */
package belbevex.rpps.telipara.StudentApp.Attandance;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOverallAttandance extends AppCompatActivity {
    EditText mfromdate,mtodate;
    Button msubmitbtn;
    Calendar myCalendar,toCalendar;
    DatePickerDialog.OnDateSetListener fromDateListener,toDateListener;
    /**
     * Both paths fill classid and rollno; the other student fields stay null unless acttype is
     * "function".
     */
    String img,classnme,mob,classid,rollno,imgavail,fname,lname,userid,stnme,section,schooldetail,stream,otp,msg;
    ImageView mbackimage;
    JSONObject jsonresponse;
    String actype,name;
    TextView mtotaldayprtxt,mabstxt,mperctxt,mmsgtxt;
    private ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_overall_attandance);

        mtotaldayprtxt=(TextView)findViewById(R.id.totaldaypre);
        mabstxt=(TextView)findViewById(R.id.totaldayabs);
        mperctxt=(TextView)findViewById(R.id.totaldaypercentage);
        mmsgtxt=(TextView)findViewById(R.id.msg);
        actype= getIntent().getStringExtra("acttype");
        // acttype must be present, since equals is called on it and a missing extra throws here.
        // Any value other than "function" takes the message path, which also shows the "detail"
        // text.
        if(actype.equals("function")){
            imgavail= getIntent().getStringExtra("imageavail");
            img= getIntent().getStringExtra("image");
            classid= getIntent().getStringExtra("classid");
            classnme= getIntent().getStringExtra("classtitle");
            rollno= getIntent().getStringExtra("rollno");
            fname=getIntent().getStringExtra("fnme");
            lname= getIntent().getStringExtra("lnme");
            section= getIntent().getStringExtra("section");
            stream= getIntent().getStringExtra("stream");
        }else{
           classid= getIntent().getStringExtra("classid");
            rollno= getIntent().getStringExtra("rollno");
            msg=getIntent().getStringExtra("detail");
            // The message view is made visible only on this path; otherwise it keeps the
            // visibility set in the layout.
            mmsgtxt.setVisibility(View.VISIBLE);
            mmsgtxt.setText(msg);
        }



        mbackimage=(ImageView)findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mfromdate=(EditText)findViewById(R.id.fromdate);
        mtodate=(EditText)findViewById(R.id.todate);
        msubmitbtn=(Button)findViewById(R.id.submt_btn);

        msubmitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code checks only whether the trimmed text is empty, not whether it is in
                // date format.
                String fromdate=mfromdate.getText().toString().trim();
                String todate=mtodate.getText().toString().trim();
                // Only the first empty field gets focus and an error; the to-date is checked only
                // once the from-date is filled.
                if (fromdate.length() == 0) {
                    mfromdate.requestFocus();
                    mfromdate.setError("This Field Is Mandatory");
                }
                else if (todate.length() == 0) {
                    mtodate.requestFocus();
                    mtodate.setError("This Field Is Mandatory");
                }
                else {
                    // Fields left null on the non-function path are passed on as null extras.
                    // GetAttandanceParent reads fdate and tdate as the range for its request.
                    Intent i = new Intent(GetOverallAttandance.this, GetAttandanceParent.class);
                    i.putExtra("imageavail", imgavail);
                    i.putExtra("image", img);
                    i.putExtra("classid", classid);
                    i.putExtra("classtitle", classnme);
                    i.putExtra("rollno", rollno);
                    i.putExtra("fnme", fname);
                    i.putExtra("lnme", lname);
                    i.putExtra("section", section);
                    i.putExtra("stream", stream);
                    i.putExtra("fdate", fromdate);
                    i.putExtra("tdate", todate);
                    startActivity(i);
                }
            }
        });
        // Each picker keeps its own Calendar, so it reopens on the last date chosen there, or on
        // today the first time.
        myCalendar = Calendar.getInstance();
        fromDateListener = new DatePickerDialog.OnDateSetListener() {



            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear from the picker is zero-based, like Calendar.MONTH, so it is stored
                // without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();


            }
        };
        mfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(GetOverallAttandance.this, fromDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        toCalendar = Calendar.getInstance();
        toDateListener = new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                toCalendar.set(Calendar.YEAR, year);
                toCalendar.set(Calendar.MONTH, monthOfYear);
                toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateToLabel();


            }
        };
        mtodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(GetOverallAttandance.this, toDateListener, toCalendar
                        .get(Calendar.YEAR), toCalendar.get(Calendar.MONTH),
                        toCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The summary loads at creation without any dates, separately from the range the user
        // picks for the detail screen.
        OverallAttandance();
    }
    private void updateLabel() {
        // The yyyy-MM-dd pattern with Locale.US gives ASCII digits and a zero-padded month and day
        // on any device locale. This text becomes the fdate extra.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        mfromdate.setText(sdf.format(myCalendar.getTime()));
    }
    private void updateToLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        mtodate.setText(sdf.format(toCalendar.getTime()));
    }
    /**
     * Posts the summary request for this student; the "status" in the reply decides between
     * filling the labels and showing a retry prompt.
     */
    private void OverallAttandance() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", Url.schoolid);
            json.put("classid", classid);
            json.put("rollno",rollno);
            json.put("usertype", "parent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();
        Log.d("hbibiibib", "" + message);

        String url = null;
        // Spaces in the configured URL are escaped first. If new URL still rejects the text, url
        // stays null and is passed to the request as it is.
        String REGISTER_URL = Url.schoolattandanceservice.replaceAll(" ", "%20");
        try {
            url = new URL(REGISTER_URL).toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidePDialog();
                try {
                    jsonresponse = new JSONObject(response);
                    // getString throws when a key is missing, which lands in the catch and leaves
                    // the labels unchanged; the dialog is already hidden by then.
                    if (jsonresponse.getString("status").equals("success")) {

                        String dayofp=jsonresponse.getString("dayspresent");
                        // dayofa carries the totaldays value, which is shown under "Total Days".
                        String dayofa=jsonresponse.getString("totaldays");
                        String attper=jsonresponse.getString("attpercentage");

                        mtotaldayprtxt.setText("Day Present "+dayofp);
                        mabstxt.setText("Total Days "+dayofa);
                        mperctxt.setText("Percentage "+attper);

                    } else {
                        // The Retry button has no listener, so it only closes the dialog and sends
                        // no new request.
                        new AlertDialog.Builder(GetOverallAttandance.this)
                                .setMessage("Please retry")
                                .setNegativeButton("Retry", null).create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
                // Other error types are dropped without a message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(GetOverallAttandance.this, "You Have Some Connectivity Issue..", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // These are the same form fields GetAttandanceParent sends, but with opid 2 and no
                // dates in jsondata.
                params.put("key", "YOUR_API_KEY");
                params.put("opid", "2");
                params.put("jsondata", message);
                return params;
            }
        };
        // The tag is this activity; onDestroy passes the same object to cancelAll.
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
     * The field is nulled after dismiss, so the response path and onDestroy can both call this
     * without dismissing twice.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
