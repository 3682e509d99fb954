/*
 * Menu screen for remarks, built the same way as the homework menu. The back arrow finishes this
 * activity, newremark_btn opens ClassList, and historyrem_btn opens HistoryRemark. Neither Intent
 * carries extras, and this screen stays on the back stack beneath them.
 */
package belbevex.rpps.telipara.FacultyApp.RemarkFaculty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import belbevex.rpps.telipara.R;

public class RemarkFunctions extends AppCompatActivity {

    ImageView mbackimage;
    Button mcreateremark,mhistoryremark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);

        // These ids match the homework menu's, but they resolve within activity_remark because
        // lookup follows setContentView.
        mcreateremark = (Button) findViewById(R.id.newremark_btn);
        mhistoryremark = (Button) findViewById(R.id.historyrem_btn);

        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mcreateremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent without extras, so ClassList must start from its own data.
                Intent intent = new Intent(RemarkFunctions.this, ClassList.class);
                startActivity(intent);
            }
        });

        mhistoryremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RemarkFunctions.this, HistoryRemark.class);
                startActivity(intent);
            }
        });
    }
}
