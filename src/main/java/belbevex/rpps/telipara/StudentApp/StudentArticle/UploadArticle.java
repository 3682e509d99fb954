/*
 * Lets a student write an article and send it for approval. The title and text come from the form,
 * an optional picture from the system picker, and class and student details from the intent
 * extras. uploadArticle packs them into one JSON string and posts it with opid to the
 * pending-article service on the shared Volley queue. A progress dialog stays up until the reply.
 * Subclasses change opid and articleid in their onCreate to resend an existing article.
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
import belbevex.rpps.telipara.StudentApp.StudentNewDashboard;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.PickImage;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a new article of the student, with an optional picked image; it waits for approval.
 */
public class UploadArticle extends AppCompatActivity implements View.OnClickListener {
    ImageView mbackomage, marticleimage;
    EditText marticletitle, marticledescription;
    Button mchooseimgbtn, muploadbtn;
    /**
     * Copied from the intent in onCreate and echoed in the upload's JSON; an absent extra stays
     * null.
     */
    String classid, classnme, rollno, fname, lname, section, stream;
    /**
     * The picked image as Base64 text; empty when none is picked.
     */
    String img = "";
    /**
     * Operation code sent with the upload: 1 for a new article, 5 when SaveImageArticle resends
     * one.
     */
    String opid = "1";
    /**
     * Null for a new article, and JSONObject.put drops a null value, so the JSON then has no
     * articleid key.
     */
    String articleid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_article);

        mbackomage = (ImageView) findViewById(R.id.back_image);
        mbackomage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        marticleimage = (ImageView) findViewById(R.id.articleimage);
        marticletitle = (EditText) findViewById(R.id.articletitle_edit);
        marticledescription = (EditText) findViewById(R.id.articledesc_edit);
        mchooseimgbtn = (Button) findViewById(R.id.chooseimg_btn);
        mchooseimgbtn.setOnClickListener(this);
        muploadbtn = (Button) findViewById(R.id.upload_btn);
        muploadbtn.setOnClickListener(this);

        classid = getIntent().getStringExtra("classid");
        classnme = getIntent().getStringExtra("classtitle");
        rollno = getIntent().getStringExtra("rollno");
        // Names come under fnme and lnme, while the JSON sends them as fname and lname.
        fname = getIntent().getStringExtra("fnme");
        lname = getIntent().getStringExtra("lnme");
        section = getIntent().getStringExtra("section");
        stream = getIntent().getStringExtra("stream");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chooseimg_btn:
                PickImage.pick(this);
                break;
            case R.id.upload_btn:
                // Only the title is required: a blank or all-space title stops here with an error
                // and no request, while an empty description is sent.
                if (marticletitle.getText().toString().trim().length() == 0) {
                    marticletitle.requestFocus();
                    marticletitle.setError("This Field Is Mandatory");
                } else {
                    uploadArticle();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves img as it was.
        if (requestCode == PickImage.PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // Encoding runs first, so if reading the image throws, neither img nor the preview
                // changes and the earlier pick, or none, is uploaded.
                img = PickImage.base64(this, data.getData());
                marticleimage.setImageURI(data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void uploadArticle() {
        final String title = marticletitle.getText().toString().trim();
        final String description = marticledescription.getText().toString().trim();
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", Url.schoolid);
            json.put("articleid", articleid);
            json.put("articletitle", title);
            json.put("description", description);
            json.put("classid", classid);
            json.put("classtitle", classnme);
            json.put("section", section);
            json.put("stream", stream);
            json.put("rollno", rollno);
            json.put("fname", fname);
            json.put("lname", lname);
            // Empty when nothing was picked, so the key is still sent with an empty value.
            json.put("img", img);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Built once here and captured by getParams, so edits made after pressing upload do not
        // reach this request.
        final String message = json.toString();
        Log.d("uploadarticle", "" + message);

        // Not cancelable; the listeners below dismiss it on each reply or error.
        final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.pendingarticle,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsobj = new JSONObject(response);
                            String status = jsobj.getString("status");
                            // Any other status means failure; a reply with no status field throws
                            // into the catch and shows no dialog at all.
                            if (status.equals("success")) {
                                new AlertDialog.Builder(UploadArticle.this).setMessage("Upoading Success")
                                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent registerintent = new Intent(UploadArticle.this, StudentNewDashboard.class);
                                                // With CLEAR_TOP, if a dashboard is already in the
                                                // task, the screens above it are closed; finish also
                                                // ends this form.
                                                registerintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(registerintent);
                                                finish();
                                            }
                                        }).create().show();
                            } else {
                                // Retry has no listener, so it only closes the dialog and leaves
                                // the form filled for another upload.
                                new AlertDialog.Builder(UploadArticle.this).setMessage("Upoading Failed")
                                        .setNegativeButton("Retry", null).create().show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors and timeouts only close the dialog and log; the user sees
                        // no message.
                        loading.dismiss();
                        Log.d("error1234", error.toString());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                params.put("opid", opid);
                params.put("jsondata", message);
                return params;
            }
        };
        // Each try may wait 500000 ms, about eight minutes, leaving room for a large Base64 image;
        // retry count and backoff keep Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
