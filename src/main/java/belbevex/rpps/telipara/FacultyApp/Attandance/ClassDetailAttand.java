package belbevex.rpps.telipara.FacultyApp.Attandance;

import android.os.Bundle;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.Utility.ClassPicker;
import belbevex.rpps.telipara.Utility.PlainClass;

/**
 * The faculty's classes; a tap opens the class's students for taking attendance.
 */
public class ClassDetailAttand extends ClassPicker {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This goes through ClassPicker's onCreate overload with the shared list layout and adds
        // nothing else.
        onCreate(savedInstanceState, R.layout.activity_item_list);
    }

    @Override
    protected void onItemTapped(PlainClass item) {
        // The tapped class goes to StudentListAttand_new through classIntent.
        startActivity(classIntent(StudentListAttand_new.class, item));
    }
}
