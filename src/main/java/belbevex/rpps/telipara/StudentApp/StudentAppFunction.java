/*
 * Shows a student's photo and name above a grid of twelve feature tiles, and opens the matching
 * feature screen when a tile is tapped. onCreate copies the student's identity strings from the
 * launching intent into fields. The grid's click listener reads those fields later and forwards
 * them as extras to the chosen screen. Each tile takes its image from the icons array by index.
 * Three tiles show a toast instead of opening a screen.
 */
package belbevex.rpps.telipara.StudentApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.StudentApp.Attandance.GetOverallAttandance;
import belbevex.rpps.telipara.StudentApp.Circular.GetCircular;
import belbevex.rpps.telipara.StudentApp.Complains.UploadComplains;
import belbevex.rpps.telipara.StudentApp.Fee.FeeActivity;
import belbevex.rpps.telipara.StudentApp.Polling.PollingFunctions;
import belbevex.rpps.telipara.StudentApp.RemarkStrudent.GetAllRemark;
import belbevex.rpps.telipara.StudentApp.Result.GetListExam;
import belbevex.rpps.telipara.StudentApp.StudentArticle.StudentArticlefunction;
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.PojoClass;
import belbevex.rpps.telipara.Utility.StudentFuncAdapter;

/**
 * Entry screen for a student's features; it needs the launching intent to carry the student's
 * identity extras read in onCreate.
 */
public class StudentAppFunction extends AppCompatActivity {
    ImageView mbackimage,mbackomage,mstudimg;
    TextView mtitletxt;
    private ArrayList<PojoClass> tiles;
    int i = 0;

    UserSessionManager session;
    /**
     * Filled once in onCreate from intent extras and read again inside the grid click listener, so
     * every launched screen receives the values captured when this activity was created.
     */
    String imgavail,img,classid,classnme,rollno,fname,lname,section,stream;
    String stnme,schooldetail,name;
    private StudentFuncAdapter mNameAdapter;
    GridView mgridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, otherwise those lookups
        // return null and the following setText or setOnClickListener calls fail.
        setContentView(R.layout.activity_student_app_function);
        mbackimage=(ImageView)findViewById(R.id.back_imageverified) ;
        // Finishing the activity pops it off the back stack, so the back icon behaves like the
        // system back button.
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         mstudimg=(ImageView)findViewById(R.id.studimage);
        // getStringExtra returns null for a missing key, so the launcher must supply "imageavail";
        // the equals check below dereferences it.
        imgavail=getIntent().getStringExtra("imageavail");
        img=getIntent().getStringExtra("image");
        // Read from the key "id" but forwarded to feature screens under "classid", so a caller and
        // the feature screens use different key names for the same value.
        classid=getIntent().getStringExtra("id");
        classnme=getIntent().getStringExtra("classtitle");
        rollno=getIntent().getStringExtra("rollno");
        fname=getIntent().getStringExtra("fnme");
        lname=getIntent().getStringExtra("lnme");
        section=getIntent().getStringExtra("section");
        stream=getIntent().getStringExtra("stream");


        // Only the exact string "available" loads the remote photo; any other value, including a
        // different letter case, falls back to the bundled student drawable.
        if(imgavail.equals("available")){
            // Picasso fetches the image asynchronously and shows the placeholder until it arrives;
            // String.valueOf turns a null img into the literal text "null", which is then used as
            // the path.
            Picasso.with(getApplicationContext()).load(String.valueOf(img)).placeholder(R.drawable.download).into(mstudimg);

        }
        else{
            mstudimg.setImageResource(R.drawable.student);
        }



        mgridview = (GridView) findViewById(R.id.grid);
        // A new list is built on every onCreate, so recreating the activity (for example on
        // rotation) does not add the tiles twice.
        tiles =new ArrayList<PojoClass>();
        mtitletxt =(TextView)findViewById(R.id.textView1);
        // String concatenation renders a missing first or last name as "null", for example "Asha
        // null" if "lnme" was not supplied.
        mtitletxt.setText(fname+" "+lname);

