package belbevex.rpps.telipara.Utility;

import android.content.Intent;
import android.os.Bundle;

import belbevex.rpps.telipara.SaveUserId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The faculty's classes in a list; each class picker (remark, homework, taking and viewing
 * attendance) sets its layout, which holds back_imageverified and recycler_view, and says what a
 * tap on a class does.
 */
public abstract class ClassPicker extends ItemList {

    /**
     * A subclass calls this from its onCreate in place of super.onCreate. It makes that call
     * itself, so calling both would run the activity's onCreate twice.
     */
    protected void onCreate(Bundle savedInstanceState, int layout) {
        super.onCreate(savedInstanceState);
        populatedata(layout, new NewClassAdapter(plainClassList, "class"), Url.classdetail, "1", "classes",
                "schooldetails", Url.schoolid,
                "userid", SaveUserId.getInstance(this).getUserId(),
                "usertype", "faculty");
    }

    @Override
    protected PlainClass parse(JSONObject obj) throws JSONException {
        PlainClass plainClass = new PlainClass();
        plainClass.setId(obj.getString("classid"));
        // The class title goes in title here, not classtitle, and classIntent reads it from there.
        plainClass.setTitle(obj.getString("classtitle"));
        plainClass.setSection(obj.getString("section"));
        plainClass.setStream(obj.getString("stream"));
        return plainClass;
    }

    /**
     * An intent for the next screen carrying the class extras it reads.
     */
    protected Intent classIntent(Class<?> next, PlainClass item) {
        Intent intent = new Intent(this, next);
        intent.putExtra("classid", item.getId());
        intent.putExtra("classtitle", item.getTitle());
        intent.putExtra("section", item.getSection());
        intent.putExtra("stream", item.getStream());
        return intent;
    }
}
