/*
 * Shows one poll as read-only: its title, description, image and four option texts, all taken from
 * intent extras, with no network call and no way to answer. The back image and the OK button both
 * simply close the screen.
 */
package belbevex.rpps.telipara.StudentApp.Polling;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import belbevex.rpps.telipara.R;

public class PollNotification extends AppCompatActivity {
    TextView mquestiontxt;
    ImageView mpollimg;
    Button mokbtn;
    TextView mdesctxt;
    ImageView mbackimage;
    String title,description,imge;
    String option1,option2,option3,option4;
    TextView moptiontxt;
    String question,imgst;
    String imgavail,classid,rollno,type,option,pollid,desc;
    String mob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_notification);


        title=getIntent().getStringExtra("title");
        description=getIntent().getStringExtra("description");
        imge=getIntent().getStringExtra("image");
        // Each option is a separate extra, and a missing one is null, so it prints as "null" in
        // the joined text below.
        option1=getIntent().getStringExtra("option1");
        option2=getIntent().getStringExtra("option2");
        option3=getIntent().getStringExtra("option3");
        option4=getIntent().getStringExtra("option4");

        mquestiontxt=(TextView)findViewById(R.id.question);
        mdesctxt=(TextView)findViewById(R.id.description);
        moptiontxt=(TextView)findViewById(R.id.answertxt);


        mpollimg=(ImageView)findViewById(R.id.pollingimage);
        mbackimage=(ImageView)findViewById(R.id.back_image);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mokbtn=(Button)findViewById(R.id.sbmt_btn);
        mokbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mquestiontxt.setText(title);
        mdesctxt.setText(description);
        // Joins the options in order with commas: Yes, No, Maybe and Never give "Optiona Are
        // Yes,No,Maybe,Never".
        moptiontxt.setText("Optiona Are "+option1+","+option2+","+option3+","+option4);

        // String.valueOf turns a missing image extra into the text "null", so load always receives
        // a string. The placeholder shows while loading, the error drawable replaces a failed
        // load, and the image is resized to 340 by 200 pixels.
        Picasso.with(getApplicationContext()).load(String.valueOf(imge)).resize(340,200).placeholder(R.drawable.download).error(R.drawable.elections).into(mpollimg);

    }
}
