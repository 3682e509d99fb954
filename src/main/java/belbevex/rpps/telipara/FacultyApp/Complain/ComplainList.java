/*
 * Shows the faculty user's complaints in the shared ItemList screen and opens ComplainDetails for
 * the tapped one. onCreate gives ItemList a NewClassAdapter in its "view" mode, the complaint
 * service URL with "2", and the user, school and user type. parse maps one complaint object onto a
 * PlainClass, and onItemTapped copies that object's fields into extras.
 */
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
        // This service takes the user as userid, while the enquiry and document lists send id.
        populatedata(R.layout.activity_item_list, new NewClassAdapter(plainClassList, "view"), Url.schoolcomplainservice, "2", "complaints",
                "userid", SaveUserId.getInstance(this).getUserId(),
                "schooldetails", Url.schoolid,
                "usertype", "faculty");
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        // Fields are stored under other names: subject goes to title, parentmobno to contactno and
        // studentname to fname. getString throws JSONException when any key is absent.
        PlainClass plainClass = new PlainClass();
        plainClass.setId(obj.getString("complaintid"));
        plainClass.setTitle(obj.getString("subject"));
        plainClass.setFname(obj.getString("studentname"));
        plainClass.setRollno(obj.getString("rollno"));
        plainClass.setContactno(obj.getString("parentmobno"));
        plainClass.setClasstitle(obj.getString("classtitle"));
        plainClass.setDescription(obj.getString("description"));
        plainClass.setForwardedby(obj.getString("forwardedby"));
        return plainClass;
    }

    @Override
    protected void onItemTapped(PlainClass plainClass) {
        // The activity extra set to complain tags the source, and fwby carries who forwarded the
        // complaint. The extra names must match the ones ComplainDetails reads.
        Intent intent = new Intent(this, ComplainDetails.class);
        intent.putExtra("stfullnme", plainClass.getFname());
        intent.putExtra("strollno", plainClass.getRollno());
        intent.putExtra("subject", plainClass.getTitle());
        intent.putExtra("parentmobno", plainClass.getContactno());
        intent.putExtra("class", plainClass.getClasstitle());
        intent.putExtra("complainid", plainClass.getId());
        intent.putExtra("desc", plainClass.getDescription());
        intent.putExtra("activity", "complain");
        intent.putExtra("fwby", plainClass.getForwardedby());
        startActivity(intent);
    }
}
