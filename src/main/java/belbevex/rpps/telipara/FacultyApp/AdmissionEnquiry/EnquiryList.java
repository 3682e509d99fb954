/*
 * Fills the shared ItemList screen with admission enquiries for the logged-in faculty user and
 * opens EnquiryDetail for the tapped one. onCreate hands ItemList the layout, a CircularAdapter in
 * its "enq" mode over the shared plainClassList, the enquiry service URL and the request values.
 * parse maps one enquiry JSON object onto a PlainClass, and onItemTapped copies that object's
 * fields into extras.
 */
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
        // The user id is read from SaveUserId and the school from Url.schoolid when the screen is
        // created. This service takes the user as id, where ComplainList sends userid.
        populatedata(R.layout.activity_item_list, new CircularAdapter(plainClassList, "enq"), Url.schoolenqservice, "1", "enquiries",
                "id", SaveUserId.getInstance(this).getUserId(),
                "schooldetails", Url.schoolid,
                "usertype", "faculty");
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        // Every field is read with getString, so a reply object missing any of these nine keys
        // throws JSONException out of parse. The student name is stored in fname and the class
        // name in classtitle.
        PlainClass plainClass = new PlainClass();
        plainClass.setId(obj.getString("enquiryid"));
        plainClass.setContactpersonname(obj.getString("contactpersonname"));
        plainClass.setContactno(obj.getString("contactno"));
        plainClass.setAddress(obj.getString("address"));
        plainClass.setAltcontactno(obj.getString("altcontactno"));
        plainClass.setFname(obj.getString("studentname"));
        plainClass.setEmailid(obj.getString("emailid"));
        plainClass.setClasstitle(obj.getString("classname"));
        plainClass.setHandledby(obj.getString("handledby"));
        return plainClass;
    }

    @Override
    protected void onItemTapped(PlainClass plainClass) {
        // The extra names are the keys the detail screen looks these values up by, so a name
        // changed here must change there too. The activity extra set to enquiry marks where the
        // item came from.
        Intent intent = new Intent(this, EnquiryDetail.class);
        intent.putExtra("contpernme", plainClass.getContactpersonname());
        intent.putExtra("address", plainClass.getAddress());
        intent.putExtra("altcontno", plainClass.getAltcontactno());
        intent.putExtra("stnme", plainClass.getFname());
        intent.putExtra("emailid", plainClass.getEmailid());
        intent.putExtra("class", plainClass.getClasstitle());
        intent.putExtra("contactno", plainClass.getContactno());
        intent.putExtra("id", plainClass.getId());
        intent.putExtra("activity", "enquiry");
        intent.putExtra("hdby", plainClass.getHandledby());
        startActivity(intent);
    }
}
