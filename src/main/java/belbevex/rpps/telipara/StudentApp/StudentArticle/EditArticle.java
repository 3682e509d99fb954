/*
 * Lets a student edit an article's title and description and resend them, or move on to an
 * image-editing screen. onCreate copies the article and student fields from the intent and
 * pre-fills the two text boxes. The upload button runs Editedupload, which posts the edited text
 * and the stored student fields through the shared Volley queue behind a progress dialog the user
 * cannot cancel, then shows a success or failure alert based on the reply's status. The image
 * button forwards the stored intent fields unchanged to SaveImageArticle.
 */
package belbevex.rpps.telipara.StudentApp.StudentArticle;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import belbevex.rpps.telipara.StudentApp.StudentNewDashboard;
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class EditArticle extends AppCompatActivity implements View.OnClickListener {

    ImageView mbackomage;
    EditText mnewstitle, mnewsdescription;
    /**
     * These are copied once from intent extras in onCreate and read later by Editedupload and the
     * image button, so typing in the text boxes never changes them.
     */
    String title, description, image, newstype, id, comment, imageavail, classid, classnme, section, stream, rollno, fname, lname;
    String img, imgavail, stnme;
    Button muolpadeditbtn, meditwithimgbtn;
    UserSessionManager session;
    CheckBox mfacultcheck, mstudentcheck, mpubliccheck;
    String faculty, student, guest;
    URL url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_article);
        session = new UserSessionManager(getApplicationContext());

        mbackomage = (ImageView) findViewById(R.id.back_image);

        mbackomage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        muolpadeditbtn = (Button) findViewById(R.id.uploadedt_btn);
        muolpadeditbtn.setOnClickListener(this);

        mfacultcheck = (CheckBox) findViewById(R.id.faculty_checkBx);

        mstudentcheck = (CheckBox) findViewById(R.id.student_checkBox);

        mpubliccheck = (CheckBox) findViewById(R.id.public_checkBox);

        meditwithimgbtn = (Button) findViewById(R.id.editwithimg_btn);
        meditwithimgbtn.setOnClickListener(this);

        mnewstitle = (EditText) findViewById(R.id.newstitle_edit);

        mnewsdescription = (EditText) findViewById(R.id.newsdesc_edit);

        Intent intent = getIntent();

        title = intent.getStringExtra("title");
        description = intent.getStringExtra("description");
        image = intent.getStringExtra("image");
        newstype = intent.getStringExtra("news");
        id = intent.getStringExtra("id");
        comment = intent.getStringExtra("comment");
        imageavail = intent.getStringExtra("imageavail");
        classid = intent.getStringExtra("classid");
        classnme = intent.getStringExtra("classstitle");
        section = intent.getStringExtra("section");
        stream = intent.getStringExtra("stream");
        rollno = intent.getStringExtra("rollno");
        fname = intent.getStringExtra("fname");
        lname = intent.getStringExtra("lname");

        // The boxes start with the received values; a null extra leaves a box empty.
        mnewstitle.setText(title);
        mnewsdescription.setText(description);

    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, while the back image has its own.
        switch (view.getId()) {
            case R.id.uploadedt_btn:
                Editedupload();
                break;
            case R.id.editwithimg_btn:
                // The original title and description from the intent are passed, not the text
                // typed into the boxes, so unsaved edits are not carried over.
                Intent newsestinnt = new Intent(this, SaveImageArticle.class);
                newsestinnt.putExtra("id", id);
                newsestinnt.putExtra("title", title);
                newsestinnt.putExtra("description", description);
                newsestinnt.putExtra("image", image);
                newsestinnt.putExtra("imageavail", imageavail);
                newsestinnt.putExtra("comment", comment);

                newsestinnt.putExtra("classid", classid);
                // These keys match the ones onCreate reads, including "classstitle".
                newsestinnt.putExtra("classstitle", classnme);
                newsestinnt.putExtra("section", section);
                newsestinnt.putExtra("stream", stream);
                newsestinnt.putExtra("rollno", rollno);
                newsestinnt.putExtra("fname", fname);
                newsestinnt.putExtra("lname", lname);

                startActivity(newsestinnt);
                break;
        }
    }

    /**
     * Sends the edited title and description; "img" is sent empty.
     */
    public void Editedupload() {

        // These locals shadow the fields. Trimming means a box holding only spaces is sent as an
        // empty string.
        final String title = mnewstitle.getText().toString().trim();
        final String description = mnewsdescription.getText().toString().trim();
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", Url.schoolid);
            json.put("articleid", id);
            json.put("articletitle", title);
            json.put("description", description);
            json.put("classid", classid);
            json.put("classtitle", classnme);
            json.put("section", section);
            json.put("rollno", rollno);
            json.put("fname", fname);
            json.put("lname", lname);
            json.put("img", "");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        final String message = json.toString();
        Log.d("hbibiibib", "" + message);
        String url = null;
        // Spaces become %20. If the address is still malformed, url stays null and the request is
        // built with it.
        String REGISTER_URL = Url.pendingarticle.replaceAll(" ", "%20");

        try {
            url = new URL(REGISTER_URL).toString();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        // The last two arguments make the dialog determinate and not cancelable, so only the
        // response or error listener closes it.
        final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsobj = new JSONObject(response);
                            String status = jsobj.getString("status");
                            // Only the exact status "success" counts; any other value shows the
                            // failure alert.
                            if (status.equals("success")) {
                                new AlertDialog.Builder(EditArticle.this).setMessage("Upoading Success")
                                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                // With CLEAR_TOP, if the dashboard is already in the
                                                // task, every activity above it is closed and it
                                                // comes to the front. finish() ends this screen in
                                                // either case.
                                                Intent registerintent = new Intent(EditArticle.this, StudentNewDashboard.class);
                                                registerintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(registerintent);
                                                finish();
                                            }
                                        }).create().show();
                            } else {
                                // "Retry" has no listener, so it only closes the alert. Nothing is
                                // resent until the upload button is pressed again.
                                new AlertDialog.Builder(EditArticle.this).setMessage("Upoading Failed")
                                        .setNegativeButton("Retry", null).create().show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or has no "status", shows no alert, but
                            // the progress dialog still closes below.
                            e.printStackTrace();
                        }

                        //Dismissing the progress dialog
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Dismissing the progress dialog
                        loading.dismiss();
                        // Errors are only logged, so the user sees the dialog close with no
                        // message.
                        Log.d("error1234", error.toString());

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                // The same endpoint serves the approved-article list under a different operation
                // id; this id sends the edit.
                params.put("opid", "5");
                params.put("jsondata", message);

                return params;
            }

        };

        // Each attempt waits up to 500000 ms, about eight minutes, using Volley's default retry
        // count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes through the app-wide queue held by AppController.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
