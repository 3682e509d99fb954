/*
 * Shows one complaint's details without letting them be edited. onCreate reads string extras from
 * the launching Intent and puts each into its own TextView, and the back image closes the screen.
 * The keys are "stfullnme", "strollno", "subject", "parentmobno", "class", "desc" and "fwby". The
 * launching screen must use exactly these keys; a key it leaves out comes back as null.
 */
package belbevex.rpps.telipara.FacultyApp.Complain;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.UserSessionManager;

import org.json.JSONObject;

public class ComplainDetails extends AppCompatActivity {
    String subject;
    String stnme;
    String strollno;
    String parentmobno;
    String classtitle;
    String description;
    String id;
    String activity;
    String fwby;
    String fwto;
    JSONObject jsonresponse;
    UserSessionManager session;
    ImageView mbackimage;
    private ProgressDialog pDialog;
    TextView mctudentnametxt;
    TextView mstudentrollnotxt;
    TextView msubjecttxt;
    TextView mparentmobnotxt;
    TextView mclasstxt;
    TextView mdescriptiontxt;
    TextView mfowbytxt;
    TextView mfowto;
    TextView mfowtotxt;
    TextView mfowby;
    Button mresolvedbtn;
    Button mforwardedtobtn;
    String schooldtl;
    String fname,lname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_details);
        session = new UserSessionManager(getApplicationContext());
        mbackimage=(ImageView)findViewById(R.id.back_imageverified);
        // Pressing the back image finishes the activity, which returns to whichever screen started
        // it.
        mbackimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mctudentnametxt=(TextView)findViewById(R.id.stnametxt);
        mstudentrollnotxt=(TextView)findViewById(R.id.strollno_txt);
        msubjecttxt=(TextView)findViewById(R.id.subject_txt);
        mparentmobnotxt=(TextView)findViewById(R.id.parentmobno_txt);
        mclasstxt=(TextView)findViewById(R.id.classnme_txt);
        mdescriptiontxt=(TextView)findViewById(R.id.description_txt);
        mfowbytxt= (TextView) findViewById(R.id.forwatdedby_txt);
        // getStringExtra returns null for a key the sender did not set. TextView.setText(null)
        // then shows an empty field instead of failing, so a missing extra only blanks that one
        // row.
        stnme=getIntent().getStringExtra("stfullnme");
        strollno=getIntent().getStringExtra("strollno");
        subject=getIntent().getStringExtra("subject");
        parentmobno=getIntent().getStringExtra("parentmobno");
        classtitle=getIntent().getStringExtra("class");
        // The complaint id is read here but not shown on screen.
        id=getIntent().getStringExtra("complainid");
        description=getIntent().getStringExtra("desc");
        activity=getIntent().getStringExtra("activity");
        fwby=getIntent().getStringExtra("fwby");
        mctudentnametxt.setText(stnme);
        mstudentrollnotxt.setText(strollno);
        msubjecttxt.setText(subject);
        mparentmobnotxt.setText(parentmobno);
        mclasstxt.setText(classtitle);
        mdescriptiontxt.setText(description);
        // The forwarded-by name from the "fwby" extra is shown as given, with no formatting or
        // fallback text.
        mfowbytxt.setText(fwby);
    }
}
