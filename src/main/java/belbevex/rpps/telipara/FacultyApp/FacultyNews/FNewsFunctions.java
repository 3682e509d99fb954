/*
 * A menu screen for faculty news. Each button starts one screen: pending, approved, rejected, or
 * upload. The back image finishes this activity. EditRejectedNews returns here with CLEAR_TOP
 * after a successful edit, so this instance may be reused, not recreated.
 */
package belbevex.rpps.telipara.FacultyApp.FacultyNews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import belbevex.rpps.telipara.R;

public class FNewsFunctions extends AppCompatActivity {
    ImageView mbackomage;
    Button mpendingnewsbtn;
    Button mapprovednewsbtn;
    Button mrejectednewsbtn;
    Button mmynews;
    Button muploadnews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fnews_functions);
        mbackomage=(ImageView)findViewById(R.id.back_imageverified);
        mbackomage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The pending, approved and rejected buttons start their list screens on top of this one
        // without closing it, so back returns to this menu.
        mpendingnewsbtn=(Button)findViewById(R.id.pendingnews_btn);
        mpendingnewsbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(FNewsFunctions.this,FPendingNews.class));
            }
        });
        mapprovednewsbtn=(Button)findViewById(R.id.approvednews_btn);
        mapprovednewsbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(FNewsFunctions.this,FApprovedNews.class));
            }
        });
        mrejectednewsbtn=(Button)findViewById(R.id.rejectednews_btn);
        mrejectednewsbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(FNewsFunctions.this,FRejectedNews.class));
            }
        });
        // The upload button starts UploadFnews with no extras, so the news form starts empty.
        muploadnews=(Button)findViewById(R.id.uploadnews_btn);
        muploadnews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(FNewsFunctions.this,UploadFnews.class));
            }
        });
    }
}
