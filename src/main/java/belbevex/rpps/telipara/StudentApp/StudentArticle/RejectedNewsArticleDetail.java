/*
 * Shows one rejected article, with its title, description, comment and image, using only values
 * from the launching intent and making no network request of its own. onCreate reads the extras
 * into fields and fills the views, and the edit button later forwards those same fields to
 * EditArticle.
 */
package belbevex.rpps.telipara.StudentApp.StudentArticle;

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

public class RejectedNewsArticleDetail extends AppCompatActivity {
    String id, title, description, image, imageavail, fname, lname, classid, classnme, img, newstype;
    TextView mtitle;
    TextView mdescription, mcommenttitle,mname,mcity,mdistrict,mstate,moincode,mmobile,mcomment;
    ImageView mnewsimmage, mbackomage;
    URL url;
    String imgavail, comment, schooldtl, stnme, rollno,section,stream;
    UserSessionManager session;
    JSONObject jsonresponse;
    Button meditbtn,medtbtn,mokbtn,mrejbtn,mapprovebtn;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rejected_news_article_detail);
        session = new UserSessionManager(getApplicationContext());
        //Intialization
        mtitle = (TextView) findViewById(R.id.title);
        mdescription = (TextView) findViewById(R.id.description);
        mcommenttitle = (TextView) findViewById(R.id.comment_txt);
        mnewsimmage = (ImageView) findViewById(R.id.newsimage);
 //Back Button
        mbackomage = (ImageView) findViewById(R.id.back_image);
        mbackomage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
//Edit
        meditbtn = (Button) findViewById(R.id.edit_btn);
        // The listener is set before the extras are read, which works because the fields are only
        // read when the button is tapped, after onCreate has filled them.
        meditbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newsestinnt = new Intent(RejectedNewsArticleDetail.this, EditArticle.class);
                // EditArticle gets some values under new keys: "content" arrives as "description"
                // and "classsid" as "classid", while "classstitle" keeps its spelling.
                newsestinnt.putExtra("id", id);
                newsestinnt.putExtra("title", title);
                newsestinnt.putExtra("description", description);
                newsestinnt.putExtra("image", image);
                newsestinnt.putExtra("imageavail", imageavail);
                newsestinnt.putExtra("comment", comment);
                newsestinnt.putExtra("classid", classid);
                newsestinnt.putExtra("classstitle", classnme);
                newsestinnt.putExtra("section", section);
                newsestinnt.putExtra("stream", stream);
                newsestinnt.putExtra("rollno", rollno);
                newsestinnt.putExtra("fname", fname);
                newsestinnt.putExtra("lname", lname);
                startActivity(newsestinnt);
            }
        });

//Intent Values
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        description = intent.getStringExtra("content");
        image = intent.getStringExtra("image");
        newstype = intent.getStringExtra("news");
        id = intent.getStringExtra("id");
        comment=intent.getStringExtra("comment");
         imageavail=intent.getStringExtra("imageavail");
        // These keys match how RejectedArticle writes them, "classsid" and "classstitle"; changing
        // either side alone leaves the field null.
        classid = getIntent().getStringExtra("classsid");
        classnme = getIntent().getStringExtra("classstitle");
        section=getIntent().getStringExtra("section");
        stream=getIntent().getStringExtra("stream");
        rollno = getIntent().getStringExtra("rollno");
        fname = getIntent().getStringExtra("fname");
        lname = getIntent().getStringExtra("lname");
        Log.d("con00", "conte " + title + id);
//Setting Values
        mtitle.setText(title);
        mdescription.setText(description);
        // The comment view shows the article's comment that RejectedArticle read from the
        // "comments" field.
        mcommenttitle.setText(comment);
//Image Load
        try {
            // A malformed image string is only logged here; the branch below still runs.
            url = new URL(image);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The intent must carry "imageavail": only the exact value "available" loads the network
        // image, with the download drawable shown until it arrives, and any other value shows the
        // fixed ar drawable.
        if(imageavail.equals("available")) {
            Picasso.with(getApplicationContext()).load(String.valueOf(url)).placeholder(R.drawable.download).into(mnewsimmage);
        }
        else{
            mnewsimmage.setImageResource(R.drawable.ar);
        }
    }

}
