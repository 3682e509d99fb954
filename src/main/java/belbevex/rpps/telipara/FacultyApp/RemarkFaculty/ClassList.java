package belbevex.rpps.telipara.FacultyApp.RemarkFaculty;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.Utility.ClassPicker;
import belbevex.rpps.telipara.Utility.PlainClass;

/**
 * The remark's title and description, then the faculty's classes; a tap opens the class's
 * students to pick who gets the remark.
 */
public class ClassList extends ClassPicker {
    EditText mremarktitle, mremarkdesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups below come after this call, which is given the layout holding both edit
        // fields.
        onCreate(savedInstanceState, R.layout.activity_class_list);
        mremarktitle = (EditText) findViewById(R.id.remarktitle_edit);
        mremarkdesc = (EditText) findViewById(R.id.remarkdesc_edit);
    }

    @Override
    protected void onItemTapped(PlainClass item) {
        Intent intent = classIntent(StudentList.class, item);
        // Title and description are read when a class is tapped, so text typed after the screen
        // opened is sent. Both are trimmed and may be empty.
        intent.putExtra("remarktitle", mremarktitle.getText().toString().trim());
        intent.putExtra("description", mremarkdesc.getText().toString().trim());
        // No image is picked for a remark.
        intent.putExtra("img", "");
        startActivity(intent);
    }
}
