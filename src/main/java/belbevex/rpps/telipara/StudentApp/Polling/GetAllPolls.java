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
        PlainClass movie = new PlainClass();
        // Codes "1", "2" and "3" are polls of 2, 3 and 4 options, as in GivenPolls.
        String polltype = obj.getString("polltype");
        if (polltype.equals("1")) {
            movie.setPolltype("2 Option");
        }
        if (polltype.equals("2")) {
            movie.setPolltype("3 Option");
        }
        if (polltype.equals("3")) {
            movie.setPolltype("4 Option");
        }
        movie.setTitle(obj.getString("title"));
        movie.setThumbnailUrl(Url.imgurl + "poll/" + obj.getString("pollid") + ".png");
        movie.setDescription(obj.getString("description"));
        movie.setTimestamp(obj.getString("timestamp"));
        movie.setOption1(obj.getString("option1"));
        movie.setOption2(obj.getString("option2"));
        movie.setOption3(obj.getString("option3"));
        movie.setOption4(obj.getString("option4"));
        return movie;
    }

    @Override
    protected void onItemTapped(PlainClass movie) {
        Intent intent = new Intent(this, PollNotification.class);
        intent.putExtra("title", movie.getTitle());
        intent.putExtra("description", movie.getDescription());
        intent.putExtra("image", movie.getThumbnailUrl());
        intent.putExtra("option1", movie.getOption1());
        intent.putExtra("option2", movie.getOption2());
        intent.putExtra("option3", movie.getOption3());
        intent.putExtra("option4", movie.getOption4());
        startActivity(intent);
    }
}
