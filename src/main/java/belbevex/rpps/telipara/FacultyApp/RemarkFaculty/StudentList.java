/*
 * Lets a faculty user pick students of one class and post a remark to them. onCreate reads the
 * remark and class details from the launching intent, and the faculty's school and name from
 * shared preferences. It then calls populatedata to fetch the class roster, and only when that
 * reply arrives are the adapter and the row and select-all listeners installed. Row taps add or
 * remove roll numbers in SelectedRollnos, while the select-all checkbox switches to broadcast
 * mode. PostRemark then sends the selection with the remark as one JSON string, and pDialog is
 * shared by both requests and cleared through hidePDialog.
 */
package belbevex.rpps.telipara.FacultyApp.RemarkFaculty;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belbevex.rpps.telipara.R;
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.UserSessionManager;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.RemarkStAdapter;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentList extends AppCompatActivity {
    ListView list;
    Button mpostremark;
    CheckBox mselectedallchk;
    String currentRollno;
    /**
     * Roll numbers picked so far, in tap order; in broadcast mode it holds only the single marker
     * text added by the checkbox listener, not real roll numbers.
     */
    ArrayList<String> SelectedRollnos = new ArrayList<>();
    /**
     * Progress dialog shared by the roster load and the post; hidePDialog dismisses and nulls it,
     * and PostRemark replaces it with a new one.
     */
    private ProgressDialog pDialog;
    UserSessionManager session;
    private List<PlainClass> plainClassList = new ArrayList<PlainClass>();
    private RecyclerView recyclerView;
    ImageView mbackimage;
    private RemarkStAdapter adapter;
    JSONObject jsonresponse;
    String schooldetail, classid, section, stream, mob, classnme;
    private static final int REQUEST_PERMISSION = 10;
    String enqid, title, descrp, fname, lname, nme, image;
    /**
     * isbroadcast is sent as the text "0" or "1"; it starts at "0" in onCreate and only the
     * select-all checkbox changes it.
     */
    String isbroadcast, schooldtl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        image = getIntent().getStringExtra("img");
        stream = getIntent().getStringExtra("stream");
        section = getIntent().getStringExtra("section");
        classnme = getIntent().getStringExtra("classtitle");
        classid = getIntent().getStringExtra("classid");
        descrp = getIntent().getStringExtra("description");
        title = getIntent().getStringExtra("remarktitle");
        // A missing preference key leaves its field null, and org.json's put drops a null value,
        // so that key is then absent from the posted JSON.
        SharedPreferences sharedPrefotp = getSharedPreferences("MyPreffaculty", MODE_PRIVATE);
        schooldetail = sharedPrefotp.getString("sname", null);
        fname = sharedPrefotp.getString("fname", null);
        lname = sharedPrefotp.getString("lname", null);
        mselectedallchk = (CheckBox) findViewById(R.id.slectallcheck);
        mpostremark = (Button) findViewById(R.id.postremark_btn);
        mpostremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostRemark();
            }
        });
        list = (ListView) findViewById(R.id.listview);
        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The dialog stays up until the roster request answers either way, since both of its
        // listeners call hidePDialog.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.show();
        isbroadcast = "0";
        populatedata();
    }

    /**
     * Called only after the roster has been loaded, since it reads rows through the list's
     * adapter. Each tap flips the row: a roll number already in SelectedRollnos is removed and the
     * row turns white, otherwise it is added and the row turns orange; e.g. tapping rolls 12, 15,
     * then 12 leaves [15].
     */
    public void setListviewListeners() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                PlainClass plainClass = (PlainClass) list.getAdapter().getItem(position);
                currentRollno = plainClass.getRollno();
                //toggle currently clicked item i.e. either select or unselect the item            
                ((RemarkStAdapter) list.getAdapter()).toggleSelected(position);
                if (SelectedRollnos.contains(currentRollno)) {
                    SelectedRollnos.remove(currentRollno);
                    view.setBackgroundResource(R.color.white);
                    Log.d("ccgndnzdn221", "" + SelectedRollnos);
                } else {
                    SelectedRollnos.add(currentRollno);
                    view.setBackgroundResource(R.color.orange);
                    Log.d("jvkkbsdkv001", "" + SelectedRollnos);
                }
            }
        });
    }

    /**
     * Checking select-all greys out and disables the list so rows can no longer be tapped,
     * replaces the selection with one marker entry and sets isbroadcast to "1". Unchecking
     * re-enables multiple choice, restores white, sets isbroadcast to "0" and empties the
     * selection, so earlier picks must be tapped again. Both branches reset the adapter, which
     * needs populatedata to have built it first.
     */
    public void setCheckBoxListeners() {
        mselectedallchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    list.setAdapter(adapter);
                    list.setActivated(true);
                    adapter.notifyDataSetChanged();
                    list.setBackgroundColor(Color.DKGRAY);
                    list.setEnabled(false);
                    isbroadcast = "1";
                    SelectedRollnos.clear();
                    SelectedRollnos.add("Broadcasted to everyone");
                } else {
                    list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    list.setEnabled(true);
                    list.setActivated(true);
                    list.setBackgroundColor(Color.WHITE);
                    isbroadcast = "0";
                    SelectedRollnos.clear();
                }
            }
        });
    }

    /**
     * Serialises the remark, class details, selected roll numbers as a JSON array, and sender
     * details into one JSON string, then posts it as the form field jsondata with opid 1. A
     * JSONException while building stops the filling at that key, but the partial object is still
     * sent.
     */
    private void PostRemark() {
        //Showing the progress dialog
        final String adminid = SaveUserId.getInstance(StudentList.this).getUserId();
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        JSONObject json = new JSONObject();
        try {
            JSONArray jsArray = new JSONArray(SelectedRollnos);
            json.put("schooldetails", schooldetail);
            json.put("remarktitle", title);
            json.put("description", descrp);
            json.put("classid", classid);
            json.put("classtitle", classnme);
            json.put("section", section);
            json.put("stream", stream);
            json.put("rollnos", jsArray);
            json.put("isbroadcast", isbroadcast);
            json.put("usertype", "faculty");
            json.put("userid", adminid);
            json.put("userfname", fname);
            json.put("userlname", lname);
            json.put("img", image);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // message is final so the anonymous getParams below can read it when Volley builds the
        // request body.
        final String message = json.toString();
        Log.d("hbibiibib", "" + message);
        String url = null;
        // Spaces are escaped as %20 before parsing; if the text is still not a valid URL, url
        // stays null and the request is built with it.
        String REGISTER_URL = Url.schoolremarkservice.replaceAll(" ", "%20");
        try {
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
                            // Only a status of exactly "success" counts; any other value shows a
                            // retry prompt, and a reply that is not JSON or lacks status is only
                            // logged.
                            if (jsonresponse.getString("status").equals("success")) {
                                new android.support.v7.app.AlertDialog.Builder(StudentList.this)
                                        .setMessage("Post Success")
                                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                // CLEAR_TOP returns to an existing RemarkFunctions
                                                // screen, removing the screens above it, and finish
                                                // closes this one.
                                                Intent registerintent = new Intent(StudentList.this, RemarkFunctions.class);
                                                registerintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(registerintent);
                                                finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            } else {
                                new android.support.v7.app.AlertDialog.Builder(StudentList.this)
                                        .setMessage("Please retry")
                                        .setNegativeButton("Ok", null)
                                        .create()
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidePDialog();
                        // Only timeouts and missing connections give the user a message; other
                        // failures just close the progress dialog.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(StudentList.this, "You Have Some Connectivity Issue..", Toast.LENGTH_LONG).show();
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
        // Tagging with this activity is what lets cancelAll(this) in onDestroy find this request.
        stringRequest.setTag(this);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts the school id and class id with opid 2 to the class-detail service. On reply it builds
     * one PlainClass per entry of students, holding first name, last name and roll number. The
     * adapter, choice mode and both listener sets are created only in that reply, so the screen
     * stays inert until it succeeds.
     */
    public void populatedata() {

        plainClassList.clear();
        final String url = Url.classdetail;
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", Url.schoolid);
            json.put("classid", classid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();
        Log.d("msfgh", "" + message);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidePDialog();
                String newStr = null;
                try {
                    try {

                        // Re-encodes each character as its ISO-8859-1 byte and decodes those bytes
                        // as UTF-8, so text read as Latin-1 becomes proper UTF-8: the two
                        // characters Ã and © (bytes C3 A9) turn into é.
                        newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    jsonresponse = new JSONObject(newStr);
                    JSONArray jsonArray = jsonresponse.getJSONArray("students");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        PlainClass plainClass = new PlainClass();
                        plainClass.setFname(obj.getString("fname"));
                        plainClass.setLname(obj.getString("lname"));
                        plainClass.setRollno(obj.getString("rollno"));
                        plainClassList.add(plainClass);
                    }
                    // A fresh adapter is built around the filled list on each successful reply.
                    adapter = new RemarkStAdapter((StudentList.this), R.layout.rist_row, plainClassList);
                    list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    list.setActivated(true);
                    list.setBackgroundColor(Color.WHITE);
                    setListviewListeners();
                    setCheckBoxListeners();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
        // Volley answers later on the main thread, so this clear runs before onResponse adds the
        // new rows.
        if (plainClassList != null) {
            plainClassList.clear();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        // A reply still on its way is dropped, so it shows no dialog on this closed screen.
        AppController.getInstance().getRequestQueue().cancelAll(this);
    }

    /**
     * Nulling the field makes a second call a no-op, so both request listeners and onDestroy can
     * call it in any order.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


}
