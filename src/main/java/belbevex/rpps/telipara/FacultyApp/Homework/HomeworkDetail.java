/*
 * Shows one homework entry whose title, description, stream and image URL arrive as extras on the
 * launching Intent. onCreate runs top to bottom: it finds the views, makes the back arrow and the
 * OK button close the screen, reads the faculty's school and name from the "MyPreffaculty"
 * preferences, and fills the text views. Picasso then loads the image asynchronously into the
 * remark image view.
 */
package belbevex.rpps.telipara.FacultyApp.Homework;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import belbevex.rpps.telipara.R;

import org.json.JSONObject;

public class HomeworkDetail extends AppCompatActivity {

    String schooldetail,fname,lname,classtitle,img,title,desc,sec,stream;
    ImageView mbackimage,mremarkimg;
    private ProgressDialog pDialog;
    JSONObject jsonresponse;
    TextView mremarktitletxt,mremdesctxt,mclassinfotxt,mrectxt;
    Button mokbtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail);


        mremarktitletxt = (TextView) findViewById(R.id.remarktitle);
        mremdesctxt = (TextView) findViewById(R.id.remarkdesc);
        mclassinfotxt = (TextView) findViewById(R.id.classinfo);
        mremarkimg = (ImageView) findViewById(R.id.remarkimg) ;

        mbackimage = (ImageView) findViewById(R.id.back_image);
        // The back arrow and the OK button both call finish, so either one returns to the screen
        // that launched this one.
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


        // Each getString falls back to null when the key was never stored under "MyPreffaculty".
        SharedPreferences sharedPrefotp = getSharedPreferences("MyPreffaculty", MODE_PRIVATE);
        schooldetail =  sharedPrefotp.getString("sname",null);
        fname =  sharedPrefotp.getString("fname",null);
        lname =  sharedPrefotp.getString("lname",null);



        // Any extra the sender did not put comes back as null.
        classtitle = getIntent().getStringExtra("classnme");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("htitle");
        desc = getIntent().getStringExtra("desc");
        sec = getIntent().getStringExtra("sec");
        stream = getIntent().getStringExtra("stream");



        mremarktitletxt.setText(title);
        mremdesctxt.setText(desc);
        mclassinfotxt.setText("SubjectStream " + stream);

        // A String argument resolves to String.valueOf(Object), so a null img becomes the text
        // "null" rather than a null path. The download drawable shows while the image loads, and
        // the clipboard drawable replaces it if loading fails.
        Picasso.with(getApplicationContext())
                .load(String.valueOf(img))
                .placeholder(R.drawable.download)
                .error(R.drawable.clipboard)
                .into(mremarkimg);
    }





}