        // The index into icons, the order tiles are added and the position checks in onItemClick
        // must all line up; for example "Result" is built from icons[6], added seventh (index 6),
        // and position 6 opens GetListExam.
        PojoClass c1 = new PojoClass(icons[0], "Article");
        PojoClass c2 = new PojoClass(icons[1], "Polling");
        PojoClass c3 = new PojoClass(icons[2], "Post Complaints");
        PojoClass c4 = new PojoClass(icons[3], "Circular");
        PojoClass c5 = new PojoClass(icons[4], "Remark");
        PojoClass c6 = new PojoClass(icons[5], "Homework");
        PojoClass c7 = new PojoClass(icons[6], "Result");
        PojoClass c8 = new PojoClass(icons[7], "Attendance");
        PojoClass c9 = new PojoClass(icons[8], "Fees");
        PojoClass c10 = new PojoClass(icons[9], "Vehicle Tracking");
        PojoClass c11 = new PojoClass(icons[10], "DownLoad Marksheet");
        PojoClass c12 = new PojoClass(icons[11], "Online Exam");

        tiles.add(c1);
        tiles.add(c2);
        tiles.add(c3);
        tiles.add(c4);
        tiles.add(c5);
        tiles.add(c6);
        tiles.add(c7);
        tiles.add(c8);
        tiles.add(c9);
        tiles.add(c10);
        tiles.add(c11);
        tiles.add(c12);
        // The adapter reports positions as indices into tiles, and those indices are the values
        // compared in the click listener.
        mNameAdapter = new StudentFuncAdapter(this,tiles);
        mgridview.setAdapter(mNameAdapter);
        // The listener is an inner class, so it reads the activity's fields at click time rather
        // than copying them when it is registered.
        mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These are separate if statements rather than else-if, but position holds a
                // single value, so at most one branch runs per tap.
                if(position==0){
                    Intent  intent=new Intent(StudentAppFunction.this,StudentArticlefunction.class);
                    // The same nine identity extras are forwarded by every navigating branch; a
                    // feature screen that needs another value must be given it in its own branch.
                    intent.putExtra("imageavail",imgavail);
                    intent.putExtra("image",img);
                    intent.putExtra("classid",classid);
                    intent.putExtra("classtitle",classnme);
                    intent.putExtra("rollno",rollno);
                    intent.putExtra("fnme",fname);
                    intent.putExtra("lnme",lname);
                    intent.putExtra("section",section);
                    intent.putExtra("stream",stream);
                    startActivity(intent);
                }
                if(position==1){
                    Intent  intent=new Intent(StudentAppFunction.this,PollingFunctions.class);
                    intent.putExtra("imageavail",imgavail);
                    intent.putExtra("image",img);
                    intent.putExtra("classid",classid);
                    intent.putExtra("classtitle",classnme);
                    intent.putExtra("rollno",rollno);
                    intent.putExtra("fnme",fname);
                    intent.putExtra("lnme",lname);
                    intent.putExtra("section",section);
                    intent.putExtra("stream",stream);
                    startActivity(intent);
                }
                if(position==2){
                    Intent  intent=new Intent(StudentAppFunction.this,UploadComplains.class);
                    intent.putExtra("imageavail",imgavail);
                    intent.putExtra("image",img);
                    intent.putExtra("classid",classid);
                    intent.putExtra("classtitle",classnme);
                    intent.putExtra("rollno",rollno);
                    intent.putExtra("fnme",fname);
                    intent.putExtra("lnme",lname);
                    intent.putExtra("section",section);
                    intent.putExtra("stream",stream);
                    startActivity(intent);
                }
                if(position==3){
                    Intent  intent=new Intent(StudentAppFunction.this,GetCircular.class);
                    intent.putExtra("imageavail",imgavail);
                    intent.putExtra("image",img);
                    intent.putExtra("classid",classid);
                    intent.putExtra("classtitle",classnme);
                    intent.putExtra("rollno",rollno);
                    intent.putExtra("fnme",fname);
                    intent.putExtra("lnme",lname);
                    intent.putExtra("section",section);
                    intent.putExtra("stream",stream);
                    startActivity(intent);
                }
                if(position==4){
                    Intent  intent=new Intent(StudentAppFunction.this,GetAllRemark.class);
                    intent.putExtra("imageavail",imgavail);
                    intent.putExtra("image",img);
                    intent.putExtra("classid",classid);
                    intent.putExtra("classtitle",classnme);
                    intent.putExtra("rollno",rollno);
                    intent.putExtra("fnme",fname);
                    intent.putExtra("lnme",lname);
                    intent.putExtra("section",section);
                    intent.putExtra("stream",stream);
                    startActivity(intent);
                }
                if(position==5){
                    // Homeworkst has no import, so it resolves to this package.
                    Intent  intent=new Intent(StudentAppFunction.this,Homeworkst.class);
                    intent.putExtra("imageavail",imgavail);
                    intent.putExtra("image",img);
                    intent.putExtra("classid",classid);
                    intent.putExtra("classtitle",classnme);
                    intent.putExtra("rollno",rollno);
                    intent.putExtra("fnme",fname);
                    intent.putExtra("lnme",lname);
                    intent.putExtra("section",section);
                    intent.putExtra("stream",stream);
                    startActivity(intent);
                }
                if(position==6){
                    Intent  intent=new Intent(StudentAppFunction.this,GetListExam.class);
                    intent.putExtra("imageavail",imgavail);
                    intent.putExtra("image",img);
                    intent.putExtra("classid",classid);
                    intent.putExtra("classtitle",classnme);
                    intent.putExtra("rollno",rollno);
                    intent.putExtra("fnme",fname);
                    intent.putExtra("lnme",lname);
                    intent.putExtra("section",section);
                    intent.putExtra("stream",stream);
                    // Only the Result, Attendance and Fees branches (positions 6 to 8) add
                    // "acttype" = "function"; the other screens are started without it.
                    intent.putExtra("acttype","function");
                    startActivity(intent);
                }
                if(position==7){
                    Intent  intent=new Intent(StudentAppFunction.this,GetOverallAttandance.class);
                    intent.putExtra("imageavail",imgavail);
                    intent.putExtra("image",img);
                    intent.putExtra("classid",classid);
                    intent.putExtra("classtitle",classnme);
                    intent.putExtra("rollno",rollno);
                    intent.putExtra("fnme",fname);
                    intent.putExtra("lnme",lname);
                    intent.putExtra("section",section);
                    intent.putExtra("stream",stream);
                    intent.putExtra("acttype","function");
                    startActivity(intent);
                }
                if(position==8){
                    Intent  intent=new Intent(StudentAppFunction.this,FeeActivity.class);
                    intent.putExtra("imageavail",imgavail);
                    intent.putExtra("image",img);
                    intent.putExtra("classid",classid);
                    intent.putExtra("classtitle",classnme);
                    intent.putExtra("rollno",rollno);
                    intent.putExtra("fnme",fname);
                    intent.putExtra("lnme",lname);
                    intent.putExtra("section",section);
                    intent.putExtra("stream",stream);
                    intent.putExtra("acttype","function");
                    startActivity(intent);
                }
                // Positions 9 (Vehicle Tracking) and 11 (Online Exam) show the same short toast
                // and start no activity.
                if(position==9){
                    Toast.makeText(StudentAppFunction.this, "Data not uploaded", Toast.LENGTH_SHORT).show();

                }
                if(position==10){
                    // The Marksheet tile only shows this message; no download is started here.
                    Toast.makeText(StudentAppFunction.this, "Marksheet will be downloaded after annual exam", Toast.LENGTH_SHORT).show();

                }
                if(position==11){
                    Toast.makeText(StudentAppFunction.this, "Data not uploaded", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }
    /**
     * Tile icons by grid position; this array and the twelve tiles built in onCreate must stay the
     * same length and order, since tile n reads icons[n] and an out-of-range index throws when the
     * activity starts.
     */
    int[] icons = {
            R.drawable.sttar,
            R.drawable.polect,
            R.drawable.compln,
            R.drawable.announce,
            R.drawable.rmk,
            R.drawable.clpbord,
            R.drawable.ttest,
            R.drawable.attendst,
            R.drawable.fe,
            R.drawable.schveh,
            R.drawable.msheet,
            R.drawable.eexxam


    };
}
