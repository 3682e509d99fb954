/*
 * Robolectric tests that walk the parent's record screens for one seeded child, roll 3 of class
 * C7A, and check them against the data held by SchoolServer. Most tests go through open, which
 * signs in as the parent, starts the dashboard, taps the child's row and then one grid tile.
 * Server replies arrive asynchronously, so list waits on the main looper until the rows are in
 * before anything is read. The attendance test takes its expected figures from SchoolServer.data
 * under that object's lock. Other tests start a screen directly with the extras the child screen
 * would pass, then make its request fail or reload it.
 */
package belbevex.rpps.telipara;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import belbevex.rpps.telipara.FacultyApp.Homework.HomeworkDetail;
import belbevex.rpps.telipara.StudentApp.Attandance.GetAttandanceParent;
import belbevex.rpps.telipara.StudentApp.Attandance.GetOverallAttandance;
import belbevex.rpps.telipara.StudentApp.Circular.GetCircular;
import belbevex.rpps.telipara.StudentApp.Fee.FeeActivity;
import belbevex.rpps.telipara.StudentApp.Homeworkst;
import belbevex.rpps.telipara.StudentApp.RemarkStrudent.GetAllRemark;
import belbevex.rpps.telipara.StudentApp.RemarkStrudent.RemarkDetailStudent;
import belbevex.rpps.telipara.StudentApp.Result.ExamResult;
import belbevex.rpps.telipara.StudentApp.Result.GetListExam;
import belbevex.rpps.telipara.StudentApp.StudentAppFunction;
import belbevex.rpps.telipara.StudentApp.StudentNewDashboard;
import server.SchoolServer;

import static belbevex.rpps.telipara.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent's view of one child's records: Riya Das, roll 3 of class 7 A (C7A) in the seed. */
@RunWith(RobolectricTestRunner.class)
public class ParentRecordsTest {

    /** Signs in as the parent, taps Riya on the dashboard and then the grid tile at position. */
    private static <T extends Activity> T open(int tile, Class<T> screen) {
        // login returns the dashboard intent that the login screen started; false selects the
        // parent radio rather than the faculty one.
        StudentNewDashboard home = start(StudentNewDashboard.class, login(PARENT, PARENT_PASSWORD, false));
        RecyclerView children = (RecyclerView) home.findViewById(R.id.recycler_view);
        // The children come from a server reply, so tapping before the adapter fills would find no
        // row to tap.
        waitFor(() -> children.getAdapter().getItemCount() > 0);
        // The child's row is found by its title, so the order of children does not matter here; a
        // missing title gives -1, and rows().get then throws.
        tapRow(children, texts(children, R.id.title).indexOf("Riya Das"));
        StudentAppFunction child = next(home, StudentAppFunction.class);
        GridView grid = (GridView) child.findViewById(R.id.grid);
        // performItemClick needs a view, so the adapter builds the tile's view, and the tile index
        // serves as both position and id.
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        // next asserts that the child screen started exactly this activity, then sets that
        // activity up.
        return next(child, screen);
    }

