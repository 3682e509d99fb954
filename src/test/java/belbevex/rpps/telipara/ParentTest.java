/*
 * Robolectric tests for the parent's side: the children on the dashboard, the child screen's
 * extras and photo, where each grid tile leads, the poll screens and the complaint form. child
 * signs in, waits for exactly two children, checks their order and taps one, so each test that
 * uses it also checks that list. The complaint test finds what the app sent in SchoolServer.data,
 * and one poll test adds answers to that store before starting its screen; both hold the store's
 * lock while doing so. Screens opened by a tap are set up through TestSupport.next, which first
 * asserts the class that was started.
 */
package belbevex.rpps.telipara;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import belbevex.rpps.telipara.StudentApp.Attandance.GetOverallAttandance;
import belbevex.rpps.telipara.StudentApp.Circular.GetCircular;
import belbevex.rpps.telipara.StudentApp.Complains.UploadComplains;
import belbevex.rpps.telipara.StudentApp.Fee.FeeActivity;
import belbevex.rpps.telipara.StudentApp.Homeworkst;
import belbevex.rpps.telipara.StudentApp.Polling.GetAllPolls;
import belbevex.rpps.telipara.StudentApp.Polling.GivenPolls;
import belbevex.rpps.telipara.StudentApp.Polling.GivenPollsDetail;
import belbevex.rpps.telipara.StudentApp.Polling.PollNotification;
import belbevex.rpps.telipara.StudentApp.Polling.PollingFunctions;
import belbevex.rpps.telipara.StudentApp.RemarkStrudent.GetAllRemark;
import belbevex.rpps.telipara.StudentApp.Result.GetListExam;
import belbevex.rpps.telipara.StudentApp.StudentAppFunction;
import belbevex.rpps.telipara.StudentApp.StudentArticle.StudentArticlefunction;
import belbevex.rpps.telipara.StudentApp.StudentNewDashboard;
import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent side: the children, a child's tiles, polls and complaints. */
@RunWith(RobolectricTestRunner.class)
public class ParentTest {

    /** Signs in as the seeded parent and opens the child of the given row (0 Riya, 1 Arjun). */
    private static StudentAppFunction child(int row) {
        StudentNewDashboard dashboard = TestSupport.start(StudentNewDashboard.class,
                TestSupport.login(TestSupport.PARENT, TestSupport.PARENT_PASSWORD, false));
        RecyclerView children = (RecyclerView) dashboard.findViewById(R.id.recycler_view);
        // Waiting for exactly two rows, not just for any row, also fails if the seed gains or
        // loses a child.
        TestSupport.waitFor(() -> children.getAdapter().getItemCount() == 2);
        // Fixing the order here is what makes the row index 0 or 1 choose a child.
        assertEquals("Riya Das", rowTitle(children, 0));
        assertEquals("Arjun Das", rowTitle(children, 1));
        TestSupport.tapRow(children, row);
        return TestSupport.next(dashboard, StudentAppFunction.class);
    }

