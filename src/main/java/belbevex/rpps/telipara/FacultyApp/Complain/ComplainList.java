package belbevex.rpps.telipara.FacultyApp.Complain;

import android.app.ProgressDialog;
import android.content.Intent;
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
import belbevex.rpps.telipara.SaveUserId;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.NewClassAdapter;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the complaints that parents posted for the faculty's classes (by subject) and opens
 * ComplainDetails for a tapped one.
 */
public class ComplainList extends AppCompatActivity {
    JSONObject jsonresponse;
    private List<PlainClass> movieList = new ArrayList<PlainClass>();
    private NewClassAdapter adapter;
    private ProgressDialog pDialog;
    private RecyclerView recyclerView;
    ImageView mbackimage;
    String adminid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_list);
        mbackimage=(ImageView)findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new NewClassAdapter(movieList,"view");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlainClass movie = movieList.get(position);
                Intent intent=new Intent(ComplainList.this,ComplainDetails.class);
                intent.putExtra("stfullnme",movie.getFname());
                intent.putExtra("strollno",movie.getRollno());
                intent.putExtra("subject",movie.getTitle());
                intent.putExtra("parentmobno",movie.getContactno());
                intent.putExtra("class",movie.getLass());
                intent.putExtra("complainid",movie.getId());
                intent.putExtra("desc",movie.getDescription());
                intent.putExtra("activity","complain");
                intent.putExtra("fwby",movie.getForwardedby());
                startActivity(intent);
            }
        }));

        adminid = SaveUserId.getInstance(this).getUserId();

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        populatedata();
    }

    /**
     * Posts the user and school with opid 2 and fills movieList from the "complaints" array.
     */
    public void populatedata(){
        String url= Url.schoolcomplainservice;
        JSONObject json = new JSONObject();
        try {
            json.put("userid",adminid);
            json.put("schooldetails",Url.schoolid);
            json.put("usertype","faculty");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();
        Log.d("msfgh",""+message);

        StringRequest stringRequest=new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidePDialog();

                String newStr = null;
                try {
                    // Re-read the ISO-8859-1 decoded response as UTF-8
                    newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"),"UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                movieList.clear();
                try {
                    jsonresponse = new JSONObject(newStr);
                    JSONArray jsonArray = jsonresponse.getJSONArray("complaints");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject obj=jsonArray.getJSONObject(i);
                        PlainClass movie=new PlainClass();
                        movie.setId(obj.getString("complaintid"));
                        movie.setTitle(obj.getString("subject"));
                        movie.setFname(obj.getString("studentname"));
                        movie.setRollno(obj.getString("rollno"));
                        movie.setContactno(obj.getString("parentmobno"));
                        movie.setLass(obj.getString("classtitle"));
                        movie.setDescription(obj.getString("description"));
                        movie.setForwardedby(obj.getString("forwardedby"));
                        movieList.add(movie);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter.notifyDataSetChanged();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
            }
        })
        {   @Override
        protected Map<String,String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();
            params.put("key","YOUR_API_KEY");
            params.put("opid","2");
            params.put("jsondata",message);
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