    /** The list once the server's rows are in. */
    private static RecyclerView list(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // An empty adapter means the reply has not been handled yet; waitFor throws an
        // AssertionError after its 500 polls.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Going through the window's decor view lets the View overload serve activities here and
        // dialogs elsewhere.
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void circularsOfTheClassAndTheWholeTextOnATap() {
        // Rows show only the first ten characters of each circular, so the expected titles keep
        // cut words and the trailing space; the full text appears only in the dialog at the end of
        // the test.
        RecyclerView list = list(open(3, GetCircular.class));
        List<String> titles = texts(list, R.id.title);
        assertTrue(titles.containsAll(Arrays.asList("Class 7 A ", "School wil", "Fee for th")));
        // A circular for another class must be filtered out of this child's list.
        assertFalse(titles.contains("Class 8 B "));
        // The description field of a row carries the circular's timestamp rather than its body.
        assertTrue(texts(list, R.id.description).contains("2024-08-10 09:00:00"));
        tapRow(list, titles.indexOf("Class 7 A "));
        // The tap opens an alert dialog whose body sits in the platform's standard
        // android.R.id.message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Class 7 A picnic to the botanical garden on Friday.", text(dialog.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void remarksToTheChildOrTheClassButNotToAClassmateAlone() {
        GetAllRemark remarks = open(4, GetAllRemark.class);
        RecyclerView list = list(remarks);
        List<String> titles = texts(list, R.id.title);
        assertTrue(titles.containsAll(Arrays.asList("Good handwriting", "Bring art material")));
        // Both excluded titles are seeded remarks this child should not see, so finding either
        // means a remark was not filtered.
        assertFalse(titles.contains("Late submission"));
        assertFalse(titles.contains("Lab coats"));
        tapRow(list, titles.indexOf("Good handwriting"));
        RemarkDetailStudent detail = next(remarks, RemarkDetailStudent.class);
        // The detail screen fetches the remark by itself, so its fields are empty until that reply
        // is handled.
        waitFor(() -> text(detail, R.id.remarktitle).length() > 0);
        // The class, section and stream texts are joined exactly as shown, with no space before
        // the stream value.
        assertEquals("7-A StreamGeneral", text(detail, R.id.classinfo));
        assertEquals("Good handwriting", text(detail, R.id.remarktitle));
        assertEquals("Riya's handwriting has improved a lot this month.", text(detail, R.id.remarkdesc));
        // This remark has no receipt list to show, so that view must stay GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.receiptslst).getVisibility());
    }

    @Test
    public void homeworkOfTheClassAndATapShowsIt() {
        // Tile 5 opens homework; its detail screen is the class from the FacultyApp package.
        Homeworkst homework = open(5, Homeworkst.class);
        RecyclerView list = list(homework);
        List<String> titles = texts(list, R.id.title);
        assertTrue(titles.containsAll(Arrays.asList("Fractions", "English essay", "Map work")));
        // Homework set for another class must not appear in the list.
        assertFalse(titles.contains("Physics numericals"));
        tapRow(list, titles.indexOf("Map work"));
        HomeworkDetail detail = next(homework, HomeworkDetail.class);
        assertEquals("Map work", text(detail, R.id.remarktitle));
        assertEquals("Mark the rivers of India on the outline map.", text(detail, R.id.remarkdesc));
        assertEquals("SubjectStream General", text(detail, R.id.classinfo));
    }

    @Test
    public void examsOfTheChildAndEachSubjectsMarks() {
        GetListExam exams = open(6, GetListExam.class);
        RecyclerView list = list(exams);
        List<String> names = texts(list, R.id.title);
        // Comparing whole lists checks both which exams appear and their order, including the
        // "Exam Name: " prefix on each row.
        assertEquals(Arrays.asList("Exam Name: Unit test 1", "Exam Name: Half yearly"), names);
        tapRow(list, names.indexOf("Exam Name: Half yearly"));
        // list waits for the marks of the tapped exam, which come in a second request.
        RecyclerView marks = list(next(exams, ExamResult.class));
        assertEquals(Arrays.asList("Subject Name: English", "Subject Name: Mathematics", "Subject Name: Social science"),
                texts(marks, R.id.feename));
        assertEquals(Arrays.asList("Marks Obtained: 91", "Marks Obtained: 62", "Marks Obtained: 73"),
                texts(marks, R.id.paidamount));
        // Only the first row's maximum is checked.
        assertEquals("Max Marks: 100", texts(marks, R.id.dueamount).get(0));
    }

    @Test
    public void attendanceFiguresAndADateRange() throws Exception {
        GetOverallAttandance overall = open(7, GetOverallAttandance.class);
        // The three figures come from a reply, so the test waits until the first one is filled.
        waitFor(() -> text(overall, R.id.totaldaypre).length() > 0);
        int days = 0, present = 0;
        // The same lock guards SchoolServer.data in the other helpers, so the count never reads
        // the store while it is being changed.
        synchronized (SchoolServer.data) {
            JSONArray records = SchoolServer.data.getJSONArray("attendance");
            for (int i = 0; i < records.length(); i++) {
                JSONObject day = records.getJSONObject(i);
                if (day.getString("classid").equals("C7A")) {
                    String rolls = day.getJSONArray("rollnos").toString();
                    days++;
                    // Each C7A day counts once, and the rollnos array is taken as the list of
                    // absentees. Matching the quoted "3" keeps a roll such as 13 or 30 from
                    // counting. A day with ["1","3"] adds 0 to present; a day with ["5"] adds 1.
                    present += rolls.contains("\"3\"") || rolls.contains("\"----3\"") ? 0 : 1;
                }
            }
        }
        assertEquals("Day Present " + present, text(overall, R.id.totaldaypre));
        assertEquals("Total Days " + days, text(overall, R.id.totaldayabs));
        // Locale.US forces a decimal point; for example, 2 present out of 3 days formats as 66.7.
        assertEquals("Percentage " + String.format(Locale.US, "%.1f", 100.0 * present / days),
                text(overall, R.id.totaldaypercentage));

        // Only the end date is filled, so the submit must be refused.
        type(overall, R.id.todate, "2024-07-03");
        overall.findViewById(R.id.submt_btn).performClick();
        assertEquals("This Field Is Mandatory", ((TextView) overall.findViewById(R.id.fromdate)).getError().toString());
        // A refused submit must not start the range screen.
        assertNull(shadowOf(overall).peekNextStartedActivity());

        // Dates are typed as yyyy-MM-dd, but the rows show them as dd-MM-yyyy.
        type(overall, R.id.fromdate, "2024-07-01");
        overall.findViewById(R.id.submt_btn).performClick();
        GetAttandanceParent range = next(overall, GetAttandanceParent.class);
        RecyclerView list = list(range);
        assertEquals(Arrays.asList("01-07-2024", "02-07-2024", "03-07-2024"), texts(list, R.id.title));
        assertEquals(Arrays.asList("Status Present", "Status Absent", "Status Present"), texts(list, R.id.description));
        // The totals agree with the rows: days one and three present, day two absent.
        assertEquals("Present 2", text(range, R.id.pretxt));
        assertEquals("Absent 1", text(range, R.id.atttxt));
    }

    @Test
    public void aFailedAttendanceOrRemarkRequestClosesItsSpinner() throws Exception {
        // Signing in sets up the session; the returned intent is not needed because the screens
        // are started directly.
        login(PARENT, PARENT_PASSWORD, false);
        Intent riya = new Intent().putExtra("classid", "C7A").putExtra("rollno", "3");
        // failing points the attendance service at an address the server does not serve, then
        // returns only after the progress dialog has closed.
        failing("schoolattandanceservice", () -> start(GetOverallAttandance.class, new Intent(riya).putExtra("acttype", "function")));
        // The remark detail screen needs an id and the activity extra "stremark" before it sends
        // its request.
        failing("schoolremarkservice", () -> start(RemarkDetailStudent.class, new Intent(riya).putExtra("id", "1").putExtra("activity", "stremark")));
    }

    @Test
    public void aDateRangeReloadedOnReturnKeepsItsRowsInStep() {
        login(PARENT, PARENT_PASSWORD, false);
        Intent range = new Intent().putExtra("classid", "C7A").putExtra("rollno", "3")
                .putExtra("fdate", "2024-07-01").putExtra("tdate", "2024-07-03");
        // The controller is kept so the screen's lifecycle can be driven later.
        ActivityController<GetAttandanceParent> screen = Robolectric.buildActivity(GetAttandanceParent.class, range).setup();
        RecyclerView list = list(screen.get());
        List<String> dates = texts(list, R.id.title);
        // Stop, restart and resume make the screen ask for its rows again, while the scroll lands
        // before the reply. The dates must come back the same and in the same order.
        scrollWhileReloading(list, () -> screen.pause().stop().restart().resume());
        assertEquals(dates, texts(list, R.id.title));
    }

    @Test
    public void feesWithPaidDueChargesAndDiscount() {
        // Tile 8 opens the fee list.
        RecyclerView list = list(open(8, FeeActivity.class));
        List<String> names = texts(list, R.id.feename);
        assertEquals(Arrays.asList("Fee Name: Tuition fee", "Fee Name: Transport fee", "Fee Name: Library fee"), names);
        // texts has already laid the list out tall, so child 1 is the second row, the transport
        // fee.
        View transport = list.getChildAt(1);
        assertEquals("Paid Amount: 2000", text(transport, R.id.paidamount));
        assertEquals("Due Amount: 1500", text(transport, R.id.dueamount));
        assertEquals("Charges: 4000", text(transport, R.id.charges));
        // The figures are consistent: 2000 paid plus 1500 due plus 500 discount makes the 4000
        // charged.
        assertEquals("Discount: 500", text(transport, R.id.discount));
    }
}
