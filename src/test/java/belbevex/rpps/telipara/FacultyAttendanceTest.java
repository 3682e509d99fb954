/*
 * Robolectric tests of the faculty's attendance screens against SchoolServer: marking students,
 * the present/absent summary, picking a date, submitting once per class and date, listing past
 * dates, a day's statuses, and reloading a day. students opens the take-attendance list through
 * the dashboard helpers of FacultyHomeworkRemarkTest, loaded waits for its adapter, tapStudent and
 * pickDate act on it, statuses reads each row's Status, and submit waits for the success message
 * before fetching the stored record. The day tests use GetAttandance, once opened from the date
 * list and once built directly from its extras.
 */
package belbevex.rpps.telipara;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import belbevex.rpps.telipara.FacultyApp.Attandance.AttandanceFunction;
import belbevex.rpps.telipara.FacultyApp.Attandance.AttandanceView;
import belbevex.rpps.telipara.FacultyApp.Attandance.ClassDetailAttand;
import belbevex.rpps.telipara.FacultyApp.Attandance.ClassDetailViewAtt;
import belbevex.rpps.telipara.FacultyApp.Attandance.GetAttandance;
import belbevex.rpps.telipara.FacultyApp.Attandance.StudentListAttand_new;

import static belbevex.rpps.telipara.FacultyHomeworkRemarkTest.*;
import static belbevex.rpps.telipara.TestSupport.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Taking and viewing attendance as the seeded faculty. Each test takes its own dates. */
@RunWith(RobolectricTestRunner.class)
public class FacultyAttendanceTest {

    /** The students of the class tapped on the take-attendance class list, once loaded. */
    private static StudentListAttand_new students(String classTitle) {
        // Tile 3 of the faculty dashboard leads to AttandanceFunction, and newremark_btn there
        // opens the class list for taking attendance.
        ClassDetailAttand classes = click(open(3, AttandanceFunction.class), R.id.newremark_btn, ClassDetailAttand.class);
        tap((RecyclerView) classes.findViewById(R.id.recycler_view), classTitle);
        return loaded(next(classes, StudentListAttand_new.class));
    }

    private static StudentListAttand_new loaded(StudentListAttand_new screen) {
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        // The student list is filled after the server replies, so the adapter is polled for.
        waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    private static void pickDate(StudentListAttand_new screen, int year, int month, int day) {
        screen.findViewById(R.id.DateBtn).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so February (2) is passed as 1; pickDate(screen,
        // 2019, 2, 14) then shows on the button as 14-02-2019.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive click posts, so the screen has handled the date before
        // the caller reads it.
        shadowOf(getMainLooper()).idle();
    }

    private static void tapStudent(StudentListAttand_new screen, int row, boolean longPress) {
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        if (longPress) {
            // A freshly built row view is passed since the listener only needs a view for that
            // position; the row index also serves as the id.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
        } else {
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
    }

    private static List<Object> statuses(StudentListAttand_new screen) {
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        List<Object> statuses = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a Map whose Status entry holds the mark shown for that row.
            statuses.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("Status"));
        }
        return statuses;
    }

    /** Submits and returns the record the stand-in then holds for the class and date. */
    private static JSONObject submit(StudentListAttand_new screen, String classid, String date) {
        screen.findViewById(R.id.submitAttendance).performClick();
        // The success dialog comes only after the server replies; the record is then looked up by
        // the class id and date it carries.
        waitFor(() -> "Attendance Submitted Successfully".equals(message()));
        return stored("attendance", a -> a.optString("classid").equals(classid) && a.optString("date").equals(date));
    }

    @Test
    public void attendanceForAPickedPastDateIsStoredWithEachStatusAndOnlyOnce() {
        StudentListAttand_new screen = students("Class 7");
        assertEquals("Class 7 Section A", text(screen, R.id.classnme));
        // All four students start as Present.
        assertEquals(Arrays.asList("Present", "Present", "Present", "Present"), statuses(screen));
        pickDate(screen, 2019, 2, 14);
        assertEquals("14-02-2019", text(screen, R.id.DateBtn));
        tapStudent(screen, 0, false);
        // A tap on row 0 marks Absent and a long press on row 1 marks Leave.
        tapStudent(screen, 1, true);
        assertEquals(Arrays.asList("Absent", "Leave", "Present", "Present"), statuses(screen));
        // Leave counts on the absent side of the summary: 2 present of 4 gives 2 / 4 = 50.0%.
        assertEquals("Present: 2 | Absent: 2 | Strength: 50.0%", text(screen, R.id.SummaryHead));
        JSONObject taken = submit(screen, "C7A", "14-02-2019");
        // Only the two rows not marked Present appear in rollnos, in the form the server stores
        // them.
        assertEquals("[\"1\",\"----2\"]", taken.optJSONArray("rollnos").toString());

        // A new screen with the same intent and date must be refused, so a class and date are
        // stored once.
        StudentListAttand_new again = loaded(start(StudentListAttand_new.class, screen.getIntent()));
        pickDate(again, 2019, 2, 14);
        again.findViewById(R.id.submitAttendance).performClick();
        waitFor(() -> "Attendance already present".equals(message()));
    }

    @Test
    public void datesOfTheClassAndEachStudentsStatusOnATappedDate() {
        ClassDetailViewAtt classes = click(open(3, AttandanceFunction.class), R.id.historyrem_btn, ClassDetailViewAtt.class);
        tap((RecyclerView) classes.findViewById(R.id.recycler_view), "Class 7");
        AttandanceView dates = next(classes, AttandanceView.class);
        ListView list = (ListView) dates.findViewById(R.id.mainListView);
        List<String> shown = new ArrayList<>();
        // The list is refilled on every poll, since the adapter may hold a partial or different
        // set between checks.
        waitFor(() -> {
            shown.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                shown.add((String) list.getAdapter().getItem(i));
            }
            return shown.containsAll(Arrays.asList("01-07-2024", "02-07-2024", "03-07-2024"));
        });
        // The row is found by its text, so the test does not rely on the order the dates arrive
        // in.
        int row = shown.indexOf("02-07-2024");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        GetAttandance day = next(dates, GetAttandance.class);
        RecyclerView students = (RecyclerView) day.findViewById(R.id.recycler_view);
        waitFor(() -> students.getAdapter().getItemCount() == 4);
        // Names and then statuses in the order the day's rows are bound; the Leave row counts
        // toward Absent 2 below.
        assertEquals(Arrays.asList("Aarav Mehta", "Sara Khan", "Riya Das", "Kabir Rao"), texts(students, R.id.title));
        assertEquals(Arrays.asList("Status Present", "Status Present", "Status Absent", "Status Leave"),
                texts(students, R.id.time));
        assertEquals("Present 2", text(day, R.id.pretxt));
        assertEquals("Absent 2", text(day, R.id.atttxt));
    }

