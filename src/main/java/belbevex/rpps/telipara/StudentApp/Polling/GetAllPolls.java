package belbevex.rpps.telipara.StudentApp.Polling;

import android.app.ProgressDialog;
import android.content.Intent;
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
import belbevex.rpps.telipara.Utility.PlainClass;
import belbevex.rpps.telipara.Utility.PollingAdapter;
import belbevex.rpps.telipara.Utility.Url;

/**
 * The polls of the student's class not yet given; a tap opens the poll in PollNotification.
 */
public class GetAllPolls extends AppCompatActivity {

    String classid, rollno;
    private List<PlainClass> movieList = new ArrayList<PlainClass>();
    private PollingAdapter adapter;
    private ProgressDialog pDialog;
    private RecyclerView recyclerView;
    ImageView mbackimage;
    JSONObject jsonresponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_polls);

        classid = getIntent().getStringExtra("classid");
        rollno = getIntent().getStringExtra("rollno");
        mbackimage = (ImageView) findViewById(R.id.back_imageverified);
        mbackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new PollingAdapter(movieList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlainClass movie = movieList.get(position);
                Intent intent = new Intent(GetAllPolls.this, PollNotification.class);
                intent.putExtra("title", movie.getTitle());
                intent.putExtra("description", movie.getDescription());
                intent.putExtra("image", movie.getThumbnailUrl());
                intent.putExtra("option1", movie.getOption1());
                intent.putExtra("option2", movie.getOption2());
                intent.putExtra("option3", movie.getOption3());
                intent.putExtra("option4", movie.getOption4());
                startActivity(intent);
            }
        }));

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        populatedata();
    }

    /**
     * Posts the class and roll number, then fills movieList from the "polls" array in the reply.
     */
    public void populatedata() {
        JSONObject json = new JSONObject();
        try {
            json.put("classid", classid);
            json.put("rollno", rollno);
            json.put("schooldetails", Url.schoolid);
            json.put("usertype", "student");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.schoolpollservice, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidePDialog();
                String newStr = null;
                try {
                    newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                movieList.clear();
                try {
                    jsonresponse = new JSONObject(newStr);
                    JSONArray jsonArray = jsonresponse.getJSONArray("polls");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        PlainClass movie = new PlainClass();
                        // Codes "1", "2" and "3" are polls of 2, 3 and 4 options, as in GivenPolls.
                        String polltype = obj.getString("polltype");
                        if (polltype.equals("1")) {
                            movie.setPolltype("2 Option");
                        }
                        if (polltype.equals("2")) {
                            movie.setPolltype("3 Option");
                        }
                        if (polltype.equals("3")) {
                            movie.setPolltype("4 Option");
                        }
                        movie.setTitle(obj.getString("title"));
                        movie.setThumbnailUrl(Url.imgurl + "poll/" + obj.getString("pollid") + ".png");
                        movie.setDescription(obj.getString("description"));
                        movie.setTimestamp(obj.getString("timestamp"));
                        movie.setOption1(obj.getString("option1"));
                        movie.setOption2(obj.getString("option2"));
                        movie.setOption3(obj.getString("option3"));
                        movie.setOption4(obj.getString("option4"));
                        movieList.add(movie);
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
                params.put("key", "API_KEY_PLACEHOLDER");
                params.put("opid", "6");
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
