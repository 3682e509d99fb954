/*
 * Lists the children tied to the stored mobile number and opens a child's screen on tap. onCreate
 * asks the parent service, through ItemList, for the students array of this school and number.
 * parse turns each entry into a PlainClass, and onItemTapped copies its fields into the intent
 * extras.
 */
package belbevex.rpps.telipara.StudentApp;

import android.content.Intent;
import android.os.Bundle;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.Utility.ItemList;
import belbevex.rpps.telipara.Utility.NewClassAdapter;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parent dashboard: the children registered under the parent's mobile number; a tap opens that
 * child's StudentAppFunction.
 */
public class StudentNewDashboard extends ItemList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mobile number comes from the MyPreffacultyaccheckstudent preferences; if none is
        // stored, the string "null" is sent as the number.
        populatedata(R.layout.activity_item_list, new NewClassAdapter(plainClassList, "student"), Url.schoolparentservice, "1", "students",
                "schooldetails", Url.schoolid,
                "mobno", getSharedPreferences("MyPreffacultyaccheckstudent", MODE_PRIVATE).getString("mobno", "null"));
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        PlainClass student = new PlainClass();
        // id holds the student's class id, not the student id, which is used only for the picture
        // URL.
        student.setId(obj.getString("classid"));
        student.setClasstitle(obj.getString("classtitle"));
        student.setSection(obj.getString("section"));
        student.setStream(obj.getString("stream"));
        student.setRollno(obj.getString("rollno"));
        student.setFname(obj.getString("fname"));
        student.setLname(obj.getString("lname"));
        // The reply's image value goes into imgavail and is passed on as the imageavail extra.
        student.setImgavail(obj.getString("image"));
        // For example, studentid 42 gives Url.imgurl followed by student/42.png.
        student.setThumbnailUrl(Url.imgurl + "student/" + obj.getString("studentid") + ".png");
        return student;
    }

    @Override
    protected void onItemTapped(PlainClass student) {
        // StudentAppFunction reads the class id under "id".
        Intent intent = new Intent(this, StudentAppFunction.class);
        intent.putExtra("imageavail", student.getImgavail());
        intent.putExtra("image", student.getThumbnailUrl());
        intent.putExtra("id", student.getId());
        intent.putExtra("classtitle", student.getClasstitle());
        intent.putExtra("rollno", student.getRollno());
        intent.putExtra("fnme", student.getFname());
        intent.putExtra("lnme", student.getLname());
        intent.putExtra("section", student.getSection());
        intent.putExtra("stream", student.getStream());
        startActivity(intent);
    }
}
