/*
 * Robolectric tests of the faculty's homework and remark screens against SchoolServer, plus the
 * helpers FacultyAttendanceTest imports statically. open signs in and taps a dashboard tile, click
 * and tap move between screens, text and message read what is shown, and stored scans the server's
 * JSON store under its lock. childSees starts a parent's list screen for a chosen child, so a test
 * can check which children received a homework or remark, while students, loaded, pick and post
 * drive the remark student list. The tests cover refused and posted homework, homework history,
 * remarks to picked students or a whole class, a remark posted as its screen closes, and how picks
 * combine with select-all.
 */
package belbevex.rpps.telipara;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

import belbevex.rpps.telipara.FacultyApp.FacultyNewDashboard;
import belbevex.rpps.telipara.FacultyApp.Homework.ClassDetailhomework;
import belbevex.rpps.telipara.FacultyApp.Homework.HomeworkDetail;
import belbevex.rpps.telipara.FacultyApp.Homework.HomeworkFunction;
import belbevex.rpps.telipara.FacultyApp.Homework.HomeworkHistory;
import belbevex.rpps.telipara.FacultyApp.RemarkFaculty.ClassList;
import belbevex.rpps.telipara.FacultyApp.RemarkFaculty.HistoryRemark;
import belbevex.rpps.telipara.FacultyApp.RemarkFaculty.RemarkDetailFaculty;
import belbevex.rpps.telipara.FacultyApp.RemarkFaculty.RemarkFunctions;
import belbevex.rpps.telipara.FacultyApp.RemarkFaculty.StudentList;
import belbevex.rpps.telipara.StudentApp.Homeworkst;
import belbevex.rpps.telipara.StudentApp.RemarkStrudent.GetAllRemark;
import server.SchoolServer;

import static belbevex.rpps.telipara.TestSupport.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The faculty's homework and remarks, from the seeded faculty's dashboard (helpers shared with FacultyAttendanceTest). */
@RunWith(RobolectricTestRunner.class)
public class FacultyHomeworkRemarkTest {

    /** Signs in as the faculty and opens the dashboard tile at position. */
    static <T extends Activity> T open(int tile, Class<T> screen) {
        // Each call signs in again and starts a fresh dashboard, so tests never reuse one.
        FacultyNewDashboard home = start(FacultyNewDashboard.class, login(FACULTY, FACULTY_PASSWORD, true));
        GridView grid = (GridView) home.findViewById(R.id.grid);
        // A view for the tile is built from the grid's adapter so the click listener receives one;
        // the position also serves as the id.
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        return next(home, screen);
    }

    static <T extends Activity> T click(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        return next(from, screen);
    }

    /** Taps the row titled title once the server's rows are in. */
    static void tap(RecyclerView list, String title) {
        // The list fills after the server replies, so the tap waits until a row with this title is
        // bound; indexOf then finds it among the rows read again.
        waitFor(() -> texts(list, R.id.title).contains(title));
        tapRow(list, texts(list, R.id.title).indexOf(title));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searching from the decor view reaches any view in the activity's window.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The message of the dialog shown last. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has shown or its message view is not a TextView, so callers can
        // compare with equals on a constant without a null check.
        View message = dialog == null ? null : dialog.getWindow().getDecorView().findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : null;
    }

    /** The first item of kind in the stand-in's store that passes, or null. */
    static JSONObject stored(String kind, Predicate<JSONObject> test) {
        // Holds SchoolServer.data's lock while scanning, so the scan does not interleave with code
        // that locks the same object while writing.
        synchronized (SchoolServer.data) {
            // kind must be a key of the store: optJSONArray gives null otherwise, and length()
            // would then throw.
            JSONArray items = SchoolServer.data.optJSONArray(kind);
            for (int i = 0; i < items.length(); i++) {
                // The first match in store order wins; a later item passing the same test is never
                // returned.
                if (test.test(items.optJSONObject(i))) {
                    return items.optJSONObject(i);
                }
            }
            return null;
        }
    }

    /** The titles that a parent's screen lists for a child, started as StudentAppFunction starts it. */
    private static List<String> childSees(Class<? extends Activity> screen, String classid, String rollno) {
        // Extras as StudentAppFunction passes them; class number and section are cut from the id,
        // so C8B gives classtitle 8 and section B, which only works for single-digit class ids.
        Intent child = new Intent().putExtra("imageavail", "notavailable").putExtra("image", "")
                .putExtra("classid", classid).putExtra("classtitle", classid.substring(1, 2))
                .putExtra("section", classid.substring(2)).putExtra("stream", classid.equals("C7A") ? "General" : "Science")
                .putExtra("rollno", rollno).putExtra("fnme", "Child").putExtra("lnme", "Of" + rollno);
        RecyclerView list = (RecyclerView) start(screen, child).findViewById(R.id.recycler_view);
        // The screen loads from the server, so the titles are read once its rows arrive.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return texts(list, R.id.title);
    }

