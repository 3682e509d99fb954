/*
 * Robolectric tests that drive the parent app's article screens end to end against SchoolServer:
 * uploading with and without a picture, refusing an empty title, listing pending and approved
 * articles with their details, and editing rejected ones. Each test signs in as the parent through
 * articles(), which walks from the dashboard to the article menu. open, rows and text move between
 * screens and read lists, pickImage feeds an image through the content picker, and succeeds checks
 * the upload dialog and the return to the dashboard. Results are checked both on screen and in the
 * server's stored JSON.
 */
package belbevex.rpps.telipara;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import belbevex.rpps.telipara.StudentApp.StudentAppFunction;
import belbevex.rpps.telipara.StudentApp.StudentArticle.ApprovedArticle;
import belbevex.rpps.telipara.StudentApp.StudentArticle.ArticleDetail;
import belbevex.rpps.telipara.StudentApp.StudentArticle.EditArticle;
import belbevex.rpps.telipara.StudentApp.StudentArticle.PendingArticle;
import belbevex.rpps.telipara.StudentApp.StudentArticle.RejectedArticle;
import belbevex.rpps.telipara.StudentApp.StudentArticle.RejectedNewsArticleDetail;
import belbevex.rpps.telipara.StudentApp.StudentArticle.SaveImageArticle;
import belbevex.rpps.telipara.StudentApp.StudentArticle.StudentArticlefunction;
import belbevex.rpps.telipara.StudentApp.StudentArticle.UploadArticle;
import belbevex.rpps.telipara.StudentApp.StudentNewDashboard;
import server.SchoolServer;

