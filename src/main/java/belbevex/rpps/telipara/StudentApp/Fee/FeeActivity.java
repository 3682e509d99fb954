/*
 * Lists one student's fees. onCreate asks the fee service with op code "1" for the "fees" array,
 * matching the class id and roll number passed in the intent. parse turns each object into a row,
 * and the "fees" mode makes FeesItemAdapter show fee fields rather than marks.
 */
package belbevex.rpps.telipara.StudentApp.Fee;

import android.os.Bundle;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.Utility.FeesItemAdapter;
import belbevex.rpps.telipara.Utility.ItemList;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one student's fees: name, paid, due, charges and discount of each.
 */
public class FeeActivity extends ItemList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populatedata(R.layout.activity_item_list, new FeesItemAdapter(plainClassList, "fees"), Url.schoolfeeservice, "1", "fees",
                "schooldetails", Url.schoolid,
                "classid", getIntent().getStringExtra("classid"),
                "rollno", getIntent().getStringExtra("rollno"));
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        // All five values are read with getString, so an object missing any one of them throws
        // JSONException.
        PlainClass plainClass = new PlainClass();
        plainClass.setFeename(obj.getString("feename"));
        plainClass.setPaidamount(obj.getString("paidamount"));
        plainClass.setDueamount(obj.getString("dueamount"));
        plainClass.setCharges(obj.getString("charges"));
        plainClass.setDiscount(obj.getString("discount"));
        return plainClass;
    }
}