    /** Remark title and description typed on ClassList, then a tap on the class; the students once loaded. */
    private static StudentList students(String title, String description, String classTitle) {
        // Tile 2 leads to RemarkFunctions; the title and description are typed on the class list
        // before the class is tapped, and the student list then carries them.
        ClassList classes = click(open(2, RemarkFunctions.class), R.id.newremark_btn, ClassList.class);
        type(classes, R.id.remarktitle_edit, title);
        type(classes, R.id.remarkdesc_edit, description);
        tap((RecyclerView) classes.findViewById(R.id.recycler_view), classTitle);
        return loaded(next(classes, StudentList.class));
    }

    private static StudentList loaded(StudentList students) {
        ListView list = (ListView) students.findViewById(R.id.listview);
        // Both seeded classes used here list four students, so the wait ends only once the full
        // list is in.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        return students;
    }

    private static void pick(StudentList students, int row) {
        ListView list = (ListView) students.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static JSONObject post(StudentList students, String title) {
        students.findViewById(R.id.postremark_btn).performClick();
        // The remark is found by title once the server stores it; the second lookup returns the
        // same record.
        waitFor(() -> stored("remarks", r -> r.optString("remarktitle").equals(title)) != null);
        return stored("remarks", r -> r.optString("remarktitle").equals(title));
    }

    @Test
    public void homeworkIsRefusedWithEmptyFieldsAndPostedToTheTappedClass() {
        ClassDetailhomework picker = click(open(1, HomeworkFunction.class), R.id.newremark_btn, ClassDetailhomework.class);
        RecyclerView classes = (RecyclerView) picker.findViewById(R.id.recycler_view);
        // Tapping a class is what posts, so the first tap with both fields empty must flag the
        // title.
        tap(classes, "Class 8");
        assertNotNull(((EditText) picker.findViewById(R.id.homeworktitle_edit)).getError());
        type(picker, R.id.homeworktitle_edit, "Lever experiment");
        tap(classes, "Class 8");
        assertNotNull(((EditText) picker.findViewById(R.id.homeworkdesc_edit)).getError());
        // Neither refused tap may reach the store.
        assertNull(stored("homework", h -> h.optString("title").equals("Lever experiment")));

        type(picker, R.id.homeworkdesc_edit, "Try the three kinds of lever at home.");
        tap(classes, "Class 8");
        waitFor(() -> "Post Success".equals(message()));
        // C8B roll 2 is in the tapped Class 8 and sees the homework; C7A roll 3 is in another
        // class and must not.
        assertTrue(childSees(Homeworkst.class, "C8B", "2").contains("Lever experiment"));
        assertFalse(childSees(Homeworkst.class, "C7A", "3").contains("Lever experiment"));
    }

    @Test
    public void homeworkHistoryListsTheFacultysHomeworkAndATapOpensIt() {
        HomeworkHistory history = click(open(1, HomeworkFunction.class), R.id.historyrem_btn, HomeworkHistory.class);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recycler_view);
        tap(list, "Plant cells");
        // Read after the tap: the history list still shows the other seeded homework and its time.
        assertTrue(texts(list, R.id.title).contains("Fractions"));
        assertTrue(texts(list, R.id.time).contains("2024-07-02 15:00:00"));
        HomeworkDetail detail = next(history, HomeworkDetail.class);
        assertEquals("Plant cells", text(detail, R.id.remarktitle));
        assertEquals("Draw and label a plant cell.", text(detail, R.id.remarkdesc));
        assertEquals("SubjectStream Science", text(detail, R.id.classinfo));
    }

    @Test
    public void remarkToTwoPickedStudentsReachesOnlyTheirParents() {
        StudentList students = students("Science kit", "Bring the science kit tomorrow.", "Class 7");
        // Rows 1 and 2 of the zero-based list, which the checks below expect to be rolls 2 and 3
        // of C7A; roll 1 is row 0 and must not see the remark.
        pick(students, 1);
        pick(students, 2);
        students.findViewById(R.id.postremark_btn).performClick();
        waitFor(() -> "Post Success".equals(message()));
        assertTrue(childSees(GetAllRemark.class, "C7A", "2").contains("Science kit"));
        assertTrue(childSees(GetAllRemark.class, "C7A", "3").contains("Science kit"));
        assertFalse(childSees(GetAllRemark.class, "C7A", "1").contains("Science kit"));
    }

