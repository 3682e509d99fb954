package belbevex.rpps.telipara.FacultyApp.AdmissionEnquiry;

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
import belbevex.rpps.telipara.Utility.CircularAdapter;
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the school's admission enquiries (contact name and number) and opens EnquiryDetail for a
 * tapped one, with every field and the name of whoever handled it.
 */
public class EnquiryList extends AppCompatActivity {
    JSONObject jsonresponse;
    private List<PlainClass> movieList = new ArrayList<PlainClass>();
    private CircularAdapter adapter;
    private ProgressDialog pDialog;
    private RecyclerView recyclerView;
    ImageView mbackimage;
    String adminid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_list);
        mbackimage=(ImageView)findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new CircularAdapter(movieList,"enq");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlainClass movie = movieList.get(position);
                Intent intent=new Intent(EnquiryList.this,EnquiryDetail.class);
                intent.putExtra("contpernme",movie.getContactpersonname());
                intent.putExtra("address",movie.getAddress());
                intent.putExtra("altcontno",movie.getAltcontactno());
                intent.putExtra("stnme",movie.getFname());
                intent.putExtra("emailid",movie.getEmailid());
                intent.putExtra("class",movie.getLass());
                intent.putExtra("contactno",movie.getContactno());
                intent.putExtra("id",movie.getId());
                intent.putExtra("activity","enquiry");
                intent.putExtra("hdby",movie.getHandledby());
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
     * Posts the user and school with opid 1 and fills movieList from the "enquiries" array.
     */
    public void populatedata(){
        String url= Url.schoolenqservice;
        JSONObject json = new JSONObject();
        try {
            json.put("id",adminid);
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
                    JSONArray jsonArray = jsonresponse.getJSONArray("enquiries");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject obj=jsonArray.getJSONObject(i);
                        PlainClass movie=new PlainClass();
                        movie.setId(obj.getString("enquiryid"));
                        movie.setContactpersonname(obj.getString("contactpersonname"));
                        movie.setContactno(obj.getString("contactno"));
                        movie.setAddress(obj.getString("address"));
                        movie.setAltcontactno(obj.getString("altcontactno"));
                        movie.setFname(obj.getString("studentname"));
                        movie.setEmailid(obj.getString("emailid"));
                        movie.setLass(obj.getString("classname"));
                        movie.setHandledby(obj.getString("handledby"));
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
            params.put("opid","1");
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
