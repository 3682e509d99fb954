/*
 * Shows one answered poll without any network call. Every value comes from intent extras and is
 * set once on the views in onCreate, and the back image just finishes the screen.
 */
package belbevex.rpps.telipara.StudentApp.Polling;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import belbevex.rpps.telipara.R;

/**
 * Read-only view of one given poll: question, description, number of options, the answer given
 * and the poll's image.
 */
public class GivenPollsDetail extends AppCompatActivity {
    TextView mquestiontxt, mdesctxt, mtypetxt, manswertxt;
    ImageView mpollimg, mbackimage;
    String type, title, description, imge, answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_given_polls_detail);

        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");
        imge = getIntent().getStringExtra("image");
        answer = getIntent().getStringExtra("answer");

        mquestiontxt = (TextView) findViewById(R.id.question);
        mdesctxt = (TextView) findViewById(R.id.description);
        mtypetxt = (TextView) findViewById(R.id.polltype);
        manswertxt = (TextView) findViewById(R.id.answertxt);
        mpollimg = (ImageView) findViewById(R.id.pollingimage);
        mbackimage = (ImageView) findViewById(R.id.back_image);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mquestiontxt.setText(title);
        mdesctxt.setText(description);
        mtypetxt.setText(type);
        manswertxt.setText("Your Answer: " + answer);

        // String.valueOf turns a missing image extra into the text "null", so load never receives
        // null. The download drawable shows while the image loads, the elections drawable shows if
        // the load fails, and the image is resized to 340 by 200 pixels.
        Picasso.with(getApplicationContext()).load(String.valueOf(imge)).resize(340,200).placeholder(R.drawable.download).error(R.drawable.elections).into(mpollimg);
    }
}
