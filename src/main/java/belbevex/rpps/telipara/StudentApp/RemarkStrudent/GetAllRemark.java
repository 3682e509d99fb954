/*
 * Lists the remarks for a parent and opens the tapped one. onCreate keeps classid and rollno from
 * the intent, because both go into the request and again into the detail intent. The request uses
 * op code "2" with usertype "parent". The static remark method is the single parser for remark
 * objects and is shared with HistoryRemark, so both lists build their rows the same way.
 */
package belbevex.rpps.telipara.StudentApp.RemarkStrudent;

import android.content.Intent;
import android.os.Bundle;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.Utility.ItemList;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.RemarkItemAdapter;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the remarks sent to one student or to the student's whole class. Tapping a remark opens
 * RemarkDetailStudent for it.
 */
public class GetAllRemark extends ItemList {
    String classid, rollno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classid = getIntent().getStringExtra("classid");
        rollno = getIntent().getStringExtra("rollno");
        populatedata(R.layout.activity_item_list, new RemarkItemAdapter(this, plainClassList), Url.schoolremarkservice, "2", "remarks",
                "schooldetails", Url.schoolid,
                "usertype", "parent",
                "classid", classid,
                "rollno", rollno);
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        return remark(obj);
    }

    /**
     * A remark of the reply; the adapter shows the time kept in rating.
     */
    public static PlainClass remark(JSONObject obj) throws JSONException {
        PlainClass plainClass = new PlainClass();
        // Every value is read with getString, so a remark object missing remarkid, remarktitle,
        // description or timestamp throws JSONException.
        plainClass.setId(obj.getString("remarkid"));
        plainClass.setTitle(obj.getString("remarktitle"));
        plainClass.setDescription(obj.getString("description"));
        plainClass.setRating(obj.getString("timestamp"));
        // The address follows the remark id, for example remarkid "7" gives Url.imgurl +
        // "remark/7.png".
        plainClass.setThumbnailUrl(Url.imgurl + "remark/" + obj.getString("remarkid") + ".png");
        return plainClass;
    }

    @Override
    protected void onItemTapped(PlainClass item) {
        Intent remarkdetailintnt = new Intent(this, RemarkDetailStudent.class);
        remarkdetailintnt.putExtra("id", item.getId());
        remarkdetailintnt.putExtra("img", item.getThumbnailUrl());
        // The detail screen gets classid and rollno again, unlike HistoryRemark's intent, which
        // sends only id, img and activity.
        remarkdetailintnt.putExtra("classid", classid);
        remarkdetailintnt.putExtra("rollno", rollno);
        // RemarkDetailStudent hides the recipients line for this caller.
        remarkdetailintnt.putExtra("activity", "stremark");
        startActivity(remarkdetailintnt);
    }
}
