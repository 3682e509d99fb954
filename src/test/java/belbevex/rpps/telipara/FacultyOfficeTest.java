/*
 * Robolectric tests cover the faculty dashboard's office screens against the in-process
 * SchoolServer: admission enquiries, complaints and documents. Each test signs in as faculty and
 * opens a dashboard tile. It reads list rows as "|"-joined texts of chosen views and taps a row by
 * the index of its text. The whole window of a detail screen is read the same way, as one row.
 * Some tests also read or change SchoolServer.data directly, or post as a parent first, and then
 * check what the faculty screens show.
 */
package belbevex.rpps.telipara;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belbevex.rpps.telipara.FacultyApp.AdmissionEnquiry.EnquiryDetail;
import belbevex.rpps.telipara.FacultyApp.AdmissionEnquiry.EnquiryList;
import belbevex.rpps.telipara.FacultyApp.Attandance.AttandanceFunction;
import belbevex.rpps.telipara.FacultyApp.Complain.ComplainDetails;
import belbevex.rpps.telipara.FacultyApp.Complain.ComplainList;
import belbevex.rpps.telipara.FacultyApp.Document.DocumentList;
import belbevex.rpps.telipara.FacultyApp.FacultyNewDashboard;
import belbevex.rpps.telipara.FacultyApp.FacultyNews.FNewsFunctions;
import belbevex.rpps.telipara.FacultyApp.Homework.HomeworkFunction;
import belbevex.rpps.telipara.FacultyApp.RemarkFaculty.RemarkFunctions;
import belbevex.rpps.telipara.StudentApp.Complains.UploadComplains;
import belbevex.rpps.telipara.StudentApp.StudentAppFunction;
import belbevex.rpps.telipara.StudentApp.StudentNewDashboard;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.RecycleDocumentAdapter;
import server.SchoolServer;

import static belbevex.rpps.telipara.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The faculty's office screens: the dashboard, admission enquiries, complaints and documents. */
@RunWith(RobolectricTestRunner.class)
public class FacultyOfficeTest {
    /**
     * Grid positions of the enquiry, complaint and document tiles. They match indices 4, 5 and 6
     * of the screen order checked in eachDashboardTileOpensItsScreen.
     */
    private static final int ENQUIRY = 4, COMPLAINT = 5, DOCUMENT = 6;

    /**
     * The tile number is passed as both the position and the row id of the item click.
     */
    private static <T extends Activity> T tile(FacultyNewDashboard dashboard, int tile, Class<T> screen) {
        ((GridView) dashboard.findViewById(R.id.grid)).performItemClick(null, tile, tile);
        return next(dashboard, screen);
    }

    private static <T extends Activity> T open(int tile, Class<T> screen) {
        // Every call signs in again and starts a new dashboard.
        return tile(start(FacultyNewDashboard.class, login(FACULTY, FACULTY_PASSWORD, true)), tile, screen);
    }

