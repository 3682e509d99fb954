/*
 * Lists the school's documents for the faculty user in the shared ItemList screen. A
 * RecycleDocumentAdapter is built over this activity and the shared plainClassList, and parse
 * keeps four fields of each document object.
 */
package belbevex.rpps.telipara.FacultyApp.Document;

import android.os.Bundle;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.Utility.ItemList;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.RecycleDocumentAdapter;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the school's documents: title, who put it up, and an icon chosen from the extension.
 */
public class DocumentList extends ItemList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populatedata(R.layout.activity_item_list, new RecycleDocumentAdapter(this, plainClassList), Url.documentservice, "1", "documents",
                "id", SaveUserId.getInstance(this).getUserId(),
                "schooldetails", Url.schoolid,
                "usertype", "faculty");
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        // Only these four keys are read, each with getString, so a reply missing any of them
        // throws JSONException. The extension is kept for the adapter's icon choice.
        PlainClass plainClass = new PlainClass();
        plainClass.setId(obj.getString("documentid"));
        plainClass.setTitle(obj.getString("title"));
        plainClass.setFname(obj.getString("fname"));
        plainClass.setExtension(obj.getString("extension"));
        return plainClass;
    }
}
