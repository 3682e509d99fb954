/*
 * Shows the faculty feature tiles in a grid and starts the matching screen when one is tapped.
 * onCreate builds one PojoClass per name with its drawable and hands the list to a
 * StudentFuncAdapter. The click listener turns the tapped grid position into the activity class to
 * start. icons and screens are instance fields with initializers, so they are filled when the
 * activity is constructed, before onCreate reads them, even though they are declared below it.
 */
package belbevex.rpps.telipara.FacultyApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import belbevex.rpps.telipara.FacultyApp.AdmissionEnquiry.EnquiryList;
import belbevex.rpps.telipara.FacultyApp.Attandance.AttandanceFunction;
import belbevex.rpps.telipara.FacultyApp.Complain.ComplainList;
import belbevex.rpps.telipara.FacultyApp.Document.DocumentList;
import belbevex.rpps.telipara.FacultyApp.FacultyNews.FNewsFunctions;
import belbevex.rpps.telipara.FacultyApp.Homework.HomeworkFunction;
import belbevex.rpps.telipara.FacultyApp.RemarkFaculty.RemarkFunctions;
import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.Utility.PojoClass;
import belbevex.rpps.telipara.Utility.StudentFuncAdapter;

/**
 * Faculty dashboard: a grid of feature tiles, each opening its screen with no extras (the screens
 * read the user and school from the stored preferences).
 */
public class FacultyNewDashboard extends AppCompatActivity {
    ImageView mbackimage;
    private ArrayList<PojoClass> tiles;
    private StudentFuncAdapter mNameAdapter;
    GridView mgridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_new_dashboard);
        // The back arrow only finishes this activity, returning to whatever started it.
        mbackimage=(ImageView)findViewById(R.id.back_imageverified) ;
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mgridview = (GridView) findViewById(R.id.grid);
        tiles =new ArrayList<PojoClass>();
        // Tile n uses icons[n] and opens screens[n]; the three lists keep the same order.
        String[] names = {"News", "Homework", "Remark", "Attendance", "Admission Enquiry",
                "Complaints", "Documents"};
        // names sets the tile count. icons and screens need at least as many entries, or icons[n]
        // here and screens[position] on tap throw ArrayIndexOutOfBoundsException.
        for (int n = 0; n < names.length; n++) {
            tiles.add(new PojoClass(icons[n], names[n]));
        }
        mNameAdapter = new StudentFuncAdapter(this,tiles);
        mgridview.setAdapter(mNameAdapter);
        mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes screens directly, so a tap on the fifth tile (position
                // 4) starts EnquiryList.
                Intent intent = new Intent(FacultyNewDashboard.this, screens[position]);
                startActivity(intent);
            }
        });
    }

    /**
     * Although it is declared after onCreate, this array is initialised at construction, so it is
     * ready when onCreate runs.
     */
    int[] icons = {
            R.drawable.announce,
            R.drawable.clpbord,
            R.drawable.rmk,
            R.drawable.attendst,
            R.drawable.clipboard,
            R.drawable.compln,
            R.drawable.doc
    };

    Class<?>[] screens = {
            FNewsFunctions.class,
            HomeworkFunction.class,
            RemarkFunctions.class,
            AttandanceFunction.class,
            EnquiryList.class,
            ComplainList.class,
            DocumentList.class
    };
}
