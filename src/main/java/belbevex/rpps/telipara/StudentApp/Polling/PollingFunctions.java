/*
 * A polling menu that lets the student open either the new-polls list (GetAllPolls) or the
 * given-polls list (GivenPolls). It receives the student's class, roll number, name, section,
 * stream and image details as extras. It forwards the same nine values under the same keys to
 * whichever screen is chosen, so that screen can read them back unchanged.
 */
package belbevex.rpps.telipara.StudentApp.Polling;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import belbevex.rpps.telipara.R;

public class PollingFunctions extends AppCompatActivity {

    Button mnewpolls;
    Button mgivenpolls;
    ImageView mbackimage;
    String rollno;
    String stnme;
    String fname,lname;
    String classid;
    String classnme;
    String section,stream,imgavail,img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling_functions);

        mnewpolls=(Button)findViewById(R.id.newpolls_btn);
        mgivenpolls=(Button)findViewById(R.id.takenpolls_btn);
        mbackimage=(ImageView)findViewById(R.id.back_imageverified);
        // Closes only this menu and returns to the screen that started it.
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Reading the extras after the listeners are set up does no harm, because the listeners
        // read these fields only when tapped, after onCreate has finished.
        imgavail = getIntent().getStringExtra("imageavail");
        img = getIntent().getStringExtra("image");
        classid=getIntent().getStringExtra("classid");
        classnme=getIntent().getStringExtra("classtitle");
        rollno=getIntent().getStringExtra("rollno");
        fname=getIntent().getStringExtra("fnme");
        lname=getIntent().getStringExtra("lnme");
        section=getIntent().getStringExtra("section");
        stream=getIntent().getStringExtra("stream");


        mnewpolls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys mirror the ones read above: the field classnme goes out as classtitle,
                // and fname and lname go out as fnme and lnme.
                Intent intent=new Intent(PollingFunctions.this,GetAllPolls.class);
                intent.putExtra("imageavail",imgavail);
                intent.putExtra("image",img);
                intent.putExtra("classid", classid);
                intent.putExtra("classtitle", classnme);
                intent.putExtra("rollno", rollno);
                intent.putExtra("fnme", fname);
                intent.putExtra("lnme", lname);
                intent.putExtra("section", section);
                intent.putExtra("stream", stream);
                startActivity(intent);
            }
        });
        mgivenpolls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same nine extras as the new-polls button; GivenPolls reads these keys
                // in its onCreate and sends classid and rollno to the server.
                Intent intent=new Intent(PollingFunctions.this,GivenPolls.class);
                intent.putExtra("imageavail",imgavail);
                intent.putExtra("image",img);
                intent.putExtra("classid", classid);
                intent.putExtra("classtitle", classnme);
                intent.putExtra("rollno", rollno);
                intent.putExtra("fnme", fname);
                intent.putExtra("lnme", lname);
                intent.putExtra("section", section);
                intent.putExtra("stream", stream);
                startActivity(intent);
            }
        });

    }
}
