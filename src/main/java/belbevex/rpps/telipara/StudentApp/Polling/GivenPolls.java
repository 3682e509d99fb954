/*
 * Lists the polls a student has already given for one class, fetched from the school poll service.
 * The class id, roll number and display details arrive as intent extras. populatedata builds a
 * JSON body from the class id and roll number and queues a POST through the shared Volley queue.
 * On reply it refills plainClassList, which the PollingAdapter reads, and tells the adapter to
 * redraw. Tapping a row opens GivenPollsDetail with that row's poll type, text, image URL, id and
 * answer. A progress dialog opened in onCreate closes on the first reply or error, or when the
 * activity is destroyed.
 */
package belbevex.rpps.telipara.StudentApp.Polling;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.PollingAdapter;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GivenPolls extends AppCompatActivity {

    String classid;
    String classnme;
    String rollno,stnme,mob,fname,lname,section,stream,imgavail,img;
    /**
     * Shared by the request callback and the click listener: onResponse adds rows and onItemClick
     * looks them up by adapter position, so the adapter is built on this same instance.
     */
    private List<PlainClass> plainClassList = new ArrayList<PlainClass>();
    private PollingAdapter adapter;
    private ProgressDialog pDialog;
    private RecyclerView recyclerView;
    ImageView mbackimage;

    /**
     * Holds the most recently parsed reply and is reassigned on each successful response.
     */
    JSONObject jsonresponse;
    String strtext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_given_polls);

        // Extras are read without defaults, so a key the caller leaves out gives null; a null
        // classid or rollno is then dropped from the JSON body, because JSONObject.put with a null
        // value removes the key.
        imgavail = getIntent().getStringExtra("imageavail");
        img = getIntent().getStringExtra("image");
        classid=getIntent().getStringExtra("classid");
        classnme=getIntent().getStringExtra("classtitle");
        rollno=getIntent().getStringExtra("rollno");
        fname=getIntent().getStringExtra("fnme");
        lname=getIntent().getStringExtra("lnme");
        section=getIntent().getStringExtra("section");
        stream=getIntent().getStringExtra("stream");
        mbackimage=(ImageView)findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new PollingAdapter(plainClassList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Row taps are handled by this touch listener rather than by the adapter, and the tapped
        // position indexes straight into plainClassList.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,new RecyclerTouchListener.OnItemClickListener() {
            @Override

            public void onItemClick(View view, int position) {

                // Any exception, such as a position that is no longer in the list after a refresh
                // cleared it, is caught and ignored, so the tap does nothing.
                try {

                    PlainClass plainClass = plainClassList.get(position);
                    Intent newsdetailintnt=new Intent(GivenPolls.this,GivenPollsDetail.class);
                    // type carries the label set in onResponse, not the raw code: for example "3
                    // Option" for a raw polltype of "2", or null when the code was not 1, 2 or 3.
                    newsdetailintnt.putExtra("type",plainClass.getPolltype());
                    newsdetailintnt.putExtra("title",plainClass.getTitle());
                    newsdetailintnt.putExtra("description",plainClass.getDescription());
                    newsdetailintnt.putExtra("image",plainClass.getThumbnailUrl());
                    newsdetailintnt.putExtra("pollid",plainClass.getPostid());
                    newsdetailintnt.putExtra("answer",plainClass.getPollans());
                    startActivity(newsdetailintnt);
                }
                catch (Exception e){
                }
            }
        }));

        // Shown only once, here; hidePDialog dismisses it and nulls the field, so later refreshes
        // from onResume run without a dialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        SharedPreferences sharedPreferences=getSharedPreferences("MyPreffacultyaccheckstudent",MODE_PRIVATE);
        // Falls back to the literal text "null" when no mobile number is stored under mobno.
        mob=sharedPreferences.getString("mobno","null");

        if (plainClassList!=null)
        {
            plainClassList.clear();
        }
        populatedata();
    }

    @Override
    protected void onResume() {
        // Re-fetches each time the activity comes back to the foreground, for example after
        // GivenPollsDetail closes, so the list reflects the server's current state.
        if (plainClassList!=null)
        {
            plainClassList.clear();
        }
        populatedata();
        super.onResume();

    }

    /**
     * Posts the class, roll number, school and user type as a JSON string inside form parameters,
     * then rebuilds plainClassList from the "polls" array in the reply.
     */
    public void populatedata(){
        String url= Url.schoolpollservice;
        JSONObject json = new JSONObject();
        try {
            json.put("classid",classid);
            json.put("rollno",rollno);
            json.put("schooldetails",Url.schoolid);
            json.put("usertype","student");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Declared final so the anonymous getParams override below can capture it.
        final String message = json.toString();

        Log.d("msfgh",""+message);

        StringRequest stringRequest=new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog closes before parsing, so it goes away even when the reply cannot be
                // parsed.
                hidePDialog();

                String newStr = null;
                try {
                    // Re-read the ISO-8859-1 decoded response as UTF-8
                    newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"),"UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                // Clearing here, not only before the request, stops rows from doubling when two
                // replies arrive. This happens on a fresh start, where onCreate and onResume each
                // call populatedata.
                plainClassList.clear();
                try {
                    jsonresponse = new JSONObject(newStr);
                    // A missing polls array throws JSONException and leaves the list empty. A bad
                    // entry partway through stops the loop but keeps the rows added before it, and
                    // the adapter is still notified below.
                    JSONArray jsonArray = jsonresponse.getJSONArray("polls");

                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject obj=jsonArray.getJSONObject(i);
                        PlainClass plainClass=new PlainClass();
                        String polltype=obj.getString("polltype");
                        String nwtype;
                        // Raw codes 1, 2 and 3 become the labels "2 Option", "3 Option" and "4
                        // Option", stored as both poll type and fname; any other code leaves both
                        // unset.
                        if (polltype.equals("1")){
                            nwtype="2 Option";

                            plainClass.setPolltype("2 Option");
                            plainClass.setFname(nwtype);
                        }
                        if (polltype.equals("2")){
                            nwtype="3 Option";

                            plainClass.setPolltype("3 Option");
                            plainClass.setFname(nwtype);
                        }
                        if (polltype.equals("3")){
                            nwtype="4 Option";

                            plainClass.setPolltype("4 Option");
                            plainClass.setFname(nwtype);
                        }
                        String imagestr=obj.getString("pollid");

                        // The thumbnail URL is derived from the poll id: an id of 15 gives
                        // Url.imgurl + "poll/15.png".
                        String imagrurl= Url.imgurl+"poll/"+imagestr+".png";

                        plainClass.setTitle(obj.getString("title"));
                        plainClass.setThumbnailUrl(imagrurl);
                        plainClass.setDescription(obj.getString("description"));
                        plainClass.setTimestamp(obj.getString("timestamp"));
                        plainClass.setPostid(obj.getString("pollid"));
                        plainClass.setPollans(obj.getString("answer"));

                        // All four options are read even for two-option polls, so every entry must
                        // carry all four keys; getString throws on a missing one and ends the
                        // loop.
                        String option1=obj.getString("option1");
                        String option2=obj.getString("option2");
                        String option3=obj.getString("option3");
                        String option4=obj.getString("option4");
                        plainClass.setOption1(option1);
                        plainClass.setOption2(option2);
                        plainClass.setOption3(option3);
                        plainClass.setOption4(option4);
                        plainClassList.add(plainClass);
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs whether or not parsing succeeded, so the view always matches the list.
                adapter.notifyDataSetChanged();

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list stays as it was cleared right after queueing, so the screen
                // shows no rows.
                hidePDialog();
            }
        })
        {   @Override
        protected Map<String,String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();
            params.put("key","API_KEY_PLACEHOLDER");
            params.put("opid","7");
            params.put("jsondata",message);
            return params;
        }
        };
        // Queued asynchronously; Volley delivers the callbacks above later on the main thread.
        AppController.getInstance().addToRequestQueue(stringRequest);
        // Runs immediately after queueing and before any reply, so the list empties at once and
        // the reply refills it.
        if (plainClassList!=null)
        {
            plainClassList.clear();
            adapter.notifyDataSetChanged();
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the dialog here stops it from outliving the window when the activity ends before
        // a reply.
        hidePDialog();
    }

    /**
     * Nulling the field makes repeat calls harmless: whichever of response, error or onDestroy
     * comes first dismisses the dialog, and the others do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
