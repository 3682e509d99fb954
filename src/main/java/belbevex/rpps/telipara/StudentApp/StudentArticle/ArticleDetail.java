/*
 * Shows one article from the extras of its intent. The title and body go straight into the text
 * views. The picture is either fetched from the image URL with Picasso or replaced by a built-in
 * drawable, as the image flag decides. The back image ends the screen.
 */
package belbevex.rpps.telipara.StudentApp.StudentArticle;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import belbevex.rpps.telipara.R;

/**
 * Shows one pending or approved article, read-only.
 */
public class ArticleDetail extends AppCompatActivity {
    TextView mtitle, mdescription;
    ImageView mnewsimmage, mbackomage;
    String title, description, image, imageavail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        mtitle = (TextView) findViewById(R.id.title);
        mdescription = (TextView) findViewById(R.id.description);
        mnewsimmage = (ImageView) findViewById(R.id.newsimage);
        mbackomage = (ImageView) findViewById(R.id.back_image);
        mbackomage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title = getIntent().getStringExtra("title");
        // The body text arrives under the content key, not description.
        description = getIntent().getStringExtra("content");
        image = getIntent().getStringExtra("image");
        imageavail = getIntent().getStringExtra("imageavail");

        mtitle.setText(title);
        mdescription.setText(description);
        // Only the exact string "available" fetches the URL; any other value of the flag shows the
        // ar drawable.
        if (imageavail.equals("available")) {
            Picasso.with(getApplicationContext()).load(image).placeholder(R.drawable.download).into(mnewsimmage);
        } else {
            mnewsimmage.setImageResource(R.drawable.ar);
        }
    }
}