    /** The Volley network threads running now. */
    private static long dispatchers() {
        // Counts every live thread that is a Volley NetworkDispatcher; each request queue that is
        // started adds dispatchers of its own.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void aDayReloadedOnEachReturnKeepsItsRowsInStepAndStartsNoThreads() {
        // login runs first so the screen, built without the dashboard, acts as the faculty; the
        // extras are the date and class of the day.
        login(FACULTY, FACULTY_PASSWORD, true);
        Intent intent = new Intent().putExtra("itemno", "02-07-2024").putExtra("classid", "C7A");
        ActivityController<GetAttandance> day = Robolectric.buildActivity(GetAttandance.class, intent).setup();
        RecyclerView students = (RecyclerView) day.get().findViewById(R.id.recycler_view);
        waitFor(() -> students.getAdapter().getItemCount() == 4);
        List<String> names = texts(students, R.id.title);
        // The count before the reloads must equal the count after them, so returning to the screen
        // three times must leave no new dispatcher threads running.
        long threads = dispatchers();
        for (int i = 0; i < 3; i++) {
            // Each cycle takes the screen through pause, stop, restart and resume inside
            // scrollWhileReloading; after three cycles the rows must still match the names read
            // first.
            scrollWhileReloading(students, () -> day.pause().stop().restart().resume());
        }
        assertEquals(names, texts(students, R.id.title));
        assertEquals(threads, dispatchers());
    }

    @Test
    public void aFailedSubmissionClosesItsSpinner() throws Exception {
        StudentListAttand_new screen = students("Class 7");
        // The service name and the click that calls it are handed to failing.
        failing("schoolattandanceservice", () -> screen.findViewById(R.id.submitAttendance).performClick());
    }

    @Test
    public void aTapMarksAbsentALongPressLeaveAndATapThenPresentWithTheStrength() {
        StudentListAttand_new screen = students("Class 8");
        // One Absent leaves Present 3 of 4, so the strength is 3 / 4 = 75.0%.
        tapStudent(screen, 0, false);
        assertEquals("Absent", statuses(screen).get(0));
        assertEquals("Present: 3 | Absent: 1 | Strength: 75.0%", text(screen, R.id.SummaryHead));
        tapStudent(screen, 0, true);
        assertEquals("Leave", statuses(screen).get(0));
        // Leave replaces Absent without changing the counts.
        assertEquals("Present: 3 | Absent: 1 | Strength: 75.0%", text(screen, R.id.SummaryHead));
        // A second long press changes nothing the summary shows.
        tapStudent(screen, 0, true);
        assertEquals("Present: 3 | Absent: 1 | Strength: 75.0%", text(screen, R.id.SummaryHead));
        // A tap on a row that is not Present brings it back to Present, giving 4 / 4 = 100.0%.
        tapStudent(screen, 0, false);
        assertEquals("Present", statuses(screen).get(0));
        assertEquals("Present: 4 | Absent: 0 | Strength: 100.0%", text(screen, R.id.SummaryHead));
        tapStudent(screen, 2, true);
        tapStudent(screen, 3, false);
        assertEquals(Arrays.asList("Present", "Present", "Leave", "Absent"), statuses(screen));
        assertEquals("Present: 2 | Absent: 2 | Strength: 50.0%", text(screen, R.id.SummaryHead));
    }

    @Test
    public void todayIsSentAsCurrentAPastDateAsOldAndAFutureDateIsRefused() {
        StudentListAttand_new screen = students("Class 8");
        // Formatted as dd-MM-yyyy with a fixed locale to match the date the screen sends; with no
        // date picked the screen submits today, stored with isold false.
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Calendar.getInstance().getTime());
        assertEquals("false", submit(screen, "C8B", today).optString("isold"));

        StudentListAttand_new later = loaded(start(StudentListAttand_new.class, screen.getIntent()));
        // January 1 of next year is always in the future, so the screen refuses it with a toast
        // and resets its button text.
        pickDate(later, Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1);
        assertEquals("Only current or a past date is accepted", ShadowToast.getTextOfLatestToast());
        assertEquals("Select date", text(later, R.id.DateBtn));
        // A past date is accepted and stored with isold true.
        pickDate(later, 2019, 2, 16);
        assertEquals("true", submit(later, "C8B", "16-02-2019").optString("isold"));
    }
}
