/*
 * Robolectric tests of sign-in against the in-process SchoolServer. Faculty and parent sign-ins
 * must lead to their dashboards and save the expected values, while a wrong password or an empty
 * field must start no screen.
 */
package belbevex.rpps.telipara;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import belbevex.rpps.telipara.FacultyApp.FacultyNewDashboard;
import belbevex.rpps.telipara.StudentApp.StudentNewDashboard;
import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static SharedPreferences preferences(String name) {
        // Reads the app's private SharedPreferences file with the given name.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void facultyReachesTheDashboardWithNamesAndSchoolSaved() {
        // The faculty flag is true, and the returned Intent names the screen the login started.
        Intent dashboard = TestSupport.login(TestSupport.FACULTY, TestSupport.FACULTY_PASSWORD, true);
        assertEquals(FacultyNewDashboard.class.getName(), dashboard.getComponent().getClassName());
        SharedPreferences faculty = preferences("MyPreffaculty");
        assertEquals("mid_r_172", faculty.getString("sname", null));
        assertEquals("Anita", faculty.getString("fname", null));
        assertEquals("Sharma", faculty.getString("lname", null));
        assertEquals(TestSupport.FACULTY, SaveUserId.getInstance(null).getUserId());
        // The saved image address is the server's base address followed by "images/".
        assertEquals(SchoolServer.start() + "images/", SaveCredentials.getInstance(null).getimgaddress());
    }

    @Test
    public void parentReachesTheChildrenWithMobileSaved() {
        Intent dashboard = TestSupport.login(TestSupport.PARENT, TestSupport.PARENT_PASSWORD, false);
        assertEquals(StudentNewDashboard.class.getName(), dashboard.getComponent().getClassName());
        // For a parent, the saved mobile number and the user id are both the parent login value.
        assertEquals(TestSupport.PARENT, preferences("MyPreffacultyaccheckstudent").getString("mobno", null));
        assertEquals(TestSupport.PARENT, SaveUserId.getInstance(null).getUserId());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TestSupport.type(login, R.id.serveraddress_edit, SchoolServer.start());
        TestSupport.type(login, R.id.userid_edit, TestSupport.FACULTY);
        TestSupport.type(login, R.id.password_edit, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // The refusal comes back from the server asynchronously, so the test waits for any toast
        // before comparing its text.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed: invalid user id or password", ShadowToast.getTextOfLatestToast());
        // No next activity was started, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRefusedOnTheScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TestSupport.type(login, R.id.serveraddress_edit, SchoolServer.start());
        TestSupport.type(login, R.id.userid_edit, TestSupport.FACULTY);
        login.findViewById(R.id.login_btn).performClick();
        // With the password left empty, the field error is set at once on click, with no wait for
        // a reply, and no screen is started.
        assertNotNull(((EditText) login.findViewById(R.id.password_edit)).getError());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
