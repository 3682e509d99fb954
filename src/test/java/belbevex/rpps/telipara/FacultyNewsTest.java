package belbevex.rpps.telipara;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import belbevex.rpps.telipara.FacultyApp.FacultyNewDashboard;
import belbevex.rpps.telipara.FacultyApp.FacultyNews.EditRejectedNews;
import belbevex.rpps.telipara.FacultyApp.FacultyNews.FApprovedNews;
import belbevex.rpps.telipara.FacultyApp.FacultyNews.FNewsDetail;
import belbevex.rpps.telipara.FacultyApp.FacultyNews.FNewsFunctions;
import belbevex.rpps.telipara.FacultyApp.FacultyNews.FPendingNews;
import belbevex.rpps.telipara.FacultyApp.FacultyNews.FRejectedNews;
import belbevex.rpps.telipara.FacultyApp.FacultyNews.RejectedFNewsDetail;
import belbevex.rpps.telipara.FacultyApp.FacultyNews.SaveImage;
import belbevex.rpps.telipara.FacultyApp.FacultyNews.UploadFnews;
import belbevex.rpps.telipara.Utility.AricleAdapter;
import belbevex.rpps.telipara.Utility.PickImage;
import belbevex.rpps.telipara.Utility.PlainClass;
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
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /** Faculty login, the News tile of the dashboard. */
    private static FNewsFunctions news() {
        FacultyNewDashboard dashboard = start(FacultyNewDashboard.class, login(FACULTY, FACULTY_PASSWORD, true));
        ((GridView) dashboard.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        return next(dashboard, FNewsFunctions.class);
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        return next(from, screen);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The title of each row by position (null for a loading row), laid out at the given height. */
    private static List<String> rows(RecyclerView rv, int height) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, height);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.getLayoutManager().findViewByPosition(i);
            TextView title = row == null ? null : row.findViewById(R.id.title);
            rows.add(title == null ? null : title.getText().toString());
        }
        return rows;
    }

    /** Opens a news list and returns its row titles once the first page is in. */
    private static List<String> rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rows(rv, 4000);
    }

    /** Taps the row with this title and returns the screen the tap started. */
    private static <T extends Activity> T tap(Activity list, String title, Class<T> screen) {
        int position = rows(list).indexOf(title);
        assertTrue(title + " not listed", position >= 0);
        tapRow(list.findViewById(R.id.recycler_view), position);
        return next(list, screen);
    }

    private static Uri pickImage(Activity screen) throws Exception {
        screen.findViewById(R.id.chooseimg_btn).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        File png = File.createTempFile("pick", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(PNG));
        Uri uri = Uri.fromFile(png);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }

    /** Clicks the screen's post button; the success dialog's Ok goes back to FNewsFunctions. */
    private static void post(Activity screen, int button) {
        screen.findViewById(button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Upoading Success", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(FNewsFunctions.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && screen.isFinishing());
    }

    /** The stand-in's news item with this title. */
    private static JSONObject stored(String title) throws Exception {
        synchronized (SchoolServer.data) {
            JSONArray all = SchoolServer.data.getJSONArray("news");
            for (int i = 0; i < all.length(); i++) {
                if (title.equals(all.getJSONObject(i).optString("title"))) {
                    return all.getJSONObject(i);
                }
            }
        }
        throw new AssertionError("no news " + title);
    }

    /** Status, owner, description, the three access flags and the image flag of a stored item. */
    private static String fields(JSONObject n) throws Exception {
        String s = "";
        for (String f : new String[]{"status", "userid", "description", "facultyaccess", "studentaccess", "guestaccess", "image"}) {
            s += (s.isEmpty() ? "" : " ") + n.getString(f);
        }
        return s;
    }

    private static void check(Activity screen, int box, boolean checked) {
        ((CheckBox) screen.findViewById(box)).setChecked(checked);
    }

    @Test
    public void uploadsNewsWithAndWithoutImageAndRefusesEmptyTitle() throws Exception {
        FNewsFunctions menu = news();
        UploadFnews upload = open(menu, R.id.uploadnews_btn, UploadFnews.class);
        type(upload, R.id.newsdesc_edit, "No title");
        Dialog before = ShadowDialog.getLatestDialog();
        upload.findViewById(R.id.upload_btn).performClick();
        assertEquals("This Field Is Mandatory", ((EditText) upload.findViewById(R.id.newstitle_edit)).getError().toString());
        assertSame(before, ShadowDialog.getLatestDialog());

        String plain = "Plain news " + System.nanoTime(), pictured = "Pictured news " + System.nanoTime();
        type(upload, R.id.newstitle_edit, plain);
        type(upload, R.id.newsdesc_edit, "Without a picture");
        check(upload, R.id.faculty_checkBx, true);
        post(upload, R.id.upload_btn);

        upload = open(menu, R.id.uploadnews_btn, UploadFnews.class);
        type(upload, R.id.newstitle_edit, pictured);
        type(upload, R.id.newsdesc_edit, "With a picture");
        check(upload, R.id.student_checkBox, true);
        check(upload, R.id.public_checkBox, true);
        pickImage(upload);
        post(upload, R.id.upload_btn);

        assertEquals("pending F1001 Without a picture true false false notavailable", fields(stored(plain)));
        assertEquals("pending F1001 With a picture false true true available", fields(stored(pictured)));
        List<String> pending = rows(open(menu, R.id.pendingnews_btn, FPendingNews.class));
        assertTrue(pending.toString(), pending.containsAll(Arrays.asList(plain, pictured)));
    }

    @Test
    public void pendingListsTheUsersPendingNewsAndOpensDetail() throws Exception {
        FPendingNews pending = open(news(), R.id.pendingnews_btn, FPendingNews.class);
        List<String> rows = rows(pending);
        for (String title : rows) {
            if (title != null) {
                assertEquals(title, "pending F1001", stored(title).getString("status") + " " + stored(title).getString("userid"));
            }
        }
        FNewsDetail detail = tap(pending, rows.get(0), FNewsDetail.class);
        assertEquals(rows.get(0), text(detail, R.id.title));
        assertEquals(stored(rows.get(0)).getString("description"), text(detail, R.id.description));
    }

    @Test
    public void approvedNewsLoadsTheNextPageAtTheEndAndStopsPastTwentyRows() {
        FApprovedNews approved = open(news(), R.id.approvednews_btn, FApprovedNews.class);
        RecyclerView rv = (RecyclerView) approved.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 100000);
        assertEquals(11, rv.getAdapter().getItemCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        waitFor(() -> rv.getAdapter().getItemCount() == 21);

        assertEquals(null, ShadowToast.getTextOfLatestToast());
        rv.scrollBy(0, 100000);
        assertEquals("Load Data Completde", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        List<String> rows = rows(rv, 4000);
        assertEquals(21, rows.size());
        assertEquals(Arrays.asList("Computer lab upgraded", null, "Yoga day celebrations", "New library books arrived"),
                Arrays.asList(rows.get(0), rows.get(10), rows.get(11), rows.get(20)));
    }

    @Test
    public void rejectedNewsShowsTheComment() {
        FRejectedNews rejected = open(news(), R.id.rejectednews_btn, FRejectedNews.class);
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
        check(edit, R.id.faculty_checkBx, false);
        check(edit, R.id.public_checkBox, true);
        post(edit, R.id.uploadedt_btn);
        assertEquals("27 pending F1001 Approved prices false true true notavailable",
                stored(title).getString("newsid") + " " + fields(stored(title)));
    }

    @Test
    public void editWithImageStoresTheImageThatTheDetailLoads() throws Exception {
        String rejectedTitle = "Rejected " + System.nanoTime(), title = "Edited with picture " + System.nanoTime();
        String id;
        FNewsFunctions menu = news();
        synchronized (SchoolServer.data) {
            // The school's office rejects an item of this faculty (the stand-in has no request for that).
            JSONArray all = SchoolServer.data.getJSONArray("news");
            id = String.valueOf(all.length() + 1000);
            all.put(new JSONObject(stored("Holiday on Monday").toString()).put("newsid", id)
                    .put("title", rejectedTitle).put("comments", "Add a picture."));
        }
        RejectedFNewsDetail detail = tap(open(menu, R.id.rejectednews_btn, FRejectedNews.class),
                rejectedTitle, RejectedFNewsDetail.class);
        EditRejectedNews edit = open(detail, R.id.edit_btn, EditRejectedNews.class);
        SaveImage save = open(edit, R.id.editwithimg_btn, SaveImage.class);
        assertEquals(rejectedTitle, text(save, R.id.newstitle_edit));
        assertTrue(((CheckBox) save.findViewById(R.id.student_checkBox)).isChecked());
        type(save, R.id.newstitle_edit, title);
        type(save, R.id.newsdesc_edit, "Now with a picture");
        check(save, R.id.public_checkBox, true);
        Uri picked = pickImage(save);
        post(save, R.id.upload_btn);
        assertEquals(id + " pending F1001 Now with a picture true true true available",
                stored(title).getString("newsid") + " " + fields(stored(title)));

        String imageUrl = Url.imgurl + "news/" + id + ".png";
        try (InputStream in = new URL(imageUrl).openStream()) {
            assertTrue(Arrays.equals(Base64.getDecoder().decode(PickImage.base64(save, picked)), in.readAllBytes()));
        }
        FNewsDetail shown = tap(open(menu, R.id.pendingnews_btn, FPendingNews.class), title, FNewsDetail.class);
        ImageView image = (ImageView) shown.findViewById(R.id.newsimage);
        waitFor(() -> {
            // Picasso's dispatcher hands its results over in batches, 200 ms apart.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    @Test
    public void articleAdapterShowsTheLoadingRowAndTheClassLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        activity.setContentView(rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        List<PlainClass> items = new ArrayList<>();
        for (String lass : new String[]{"null", "7"}) {
            PlainClass item = new PlainClass();
            item.setTitle("Title");
            item.setTimestamp("2024-06-01 10:00:00");
            item.setFname("Riya");
            item.setLass(lass);
            item.setSection("A");
            item.setDummycheck("news");
            item.setThumbnailUrl("");
            items.add(item);
        }
        AricleAdapter adapter = new AricleAdapter(rv, activity, items);
        rv.setAdapter(adapter);
        adapter.setLoadMore(() -> {
            items.add(null);
            adapter.notifyItemInserted(2);
        });
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("Title", "Title", null), rows(rv, 4000));
        assertEquals("Riya", ((TextView) rv.getChildAt(0).findViewById(R.id.genre)).getText().toString());
        assertEquals("Riya Class 7 Sec A", ((TextView) rv.getChildAt(1).findViewById(R.id.genre)).getText().toString());
        assertEquals(View.VISIBLE, rv.getChildAt(2).findViewById(R.id.progressBar).getVisibility());
        adapter.setLoaded();
        adapter.notifyDataSetChanged();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, rv.getChildAt(2).findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void nonAsciiTextOfAReplyIsReadAsUtf8() {
        FApprovedNews approved = open(news(), R.id.approvednews_btn, FApprovedNews.class);
        FNewsDetail detail = tap(approved, "New café opens near the school gate", FNewsDetail.class);
        assertEquals("Details: new café opens near the school gate. Please read and share with students.",
                text(detail, R.id.description));
    }
}
