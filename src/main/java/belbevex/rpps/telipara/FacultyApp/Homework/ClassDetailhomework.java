/*
 * Lets the faculty user write homework and send it to one of their classes with a single tap. The
 * picker's onCreate is given this screen's layout, and the title and description fields are looked
 * up afterwards. Tapping a class runs onItemTapped, which checks both fields and then calls
 * PostHomework. PostHomework shows a progress dialog and sends the homework and class as JSON with
 * opid 1; both Volley listeners close the dialog before reacting. The request is tagged with this
 * activity so onDestroy can cancel it along with the dialog.
 */
package belbevex.rpps.telipara.FacultyApp.Homework;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.ClassPicker;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The homework's title and description, then the faculty's classes; a tap posts the homework to
 * that class.
 */
public class ClassDetailhomework extends ClassPicker {
    /**
     * Both fields are read at tap time, so a class can be tapped only after both are filled in.
     */
    EditText mtitle, mdesc;
    /**
     * School name from the MyPreffaculty preferences. It is null if it was never stored, and put
     * then leaves schooldetails out of the JSON.
     */
    String schooldetail;
    /**
     * Held so hidePDialog can close it from the listeners or onDestroy. It is null when no post is
     * running.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is passed to the picker's onCreate in place of super.onCreate, and the
        // findViewById calls below rely on it being set there.
        onCreate(savedInstanceState, R.layout.activity_class_detailhomework);
        mtitle = (EditText) findViewById(R.id.homeworktitle_edit);
        mdesc = (EditText) findViewById(R.id.homeworkdesc_edit);
        SharedPreferences sharedPrefotp = getSharedPreferences("MyPreffaculty", MODE_PRIVATE);
        schooldetail = sharedPrefotp.getString("sname", null);
    }

    @Override
    protected void onItemTapped(PlainClass item) {
        String title = mtitle.getText().toString().trim();
        String description = mdesc.getText().toString().trim();
        // The title is checked before the description, so only the first empty field gets an
        // error. Nothing is sent until both have text after trimming.
        if (title.isEmpty()) {
            mtitle.setError("Enter the title");
        } else if (description.isEmpty()) {
            mdesc.setError("Enter the description");
        } else {
            PostHomework(item, title, description);
        }
    }

    private void PostHomework(PlainClass item, String title, String description) {
        String adminid = SaveUserId.getInstance(this).getUserId();
        // A new dialog is created for every post, replacing the reference held in pDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", schooldetail);
            json.put("usertype", "faculty");
            json.put("userid", adminid);
            // The class id, title, section and stream all come from the tapped PlainClass, so the
            // server gets the class as it was listed.
            json.put("classid", item.getId());
            json.put("classtitle", item.getTitle());
            json.put("section", item.getSection());
            json.put("stream", item.getStream());
            json.put("title", title);
            json.put("description", description);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        final String message = json.toString();
        Log.d("hbibiibib", "" + message);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.schoolhomeworkservice,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before parsing, so it goes away even if the reply
                        // is not valid JSON.
                        hidePDialog();
                        try {
                            JSONObject jsonresponse = new JSONObject(response);
                            // Only a status of success counts. Any other status shows a retry
                            // message and keeps this screen open with the typed text.
                            if (jsonresponse.getString("status").equals("success")) {
                                new android.support.v7.app.AlertDialog.Builder(ClassDetailhomework.this)
                                        .setMessage("Post Success")
                                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // CLEAR_TOP returns to an existing HomeworkFunction
                                                // by removing activities above it, and finish closes
                                                // this screen as well.
                                                Intent registerintent = new Intent(ClassDetailhomework.this, HomeworkFunction.class);
                                                registerintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(registerintent);
                                                finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            } else {
                                new android.support.v7.app.AlertDialog.Builder(ClassDetailhomework.this)
                                        .setMessage("Please retry")
                                        .setNegativeButton("Ok", null)
                                        .create()
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidePDialog();
                        // Timeouts and missing connections get a toast. Any other error only
                        // closes the dialog.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(ClassDetailhomework.this, "You Have Some Connectivity Issue..", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                // opid 1 is used here for posting, while HomeworkHistory passes 2 with this same
                // service URL.
                params.put("opid", "1");
                params.put("jsondata", message);
                return params;
            }
        };
        // cancelAll(this) in onDestroy matches requests by this tag.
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
     * A second call does nothing, because the reference is cleared after the first dismiss.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
