/*
 * Lists the homework posted by this faculty user in the shared ItemList screen and opens
 * HomeworkDetail for a tapped item. parse maps each homework object onto a PlainClass and builds
 * an image URL from the homework id. onItemTapped copies six of those fields into extras.
 */
package belbevex.rpps.telipara.FacultyApp.Homework;

import android.content.Intent;
import android.os.Bundle;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.Utility.ItemList;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.RemarkItemAdapter;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The homework this faculty user has posted; a tap opens HomeworkDetail with the item's fields.
 */
public class HomeworkHistory extends ItemList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same service URL that ClassDetailhomework posts to, used here with 2.
        populatedata(R.layout.activity_item_list, new RemarkItemAdapter(this, plainClassList), Url.schoolhomeworkservice, "2", "homeworks",
                "schooldetails", Url.schoolid,
                "usertype", "faculty",
                "userid", SaveUserId.getInstance(this).getUserId());
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        PlainClass plainClass = new PlainClass();
        plainClass.setStream(obj.getString("subjectstream"));
        plainClass.setClasstitle(obj.getString("classtitle"));
        plainClass.setDescription(obj.getString("description"));
        plainClass.setSection(obj.getString("section"));
        // The timestamp is kept in rating, as in Homeworkst.
        plainClass.setRating(obj.getString("timestamp"));
        plainClass.setTitle(obj.getString("title"));
        // The image path is built, not read: a homeworkid of 42 gives Url.imgurl followed by
        // homework/42.png. Nothing checks that a file exists there.
        plainClass.setThumbnailUrl(Url.imgurl + "homework/" + obj.getString("homeworkid") + ".png");
        return plainClass;
    }

    @Override
    protected void onItemTapped(PlainClass item) {
        // The stored timestamp is not put into the intent, so HomeworkDetail receives no timestamp
        // from this screen.
        Intent newsdetailintnt = new Intent(this, HomeworkDetail.class);
        newsdetailintnt.putExtra("img", item.getThumbnailUrl());
        newsdetailintnt.putExtra("classnme", item.getClasstitle());
        newsdetailintnt.putExtra("htitle", item.getTitle());
        newsdetailintnt.putExtra("desc", item.getDescription());
        newsdetailintnt.putExtra("sec", item.getSection());
        newsdetailintnt.putExtra("stream", item.getStream());
        startActivity(newsdetailintnt);
    }
}
