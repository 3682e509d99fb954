package belbevex.rpps.telipara;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import belbevex.rpps.telipara.Utility.Url;
import server.SchoolServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in school server (one per test JVM), signing in through the start
 * screen, waiting for the server's replies, reading and tapping list rows and the server's store.
 */
public class TestSupport {
    public static final String FACULTY = "F1001", FACULTY_PASSWORD = "teach123";
    public static final String PARENT = "9876543210", PARENT_PASSWORD = "parent123";

    /** Signs in through LoginActivity and returns the dashboard intent it started. */
    public static Intent login(String userid, String password, boolean faculty) {
        // The returned address is typed into the login screen.
        String address = SchoolServer.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.serveraddress_edit, address);
        type(login, R.id.userid_edit, userid);
        type(login, R.id.password_edit, password);
        login.findViewById(faculty ? R.id.faculty_radio : R.id.parent_radio).performClick();
        login.findViewById(R.id.login_btn).performClick();
        // Sign-in waits for the server. The dashboard intent is returned unstarted so that the
        // caller starts it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The activity that the given one started last, set up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Consumes the intent, so a second call sees the next intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + ", got " + intent,
                intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        return start(expected, intent);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    public static void waitFor(BooleanSupplier condition) {
        // 500 rounds with a 20 ms sleep make ten seconds, plus the looper's own time.
        for (int i = 0; i < 500; i++) {
            // Idles first, so replies already posted to the main thread run before the check.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the server's reply");
    }

    /** The rows of a RecyclerView laid out on a tall screen, by position (null: none laid out). */
    public static List<View> rows(RecyclerView recyclerView) {
        // 8000 px high so every row is laid out. findViewByPosition gives null for any position
        // that is not laid out.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            rows.add(recyclerView.getLayoutManager().findViewByPosition(i));
        }
        return rows;
    }

    /** The text of view id in each row, by position (null: a row without it, such as a loading row). */
    public static List<String> texts(RecyclerView recyclerView, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(recyclerView)) {
            TextView text = row == null ? null : row.findViewById(id);
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    /** The stand-in's item of kind ("news", "articles") with this title. */
    public static JSONObject stored(String kind, String title) throws Exception {
        synchronized (SchoolServer.data) {
            JSONArray all = SchoolServer.data.getJSONArray(kind);
            for (int i = 0; i < all.length(); i++) {
                if (title.equals(all.getJSONObject(i).optString("title"))) {
                    return all.getJSONObject(i);
                }
            }
        }
        throw new AssertionError("no " + kind + " " + title);
    }

    /**
     * Runs step, which shows a progress dialog and sends a request, with Url's field naming a
     * service that the stand-in lacks, so the request fails; then waits for the dialog to close.
     */
    public static void failing(String field, Runnable step) throws Exception {
        // getField finds only a public field, and set needs it to be static and not final.
        Field url = Url.class.getField(field);
        Object address = url.get(null);
        url.set(null, address + "-gone");
        try {
            step.run();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored even when the step fails, so later tests in this JVM reach the real
            // service.
            url.set(null, address);
        }
    }

    /**
     * Lays the list out a few pixels high, runs reload (the screen's return, which asks for its rows
     * again) and scrolls before the reply, as a user may; then waits until the reply fills it again.
     */
    public static void scrollWhileReloading(RecyclerView list, Runnable reload) {
        int count = list.getAdapter().getItemCount();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        // 20 px high, so only about one row is on screen and the scroll below recycles views.
        list.layout(0, 0, 480, 20);
        reload.run();
        list.scrollBy(0, 400);
        // Waits for the count from before the reload, so call this only on a filled list.
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    /** Taps a row of a RecyclerView with a real touch at the row's centre. */
    public static void tapRow(RecyclerView recyclerView, int position) {
        // Lays the rows out first. position must be in range, so indexOf's -1 fails here.
        View row = rows(recyclerView).get(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at one point 10 ms apart read as a tap, not a long press or a drag.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers that the touch posted.
        shadowOf(getMainLooper()).idle();
    }
}
