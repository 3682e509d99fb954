/*
 * Lets a faculty member correct a rejected news item and send it again. onCreate fills the title,
 * description and three audience checkboxes from Intent extras, and reads the school name and the
 * faculty member's first and last names from the "MyPreffaculty" preferences. The upload button
 * calls Editedupload, which builds one JSON object, posts it as form field "jsondata" with opid 5
 * through the shared AppController Volley queue, and shows a result dialog. The edit-with-image
 * button passes every received extra on to SaveImage instead.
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

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class EditRejectedNews extends AppCompatActivity implements View.OnClickListener {
    ImageView mbackomage;
    Button muolpadeditbtn;
    CheckBox mfacultcheck;
    CheckBox mstudentcheck;
    CheckBox mpubliccheck;
    Button meditwithimgbtn;
    EditText mnewstitle;
    EditText mnewsdescription;
    String newsid;
    String newstitle;
    String newsdescription;
    String newsimage;
    String imgavail;
    String staccess;
    String gtaccess;
    String ftaccess;
    String faculty;
    String student;
    String guest;
    String schooldtl;
    String fname,lname;
    UserSessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_rejected_news);
        session = new UserSessionManager(getApplicationContext());
        mbackomage=(ImageView)findViewById(R.id.back_image);
        mbackomage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        muolpadeditbtn=(Button)findViewById(R.id.uploadedt_btn);
        muolpadeditbtn.setOnClickListener(this);
        mfacultcheck=(CheckBox)findViewById(R.id.faculty_checkBx);
        mstudentcheck=(CheckBox)findViewById(R.id.student_checkBox);
        mpubliccheck=(CheckBox)findViewById(R.id.public_checkBox);
        meditwithimgbtn=(Button)findViewById(R.id.editwithimg_btn);
        meditwithimgbtn.setOnClickListener(this);
        mnewstitle=(EditText)findViewById(R.id.newstitle_edit);
        mnewsdescription=(EditText)findViewById(R.id.newsdesc_edit);
        newsid=getIntent().getStringExtra("id");
        newstitle=getIntent().getStringExtra("title");
        newsdescription=getIntent().getStringExtra("description");
        newsimage=getIntent().getStringExtra("image");
        imgavail=getIntent().getStringExtra("imgavail");
        staccess=getIntent().getStringExtra("staccess");
        gtaccess=getIntent().getStringExtra("gtaccess");
        ftaccess=getIntent().getStringExtra("ftaccess");
        // Each access extra is compared with "true" by calling equals on it, so a missing extra
        // throws NullPointerException here. The caller must pass all three. The comparison is
        // case-sensitive, so "True" leaves the box unchecked.
        if (staccess.equals("true")){
            mstudentcheck.setChecked(true);
        }
        else  mstudentcheck.setChecked(false);
        if (gtaccess.equals("true")){
            mpubliccheck.setChecked(true);
        }
        else mpubliccheck.setChecked(false);
        if (ftaccess.equals("true")){
            mfacultcheck.setChecked(true);
        }
        else mfacultcheck.setChecked(false);
        mnewstitle.setText(newstitle);
        mnewsdescription.setText(newsdescription);
        // Any of these values missing from the preferences comes back as null. JSONObject.put with
        // a null value removes the key, so that field is left out of the request JSON.
        SharedPreferences sharedPrefotp = getSharedPreferences("MyPreffaculty",MODE_PRIVATE);
        schooldtl = sharedPrefotp.getString("sname", null);
        fname = sharedPrefotp.getString("fname", null);
        lname = sharedPrefotp.getString("lname", null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The upload button sends the text and checkbox state as they are on screen now.
            case R.id.uploadedt_btn: {
                Editedupload();
                break;
            }
            case R.id.editwithimg_btn:
            {
                // The forwarded values are the ones received in onCreate, not the current text
                // fields or checkboxes.
                Intent  newsestinnt=new Intent(EditRejectedNews.this,SaveImage.class);
                newsestinnt.putExtra("id",newsid);
                newsestinnt.putExtra("title",newstitle);
                newsestinnt.putExtra("description",newsdescription);
                newsestinnt.putExtra("image",newsimage);
                newsestinnt.putExtra("imgavail",imgavail);
                newsestinnt.putExtra("staccess",staccess);
                newsestinnt.putExtra("ftaccess",ftaccess);
                newsestinnt.putExtra("gtaccess",gtaccess);
                startActivity(newsestinnt);
                break;
            }
        }
    }
    /**
     * Builds the edit request from the form and posts it. The result is reported only through the
     * dialogs in the response listener.
     */
    public void Editedupload(){
        // The server gets the audience flags as the strings "true" and "false", not JSON booleans.
        // This matches the string extras read in onCreate.
        if (mfacultcheck.isChecked()){
            faculty="true";
        }
        else {
            faculty="false";
        }
        if (mstudentcheck.isChecked()){
            student="true";
        }
        else {
            student="false";
        }
        if (mpubliccheck.isChecked()){
            guest="true";
        }
        else {
            guest="false";
        }
        // The user id comes from the SaveUserId singleton, not from the preferences read in
        // onCreate.
        String adminid= SaveUserId.getInstance(this).getUserId();
        // Leading and trailing whitespace is trimmed from both fields before sending; an empty
        // field is still sent.
        final String title=mnewstitle.getText().toString().trim();
        final String description=mnewsdescription.getText().toString().trim();
        JSONObject json = new JSONObject();
        try {
            json.put("id", adminid);
            json.put("schooldetails",schooldtl);
            json.put("newsid",newsid);
            json.put("newstitle",title);
            json.put("description",description);
            json.put("fname",fname);
            json.put("lname",lname);
            json.put("facultyaccess",faculty);
            json.put("studentaccess",student);
            json.put("guestaccess",guest);
            json.put("usertype","faculty");
            json.put("img","");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON is frozen into a final string so that the anonymous getParams below can capture
        // it.
        final String message=json.toString();

        Log.d("hbibiibib",""+message);
        String url = null;
        String REGISTER_URL = Url.schoolnews;
        // Spaces in the configured URL become %20 before parsing, so "a b" is sent as "a%20b". If
        // the URL is malformed, url stays null and the request is still built with it.
        REGISTER_URL = REGISTER_URL.replaceAll(" ", "%20");
        try {
            url = new URL (REGISTER_URL).toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The dialog cannot be cancelled by the user (last argument false). The response path and
        // the error path both dismiss it.
        final ProgressDialog loading = ProgressDialog.show(EditRejectedNews.this,"Uploading...","Please wait...",false,false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response must be a JSON object with a "status" string, and only
                            // "success" counts as success. Unparsable text is caught, so no dialog
                            // appears, but loading.dismiss below still runs.
                            JSONObject json=new JSONObject(response);
                            String status=json.getString("status");
                            if (status.equals("success")){
                                new AlertDialog.Builder(EditRejectedNews.this)
                                        .setMessage("Upoading Success")
                                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent registerintent = new Intent(EditRejectedNews.this, FNewsFunctions.class);
                                                // With CLEAR_TOP, if FNewsFunctions is already in
                                                // the back stack, the activities above it are
                                                // cleared and that instance is reused. finish() also
                                                // closes this screen.
                                                registerintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(registerintent);
                                                finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                            else
                                new AlertDialog.Builder(EditRejectedNews.this)
                                        .setMessage("Edition Failed")
                                        .setNegativeButton("Retry", null)
                                        .create()
                                        .show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loading.dismiss();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // A network or server error only closes the progress dialog and logs the
                        // error; the user sees no message.
                        Log.d("error1234",error.toString());
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("key", "YOUR_API_KEY");
                params.put("opid","5");
                params.put("jsondata",message);
                return params;
            }
        };
        // The first timeout is 500000 ms (500 seconds), with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
