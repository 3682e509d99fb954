/*
 * Shows the details of one remark. onCreate reads the remark id, image address, class id, roll
 * number and caller tag from the launching intent, loads the image with Picasso and then calls
 * RemarkDetail. RemarkDetail posts a JSON query through the shared Volley queue, and its reply
 * fills the class, title and description views. The progress dialog is the only state shared
 * between the request callbacks and onDestroy, and hidePDialog nulls it after dismissing so a
 * later call does nothing.
 */
package belbevex.rpps.telipara.StudentApp.RemarkStrudent;

import android.app.ProgressDialog;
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
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class RemarkDetailStudent extends AppCompatActivity {
    TextView mremarktitletxt, mremdesctxt, mclassinfotxt, mrectxt;
    ImageView mremarkimg, mbackimage;
    Button mokbtn;
    /**
     * These are filled from intent extras in onCreate and read by RemarkDetail when it builds the
     * query, so they must be set before the request is sent.
     */
    String remarkid, remarkimg, classid, rollno, activity;
    JSONObject jsonresponse;
    private ProgressDialog pDialog;
    String fname, lname;
    String schooldetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_detail_student);
        mremarktitletxt = (TextView) findViewById(R.id.remarktitle);
        mremdesctxt = (TextView) findViewById(R.id.remarkdesc);
        mrectxt = (TextView) findViewById(R.id.receiptslst);
        mclassinfotxt = (TextView) findViewById(R.id.classinfo);
        mremarkimg = (ImageView) findViewById(R.id.remarkimg);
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

        remarkid = getIntent().getStringExtra("id");
        remarkimg = getIntent().getStringExtra("img");
        classid = getIntent().getStringExtra("classid");
        rollno = getIntent().getStringExtra("rollno");
        activity = getIntent().getStringExtra("activity");

        // The receipts list is hidden only when the caller passes "stremark"; any other tag shows
        // it.
        if (activity.equals("stremark")) {
            mrectxt.setVisibility(View.GONE);
        } else {
            mrectxt.setVisibility(View.VISIBLE);
        }

        // String.valueOf turns a null image extra into the text "null". The placeholder shows
        // while the image loads, and the error drawable replaces a failed load.
        Picasso.with(getApplicationContext()).load(String.valueOf(remarkimg)).placeholder(R.drawable.download).error(R.drawable.remarki).into(mremarkimg);
        // This runs after every extra is read, because the query uses classid, rollno and
        // remarkid.
        RemarkDetail();
    }

    /**
     * Shows a blocking progress dialog, then posts the remark query; the dialog is dismissed on
     * any reply or in onDestroy.
     */
    private void RemarkDetail() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        JSONObject json = new JSONObject();
        try {
            // The body names the school, the parent user type, and the class, roll number and
            // remark to look up. The whole object is later sent as text in the "jsondata" form
            // field.
            json.put("schooldetails", Url.schoolid);
            json.put("usertype", "parent");
            json.put("classid", classid);
            json.put("rollno", rollno);
            json.put("remarkid", remarkid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        final String message = json.toString();
        Log.d("hbibiibib", "" + message);
        String url = null;
        // Spaces in the service address become %20. If the address is still malformed, url stays
        // null and the request is built with it.
        String REGISTER_URL = Url.schoolremarkservice.replaceAll(" ", "%20");

        try {
            url = new URL(REGISTER_URL).toString();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes even when the reply
                        // is not valid JSON.
                        hidePDialog();
                        String newStr = null;
                        try {
                            try {
                                // The reply is percent-encoded as ISO-8859-1 and then decoded as
                                // UTF-8, which reads each character as one byte of a UTF-8
                                // sequence. For example, the two characters Ã and © become é.
                                newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            jsonresponse = new JSONObject(newStr);

                            String clnme = jsonresponse.getString("classtitle");
                            String stream = jsonresponse.getString("stream");
                            String description = jsonresponse.getString("description");
                            String section = jsonresponse.getString("section");
                            String remarktitle = jsonresponse.getString("remarktitle");
                            // The fields are joined as class, dash, section, then " Stream" and
                            // the stream with no space after it. For example, "10", "A" and
                            // "Science" give "10-A StreamScience".
                            mclassinfotxt.setText(clnme + "-" + section + " Stream" + stream);
                            mremarktitletxt.setText(remarktitle);
                            mremdesctxt.setText(description);

                        } catch (JSONException e) {
                            // Every getString runs before the first setText, so one missing key
                            // skips all three updates and the views keep their layout text.
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
                // Only timeouts and lost connections show a message; any other error just closes
                // the dialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    Toast.makeText(RemarkDetailStudent.this, "You Have Some Connectivity Issue..", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The server receives form fields: the key, an operation id, and the JSON query as
                // text.
                params.put("key", "YOUR_API_KEY");
                params.put("opid", "3");
                params.put("jsondata", message);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This dismisses a dialog that is still showing when the activity is destroyed before any
        // reply arrives.
        hidePDialog();
    }

    private void hidePDialog() {
        // The null check and reset let both response handlers and onDestroy call this method, and
        // only the first call dismisses the dialog.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

}
