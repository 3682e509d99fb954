/*
 * Menu screen for homework with three controls. The back arrow finishes this activity, the
 * newremark_btn button opens ClassDetailhomework, and historyrem_btn opens HomeworkHistory. Both
 * Intents are sent without extras, and this activity stays on the back stack, so leaving either
 * target screen returns here.
 */
package belbevex.rpps.telipara.FacultyApp.Homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import belbevex.rpps.telipara.R;

public class HomeworkFunction extends AppCompatActivity {

    ImageView mbackomage;
    Button mcreateremark,mhistoryremark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_function);


        // View lookups must come after setContentView, because the ids resolve against the layout
        // that call inflated.
        mbackomage = (ImageView) findViewById(R.id.back_imageverified);
        mbackomage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mcreateremark = (Button) findViewById(R.id.newremark_btn);
        mhistoryremark = (Button) findViewById(R.id.historyrem_btn);


        mcreateremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No extras are attached, so ClassDetailhomework must obtain any class data on its
                // own.
                Intent intent = new Intent(HomeworkFunction.this, ClassDetailhomework.class);
                startActivity(intent);

            }
        });

        mhistoryremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeworkFunction.this, HomeworkHistory.class);
                startActivity(intent);

            }
        });

    }
}