    /** The rows of a list screen once its reply is in, laid out. */
    private static List<View> rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The list fills from an asynchronous reply, so the helper waits for a first item before
        // asking TestSupport for the laid-out row views.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return TestSupport.rows(rv);
    }

    private static String text(View v, int id) {
        TextView t = v.findViewById(id);
        // A view that is not visible reads as "(hidden)", so an assertion can tell a hidden field
        // from an empty one.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "(hidden)";
    }

    /** The shown texts of the given views of each row, "|"-joined per row. */
    private static List<String> texts(List<View> rows, int... ids) {
        List<String> out = new ArrayList<>();
        for (View row : rows) {
            String s = "";
            for (int id : ids) {
                // The separator is added only when s is not empty. So if the first text is empty,
                // the next follows with no "|": for example, "" then "x" gives "x", while "a" then
                // "b" gives "a|b".
                s += (s.isEmpty() ? "" : "|") + text(row, id);
            }
            out.add(s);
        }
        return out;
    }

    private static <T extends Activity> T tap(Activity list, List<String> shown, String row, Class<T> screen) {
        // Checking membership first makes a missing row fail with the shown list in the message,
        // instead of tapping index -1.
        assertTrue(row + " not in " + shown, shown.contains(row));
        tapRow(list.findViewById(R.id.recycler_view), shown.indexOf(row));
        return next(list, screen);
    }

    private static String all(Activity a, int... ids) {
        // The window's decor view is treated as a single row, so the given views of a detail
        // screen come back as one "|"-joined string.
        return texts(Arrays.asList(a.getWindow().getDecorView()), ids).get(0);
    }

    @Test
    public void eachDashboardTileOpensItsScreen() {
        FacultyNewDashboard dashboard = start(FacultyNewDashboard.class, login(FACULTY, FACULTY_PASSWORD, true));
        List<Class<? extends Activity>> screens = Arrays.asList(FNewsFunctions.class, HomeworkFunction.class,
                RemarkFunctions.class, AttandanceFunction.class, EnquiryList.class, ComplainList.class, DocumentList.class);
        // The grid must hold exactly as many tiles as screens are listed (7), and tile i must open
        // screen i.
        assertEquals(screens.size(), ((GridView) dashboard.findViewById(R.id.grid)).getAdapter().getCount());
        for (int i = 0; i < screens.size(); i++) {
            tile(dashboard, i, screens.get(i));
        }
    }

    @Test
    public void enquiryDetailShowsEveryFieldAndHandledRecordsTheFaculty() throws Exception {
        EnquiryList list = open(ENQUIRY, EnquiryList.class);
        // Each enquiry row reads as "name|phone".
        List<String> shown = texts(rows(list), R.id.title, R.id.description);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ramesh Gupta|9811111111",
                "Lakshmi Nair|9833333333", "John Dsouza|9844444444")));
        EnquiryDetail detail = tap(list, shown, "John Dsouza|9844444444", EnquiryDetail.class);
        // Every enquiry field is checked in screen order. The last one is the forwarded-by text.
        assertEquals("John Dsouza|9844444444|9855555555|7 Church Lane|Maria Dsouza|john@example.com|1|Office Staff",
                all(detail, R.id.contctpersnnme_txt, R.id.contctnotxt_txt, R.id.alternatecontctnotxt_txt,
                        R.id.address_txt, R.id.studentnametxt_txt, R.id.email_txt, R.id.classnme_txt, R.id.forwatdedby_txt));

        detail = tap(list, shown, "Lakshmi Nair|9833333333", EnquiryDetail.class);
        // Before it is handled, this enquiry shows an empty forwarded-by field.
        assertEquals("", all(detail, R.id.forwatdedby_txt));
        detail.findViewById(R.id.handled_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Service Completed", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing the dialog's negative button closes the detail screen, so the test waits until
        // it is finishing before reading the server data.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        EnquiryDetail handled = detail;
        waitFor(handled::isFinishing);
        synchronized (SchoolServer.data) {
            JSONArray all = SchoolServer.data.getJSONArray("enquiries");
            for (int i = 0; i < all.length(); i++) {
                JSONObject e = all.getJSONObject(i);
                // Every stored enquiry with this contact name must now record the signed-in
                // faculty's full name as the handler.
                if (e.getString("contactpersonname").equals("Lakshmi Nair")) {
                    assertEquals("Anita Sharma", e.getString("handledby"));
                }
            }
        }
        // The finished detail screen leads back to the dashboard. Reopening the list from there
        // reloads it, so the detail shows the handler read back from the server.
        FacultyNewDashboard dashboard = next(detail, FacultyNewDashboard.class);
        list = tile(dashboard, ENQUIRY, EnquiryList.class);
        shown = texts(rows(list), R.id.title, R.id.description);
        detail = tap(list, shown, "Lakshmi Nair|9833333333", EnquiryDetail.class);
        assertEquals("Anita Sharma", all(detail, R.id.forwatdedby_txt));
    }

    @Test
    public void aFailedHandledPostClosesItsSpinner() throws Exception {
        EnquiryList list = open(ENQUIRY, EnquiryList.class);
        EnquiryDetail detail = tap(list, texts(rows(list), R.id.title, R.id.description), "Ramesh Gupta|9811111111", EnquiryDetail.class);
        // The click runs inside failing, which is keyed by the schoolenqservice request, so the
        // handled post meets a failed request.
        failing("schoolenqservice", () -> detail.findViewById(R.id.handled_btn).performClick());
    }

    @Test
    public void complaintsOfTheClassesIncludeAParentsPostAndShowEveryField() {
        String subject = "Leaking roof " + System.nanoTime();
        // A parent signs in (faculty flag false), picks a child and opens grid tile 2, the
        // complaint form.
        StudentNewDashboard home = start(StudentNewDashboard.class, login(PARENT, PARENT_PASSWORD, false));
        List<String> children = texts(rows(home), R.id.title);
        StudentAppFunction riya = tap(home, children, "Riya Das", StudentAppFunction.class);
        ((GridView) riya.findViewById(R.id.grid)).performItemClick(null, 2, 2);
        UploadComplains upload = next(riya, UploadComplains.class);
        type(upload, R.id.subject_edit, subject);
        type(upload, R.id.complaindesc_edit, "Water drips in class 7.");
        upload.findViewById(R.id.submit_btn).performClick();
        // The dialog appears only after the server accepts the complaint, so by then the complaint
        // is stored for the faculty list below.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ComplainList list = open(COMPLAINT, ComplainList.class);
        List<String> shown = texts(rows(list), R.id.title);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Broken bench", "School bus late", subject)));
        // Fields read from a complaint detail, in this order: subject, student name, roll number,
        // parent mobile, class, description, forwarded-by.
        int[] fields = {R.id.subject_txt, R.id.stnametxt, R.id.strollno_txt, R.id.parentmobno_txt,
                R.id.classnme_txt, R.id.description_txt, R.id.forwatdedby_txt};
        ComplainDetails detail = tap(list, shown, "School bus late", ComplainDetails.class);
        assertEquals("School bus late|Tara Singh|3|9800000007|8|The bus reached school late three times this week.|Office",
                all(detail, fields));
        detail = tap(list, shown, subject, ComplainDetails.class);
        // A complaint posted through the parent's screen shows "Parent" as forwarded-by, while the
        // seeded one shows "Office".
        assertEquals(subject + "|Riya Das|3|9876543210|7|Water drips in class 7.|Parent", all(detail, fields));
    }

    @Test
    public void documentsShowTitleAuthorAndTheIconOfTheirExtension() {
        List<View> rows = rows(open(DOCUMENT, DocumentList.class));
        List<String> shown = new ArrayList<>();
        for (View row : rows) {
            ImageView icon = row.findViewById(R.id.thumbnail);
            // Each row reads as title|author|icon, where the icon is the drawable resource id that
            // Robolectric recorded for the image.
            shown.add(text(row, R.id.title) + "|" + text(row, R.id.genre) + "|"
                    + shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "Academic calendar|Office|" + R.drawable.pdf, "Leave application form|Office|" + R.drawable.doc,
                "Transport routes|Office|" + R.drawable.xls, "Fee structure|Office|" + R.drawable.xls,
                "Sports day photo|Office|" + R.drawable.jpg, "Syllabus pack|Office|" + R.drawable.zip,
                "Exam rules|Office|" + R.drawable.txt, "Staff notes|Office|" + R.drawable.unknown)));
    }

    /** The row an adapter shows for one item. */
    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView.Adapter adapter, int position) {
        // A bare FrameLayout serves as the parent, and view type 0 is used, so one row is created
        // and bound for the given position without any RecyclerView layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static PlainClass item(String title, String description) {
        // The same two values fill both the title/description pair and the contact name/number
        // pair, so one item can feed adapters that read either pair.
        PlainClass p = new PlainClass();
        p.setTitle(title);
        p.setDescription(description);
        p.setTimestamp("2024-07-05 09:00:00");
        p.setContactpersonname(title);
        p.setContactno(description);
        return p;
    }

    @Test
    public void documentIconFollowsTheExactExtension() {
        List<PlainClass> docs = new ArrayList<>();
        // The mapping is exact: upper-case "PDF" and a leading dot ".pdf" both fall to the unknown
        // icon, as the last two entries of icon expect.
        String[] ext = {"docx", "png", "html", "ppt", "avi", "3gp", "mp4", "PDF", ".pdf"};
        int[] icon = {R.drawable.doc, R.drawable.png, R.drawable.html, R.drawable.ppt, R.drawable.avi,
                R.drawable.threegp, R.drawable.mp4, R.drawable.unknown, R.drawable.unknown};
        for (String e : ext) {
            PlainClass p = item("Doc", null);
            p.setExtension(e);
            docs.add(p);
        }
        RecyclerView.Adapter adapter = new RecycleDocumentAdapter(RuntimeEnvironment.getApplication(), docs);
        for (int i = 0; i < ext.length; i++) {
            ImageView shown = bind(adapter, i).findViewById(R.id.thumbnail);
            // The extension is the assertion's message, so a failure names the case.
            assertEquals(ext[i], icon[i], shadowOf(shown.getDrawable()).getCreatedFromResId());
        }
    }
}
