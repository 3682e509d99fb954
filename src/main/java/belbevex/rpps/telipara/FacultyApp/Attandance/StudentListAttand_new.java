/*
 * Lets a faculty user mark attendance for one class section and send it to the server. On creation
 * it reads the class details from the launching intent and the school name from the
 * "MyPreffaculty" preferences, then posts the class id to the class-detail service and fills the
 * list with every returned student marked Present. Taps and long presses on rows move students
 * between Present, Absent and Leave, keeping AbsenteesRollnos, each row's Status and the summary
 * line in step. A date picker sets the attendance date and whether it is a past one. The submit
 * button posts the absentee list, the date and that flag to the attendance service and shows the
 * server's status in a dialog.
 */
package belbevex.rpps.telipara.FacultyApp.Attandance;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the row listeners, the date listener and both Volley
 * callbacks, which Volley delivers on the main thread.
 */
public class StudentListAttand_new extends AppCompatActivity {


    private static final int REQUEST_PERMISSION = 10;
    String CurrentRollno;
    /**
     * total is re-read from the adapter on every click, absent is the size of AbsenteesRollnos
     * including leave entries, and present is total minus absent.
     */
    int total, present, absent;
    /**
     * Percentage present, e.g. 37 present out of 40 rows gives 92.5.
     */
    float strength;
    TextView Summary;
    // Roll numbers prefixed with "----" are marked as on leave
    ArrayList<String> AbsenteesRollnos = new ArrayList<String>();
    /**
     * Map of the row last tapped; it is the same object held in fillMaps, so writing its Status
     * changes what the list shows after notifyDataSetChanged.
     */
    HashMap<String, String> CurrentRow = new HashMap<String, String>();
    /**
     * Scratch reference while building rows in populatedata; each student gets a new map assigned
     * here.
     */
    HashMap<String, String> Map = new HashMap<String, String>();
    /**
     * Backing list of the adapter, rebuilt on each populatedata call; every map has the keys
     * RollNo, Name and Status.
     */
    List<HashMap<String, String>> fillMaps;
    SimpleAdapter adapter;
    ListView list;
    JSONObject jsonresponse;
    Button msubmtattendancebtn;
    TextView mselectdate, mclassnme;
    Calendar myCalendar;
    UserSessionManager session;
    /**
     * SelectedDate is the picked day at midnight and currentDate is the moment of picking;
     * updateLabel compares them.
     */
    Date SelectedDate = null;
    Date currentDate = null;
    SimpleDateFormat MyDateFormat = null;
    String TodaysDateStr = "";
    String schooldtl, descrp, classid;
    String currentRollno;
    private List<PlainClass> plainClassList = new ArrayList<PlainClass>();
    private ProgressDialog pDialog;
    String stream, section, classnme, title, image, isbroadcast, nme, enqid, mob, schooldetail;
    String fname, lname;
    ImageView mbackimage;
    ArrayList<String> SelectedRollnos = new ArrayList<String>();
    CheckBox mselectedallchk;
    /**
     * Date sent on submit as dd-MM-yyyy; it starts as today, is replaced by a valid pick, and
     * becomes null when a future day is rejected.
     */
    String currentDateStr = null;


