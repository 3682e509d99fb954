/*
 * Robolectric tests drive the faculty news screens against the in-process SchoolServer and check
 * both what the screens show and what the server stored. news() signs in and opens the first
 * dashboard tile. The other helpers step through screens, submit a form and confirm its dialog,
 * and read a stored item back by its title. All tests share SchoolServer.data, so titles made here
 * get a System.nanoTime() suffix; that keeps each run's title lookups on its own item.
 */
package belbevex.rpps.telipara;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import belbevex.rpps.telipara.FacultyApp.FacultyNewDashboard;
import belbevex.rpps.telipara.FacultyApp.FacultyNews.*;
import belbevex.rpps.telipara.Utility.PickImage;
import belbevex.rpps.telipara.Utility.Url;
import server.SchoolServer;

import static android.os.Looper.getMainLooper;
import static belbevex.rpps.telipara.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The faculty's news (signed in as the seeded faculty, F1001). */
@RunWith(RobolectricTestRunner.class)
public class FacultyNewsTest {
    /**
     * Base64 text of a PNG file; pickImage decodes it into a temporary file so the image picker
     * has a real file to hand back.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /** Faculty login, then the News tile. */
    private static FNewsFunctions news() {
        // The Intent that login returns for a faculty sign-in (flag true) is started as the
        // dashboard.
        FacultyNewDashboard dashboard = start(FacultyNewDashboard.class, login(FACULTY, FACULTY_PASSWORD, true));
        ((GridView) dashboard.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        // Grid position 0 is the news tile, the same order eachDashboardTileOpensItsScreen checks
        // in FacultyOfficeTest.
        return next(dashboard, FNewsFunctions.class);
    }

    /**
     * Clicks one button on a screen and returns the screen that click started, typed as the caller
     * expects.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        click(from, button);
        return next(from, screen);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Row titles by position (null: a loading row) once the first page is in. */
    private static List<String> rows(Activity list) {
        // Rows arrive through an asynchronous server reply. Reading before the first row is bound
        // would give an empty list, so the helper waits for at least one item.
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return texts(rv, R.id.title);
    }

    private static <T extends Activity> T tap(Activity list, String title, Class<T> screen) {
        // The row position is the title's index in the list rows() returns, so the title must
        // already be among the loaded rows.
        tapRow(list.findViewById(R.id.recycler_view), rows(list).indexOf(title));
        return next(list, screen);
    }

    private static Uri pickImage(Activity screen) throws Exception {
        // The chooser Intent's action and MIME type are joined into one string, so one assertion
        // checks both and a failure shows both.
        click(screen, R.id.chooseimg_btn);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        File png = File.createTempFile("pick", ".png");
        // Writes the decoded bytes to a fresh temporary file; the returned file Uri is delivered
        // as a RESULT_OK reply, just as a picker app would return it.
        Files.write(png.toPath(), Base64.getDecoder().decode(PNG));
        Uri uri = Uri.fromFile(png);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The Uri is returned so a caller can later compare the image bytes the app encoded with
        // the file the server saved.
        return uri;
    }

    /** Posts; Ok on the success dialog goes back to FNewsFunctions. */
    private static void post(Activity screen, int button) {
        click(screen, button);
        // The success dialog appears only after the server replies, so the helper polls for it
        // before pressing its negative (Ok) button.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the button's handler, which starts the next activity before
        // it is read back.
        shadowOf(getMainLooper()).idle();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(FNewsFunctions.class.getName(), back.getComponent().getClassName());
        // The return to the menu must clear the stack above it (FLAG_ACTIVITY_CLEAR_TOP), and the
        // form screen must be finishing, so the form isn't left open behind the menu.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && screen.isFinishing());
    }

    /** Of the stored item: status, owner, description, faculty/student/public access, image. */
    private static String fields(String title) throws Exception {
        // The stored item is found by title, and its fields are joined by spaces in a fixed order.
        // For example, a faculty-only item without an image gives "pending <owner> <description>
        // true false false notavailable".
        JSONObject n = stored("news", title);
        return String.join(" ", n.getString("status"), n.getString("userid"), n.getString("description"),
                n.getString("facultyaccess"), n.getString("studentaccess"), n.getString("guestaccess"), n.getString("image"));
    }

    /**
     * Clicks the views in the order given; for checkboxes each click flips the box once.
     */
    private static void click(Activity screen, int... ids) {
        for (int id : ids) {
            screen.findViewById(id).performClick();
        }
    }

    /**
     * An empty title must set the field error and must not post. The latest dialog is still the
     * one captured before the click, which shows no success dialog was opened.
     */
    @Test
    public void uploadsNewsWithAndWithoutImageAndRefusesEmptyTitle() throws Exception {
        FNewsFunctions menu = news();
        UploadFnews upload = open(menu, R.id.uploadnews_btn, UploadFnews.class);
        type(upload, R.id.newsdesc_edit, "No title");
        Dialog before = ShadowDialog.getLatestDialog();
        click(upload, R.id.upload_btn);
        assertEquals("This Field Is Mandatory", ((EditText) upload.findViewById(R.id.newstitle_edit)).getError().toString());
        assertSame(before, ShadowDialog.getLatestDialog());

        String plain = "Plain news " + System.nanoTime(), pictured = "Pictured news " + System.nanoTime();
        type(upload, R.id.newstitle_edit, plain);
        type(upload, R.id.newsdesc_edit, "Without a picture");
        // Only the faculty box is ticked, so the stored access flags are expected as true false
        // false.
        click(upload, R.id.faculty_checkBx);
        post(upload, R.id.upload_btn);

        upload = open(menu, R.id.uploadnews_btn, UploadFnews.class);
        type(upload, R.id.newstitle_edit, pictured);
        type(upload, R.id.newsdesc_edit, "With a picture");
        // Student and public are ticked and an image is picked, so the second item expects false
        // true true and "available".
        click(upload, R.id.student_checkBox, R.id.public_checkBox);
        pickImage(upload);
        post(upload, R.id.upload_btn);

        assertEquals("pending F1001 Without a picture true false false notavailable", fields(plain));
        assertEquals("pending F1001 With a picture false true true available", fields(pictured));
        // The pending list reloads from the server, so both new titles must be among its rows.
        List<String> pending = rows(open(menu, R.id.pendingnews_btn, FPendingNews.class));
        assertTrue(pending.toString(), pending.containsAll(Arrays.asList(plain, pictured)));
    }

    @Test
    public void pendingListsTheUsersPendingNewsAndOpensDetail() throws Exception {
        FPendingNews pending = open(news(), R.id.pendingnews_btn, FPendingNews.class);
        List<String> rows = rows(pending);
        for (String title : rows) {
            if (title != null) { // the loading row
                // The title is the assertion's message, so a failure names the row. Status and
                // owner are compared as one string.
                assertEquals(title, "pending F1001", stored("news", title).getString("status") + " " + stored("news", title).getString("userid"));
            }
        }
        // Opening the first row checks that the detail screen shows the same title and the stored
        // description.
        FNewsDetail detail = tap(pending, rows.get(0), FNewsDetail.class);
        assertEquals(rows.get(0), text(detail, R.id.title));
        assertEquals(stored("news", rows.get(0)).getString("description"), text(detail, R.id.description));
    }

    @Test
    public void approvedNewsLoadsTheNextPageAtTheEndAndStopsPastTwentyRows() {
        FApprovedNews approved = open(news(), R.id.approvednews_btn, FApprovedNews.class);
        RecyclerView rv = (RecyclerView) approved.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // A first page holds exactly 10 rows.
        assertEquals(10, rv.getAdapter().getItemCount());
        // Scrolling far past the end reaches the last row, which triggers the next-page request.
        rv.scrollBy(0, 100000);
        // The loading row is added at once, before any reply, giving 10 + 1 = 11 items.
        assertEquals(11, rv.getAdapter().getItemCount()); // the loading row
        // Advancing the main looper clock by 5 s lets any posts the screen delayed run, so the
        // second page can be requested and bound.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        waitFor(() -> rv.getAdapter().getItemCount() >= 20);
        List<String> rows = texts(rv, R.id.title); // page 2 follows page 1 directly
        // Rows 0 and 9 come from page 1 and rows 10 and 19 from page 2. Row 10 being a title shows
        // that the loading row was removed, not left between the pages.
        assertEquals(Arrays.asList("Computer lab upgraded", "Debate competition topics", "Yoga day celebrations",
                "New library books arrived"), Arrays.asList(rows.get(0), rows.get(9), rows.get(10), rows.get(19)));

        rv.scrollBy(0, 100000);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        // A third page brings only 2 more items, 20 + 2 = 22.
        waitFor(() -> rv.getAdapter().getItemCount() == 22);
        rv.scrollBy(0, 100000);
        // Once no more data comes, a further scroll shows the completion toast (spelled as the app
        // shows it) and adds no loading row, so the count stays 22.
        assertEquals("Load Data Completde", ShadowToast.getTextOfLatestToast());
        assertEquals(22, rv.getAdapter().getItemCount());
    }

    @Test
    public void rejectedNewsShowsTheComment() {
        FRejectedNews rejected = open(news(), R.id.rejectednews_btn, FRejectedNews.class);
        // The rejected detail shows the item's description and, in its own view, the comment the
        // office left.
        RejectedFNewsDetail detail = tap(rejected, "Holiday on Monday", RejectedFNewsDetail.class);
        assertEquals("Rejected item: holiday on monday.", text(detail, R.id.description));
        assertEquals("Please confirm the date with the office first.", text(detail, R.id.comment_txt));
    }

    @Test
    public void editedRejectedNewsIsPendingAgain() throws Exception {
        FNewsFunctions menu = news();
        RejectedFNewsDetail detail = tap(open(menu, R.id.rejectednews_btn, FRejectedNews.class),
                "Canteen price list", RejectedFNewsDetail.class);
        EditRejectedNews edit = open(detail, R.id.edit_btn, EditRejectedNews.class);
        String title = "Canteen prices " + System.nanoTime();
        type(edit, R.id.newstitle_edit, title);
        type(edit, R.id.newsdesc_edit, "Approved prices");
        // Clicking a checkbox toggles it from the state the edit screen was loaded with.
        click(edit, R.id.faculty_checkBx, R.id.public_checkBox); // faculty off, student stays on, public on
        post(edit, R.id.uploadedt_btn);
        // newsid is joined in front, so one assertion checks the item's id as well as the status
        // (back to pending), owner, new text, flags and "notavailable" for an item without an
        // image.
        assertEquals("27 pending F1001 Approved prices false true true notavailable",
                stored("news", title).getString("newsid") + " " + fields(title));
    }

    @Test
    public void editWithImageStoresTheImageThatTheDetailLoads() throws Exception {
        String rejectedTitle = "Rejected " + System.nanoTime(), title = "Edited with picture " + System.nanoTime();
        String id;
        FNewsFunctions menu = news();
        // Server threads read the same data, so the test holds its lock while adding a record.
        synchronized (SchoolServer.data) {
            // The school's office rejects an item (no request of the app does that).
            JSONArray all = SchoolServer.data.getJSONArray("news");
            // The id is the current item count plus 1000; for example, 30 items give "1030".
            id = String.valueOf(all.length() + 1000);
            // The seeded rejected item is copied through its JSON text, so the seeded record is
            // left unchanged. Only the id, the title and the office comment differ.
            all.put(new JSONObject(stored("news", "Holiday on Monday").toString()).put("newsid", id)
                    .put("title", rejectedTitle).put("comments", "Add a picture."));
        }
        RejectedFNewsDetail detail = tap(open(menu, R.id.rejectednews_btn, FRejectedNews.class),
                rejectedTitle, RejectedFNewsDetail.class);
        EditRejectedNews edit = open(detail, R.id.edit_btn, EditRejectedNews.class);
        // The edit screen's image button leads to SaveImage, which must start with the rejected
        // title filled in.
        SaveImage save = open(edit, R.id.editwithimg_btn, SaveImage.class);
        assertEquals(rejectedTitle, text(save, R.id.newstitle_edit));
        type(save, R.id.newstitle_edit, title);
        type(save, R.id.newsdesc_edit, "Now with a picture");
        // Only the public box is clicked. The expected true true true therefore means the faculty
        // and student flags come in already set from the copied record.
        click(save, R.id.public_checkBox);
        Uri picked = pickImage(save);
        post(save, R.id.upload_btn);
        // The stored id is still the injected one, so editing with an image updates the rejected
        // item instead of adding a new one.
        assertEquals(id + " pending F1001 Now with a picture true true true available",
                stored("news", title).getString("newsid") + " " + fields(title));

        // The server serves the saved image at the image address + "news/" + id + ".png". Its
        // bytes must equal the app's own Base64 encoding of the picked file, decoded.
        try (InputStream in = new URL(Url.imgurl + "news/" + id + ".png").openStream()) {
            assertTrue(Arrays.equals(Base64.getDecoder().decode(PickImage.base64(save, picked)), in.readAllBytes()));
        }
        // The edited item is now pending, so it is opened from the pending list to check that its
        // detail loads the stored image.
        FNewsDetail shown = tap(open(menu, R.id.pendingnews_btn, FPendingNews.class), title, FNewsDetail.class);
        ImageView image = (ImageView) shown.findViewById(R.id.newsimage);
        waitFor(() -> {
            // Picasso's dispatcher hands its results over in batches, 200 ms apart.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            // Only the drawable's class name is checked; it matches once Picasso has set the
            // loaded image on the view.
            return image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    @Test
    public void nonAsciiTextOfAReplyIsReadAsUtf8() {
        FApprovedNews approved = open(news(), R.id.approvednews_btn, FApprovedNews.class);
        // The title and description contain a non-ASCII letter. They match only if the reply bytes
        // are decoded as UTF-8.
        FNewsDetail detail = tap(approved, "New café opens near the school gate", FNewsDetail.class);
        assertEquals("Details: new café opens near the school gate. Please read and share with students.",
                text(detail, R.id.description));
    }
}
