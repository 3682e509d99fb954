/*
 * Lists the remarks the signed-in faculty user has posted and opens a tapped one. onCreate passes
 * populatedata the layout, the adapter, the remark service, op code "2", the reply key "remarks"
 * and key-value pairs for the request. parse reuses GetAllRemark.remark, so these rows have the
 * same fields as the parent's remark list.
 */
package belbevex.rpps.telipara.FacultyApp.RemarkFaculty;

import android.content.Intent;
import android.os.Bundle;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.StudentApp.RemarkStrudent.GetAllRemark;
import belbevex.rpps.telipara.Utility.ItemList;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.RemarkItemAdapter;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remarks this faculty user has posted; a tap opens RemarkDetailFaculty, which loads the
 * remark by id.
 */
public class HistoryRemark extends ItemList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same op code "2" as GetAllRemark, but with usertype "faculty" and the user id that
        // login saved in SaveUserId in place of classid and rollno.
        populatedata(R.layout.activity_item_list, new RemarkItemAdapter(this, plainClassList), Url.schoolremarkservice, "2", "remarks",
                "schooldetails", Url.schoolid,
                "usertype", "faculty",
                "userid", SaveUserId.getInstance(this).getUserId());
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        return GetAllRemark.remark(obj);
    }

    @Override
    protected void onItemTapped(PlainClass item) {
        Intent intent = new Intent(this, RemarkDetailFaculty.class);
        // The id is what RemarkDetailFaculty loads the remark by, and img carries the
        // remark/<remarkid>.png address built in GetAllRemark.remark.
        intent.putExtra("id", item.getId());
        intent.putExtra("img", item.getThumbnailUrl());
        // Anything but "stremark" keeps the recipients line shown.
        intent.putExtra("activity", "history");
        startActivity(intent);
    }
}
