package belbevex.rpps.telipara.FacultyApp.Complain;

import android.content.Intent;
import android.os.Bundle;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.Utility.ItemList;
import belbevex.rpps.telipara.Utility.NewClassAdapter;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the complaints that parents posted for the faculty's classes (by subject) and opens
 * ComplainDetails for a tapped one.
 */
public class ComplainList extends ItemList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populatedata(R.layout.activity_item_list, new NewClassAdapter(plainClassList, "view"), Url.schoolcomplainservice, "2", "complaints",
                "userid", SaveUserId.getInstance(this).getUserId(),
                "schooldetails", Url.schoolid,
                "usertype", "faculty");
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        PlainClass movie = new PlainClass();
        movie.setId(obj.getString("complaintid"));
        movie.setTitle(obj.getString("subject"));
        movie.setFname(obj.getString("studentname"));
        movie.setRollno(obj.getString("rollno"));
        movie.setContactno(obj.getString("parentmobno"));
        movie.setClasstitle(obj.getString("classtitle"));
        movie.setDescription(obj.getString("description"));
        movie.setForwardedby(obj.getString("forwardedby"));
        return movie;
    }

    @Override
    protected void onItemTapped(PlainClass movie) {
        Intent intent = new Intent(this, ComplainDetails.class);
        intent.putExtra("stfullnme", movie.getFname());
        intent.putExtra("strollno", movie.getRollno());
        intent.putExtra("subject", movie.getTitle());
        intent.putExtra("parentmobno", movie.getContactno());
        intent.putExtra("class", movie.getClasstitle());
        intent.putExtra("complainid", movie.getId());
        intent.putExtra("desc", movie.getDescription());
        intent.putExtra("activity", "complain");
        intent.putExtra("fwby", movie.getForwardedby());
        startActivity(intent);
    }
}