    /**
     * Sent as "isold"; it becomes "true" only after a past day is picked and stays "false" for
     * today or when no date is picked.
     */
    String ispreviousAtt = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_attendance_data);
        mbackimage = (ImageView) findViewById(R.id.back_imageverified);

        // The back image only closes the screen; no attendance is sent.
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        Summary = (TextView) findViewById(R.id.SummaryHead);


        session = new UserSessionManager(getApplicationContext());
        mselectdate = (TextView) findViewById(R.id.DateBtn);
        mclassnme = (TextView) findViewById(R.id.classnme);

        msubmtattendancebtn = (Button) findViewById(R.id.submitAttendance);
        msubmtattendancebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                PostAttandance();


            }
        });


        // These extras describe the class; classid keys both server requests and classtitle plus
        // section form the heading.
        Intent intent = getIntent();
        image = intent.getStringExtra("img");
        stream = intent.getStringExtra("stream");
        section = intent.getStringExtra("section");

        classnme = intent.getStringExtra("classtitle");
        classid = intent.getStringExtra("classid");
        descrp = intent.getStringExtra("description");
        title = intent.getStringExtra("remarktitle");

        // For example classtitle "5" and section "B" show "Class 5 Section B".
        mclassnme.setText("Class " + classnme + " Section " + section);


        // The "sname" value is sent later as schooldetails in the attendance payload.
        SharedPreferences sharedPrefotp = getSharedPreferences("MyPreffaculty", MODE_PRIVATE);
        schooldetail = sharedPrefotp.getString("sname", null);
        fname = sharedPrefotp.getString("fname", null);
        lname = sharedPrefotp.getString("lname", null);


        // The list must be found before setListviewListeners, which attaches to this reference.
        list = (ListView) findViewById(R.id.listView1);
        setListviewListeners();
        // This dialog stays up until the student request answers or fails, when hidePDialog
        // dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();


        // The calendar starts at now, so the picker first opens on today and later reopens on the
        // last picked day.
        myCalendar = Calendar.getInstance();
        // The picked year, month and day are copied into myCalendar before updateLabel validates
        // them.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        mselectdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calendar.MONTH is zero-based, the same as DatePickerDialog expects, so the
                // values pass straight through.
                new DatePickerDialog(StudentListAttand_new.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Fills currentDateStr with today so a submit without picking a date still sends one.
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        currentDateStr = sdf.format(myCalendar.getTime());


        // Runs after the listeners and dialog exist, since its response fills the list and
        // dismisses the dialog.
        populatedata();

    }

    DatePickerDialog.OnDateSetListener date;

    /**
     * Turns the picked day into the label text, rejects future days, and decides whether the
     * attendance is for a past day.
     */
    private void updateLabel() {

        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        mselectdate.setText(sdf.format(myCalendar.getTime()));
        // Parsing the formatted text back yields the picked day at midnight, dropping the time
        // fields of myCalendar.
        SimpleDateFormat sdf123 = new SimpleDateFormat("dd-MM-yyyy");

        currentDateStr = sdf.format(myCalendar.getTime());


        try {
            SelectedDate = sdf123.parse(currentDateStr);
            currentDate = Calendar.getInstance().getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Today at midnight is not after the current moment, so today is accepted; any later day
        // is after it and refused.
        if (SelectedDate.after(currentDate)) {
            // Clearing the date here means a submit now sends no date until a valid one is picked.
            currentDateStr = null;

            Toast.makeText(getApplicationContext(), "Only current or a past date is accepted", Toast.LENGTH_LONG).show();
            mselectdate.setText("Select date");
        } else {
            // Both strings use the same pattern, so equal text means the picked day is today.
            MyDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            TodaysDateStr = MyDateFormat.format(currentDate);

            if (TodaysDateStr.equals(currentDateStr)) {

                ispreviousAtt = "false";
            } else {

                ispreviousAtt = "true";
            }

            Log.e("currentDateStr", currentDateStr);
            Log.e("TodaysDateStr", TodaysDateStr);
            Log.e("BOOL", ispreviousAtt);
        }


    }

    /**
     * Long press marks a row as Leave; tap toggles between Present and Absent, and a tap on a
     * Leave row returns it to Present.
     */
    public void setListviewListeners() {
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, final View view,
                                           int position, long id) {


                // The adapter item is the HashMap built in populatedata, so the cast holds.
                CurrentRow = (HashMap<String, String>) list.getAdapter().getItem(position);
                CurrentRollno = CurrentRow.get("RollNo");


                total = list.getAdapter().getCount();


                // An absent student is switched to leave by swapping the plain roll number for its
                // prefixed form.
                if (AbsenteesRollnos.contains(CurrentRollno)) {
                    AbsenteesRollnos.remove(CurrentRollno);
                    AbsenteesRollnos.add("----" + CurrentRollno);

                    ((HashMap<String, String>) list.getAdapter().getItem(position)).put("Status", "Leave");
                    adapter.notifyDataSetChanged();
                    view.setBackgroundResource(R.color.orange);
                } else if (!AbsenteesRollnos.contains("----" + CurrentRollno)) {
                    AbsenteesRollnos.add("----" + CurrentRollno);
                    ((HashMap<String, String>) list.getAdapter().getItem(position)).put("Status", "Leave");
                    adapter.notifyDataSetChanged();
                    view.setBackgroundResource(R.color.orange);
                }


                // For example 40 rows with 2 absent and 1 on leave give absent 3, present 37 and
                // strength 92.5.
                absent = AbsenteesRollnos.size();
                present = total - absent;
                strength = (((float) (present) / (total)) * 100);

                Summary.setText("Present: " + present + " | Absent: " + absent + " | Strength: " + strength + "%");

                // Returning true marks the long press as handled, so the tap listener does not
                // also run for it.
                return true;
            }

        });

        // Tap order: Absent goes to Present, Leave goes to Present, and anything else goes to
        // Absent.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                CurrentRow = (HashMap<String, String>) list.getAdapter().getItem(i);
                CurrentRollno = CurrentRow.get("RollNo");
                total = list.getAdapter().getCount();


                if (AbsenteesRollnos.contains(CurrentRollno)) {
                    AbsenteesRollnos.remove(CurrentRollno);

                    ((HashMap<String, String>) list.getAdapter().getItem(i)).put("Status", "Present");
                    adapter.notifyDataSetChanged();
                    view.setBackgroundResource(R.color.white);
                } else if (AbsenteesRollnos.contains("----" + CurrentRollno)) {
                    AbsenteesRollnos.remove("----" + CurrentRollno);

                    ((HashMap<String, String>) list.getAdapter().getItem(i)).put("Status", "Present");
                    adapter.notifyDataSetChanged();
                    view.setBackgroundResource(R.color.white);
                } else {
                    AbsenteesRollnos.add(CurrentRollno);
                    ((HashMap<String, String>) list.getAdapter().getItem(i)).put("Status", "Absent");
                    adapter.notifyDataSetChanged();
                    view.setBackgroundResource(R.color.skyblue);
                }

                // Same summary arithmetic as the long-press path, run after every tap.
                absent = AbsenteesRollnos.size();
                present = total - absent;
                strength = (((float) (present) / (total)) * 100);
                Summary.setText("Present: " + present + " | Absent: " + absent + " | Strength: " + strength + "%");
            }
        });
    }


    /**
     * Fetches the students of classid and builds the adapter from them; all rows start Present and
     * AbsenteesRollnos is not touched here.
     */
    public void populatedata() {

        fillMaps = new ArrayList<HashMap<String, String>>();
        plainClassList.clear();


        String url = Url.classdetail;


        // The request body names the school by Url.schoolid and the class by the id from the
        // intent.
        JSONObject json = new JSONObject();
        try {

            json.put("schooldetails", Url.schoolid);
            json.put("classid", classid);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();
        Log.d("msfgh", "" + message);
        // Volley sends this as a form POST whose fields come from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // The dialog is dismissed before parsing, so it closes even if the
                        // response cannot be read.
                        hidePDialog();
                        String newStr = null;


                        try {
                            try {
                                // Reinterpret the response as UTF-8 text
                                newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            jsonresponse = new JSONObject(newStr);
                            // The response must carry a "students" array; if it is missing, the
                            // JSONException is caught and the list stays empty.
                            JSONArray jsonArray = jsonresponse.getJSONArray("students");
                            Log.e("Studs", jsonArray.toString());

                            // Each student becomes one row, e.g. fname "Asha", lname "K", rollno
                            // "12" gives Name "Asha K", RollNo "12", Status "Present".
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                Map = new HashMap<String, String>();
                                Map.put("Name", obj.getString("fname") + " " + obj.getString("lname"));
                                Map.put("RollNo", obj.getString("rollno"));
                                Map.put("Status", "Present");
                                fillMaps.add(Map);
                            }

                            // The key order matches the view ids below, so roll number, name and
                            // status fill textView1, textView2 and textView3.
                            String[] header = new String[]{"RollNo", "Name", "Status"};

                            // SpecialAdapter is stored in the SimpleAdapter field, so
                            // notifyDataSetChanged in the listeners refreshes it.
                            adapter = new SpecialAdapter(
                                    StudentListAttand_new.this, fillMaps,
                                    R.layout.take_attendance_view, header, new int[]{R.id.textView1,
                                    R.id.textView2, R.id.textView3,});

                            list.setAdapter(adapter);
                            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            list.setActivated(true);
                            list.setBackgroundColor(Color.LTGRAY);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure only the dialog closes and the list stays empty.
                hidePDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                params.put("opid", "2");
                params.put("jsondata", message);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);


        if (plainClassList != null)
            plainClassList.clear();
    }

    /**
     * Sends the absentee list for the chosen date; students not in AbsenteesRollnos count as
     * present.
     */
    private void PostAttandance() {


        // The logged-in id is sent as userid with usertype "faculty".
        String adminid = SaveUserId.getInstance(this).getUserId();
        // A new dialog replaces the field, and hidePDialog in the callbacks dismisses this one.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        JSONObject json = new JSONObject();
        try {
            // Leave entries keep their "----" prefix in this array, and an empty list sends an
            // empty array when everyone is present.
            JSONArray jsArray = new JSONArray(AbsenteesRollnos);

            json.put("schooldetails", schooldetail);
            json.put("classid", classid);
            json.put("usertype", "faculty");
            json.put("userid", adminid);
            json.put("isold", ispreviousAtt);
            json.put("rollnos", jsArray);
            json.put("date", currentDateStr);


        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        final String message = json.toString();
        Log.d("hbibiibib", "" + message);

        String url = null;
        // Getting string url

        String REGISTER_URL = Url.schoolattandanceservice.replaceAll(" ", "%20");
        try {
            // If the text is not a valid URL, url stays null.
            url = new URL(REGISTER_URL).toString();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        hidePDialog();
                        try {
                            jsonresponse = new JSONObject(response);

                            String success;


                            // getString throws when "status" is missing; that exception is caught
                            // below and no dialog is shown.
                            success = jsonresponse.getString("status");

                            Log.d("svsvsdvSDVd", "" + success);

                            if (success.equals("success")) {

                                new android.support.v7.app.AlertDialog.Builder(StudentListAttand_new.this)
                                        .setMessage("Attendance Submitted Successfully").setNegativeButton("Ok", null)
                                        .create().show();
                                // Disabling the button after a success blocks a second submit from
                                // this screen.
                                msubmtattendancebtn.setEnabled(false);


                            } else if (success.equals("attendance already present")) {

                                new android.support.v7.app.AlertDialog.Builder(StudentListAttand_new.this)
                                        .setMessage("Attendance already present").setNegativeButton("Ok", null)
                                        .create().show();

                            } else {
                                new android.support.v7.app.AlertDialog.Builder(StudentListAttand_new.this)
                                        .setMessage("Please retry").setNegativeButton("Ok", null)
                                        .create().show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
                // Only timeouts and missing connections show a message; other errors just close
                // the dialog.
                if (error instanceof TimeoutError
                        || error instanceof NoConnectionError) {
                    Toast.makeText(StudentListAttand_new.this,
                            "You Have Some Connectivity Issue..", Toast.LENGTH_LONG).show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                params.put("opid", "1");
                params.put("jsondata", message);

                return params;
            }
        };
        // The activity tag is what cancelAll in onDestroy matches against.
        stringRequest.setTag(this);
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog here keeps it from outliving its window.
        super.onDestroy();
        hidePDialog();
        // A reply still on its way is dropped, so it shows no dialog on this closed screen.
        AppController.getInstance().getRequestQueue().cancelAll(this);

    }

    /**
     * Setting the field to null after dismissing makes repeated calls do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
