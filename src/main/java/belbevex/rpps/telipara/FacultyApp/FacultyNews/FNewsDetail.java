/*
 * Displays a single news item read-only from the extras it is started with. The title and content
 * go straight into the text views, and the picture is either loaded from the image URL or replaced
 * by a stock drawable.
 */
package belbevex.rpps.telipara.FacultyApp.FacultyNews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import belbevex.rpps.telipara.R;

/**
 * Shows one pending or approved news item as FPendingNews and FApprovedNews send it, read-only.
 */
public class FNewsDetail extends AppCompatActivity {
    TextView mtitle;
    TextView mdescription;
    ImageView mnewsimmage, mbackomage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fnews_detail);
        mtitle = (TextView) findViewById(R.id.title);
        mdescription = (TextView) findViewById(R.id.description);
        mnewsimmage = (ImageView) findViewById(R.id.newsimage);
        mbackomage = (ImageView) findViewById(R.id.back_image);
        mbackomage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        mtitle.setText(intent.getStringExtra("title"));
        mdescription.setText(intent.getStringExtra("content"));
        // The image extra is used only when imageavail is exactly available. Any other value shows
        // the newsdummy drawable without a network load.
        if (intent.getStringExtra("imageavail").equals("available")) {
            // Picasso loads asynchronously into the ImageView, showing the download drawable while
            // it works and falling back to newsdummy if loading fails.
            Picasso.with(getApplicationContext())
                    .load(intent.getStringExtra("image"))
                    .placeholder(R.drawable.download)
                    .error(R.drawable.newsdummy)
                    .into(mnewsimmage);
        } else {
            mnewsimmage.setImageResource(R.drawable.newsdummy);
        }
    }
}
