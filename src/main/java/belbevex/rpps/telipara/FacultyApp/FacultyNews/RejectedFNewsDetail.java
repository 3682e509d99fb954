/*
 * Shows one rejected news item from the launching intent's extras: title, description, comment
 * text and image. Its edit button forwards these values and the three access flags to
 * EditRejectedNews. Every value comes from the intent in onCreate, and no network request is made.
 */
package belbevex.rpps.telipara.FacultyApp.FacultyNews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.UserSessionManager;

import org.json.JSONObject;

public class RejectedFNewsDetail extends AppCompatActivity  {
    TextView mtitle;
    TextView mdescription;
    URL url;
    ImageView mnewsimmage, mbackomage;
    String title, description, image, id, newstype, imageavail;
    Button meditbtn;
    JSONObject jsonresponse;
    UserSessionManager session;
    String schooldtl, staccess, gtaccess, ftaccess;

    private ProgressDialog pDialog;
    Button mokbtn, mrejbtn, minfo_btn, mapprovebtn;
    Button medtbtn;
    TextView moincode, mname, mmobile, mcity, mstate, mdistrict;
    TextView mcommenttitle, mcomment;
    String comment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rejected_fnews_detail);

        session = new UserSessionManager(getApplicationContext());


        mtitle = (TextView) findViewById(R.id.title);

        mdescription = (TextView) findViewById(R.id.description);

        mcommenttitle = (TextView) findViewById(R.id.comment_txt);

        mnewsimmage = (ImageView) findViewById(R.id.newsimage);


        meditbtn = (Button) findViewById(R.id.edit_btn);

        // The fields it reads are filled later in onCreate, but a tap can only happen after
        // onCreate returns, so they are set by then.
        meditbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent newsestinnt = new Intent(RejectedFNewsDetail.this, EditRejectedNews.class);
                newsestinnt.putExtra("id", id);
                newsestinnt.putExtra("title", title);
                newsestinnt.putExtra("description", description);
                newsestinnt.putExtra("image", image);
                // The flag arrives as "imageavail" and leaves under the key "imgavail".
                newsestinnt.putExtra("imgavail", imageavail);
                newsestinnt.putExtra("staccess", staccess);
                newsestinnt.putExtra("ftaccess", ftaccess);
                newsestinnt.putExtra("gtaccess", gtaccess);
                startActivity(newsestinnt);


            }
        });


        mbackomage = (ImageView) findViewById(R.id.back_image);
        mbackomage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        Intent intent = getIntent();

        title = intent.getStringExtra("title");
        description = intent.getStringExtra("content");
        image = intent.getStringExtra("image");
        // FRejectedNews puts no "news" extra, so newstype is null when this screen is opened from
        // there.
        newstype = intent.getStringExtra("news");
        id = intent.getStringExtra("id");
        comment = intent.getStringExtra("comment");
        imageavail = intent.getStringExtra("imageavail");

        staccess = intent.getStringExtra("staccess");
        gtaccess = intent.getStringExtra("gtaccess");
        ftaccess = intent.getStringExtra("ftaccess");


        Log.d("con00", "conte " + title + id);
        mtitle.setText(title);
        mdescription.setText(description);
        // The comment text goes into the comment_txt view, below title and description.
        mcommenttitle.setText(comment);

        try {
            // A malformed string is only logged, and url then keeps its earlier value, null on
            // first creation.
            url = new URL(image);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Only the exact value "available" loads the remote image, which shows the download
        // drawable while loading and newsdummy if it fails; any other value shows newsdummy
        // straight away.
        if (imageavail.equals("available")) {
            Picasso.with(getApplicationContext())
                    .load(String.valueOf(url))
                    .placeholder(R.drawable.download)
                    .error(R.drawable.newsdummy)
                    .into(mnewsimmage);
        } else {

            mnewsimmage.setImageResource(R.drawable.newsdummy);

        }
    }


}
