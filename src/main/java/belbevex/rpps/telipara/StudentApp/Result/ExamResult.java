/*
 * Shows one student's marks in one exam. onCreate takes classid, rollno and examid from the intent
 * that GetListExam builds, and asks the exam service with op code "2" for the "results" array.
 * parse maps each entry to subject, marks obtained and maximum marks.
 */
package belbevex.rpps.telipara.StudentApp.Result;

import android.os.Bundle;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.Utility.FeesItemAdapter;
import belbevex.rpps.telipara.Utility.ItemList;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student's marks in one exam: subject, marks obtained and maximum marks.
 */
public class ExamResult extends ItemList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than "fees" shows subject marks.
        populatedata(R.layout.activity_item_list, new FeesItemAdapter(plainClassList, "marks"), Url.schoolexamservice, "2", "results",
                "schooldetails", Url.schoolid,
                "classid", getIntent().getStringExtra("classid"),
                "rollno", getIntent().getStringExtra("rollno"),
                "examid", getIntent().getStringExtra("examid"));
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        // The values stay as the strings the server sent, so no totals or percentages are computed
        // here, and a missing key throws JSONException.
        PlainClass plainClass = new PlainClass();
        plainClass.setSubjectname(obj.getString("subjectname"));
        plainClass.setMarksobtained(obj.getString("marksobtained"));
        plainClass.setMaxmarks(obj.getString("maxmarks"));
        return plainClass;
    }
}
