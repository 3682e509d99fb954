/*
 * Lists the exams of the student's class and opens one student's marks. This screen calls the exam
 * service with op code "1" and reply key "exams", while ExamResult calls the same service with op
 * code "2" for the marks. classid and rollno are kept as fields so onItemTapped can pass them on
 * with the tapped exam's id.
 */
package belbevex.rpps.telipara.StudentApp.Result;

import android.content.Intent;
import android.os.Bundle;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.Utility.CircularAdapter;
import belbevex.rpps.telipara.Utility.ItemList;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The exams of the student's class; a tap opens the student's marks in ExamResult.
 */
public class GetListExam extends ItemList {
    String classid, rollno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classid = getIntent().getStringExtra("classid");
        rollno = getIntent().getStringExtra("rollno");
        // Any value other than "circular" and "enq" shows the exam name.
        populatedata(R.layout.activity_item_list, new CircularAdapter(plainClassList, "exam"), Url.schoolexamservice, "1", "exams",
                "schooldetails", Url.schoolid,
                "classid", classid,
                "rollno", rollno);
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        PlainClass plainClass = new PlainClass();
        // The exam id is stored as the row id and becomes examid in the ExamResult intent.
        plainClass.setId(obj.getString("examid"));
        plainClass.setTitle(obj.getString("examname"));
        return plainClass;
    }

    @Override
    protected void onItemTapped(PlainClass item) {
        Intent resultintnt = new Intent(this, ExamResult.class);
        resultintnt.putExtra("classid", classid);
        resultintnt.putExtra("rollno", rollno);
        resultintnt.putExtra("examid", item.getId());
        startActivity(resultintnt);
    }
}
