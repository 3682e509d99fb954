/*
 * Reuses the upload screen to resend an article: it switches the upload to opid 5 with the
 * article's id, and fills the form and picture from the intent extras.
 */
package belbevex.rpps.telipara.StudentApp.StudentArticle;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.picasso.Picasso;

import belbevex.rpps.telipara.R;

/**
 * Edits a rejected article together with a picked image and posts it as opid 5, like EditArticle.
 */
public class SaveImageArticle extends UploadArticle {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Runs after super.onCreate so the views exist; uploadArticle later posts this opid and
        // the id.
        opid = "5";
        articleid = intent.getStringExtra("id");
        classnme = intent.getStringExtra("classstitle");
        fname = intent.getStringExtra("fname");
        lname = intent.getStringExtra("lname");
        marticletitle.setText(intent.getStringExtra("title"));
        marticledescription.setText(intent.getStringExtra("description"));
        if (intent.getStringExtra("imageavail").equals("available")) {
            Picasso.with(getApplicationContext()).load(intent.getStringExtra("image")).placeholder(R.drawable.download).into(marticleimage);
        }
    }
}