    /** Waits for a list's rows and returns the title shown in one. */
    private static String rowTitle(RecyclerView list, int position) {
        // texts lays the list out and returns one entry per adapter item, so waiting for more
        // items than position keeps get(position) in range.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > position);
        return TestSupport.texts(list, R.id.title).get(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardOpensTheChildWithPhotoClassAndTiles() {
        StudentAppFunction riya = child(0);
        // These extras are what the dashboard passed when it opened the child screen.
        Intent intent = riya.getIntent();
        assertEquals("Riya Das", text(riya.getWindow().getDecorView(), R.id.textView1));
        assertEquals("C7A", intent.getStringExtra("id"));
        assertEquals("7", intent.getStringExtra("classtitle"));
        assertEquals("A", intent.getStringExtra("section"));
        assertEquals("3", intent.getStringExtra("rollno"));
        assertEquals("available", intent.getStringExtra("imageavail"));
        // The photo address is the server's base address, as start() returns it, followed by the
        // image path.
        assertEquals(SchoolServer.start() + "images/student/S703.png", intent.getStringExtra("image"));
        ImageView photo = (ImageView) riya.findViewById(R.id.studimage);
        // A drawable loaded from the URL has no source resource, so it must differ from the
        // default student drawable.
        assertNotEquals(R.drawable.student, shadowOf(photo.getDrawable()).getCreatedFromResId());

        GridView tiles = (GridView) riya.findViewById(R.id.grid);
        // Array index equals tile position, from 0 to 8.
        Class<?>[] screens = {StudentArticlefunction.class, PollingFunctions.class, UploadComplains.class,
                GetCircular.class, GetAllRemark.class, Homeworkst.class, GetListExam.class,
                GetOverallAttandance.class, FeeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // A null view works because the tile listener uses only the position.
            tiles.performItemClick(null, i, i);
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the activity its own tap started.
            Intent opened = shadowOf(riya).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals("C7A", opened.getStringExtra("classid"));
        }
        // Tiles 9, 10 and 11 only show a toast and start nothing.
        String[] messages = {"Data not uploaded", "Marksheet will be downloaded after annual exam",
                "Data not uploaded"};
        for (int i = 0; i < messages.length; i++) {
            tiles.performItemClick(null, 9 + i, 9 + i);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(riya).getNextStartedActivity());
        }
    }

    @Test
    public void newPollsOpenTheQuestionAndGivenPollsTheAnswer() {
        StudentAppFunction riya = child(0);
        ((GridView) riya.findViewById(R.id.grid)).performItemClick(null, 1, 1);
        // Tile 1 is polling, which offers new polls and polls already answered.
        PollingFunctions polling = TestSupport.next(riya, PollingFunctions.class);

        polling.findViewById(R.id.newpolls_btn).performClick();
        GetAllPolls newPolls = TestSupport.next(polling, GetAllPolls.class);
        RecyclerView list = (RecyclerView) newPolls.findViewById(R.id.recycler_view);
        assertEquals("Favourite subject", rowTitle(list, 0));
        TestSupport.tapRow(list, 0);
        PollNotification poll = TestSupport.next(newPolls, PollNotification.class);
        assertEquals("Favourite subject", text(poll.getWindow().getDecorView(), R.id.question));
        // The options are shown after a fixed prefix, joined by commas with no spaces.
        assertEquals("Optiona Are English,Mathematics,Science,Art",
                text(poll.getWindow().getDecorView(), R.id.answertxt));
        poll.findViewById(R.id.sbmt_btn).performClick();
        // Submitting the answer closes the poll screen.
        assertTrue(poll.isFinishing());

        // The polling screen is still usable because next only sets up the screen it starts.
        polling.findViewById(R.id.takenpolls_btn).performClick();
        GivenPolls givenPolls = TestSupport.next(polling, GivenPolls.class);
        RecyclerView given = (RecyclerView) givenPolls.findViewById(R.id.recycler_view);
        assertEquals("Annual day theme", rowTitle(given, 0));
        TestSupport.tapRow(given, 0);
        GivenPollsDetail detail = TestSupport.next(givenPolls, GivenPollsDetail.class);
        assertEquals("Annual day theme", text(detail.getWindow().getDecorView(), R.id.question));
        // The answer already given is shown after a "Your Answer: " prefix.
        assertEquals("Your Answer: Space", text(detail.getWindow().getDecorView(), R.id.answertxt));
    }

    @Test
    public void complaintReachesTheSchoolWithClassAndRollNumber() throws Exception {
        StudentAppFunction riya = child(0);
        ((GridView) riya.findViewById(R.id.grid)).performItemClick(null, 2, 2);
        UploadComplains complain = TestSupport.next(riya, UploadComplains.class);
        // nanoTime makes the subject unique, so the lookup below finds this run's complaint even
        // when the store already holds others.
        String subject = "Broken bench " + System.nanoTime();
        TestSupport.type(complain, R.id.subject_edit, subject);
        // The latest dialog is noted so the test can show that a refused submit opens no new
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        complain.findViewById(R.id.submit_btn).performClick();
        // With the description empty, the form flags that field and sends nothing.
        assertNotNull(((EditText) complain.findViewById(R.id.complaindesc_edit)).getError());
        assertSame(before, ShadowDialog.getLatestDialog());

        TestSupport.type(complain, R.id.complaindesc_edit, "The bench in row two is broken.");
        complain.findViewById(R.id.submit_btn).performClick();
        // The wait ends only when the latest dialog is a support-library AlertDialog, the result
        // dialog, and not any dialog shown earlier.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Upoading Success", text(dialog.getWindow().getDecorView(), android.R.id.message));
        JSONObject stored = null;
        synchronized (SchoolServer.data) {
            JSONArray complaints = SchoolServer.data.getJSONArray("complaints");
            for (int i = 0; i < complaints.length(); i++) {
                if (complaints.getJSONObject(i).getString("subject").equals(subject)) {
                    stored = complaints.getJSONObject(i);
                }
            }
        }
        assertNotNull(stored);
        assertEquals("The bench in row two is broken.", stored.getString("description"));
        assertEquals("C7A", stored.getString("classid"));
        assertEquals("7", stored.getString("classtitle"));
        assertEquals("3", stored.getString("rollno"));
        // The stored mobile number is the signed-in parent's user id.
        assertEquals(TestSupport.PARENT, stored.getString("parentmobno"));

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button closes the form, and closing it starts the dashboard, which next
        // then checks.
        TestSupport.waitFor(complain::isFinishing);
        TestSupport.next(complain, StudentNewDashboard.class);
    }

    @Test
    public void givenPollsReloadedOnReturnKeepTheirRowsInStep() {
        TestSupport.login(TestSupport.PARENT, TestSupport.PARENT_PASSWORD, false);
        // The screen is started directly with the child's class and roll number, as the child
        // screen passes them.
        ActivityController<GivenPolls> given = Robolectric.buildActivity(GivenPolls.class,
                new Intent().putExtra("classid", "C7A").putExtra("rollno", "3")).setup();
        RecyclerView list = (RecyclerView) given.get().findViewById(R.id.recycler_view);
        // The seeded child has answered two polls, so the wait is for both rows.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<String> titles = TestSupport.texts(list, R.id.title);
        // A pause and resume make the screen ask for its polls again while the list is being
        // scrolled.
        TestSupport.scrollWhileReloading(list, () -> given.pause().resume());
        assertEquals(titles, TestSupport.texts(list, R.id.title));
    }

    @Test
    public void givenPollsShowTypeCodesOneTwoThreeAsTwoThreeFourOptions() throws Exception {
        TestSupport.login(TestSupport.PARENT, TestSupport.PARENT_PASSWORD, false);
        // Roll number 99 of class 7 A (no such student) has given polls 1, 2 and 3 (codes 1, 2, 3).
        synchronized (SchoolServer.data) {
            // Each answer names a poll id, the class and the roll number, which is how the
            // screen's request finds them.
            for (String pollid : new String[]{"1", "2", "3"}) {
                SchoolServer.data.getJSONArray("pollanswers").put(new JSONObject()
                        .put("pollid", pollid).put("classid", "C7A").put("rollno", "99").put("answer", "x"));
            }
        }
        // The screen is started only after the answers are stored, so its first request sees them.
        GivenPolls given = TestSupport.start(GivenPolls.class,
                new Intent().putExtra("classid", "C7A").putExtra("rollno", "99"));
        RecyclerView list = (RecyclerView) given.findViewById(R.id.recycler_view);
        // Each pair is the title and option count expected in that row, in list order.
        String[][] expected = {{"Favourite subject", "4 Option"}, {"Picnic place", "3 Option"},
                {"Extra football period?", "2 Option"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], rowTitle(list, i));
            // rowTitle has already laid the list out, so findViewByPosition returns the row.
            assertEquals(expected[i][1], text(list.getLayoutManager().findViewByPosition(i), R.id.description));
        }
    }
}
