package belbevex.rpps.telipara.StudentApp.Circular;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.Utility.CircularAdapter;
import belbevex.rpps.telipara.Utility.ItemList;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The circulars of the student's class and of the whole school; a tap shows the whole circular.
 */
public class GetCircular extends ItemList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "circular" mode of CircularAdapter is used here, while GetListExam passes "exam".
        // The classid comes from the caller's intent.
        populatedata(R.layout.activity_item_list, new CircularAdapter(plainClassList, "circular"), Url.schoolcircularservice, "1", "circulars",
                "schooldetails", Url.schoolid,
                "classid", getIntent().getStringExtra("classid"));
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        PlainClass plainClass = new PlainClass();
        // Only id, text and time are read. A reply row missing any of them makes getString throw
        // JSONException.
        plainClass.setId(obj.getString("circularid"));
        plainClass.setDescription(obj.getString("description"));
        plainClass.setTimestamp(obj.getString("timestamp"));
        return plainClass;
    }

    @Override
    protected void onItemTapped(PlainClass item) {
        // The row shows only the first characters; the dialog shows the whole circular.
        new AlertDialog.Builder(this)
                .setMessage(item.getDescription())
                .setPositiveButton("OK", null).create().show();
    }
}