import static belbevex.rpps.telipara.TestSupport.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent's articles of the first child (Riya Das, class 7 A, roll 3). */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * The class line this child's rows show, compared inside the "title / class line" strings that
     * rows builds.
     */
    private static final String CHILD = "Riya Class 7 Sec A";
    /**
     * Base64 image bytes that pickImage serves as the picked file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /** Parent login, the first child, the Article tile. */
    private static StudentArticlefunction articles() {
        // Each call signs in afresh and builds a new dashboard, so tests do not share screens.
        StudentNewDashboard dashboard = start(StudentNewDashboard.class, login(PARENT, PARENT_PASSWORD, false));
        RecyclerView children = (RecyclerView) dashboard.findViewById(R.id.recycler_view);
        // The children arrive from the server asynchronously, so the tap waits until at least one
        // row is bound.
        waitFor(() -> children.getAdapter().getItemCount() > 0);
        tapRow(children, 0);
        StudentAppFunction child = next(dashboard, StudentAppFunction.class);
        ((GridView) child.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        return next(child, StudentArticlefunction.class);
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        return next(from, screen);
    }

    /** "title / class line" of each row once the list has loaded. */
    private static List<String> rows(Activity list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        List<String> rows = new ArrayList<>();
        // An entry may be null, and a row may lack a title view, such as a loading row; both are
        // skipped so only articles are listed.
        for (View row : TestSupport.rows(rv)) {
            TextView title = row == null ? null : (TextView) row.findViewById(R.id.title);
            if (title != null) {
                rows.add(title.getText() + " / " + ((TextView) row.findViewById(R.id.genre)).getText());
            }
        }
        return rows;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a PNG through the screen's image button. */
    private static void pickImage(Activity screen) throws Exception {
        screen.findViewById(R.id.chooseimg_btn).performClick();
        // The screen must start its picker for a result; the request is taken here so the result
        // can be delivered back against it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // nanoTime gives each pick a Uri of its own, so picks within one run never share a
        // registered stream.
        Uri png = Uri.parse("content://picker.test/image/" + System.nanoTime());
        // The content resolver hands these decoded bytes to the screen when it opens this Uri.
        shadowOf(screen.getContentResolver()).registerInputStream(png, new ByteArrayInputStream(Base64.getDecoder().decode(PNG)));
        // RESULT_OK with the Uri as data is what the screen receives when a file has been picked.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png));
    }

    /** The success dialog shows; Ok goes back to the dashboard. */
    private static void succeeds(Activity screen) {
        // The dialog appears only after the server replies, so it is polled for rather than read
        // at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Upoading Success", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The Ok action sits on the negative button; idling the main looper runs the click's
        // posted work before the started activity and the finishing state are read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(StudentNewDashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** The stand-in serves the article's image as the PNG that was picked. */
    private static void servesPng(JSONObject article) throws Exception {
        // SchoolServer.start() gives the base URL the image path is appended to; the file is named
        // by the article's id.
        try (InputStream in = new URL(SchoolServer.start() + "images/article/" + article.getString("articleid") + ".png").openStream()) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        }
    }

    @Test
    public void uploadedArticlesShowAmongPending() throws Exception {
        StudentArticlefunction menu = articles();
        // nanoTime keeps the titles unique, so stored finds this run's articles and not those of
        // another test or an earlier upload.
        String plain = "Plain article " + System.nanoTime(), pictured = "Pictured article " + System.nanoTime();

        UploadArticle upload = open(menu, R.id.uploadnews_btn, UploadArticle.class);
        type(upload, R.id.articletitle_edit, plain);
        type(upload, R.id.articledesc_edit, "Without a picture");
        // The upload must succeed without a picture too; the store then marks its image
        // notavailable.
        upload.findViewById(R.id.upload_btn).performClick();
        succeeds(upload);

        upload = open(menu, R.id.uploadnews_btn, UploadArticle.class);
        type(upload, R.id.articletitle_edit, pictured);
        type(upload, R.id.articledesc_edit, "With a picture");
        pickImage(upload);
        upload.findViewById(R.id.upload_btn).performClick();
        succeeds(upload);

        // Both records must be pending and carry the child's class id C7A and roll number 3, with
        // image telling whether a picture came along.
        JSONObject a = stored("articles", plain), b = stored("articles", pictured);
        assertEquals("pending C7A 3 Without a picture notavailable", a.getString("status") + " " + a.getString("classid")
                + " " + a.getString("studrollno") + " " + a.getString("description") + " " + a.getString("image"));
        assertEquals("pending C7A 3 With a picture available", b.getString("status") + " " + b.getString("classid")
                + " " + b.getString("studrollno") + " " + b.getString("description") + " " + b.getString("image"));
        // Only the pictured article has a file to serve.
        servesPng(b);
        List<String> pending = rows(open(menu, R.id.pendingnews_btn, PendingArticle.class));
        assertTrue(pending.toString(), pending.contains(plain + " / " + CHILD) && pending.contains(pictured + " / " + CHILD));
    }

    @Test
    public void emptyTitleIsRefused() {
        UploadArticle upload = open(articles(), R.id.uploadnews_btn, UploadArticle.class);
        type(upload, R.id.articledesc_edit, "No title");
        // The last dialog before the click; had the refused upload shown any dialog, the latest
        // one would differ.
        Dialog before = ShadowDialog.getLatestDialog();
        upload.findViewById(R.id.upload_btn).performClick();
        assertNotNull(((EditText) upload.findViewById(R.id.articletitle_edit)).getError());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pendingAndApprovedListTheChildsArticlesAndOpenDetail() throws Exception {
        StudentArticlefunction menu = articles();
        PendingArticle pending = open(menu, R.id.pendingnews_btn, PendingArticle.class);
        // Every pending row must show this child's class line, whatever else the list holds.
        for (String row : rows(pending)) {
            assertTrue(row, row.endsWith(" / " + CHILD));
        }
        tapRow((RecyclerView) pending.findViewById(R.id.recycler_view), 0);
        ArticleDetail detail = next(pending, ArticleDetail.class);
        // The detail's description must match the stored article found by the title the detail
        // shows.
        assertEquals(stored("articles", text(detail, R.id.title)).getString("description"), text(detail, R.id.description));

        ApprovedArticle approved = open(menu, R.id.approvednews_btn, ApprovedArticle.class);
        // The seeded approved articles, in the order the list shows them.
        assertEquals("[A day at the river / " + CHILD + ", Why I like reading / " + CHILD + ", My visit to the zoo / "
                + CHILD + "]", rows(approved).toString());
        RecyclerView list = (RecyclerView) approved.findViewById(R.id.recycler_view);
        // Advances the main looper's clock by five seconds so delayed work posted by the list runs
        // before the count is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        // The loading row goes before the next page is asked for; the end then shows one again, not a second.
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 1 is the second article, so the detail must be that one.
        tapRow(list, 1);
        detail = next(approved, ArticleDetail.class);
        assertEquals("Why I like reading", text(detail, R.id.title));
        assertEquals("An article by Riya: why i like reading.", text(detail, R.id.description));
    }

    @Test
    public void rejectedArticleShowsCommentAndEditsArePendingAgain() throws Exception {
        StudentArticlefunction menu = articles();
        // The first pass edits text only and the second replaces the picture; each edits whichever
        // article is first in the rejected list at that time.
        for (boolean picture : new boolean[]{false, true}) {
            String title = (picture ? "Edited with picture " : "Edited ") + System.nanoTime();
            RejectedArticle rejected = open(menu, R.id.rejectednews_btn, RejectedArticle.class);
            // Called only to wait until the rejected list has loaded; its result is not needed.
            rows(rejected);
            tapRow((RecyclerView) rejected.findViewById(R.id.recycler_view), 0);
            RejectedNewsArticleDetail detail = next(rejected, RejectedNewsArticleDetail.class);
            JSONObject before = stored("articles", text(detail, R.id.title));
            // The id and image before the edit prove the edit changes the same article and keeps
            // its image when no picture is picked.
            String id = before.getString("articleid"), image = before.getString("image");
            assertEquals("rejected", before.getString("status"));
            assertTrue(text(detail, R.id.comment_txt).length() > 0);
            assertEquals(before.getString("comments"), text(detail, R.id.comment_txt));

            EditArticle edit = open(detail, R.id.edit_btn, EditArticle.class);
            Activity screen = edit;
            // A picture edit goes through SaveImageArticle, whose field and button ids differ from
            // EditArticle's, hence the id choices below.
            if (picture) {
                screen = open(edit, R.id.editwithimg_btn, SaveImageArticle.class);
                pickImage(screen);
            }
            type(screen, picture ? R.id.articletitle_edit : R.id.newstitle_edit, title);
            screen.findViewById(picture ? R.id.upload_btn : R.id.uploadedt_btn).performClick();
            succeeds(screen);
            JSONObject after = stored("articles", title);
            // Same articleid: the edit updates the rejected article instead of adding one, and the
            // status returns to pending.
            assertEquals(id, after.getString("articleid"));
            assertEquals("pending", after.getString("status"));
            assertEquals(picture ? "available" : image, after.getString("image"));
            if (picture) {
                servesPng(after);
            }
        }
    }
}
