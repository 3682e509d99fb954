package belbevex.rpps.telipara.FacultyApp.AdmissionEnquiry;

import android.content.Intent;
import android.os.Bundle;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.Utility.CircularAdapter;
import belbevex.rpps.telipara.Utility.ItemList;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the school's admission enquiries (contact name and number) and opens EnquiryDetail for a
 * tapped one, with every field and the name of whoever handled it.
 */
public class EnquiryList extends ItemList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populatedata(R.layout.activity_item_list, new CircularAdapter(plainClassList, "enq"), Url.schoolenqservice, "1", "enquiries",
                "id", SaveUserId.getInstance(this).getUserId(),
                "schooldetails", Url.schoolid,
                "usertype", "faculty");
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        PlainClass movie = new PlainClass();
        movie.setId(obj.getString("enquiryid"));
        movie.setContactpersonname(obj.getString("contactpersonname"));
        movie.setContactno(obj.getString("contactno"));
        movie.setAddress(obj.getString("address"));
        movie.setAltcontactno(obj.getString("altcontactno"));
        movie.setFname(obj.getString("studentname"));
        movie.setEmailid(obj.getString("emailid"));
        movie.setClasstitle(obj.getString("classname"));
        movie.setHandledby(obj.getString("handledby"));
        return movie;
    }

    @Override
    protected void onItemTapped(PlainClass movie) {
        Intent intent = new Intent(this, EnquiryDetail.class);
        intent.putExtra("contpernme", movie.getContactpersonname());
        intent.putExtra("address", movie.getAddress());
        intent.putExtra("altcontno", movie.getAltcontactno());
        intent.putExtra("stnme", movie.getFname());
        intent.putExtra("emailid", movie.getEmailid());
        intent.putExtra("class", movie.getClasstitle());
        intent.putExtra("contactno", movie.getContactno());
        intent.putExtra("id", movie.getId());
        intent.putExtra("activity", "enquiry");
        intent.putExtra("hdby", movie.getHandledby());
        startActivity(intent);
    }
}
