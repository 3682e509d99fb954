/*
 * Menu screen for a student's articles. onCreate copies nine string extras from the launching
 * intent into fields, wires a back image that closes the screen, and wires four buttons that each
 * open a different article screen: pending, approved, rejected or upload. Each of those four click
 * handlers builds a fresh intent and copies the same nine values under the same keys, so the
 * student's identity and class context pass unchanged from the caller to whichever screen is
 * picked. The handlers read the fields only when a button is tapped, after onCreate has filled
 * them.
 */
package belbevex.rpps.telipara.StudentApp.StudentArticle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import belbevex.rpps.telipara.R;

public class StudentArticlefunction extends AppCompatActivity {
    Button mpendingnewsbtn, mapprovednewsbtn, mrejectednewsbtn, muploadnews, mmynews;
    /**
     * Student context received in the intent. Some intent keys differ from the field names:
     * "classtitle" fills classnme, "fnme" fills fname and "lnme" fills lname. The handlers below
     * write each value back under its original key.
     */
    String imgavail, img, classid, classnme, rollno, fname, lname, section, stream,stnme;
    ImageView mbackomage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_articlefunction);

        // getStringExtra yields null for a missing key, and that null is stored and later
        // forwarded as it is. This screen therefore does not itself require any of the nine
        // extras.
        imgavail = getIntent().getStringExtra("imageavail");
        img = getIntent().getStringExtra("image");
        classid = getIntent().getStringExtra("classid");
        classnme = getIntent().getStringExtra("classtitle");
        rollno = getIntent().getStringExtra("rollno");
        fname = getIntent().getStringExtra("fnme");
        lname = getIntent().getStringExtra("lnme");
        section = getIntent().getStringExtra("section");
        stream = getIntent().getStringExtra("stream");

        // The back image only finishes this activity, which returns to whatever screen started it.
        mbackomage = (ImageView) findViewById(R.id.back_imageverified);
        mbackomage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mpendingnewsbtn = (Button) findViewById(R.id.pendingnews_btn);
        mpendingnewsbtn.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {

                                                   // Target is PendingArticle. The nine putExtra calls
                                                   // below mirror the reads in onCreate key for key, so
                                                   // a new context value must be added to onCreate and
                                                   // to all four handlers.
                                                   Intent in=new Intent(StudentArticlefunction.this,PendingArticle.class);
                                                   in.putExtra("imageavail",imgavail);
                                                   in.putExtra("image",img);
                                                   in.putExtra("classid",classid);
                                                   in.putExtra("classtitle",classnme);
                                                   in.putExtra("rollno",rollno);
                                                   in.putExtra("fnme",fname);
                                                   in.putExtra("lnme",lname);
                                                   in.putExtra("section",section);
                                                   in.putExtra("stream",stream);
                                                   // startActivity keeps this screen on the back stack,
                                                   // so leaving the pending screen comes back to this
                                                   // menu.
                                                   startActivity(in);
                                               }

                                           }

        );

    mapprovednewsbtn=(Button) findViewById(R.id.approvednews_btn);
    mapprovednewsbtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {


                                                // Same forwarding as the pending button, aimed at
                                                // ApprovedArticle.
                                                Intent in=new Intent(StudentArticlefunction.this,ApprovedArticle.class);
                                                in.putExtra("imageavail",imgavail);
                                                in.putExtra("image",img);
                                                in.putExtra("classid",classid);
                                                in.putExtra("classtitle",classnme);
                                                in.putExtra("rollno",rollno);
                                                in.putExtra("fnme",fname);
                                                in.putExtra("lnme",lname);
                                                in.putExtra("section",section);
                                                in.putExtra("stream",stream);
                                                startActivity(in);
                                            }

                                        }

    );

    mrejectednewsbtn=(Button) findViewById(R.id.rejectednews_btn);
    mrejectednewsbtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Same forwarding, aimed at RejectedArticle.
                                                Intent in=new Intent(StudentArticlefunction.this,RejectedArticle.class);
                                                in.putExtra("imageavail",imgavail);
                                                in.putExtra("image",img);
                                                in.putExtra("classid",classid);
                                                in.putExtra("classtitle",classnme);
                                                in.putExtra("rollno",rollno);
                                                in.putExtra("fnme",fname);
                                                in.putExtra("lnme",lname);
                                                in.putExtra("section",section);
                                                in.putExtra("stream",stream);
                                                startActivity(in);
                                            }

                                        }

    );

    muploadnews =(Button) findViewById(R.id.uploadnews_btn);
    muploadnews.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {


                                           // Same forwarding, aimed at UploadArticle, so the
                                           // upload screen gets the same context as the three list
                                           // screens.
                                           Intent in=new Intent(StudentArticlefunction.this,UploadArticle.class);
                                           in.putExtra("imageavail",imgavail);
                                           in.putExtra("image",img);
                                           in.putExtra("classid",classid);
                                           in.putExtra("classtitle",classnme);
                                           in.putExtra("rollno",rollno);
                                           in.putExtra("fnme",fname);
                                           in.putExtra("lnme",lname);
                                           in.putExtra("section",section);
                                           in.putExtra("stream",stream);
                                           startActivity(in);
                                       }

                                   }

    )
    ;

    }
}
