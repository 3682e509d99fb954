/*
 * Attendance menu: one button opens ClassDetailAttand to take new attendance, the other opens
 * ClassDetailViewAtt to look at history, and the back image closes this screen. Neither launch
 * passes extras or waits for a result.
 */
package belbevex.rpps.telipara.FacultyApp.Attandance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import belbevex.rpps.telipara.R;

public class AttandanceFunction extends AppCompatActivity {
    Button mcreateremark,mhistoryremark;
    ImageView mbackimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attandance_function);
        mcreateremark = (Button)findViewById(R.id.newremark_btn);
        mhistoryremark = (Button)findViewById(R.id.historyrem_btn);

        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This screen stays on the back stack beneath the launched one, so pressing back from
        // there returns here.
        mcreateremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AttandanceFunction.this,ClassDetailAttand.class));
            }
        });
        mhistoryremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AttandanceFunction.this,ClassDetailViewAtt.class));
            }
        });
    }
}
