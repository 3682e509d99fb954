package belbevex.rpps.telipara.FacultyApp.FacultyNews;

import android.os.Bundle;

/**
 * The edit of a rejected news item with a picked image: reposts it as opid 5 with the image in img.
 */
public class SaveImage extends UploadFnews {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited views are found in UploadFnews.onCreate, so this call must come before any
        // of them is filled.
        super.onCreate(savedInstanceState);
        opid = "5";
        newsid = getIntent().getStringExtra("id");
        mnewstitle.setText(getIntent().getStringExtra("title"));
        mnewsdescription.setText(getIntent().getStringExtra("description"));
        // UploadFnews sends the access flags as the strings "true" and "false", so only "true"
        // ticks a box.
        mstudentcheck.setChecked(getIntent().getStringExtra("staccess").equals("true"));
        mpubliccheck.setChecked(getIntent().getStringExtra("gtaccess").equals("true"));
        mfacultcheck.setChecked(getIntent().getStringExtra("ftaccess").equals("true"));
    }
}
