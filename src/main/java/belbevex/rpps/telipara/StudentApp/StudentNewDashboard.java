package belbevex.rpps.telipara.StudentApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
import belbevex.rpps.telipara.Utility.NewClassAdapter;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

/**
 * Parent dashboard: the children registered under the parent's mobile number; a tap opens that
 * child's StudentAppFunction.
 */
public class StudentNewDashboard extends AppCompatActivity {
    private List<PlainClass> studentList = new ArrayList<PlainClass>();
    private NewClassAdapter adapter;
    private ProgressDialog pDialog;
    private RecyclerView recyclerView;
    ImageView mbackimage;
    String mob;
    JSONObject jsonresponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_new_dashboard);
        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new NewClassAdapter(studentList, "student");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlainClass student = studentList.get(position);
                // StudentAppFunction reads the class id under "id".
                Intent intent = new Intent(StudentNewDashboard.this, StudentAppFunction.class);
                intent.putExtra("imageavail", student.getImgavail());
                intent.putExtra("image", student.getThumbnailUrl());
                intent.putExtra("id", student.getId());
                intent.putExtra("classtitle", student.getLass());
                intent.putExtra("rollno", student.getRollno());
                intent.putExtra("fnme", student.getFname());
                intent.putExtra("lnme", student.getLname());
                intent.putExtra("section", student.getSection());
                intent.putExtra("stream", student.getStream());
                startActivity(intent);
            }
        }));

        SharedPreferences sharedPreferences = getSharedPreferences("MyPreffacultyaccheckstudent", 0);
        mob = sharedPreferences.getString("mobno", "null");

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        populatedata();
    }

    /**
     * Asks the parent service for the students of this mobile number.
     */
    public void populatedata() {
        JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", Url.schoolid);
            json.put("mobno", mob);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.schoolparentservice, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidePDialog();
                String newStr = null;
                try {
                    newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                studentList.clear();
                try {
                    jsonresponse = new JSONObject(newStr);
                    JSONArray jsonArray = jsonresponse.getJSONArray("students");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        PlainClass student = new PlainClass();
                        student.setId(obj.getString("classid"));
                        student.setLass(obj.getString("classtitle"));
                        student.setSection(obj.getString("section"));
                        student.setStream(obj.getString("stream"));
                        student.setRollno(obj.getString("rollno"));
                        student.setFname(obj.getString("fname"));
                        student.setLname(obj.getString("lname"));
                        student.setImgavail(obj.getString("image"));
                        student.setThumbnailUrl(Url.imgurl + "student/" + obj.getString("studentid") + ".png");
                        studentList.add(student);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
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
                params.put("opid", "1");
                params.put("jsondata", message);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
