/*
 * Shows one remark. Its id and image URL come from the Intent, while the class info, title,
 * description and recipients come from a POST to Url.schoolremarkservice. onCreate wires the views
 * and reads the school name from preferences. It then shows or hides the recipients row based on
 * the "activity" extra, starts the image load, and calls RemarkDetail last. RemarkDetail shows a
 * progress dialog and queues the request, and the callback fills the text views. hidePDialog
 * closes the dialog on success, on error, or in onDestroy.
 */
package belbevex.rpps.telipara.FacultyApp.RemarkFaculty;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class RemarkDetailFaculty extends AppCompatActivity {

    String remarkid,schooldetail,fname,lname,remarkimg,activity;
    ImageView mbackimage,mremarkimg;
    private ProgressDialog pDialog;
    JSONObject jsonresponse;
    TextView mremarktitletxt,mremdesctxt,mclassinfotxt,mrectxt;
    Button mokbtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_detail_faculty);

        mremarktitletxt = (TextView) findViewById(R.id.remarktitle);
        mremdesctxt = (TextView) findViewById(R.id.remarkdesc);
        mrectxt = (TextView) findViewById(R.id.receiptslst);
        mclassinfotxt = (TextView) findViewById(R.id.classinfo);
        mremarkimg = (ImageView) findViewById(R.id.remarkimg) ;

        mbackimage = (ImageView) findViewById(R.id.back_image);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mokbtn = (Button) findViewById(R.id.ok_btn);
        mokbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // remarkid is the value sent as "remarkid"; a missing extra is null and is then dropped
        // from the JSON body.
        remarkid = getIntent().getStringExtra("id");
        remarkimg = getIntent().getStringExtra("img");

        SharedPreferences sharedPrefotp = getSharedPreferences("MyPreffaculty", MODE_PRIVATE);

        // This stored school name, not Url.schoolid, is what RemarkDetail sends as
        // "schooldetails".
        schooldetail =  sharedPrefotp.getString("sname",null);
        fname =  sharedPrefotp.getString("fname",null);
        lname =  sharedPrefotp.getString("lname",null);


        // The launching screen must supply "activity", because the equals call below throws on
        // null.
        activity = getIntent().getStringExtra("activity");


        // Only the exact string "stremark" hides the recipients row; any other value, including a
        // different case, shows it.
        if(activity.equals("stremark"))
        {
            mrectxt.setVisibility(View.GONE);

        }
        else
        {
            mrectxt.setVisibility(View.VISIBLE);

        }


        // As in HomeworkDetail, a null remarkimg reaches Picasso as "null"; the remarki drawable
        // appears if loading fails.
        Picasso.with(getApplicationContext())
                .load(String.valueOf(remarkimg))
                .placeholder(R.drawable.download)
                .error(R.drawable.remarki)
                .into(mremarkimg);

        // Called after the views and remarkid are set, because the callback writes into those
        // views.
        RemarkDetail();
    }

    private void RemarkDetail() {

        // The user id comes from the SaveUserId singleton and is sent with usertype "faculty".
        String adminid = SaveUserId.getInstance(this).getUserId();

        pDialog = new ProgressDialog(RemarkDetailFaculty.this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();


        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", schooldetail);
            json.put("usertype", "faculty");
            json.put("userid", adminid);
            json.put("remarkid", remarkid);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();
        Log.d("hbibiibib", "" + message);

        String REGISTER_URL = Url.schoolremarkservice;
        // Spaces become %20 before parsing. new URL only validates the text; if it throws, url
        // stays null.
        REGISTER_URL = REGISTER_URL.replaceAll(" ", "%20");
        String url = null;
        try {
            url = new URL(REGISTER_URL).toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hidePDialog();
                        String newStr = null;
                        // Re-read the ISO-8859-1 decoded response as UTF-8
                        try {
                            // Same charset re-read as in NewStudentList: for example, "Ã©" becomes
                            // "é".
                            newStr = URLDecoder.decode(URLEncoder.encode( response.toString(), "iso8859-1" ) , "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        try {
                            jsonresponse = new JSONObject(newStr);
                            // All six keys are read before any setText, so a single missing key
                            // throws and leaves every view unchanged.
                            String clnme = jsonresponse.getString("classtitle");
                            String stream = jsonresponse.getString("stream");
                            String recipients = jsonresponse.getString("recipients");
                            String description = jsonresponse.getString("description");
                            String section = jsonresponse.getString("section");
                            String remarktitle = jsonresponse.getString("remarktitle");
                            // For example, classtitle "10", section "A" and stream "Arts" display
                            // as "10-A StreamArts".
                            mclassinfotxt.setText(clnme+"-"+section+" Stream"+stream);
                            mremarktitletxt.setText(remarktitle);
                            mremdesctxt.setText(description);
                            mrectxt.setText(recipients);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is closed before the error type is checked, so it closes for
                        // every error.
                        hidePDialog();
                        // Only timeouts and lost connections are reported; other errors are
                        // silent.
                        if ((error instanceof TimeoutError || error instanceof NoConnectionError)) {

                            Toast.makeText(RemarkDetailFaculty.this, "You Have Some Connectivity Issue..", Toast.LENGTH_LONG).show();

                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                // Same form layout as the student-list request, but with operation id "3".
                params.put("opid", "3");
                params.put("jsondata", message);

                //returning parameters
                return params;
            }
        };


        AppController.getInstance().addToRequestQueue(stringRequest);

    }



    /**
     * Closes the dialog if the screen is destroyed before the response arrives.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    /**
     * Nulling the field makes repeated calls harmless.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
