/*
 * Loads the students of one class from the server and lists them. Tapping a row toggles that
 * student's roll number in SelectedRollnos, and the select-all checkbox replaces the whole
 * selection with a single broadcast marker. onCreate reads the class and remark details from the
 * Intent, wires the views and listeners, shows a progress dialog, and calls populatedata.
 * populatedata queues a Volley POST whose response callback fills plainClassList, the list the
 * adapter was built with, and then refreshes the adapter. The dialog is dismissed on success, on
 * error, or when the activity is destroyed.
 */
package belbevex.rpps.telipara.FacultyApp.RemarkFaculty;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belbevex.rpps.telipara.AllFragment.RecyclerTouchListener;
import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.NewClassAdapter;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewStudentList extends AppCompatActivity {


    private static final String TAG = NewStudentList.class.getSimpleName();
    String stream,section,classnme,classid,descrp,id,image,title,isbroadcast,currentRollno,enqid,schooldtl;
    ImageView mbackimage;
    Button mpostremark ;
    CheckBox mselectedallchk;
    String schooldetail,fname,lname;
    UserSessionManager session;
    JSONObject jsonresponse;
    private ProgressDialog pDialog;
    /**
     * Mutated by populatedata and by the response callback, which Volley delivers on the main
     * thread, so list and adapter stay in step.
     */
    private List<PlainClass> plainClassList = new ArrayList<>();
    /**
     * Roll numbers in tap order. No roll number appears twice, because a second tap removes it
     * instead of adding it. While select-all is checked, the list holds only the marker text.
     */
    ArrayList<String> SelectedRollnos = new ArrayList<String>();
    private NewClassAdapter adapter;
    private RecyclerView recyclerView ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_student_list);


        session = new UserSessionManager(getApplicationContext());

        // Launch extras; of these, only classid is sent to the server by populatedata.
        id = getIntent().getStringExtra("id");
        image = getIntent().getStringExtra("img");
        stream = getIntent().getStringExtra("stream");
        section = getIntent().getStringExtra("section");
        classnme = getIntent().getStringExtra("classtitle");
        classid = getIntent().getStringExtra("classid");
        descrp = getIntent().getStringExtra("description");
        title = getIntent().getStringExtra("remarktitle");

        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mselectedallchk = (CheckBox) findViewById(R.id.slectallcheck);

        mpostremark = (Button) findViewById(R.id.postremark_btn);
        mpostremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The adapter is built around plainClassList, so rows appear once the callback calls
        // notifyDataSetChanged.
        adapter = new NewClassAdapter(plainClassList,"student");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(NewStudentList.this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {


                    // The position indexes plainClassList directly. Any exception, such as a
                    // position out of range, lands in the catch below, and the tap then changes
                    // nothing.
                    PlainClass selectedPlain = plainClassList.get(position);

                    currentRollno = selectedPlain.getRollno();


                    // Toggle the tapped student's roll number in the selection
                    if (SelectedRollnos.contains(currentRollno)) {
                        // remove(Object) drops the first equal string. For example, tapping roll
                        // "12" twice goes from [] to ["12"] and back to [].
                        SelectedRollnos.remove(currentRollno);
                        Log.d("ccgndnzdn221", "" + SelectedRollnos);
                    } else {
                        SelectedRollnos.add(currentRollno);
                        Log.d("jvkkbsdkv001", "" + SelectedRollnos);

                    }

                } catch (Exception e) {

                }
            }

        }));

        // Checked: the list turns black and is disabled, isbroadcast becomes "1", and the
        // selection becomes just the marker. Unchecked: the list turns green and is re-enabled,
        // isbroadcast becomes "n", and the selection is emptied.
        mselectedallchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    recyclerView.setActivated(true);
                    recyclerView.setBackgroundColor(Color.BLACK);
                    recyclerView.setEnabled(false);


                    isbroadcast = "1";
                    // Clearing first keeps individual picks from staying alongside the marker.
                    SelectedRollnos.clear();
                    SelectedRollnos.add("Broadcasted to everyone");

                } else {
                    recyclerView.setEnabled(true);
                    recyclerView.setActivated(true);
                    recyclerView.setBackgroundColor(Color.GREEN);
                    isbroadcast = "n";
                    // Unchecking drops every pick, including those tapped before select-all was
                    // checked.
                    SelectedRollnos.clear();
                }

            }
        });



        // The dialog goes up before the request is queued; each later path through hidePDialog
        // takes it down.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        populatedata();
    }

    /**
     * Builds a JSON body from Url.schoolid and classid and posts it as form fields. The response's
     * "students" array is turned into PlainClass rows holding first name, last name and roll
     * number.
     */
    public void populatedata() {
        plainClassList.clear();



        String url = Url.classdetail;
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", Url.schoolid);
            // In org.json, putting a null value removes the key, so a missing classid extra sends
            // JSON without "classid".
            json.put("classid", classid);


        } catch (JSONException e) {
            // A put failure is only printed; message is still built from whatever entries were
            // added.
            e.printStackTrace();
        }
        // Declared final so that the anonymous getParams below can read it.
        final String message = json.toString();

        Log.d("msfgh", "" + message);



        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a malformed response still leaves the
                        // screen usable.
                        hidePDialog();
                        String newStr = null;
                        // Re-read the ISO-8859-1 decoded response as UTF-8
                        try {
                            // Each character is re-encoded as an ISO-8859-1 byte, and those bytes
                            // are decoded as UTF-8. For example, "Ã©" (bytes C3 A9) becomes "é".
                            newStr = URLDecoder.decode(URLEncoder.encode( response.toString(), "iso8859-1" ) , "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        try {
                            // A missing "students" array throws here and is caught below; the list
                            // stays empty, yet notifyDataSetChanged still runs.
                            jsonresponse = new JSONObject(newStr);

                            JSONArray jsonArray = jsonresponse.getJSONArray("students");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);


                                PlainClass plainClass = new PlainClass();


                                // getString throws on a missing key, which ends the loop at that
                                // student. Rows added before it remain and are shown.
                                plainClass.setFname(obj.getString("fname"));
                                plainClass.setLname(obj.getString("lname"));
                                plainClass.setRollno(obj.getString("rollno"));

                                plainClassList.add(plainClass);




                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any error, only the dialog is closed; no message is shown and the
                        // list stays empty.
                        hidePDialog();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("opid", "2");
                params.put("jsondata", message);

                //returning parameters
                return params;
            }
        };

        // Queuing returns at once, and the response arrives later on the main thread.
        AppController.getInstance().addToRequestQueue(stringRequest);

        // Runs right after queuing, before onResponse, so it empties the list ahead of the new
        // rows rather than removing them.
        if (plainClassList != null) {
            plainClassList.clear();
        }


    }


    /**
     * Closes the dialog if the activity is destroyed while the request is still in flight.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    /**
     * Setting pDialog to null makes any later call a no-op, since a callback and onDestroy can
     * both reach this method.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
