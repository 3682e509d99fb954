/*
 * Collects a news title, description, three audience checkboxes and an optional picked image, and
 * posts them to the school news service. onCreate wires the views and reads the school and author
 * names from the MyPreffaculty preferences. The upload button checks the title and calls
 * uploadnews, which packs everything into one JSON string sent as the jsondata form field
 * alongside opid. The image arrives separately through onActivityResult and is held in img until
 * the upload. SaveImage reuses this screen by changing opid and newsid after this onCreate, so
 * uploadnews reads those fields at send time.
 */
package belbevex.rpps.telipara.FacultyApp.FacultyNews;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.PickImage;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a new news item (opid 1) with its access boxes and an optional picked image; the school
 * keeps it pending until it is approved.
 */
public class UploadFnews extends AppCompatActivity implements View.OnClickListener {
    ImageView mbackomage;
    Button muploadbtn;
    Button mchooseimgbtn;
    CheckBox mfacultcheck;
    CheckBox mstudentcheck;
    CheckBox mpubliccheck;
    EditText mnewstitle;
    EditText mnewsdescription;
    String faculty;
    String student;
    String guest;
    String schooldtl;
    String fname,lname;
    /**
     * Base64 text of the picked image. It stays empty when no image is chosen, and that empty
     * string is still sent.
     */
    String img = "";
    /**
     * Operation code sent with the request: 1 here for a new item, while SaveImage sets 5 for its
     * repost.
     */
    String opid = "1";
    /**
     * Stays null for a new item. JSONObject.put drops a key whose value is null, so newsid is then
     * left out of the JSON.
     */
    String newsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_fnews);
        mbackomage=(ImageView)findViewById(R.id.back_image);
        mbackomage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        muploadbtn=(Button)findViewById(R.id.upload_btn);
        muploadbtn.setOnClickListener(this);
        mchooseimgbtn=(Button)findViewById(R.id.chooseimg_btn);
        mchooseimgbtn.setOnClickListener(this);
        mfacultcheck=(CheckBox)findViewById(R.id.faculty_checkBx);
        mstudentcheck=(CheckBox)findViewById(R.id.student_checkBox);
        mpubliccheck=(CheckBox)findViewById(R.id.public_checkBox);
        mnewstitle=(EditText)findViewById(R.id.newstitle_edit);
        mnewsdescription=(EditText)findViewById(R.id.newsdesc_edit);
        // Any of these three is null when the preference is missing, and such keys are likewise
        // left out of the JSON.
        SharedPreferences sharedPrefotp = getSharedPreferences("MyPreffaculty",MODE_PRIVATE);
        schooldtl = sharedPrefotp.getString("sname", null);
        fname = sharedPrefotp.getString("fname", null);
        lname = sharedPrefotp.getString("lname", null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upload_btn: {
                // Only the title is required. An empty or whitespace-only description is sent as
                // an empty string.
                if (mnewstitle.getText().toString().trim().isEmpty()) {
                    mnewstitle.setError("This Field Is Mandatory");
                } else {
                    uploadnews();
                }
                break;
            }
            case R.id.chooseimg_btn: {
                // The chosen image comes back through onActivityResult, which only accepts results
                // for PickImage.PICK_IMAGE_REQUEST.
                PickImage.pick(this);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a URI leaves img unchanged, so an earlier picked image,
        // if any, is still sent.
        if (requestCode == PickImage.PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // If reading the image fails, the exception is only printed and img keeps its old
                // value.
                img = PickImage.base64(this, data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void uploadnews(){
        // Checkbox states are sent as the strings true and false, the same form SaveImage reads
        // back from its extras.
        faculty = mfacultcheck.isChecked() ? "true" : "false";
        student = mstudentcheck.isChecked() ? "true" : "false";
        guest = mpubliccheck.isChecked() ? "true" : "false";
        String adminid= SaveUserId.getInstance(this).getUserId();
        // A JSONException here is only printed, and the partly filled object is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("id", adminid);
            json.put("schooldetails",schooldtl);
            json.put("newsid",newsid);
            json.put("newstitle",mnewstitle.getText().toString().trim());
            json.put("description",mnewsdescription.getText().toString().trim());
            json.put("fname",fname);
            json.put("lname",lname);
            json.put("facultyaccess",faculty);
            json.put("studentaccess",student);
            json.put("guestaccess",guest);
            json.put("usertype","faculty");
            json.put("img",img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is built now, so edits made while the upload runs are not sent.
        final String message=json.toString();
        // The dialog is not cancelable, so it stays up until one of the listeners dismisses it.
        final ProgressDialog loading = ProgressDialog.show(UploadFnews.this,"Uploading...","Please wait...",false,false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.schoolnews,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json=new JSONObject(response);
                            String status=json.getString("status");
                            // On success, OK returns to FNewsFunctions with CLEAR_TOP, which
                            // removes activities above it if it is already in the task, and then
                            // closes this screen.
                            if (status.equals("success")){
                                new AlertDialog.Builder(UploadFnews.this)
                                        .setMessage("Upoading Success")
                                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent registerintent = new Intent(UploadFnews.this, FNewsFunctions.class);
                                                registerintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(registerintent);
                                                finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                            else
                                new AlertDialog.Builder(UploadFnews.this)
                                        .setMessage("Upoading Failed")
                                        .setNegativeButton("Retry", null)
                                        .create()
                                        .show();

                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks status shows no dialog, but the
                            // progress dialog is still dismissed just below.
                            e.printStackTrace();
                        }
                        loading.dismiss();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors only close the progress dialog and log the error. The
                        // user gets no message.
                        loading.dismiss();
                        Log.d("error1234",error.toString());
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The whole news item travels in one form field, jsondata, beside key and opid.
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                params.put("opid",opid);
                params.put("jsondata",message);
                return params;
            }
        };
        // Each attempt may take up to 500000 ms, about 8.3 minutes, before Volley times out. The
        // retry count and backoff stay at Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
