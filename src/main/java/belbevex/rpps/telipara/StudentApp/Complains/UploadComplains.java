/*
 * Lets a parent post a complaint about the student's class. The class, section, roll number and
 * names arrive as intent extras, and the mobile number comes from the preferences that
 * LoginActivity filled. The submit handler checks both fields, then uploadComplain wraps
 * everything, with the subject and description, into one JSON body and posts it through Volley. A
 * success dialog takes the user back to the existing dashboard, while a failure dialog leaves the
 * form open for another try.
 */
package belbevex.rpps.telipara.StudentApp.Complains;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.StudentApp.StudentNewDashboard;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.Url;

/**
 * Posts a complaint (subject and description) about the student's class, with the parent's mobile
 * number.
 */
public class UploadComplains extends AppCompatActivity {
    ImageView mbackimage;
    EditText msubjectedit, mdescedit;
    Button msubmitbtn;
    /**
     * Filled once in onCreate from the intent and the preferences, then read by uploadComplain;
     * any extra the caller did not send stays null.
     */
    String classid, classnme, rollno, fname, lname, section, mob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_complains);

        classid = getIntent().getStringExtra("classid");
        classnme = getIntent().getStringExtra("classtitle");
        rollno = getIntent().getStringExtra("rollno");
        // The extras are named fnme and lnme here, while the JSON keys sent to the server are
        // fname and lname.
        fname = getIntent().getStringExtra("fnme");
        lname = getIntent().getStringExtra("lnme");
        section = getIntent().getStringExtra("section");
        SharedPreferences sharedPreferences = getSharedPreferences("MyPreffacultyaccheckstudent", MODE_PRIVATE);
        // LoginActivity writes mobno on a parent login, and the default applies when that key was
        // never stored.
        mob = sharedPreferences.getString("mobno", "null");

        mbackimage = (ImageView) findViewById(R.id.back_image);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        msubjectedit = (EditText) findViewById(R.id.subject_edit);
        mdescedit = (EditText) findViewById(R.id.complaindesc_edit);
        msubmitbtn = (Button) findViewById(R.id.submit_btn);
        msubmitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject = msubjectedit.getText().toString().trim();
                String description = mdescedit.getText().toString().trim();
                // The subject is checked first, and focus and the error go only to the first empty
                // field; nothing is sent until both fields hold text after trimming.
                if (subject.length() == 0) {
                    msubjectedit.requestFocus();
                    msubjectedit.setError("This Field Is Mandatory");
                } else if (description.length() == 0) {
                    mdescedit.requestFocus();
                    mdescedit.setError("This Field Is Mandatory");
                } else {
                    uploadComplain(subject, description);
                }
            }
        });
    }

    public void uploadComplain(String subject, String description) {
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", Url.schoolid);
            json.put("classid", classid);
            json.put("classtitle", classnme);
            json.put("section", section);
            json.put("rollno", rollno);
            json.put("fname", fname);
            json.put("lname", lname);
            json.put("mobno", mob);
            json.put("subject", subject);
            json.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();

        // The last argument makes the dialog non-cancelable, so it blocks the screen, and a second
        // submit, until one of the two callbacks dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.schoolcomplainservice,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsobj = new JSONObject(response);
                            // Only a status of "success" counts as success; any other status opens
                            // the Retry dialog, whose button just closes it so the typed text
                            // stays.
                            if (jsobj.getString("status").equals("success")) {
                                new AlertDialog.Builder(UploadComplains.this).setMessage("Upoading Success")
                                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent registerintent = new Intent(UploadComplains.this, StudentNewDashboard.class);
                                                // CLEAR_TOP finishes the activities above an
                                                // existing dashboard instead of stacking a new
                                                // dashboard on top, and finish then drops this
                                                // screen as well.
                                                registerintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(registerintent);
                                                finish();
                                            }
                                        }).create().show();
                            } else {
                                new AlertDialog.Builder(UploadComplains.this).setMessage("Upoading Failed")
                                        .setNegativeButton("Retry", null).create().show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or has no status shows no result dialog.
                            e.printStackTrace();
                        }
                        // Runs after every branch, including the catch, so the blocking dialog is
                        // always removed once a reply arrives.
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors only close the progress dialog, and the form keeps its
                        // input.
                        loading.dismiss();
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
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