    @Test
    public void remarkToTheWholeClassShowsInHistoryWithItsDetail() {
        StudentList students = students("Sports shoes", "Wear sports shoes on Friday.", "Class 8");
        // Select-all makes the remark a broadcast, which roll 4 of C8B then sees without being
        // picked.
        students.findViewById(R.id.slectallcheck).performClick();
        students.findViewById(R.id.postremark_btn).performClick();
        waitFor(() -> "Post Success".equals(message()));
        assertTrue(childSees(GetAllRemark.class, "C8B", "4").contains("Sports shoes"));

        HistoryRemark history = click(open(2, RemarkFunctions.class), R.id.historyrem_btn, HistoryRemark.class);
        tap((RecyclerView) history.findViewById(R.id.recycler_view), "Sports shoes");
        RemarkDetailFaculty detail = next(history, RemarkDetailFaculty.class);
        // The detail is fetched after the screen opens, so its title is waited for before any
        // field is read.
        waitFor(() -> text(detail, R.id.remarktitle).length() > 0);
        assertEquals("8-B StreamScience", text(detail, R.id.classinfo));
        assertEquals("Sports shoes", text(detail, R.id.remarktitle));
        assertEquals("Wear sports shoes on Friday.", text(detail, R.id.remarkdesc));
        assertEquals("Broadcasted to everyone", text(detail, R.id.receiptslst));
    }

    @Test
    public void aRemarkPostedAsTheScreenClosesIsStoredAndItsReplyShowsNoDialog() throws Exception {
        // Only the intent is kept from the screen students opened; a second StudentList is built
        // from it through an ActivityController so it can be destroyed on demand.
        Intent intent = students("Closed early", "Posted as the screen closes.", "Class 8").getIntent();
        ActivityController<StudentList> screen = Robolectric.buildActivity(StudentList.class, intent).setup();
        pick(loaded(screen.get()), 0);
        screen.get().findViewById(R.id.postremark_btn).performClick();
        // The screen is torn down right after posting, before the reply can come back.
        screen.pause().stop().destroy();
        waitFor(() -> stored("remarks", r -> r.optString("remarktitle").equals("Closed early")) != null);
        // About half a second of idling and sleeping gives the reply time to reach the main
        // thread; a dialog raised by the destroyed screen would then be the latest.
        for (int i = 0; i < 25; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // message may be null here, which also passes.
        assertNotEquals("Post Success", message());
    }

    @Test
    public void aFailedRemarkDetailClosesItsSpinner() throws Exception {
        login(FACULTY, FACULTY_PASSWORD, true);
        Intent remark = new Intent().putExtra("id", "1").putExtra("activity", "history");
        failing("schoolremarkservice", () -> start(RemarkDetailFaculty.class, remark));
    }

    @Test
    public void aSecondTapUnpicksAndSelectAllReplacesThePicksWhileUncheckingClearsThem() {
        StudentList first = students("Picks one", "A second tap takes a student out.", "Class 8");
        pick(first, 0);
        pick(first, 1);
        // The second tap on row 0 unpicks it, leaving only row 1, stored as roll 2.
        pick(first, 0);
        JSONObject remark = post(first, "Picks one");
        assertEquals("[\"2\"]", remark.optJSONArray("rollnos").toString());
        assertEquals("0", remark.optString("isbroadcast"));

        Intent intent = first.getIntent();
        // putExtra changes the same intent each time, so every new screen gets a fresh title while
        // class and description stay, and post's lookup finds only this remark.
        StudentList all = loaded(start(StudentList.class, intent.putExtra("remarktitle", "Picks two")));
        pick(all, 0);
        // Select-all after a pick sends a broadcast instead of the pick.
        all.findViewById(R.id.slectallcheck).performClick();
        remark = post(all, "Picks two");
        assertEquals("[\"Broadcasted to everyone\"]", remark.optJSONArray("rollnos").toString());
        assertEquals("1", remark.optString("isbroadcast"));

        StudentList cleared = loaded(start(StudentList.class, intent.putExtra("remarktitle", "Picks three")));
        pick(cleared, 0);
        cleared.findViewById(R.id.slectallcheck).performClick();
        // Checking and then unchecking select-all clears the earlier pick of row 0, so only row 3,
        // roll 4, is sent.
        cleared.findViewById(R.id.slectallcheck).performClick();
        pick(cleared, 3);
        remark = post(cleared, "Picks three");
        assertEquals("[\"4\"]", remark.optJSONArray("rollnos").toString());
        assertEquals("0", remark.optString("isbroadcast"));
    }
}
