/*
 * Lists the student's open polls and hands a tapped one to PollNotification. onCreate asks the
 * poll service with op code "6" for the "polls" array of this class and roll number, as a student.
 * parse turns each object into a row with a readable option count, the image address and all four
 * option texts. onItemTapped copies those fields into the intent, since the next screen gets no id
 * to load the poll by.
 */
package belbevex.rpps.telipara.StudentApp.Polling;

import android.content.Intent;
import android.os.Bundle;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.Utility.ItemList;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.PollingAdapter;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The polls of the student's class not yet given; a tap opens the poll in PollNotification.
 */
public class GetAllPolls extends ItemList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populatedata(R.layout.activity_item_list, new PollingAdapter(plainClassList), Url.schoolpollservice, "6", "polls",
                "classid", getIntent().getStringExtra("classid"),
                "rollno", getIntent().getStringExtra("rollno"),
                "schooldetails", Url.schoolid,
                "usertype", "student");
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        PlainClass plainClass = new PlainClass();
        // Codes "1", "2" and "3" are polls of 2, 3 and 4 options, as in GivenPolls.
        String polltype = obj.getString("polltype");
        // These are separate if checks, so any other code leaves polltype unset on the row.
        if (polltype.equals("1")) {
            plainClass.setPolltype("2 Option");
        }
        if (polltype.equals("2")) {
            plainClass.setPolltype("3 Option");
        }
        if (polltype.equals("3")) {
            plainClass.setPolltype("4 Option");
        }
        plainClass.setTitle(obj.getString("title"));
        // The address is built from pollid, for example pollid "12" gives Url.imgurl +
        // "poll/12.png", and the id itself is not kept on the row.
        plainClass.setThumbnailUrl(Url.imgurl + "poll/" + obj.getString("pollid") + ".png");
        plainClass.setDescription(obj.getString("description"));
        plainClass.setTimestamp(obj.getString("timestamp"));
        plainClass.setOption1(obj.getString("option1"));
        plainClass.setOption2(obj.getString("option2"));
        // option3 and option4 are read for every poll, so the reply must carry all four keys even
        // for a 2-option poll, or getString throws.
        plainClass.setOption3(obj.getString("option3"));
        plainClass.setOption4(obj.getString("option4"));
        return plainClass;
    }

    @Override
    protected void onItemTapped(PlainClass plainClass) {
        Intent intent = new Intent(this, PollNotification.class);
        intent.putExtra("title", plainClass.getTitle());
        intent.putExtra("description", plainClass.getDescription());
        intent.putExtra("image", plainClass.getThumbnailUrl());
        intent.putExtra("option1", plainClass.getOption1());
        intent.putExtra("option2", plainClass.getOption2());
        intent.putExtra("option3", plainClass.getOption3());
        intent.putExtra("option4", plainClass.getOption4());
        startActivity(intent);
    }
}
