/*
 * Signs a faculty user or a parent in against the school server. The button handler checks the
 * three fields in order and saves the server and image addresses in SaveCredentials. login then
 * posts the credentials as JSON through Volley's shared queue. On a "success" status the reply's
 * user id goes to SaveUserId, the faculty names or the parent's mobile number go to their own
 * preferences file, and the matching dashboard replaces this screen. pDialog is the state that
 * login, both callbacks and onDestroy share.
 */
package belbevex.rpps.telipara;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import belbevex.rpps.telipara.FacultyApp.FacultyNewDashboard;
import belbevex.rpps.telipara.StudentApp.StudentNewDashboard;
import belbevex.rpps.telipara.Utility.AppController;
import belbevex.rpps.telipara.Utility.Url;

/**
 * The start screen: the school server's address, the user id (a parent's is the mobile number),
 * the password and faculty or parent. The addresses are saved before Url is first touched, since
 * Url fixes its endpoints when it loads.
 */
public class LoginActivity extends AppCompatActivity {
    EditText mserveraddress, muserid, mpassword;
    RadioButton mfaculty;
    Button mloginbtn;
    /**
     * Set in login and cleared by hidePDialog, where null means no dialog is showing, so every
     * caller of hidePDialog can run without dismissing twice.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mserveraddress = (EditText) findViewById(R.id.serveraddress_edit);
        muserid = (EditText) findViewById(R.id.userid_edit);
        mpassword = (EditText) findViewById(R.id.password_edit);
        mfaculty = (RadioButton) findViewById(R.id.faculty_radio);
        mloginbtn = (Button) findViewById(R.id.login_btn);
        mloginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serveraddress = mserveraddress.getText().toString().trim();
                String userid = muserid.getText().toString().trim();
                String password = mpassword.getText().toString();
                // Only the first empty field gets an error, checked as address, then user id, then
                // password, and nothing is sent until all three hold text.
                if (serveraddress.isEmpty()) {
                    mserveraddress.setError("Enter the server address");
                } else if (userid.isEmpty()) {
                    muserid.setError("Enter the user id");
                } else if (password.isEmpty()) {
                    mpassword.setError("Enter the password");
                } else {
                    SaveCredentials saveCredentials = SaveCredentials.getInstance(LoginActivity.this);
                    saveCredentials.setserveraddress(serveraddress);
                    // "images/" is appended to the address as typed, for example "school/" gives
                    // "school/images/", so without a trailing slash the two run together.
                    saveCredentials.setimgaddress(serveraddress + "images/");
                    login(mfaculty.isChecked() ? "faculty" : "parent", userid, password);
                }
            }
        });
    }

    public void login(final String usertype, final String userid, String password) {
        final JSONObject json = new JSONObject();
        try {
            json.put("schooldetails", Url.schoolid);
            json.put("usertype", usertype);
            json.put("userid", userid);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = json.toString();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.loginadmin,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden before parsing, so the dialog goes away on every reply, including
                        // a failed status or a body that is not JSON.
                        hidePDialog();
                        try {
                            JSONObject jsonresponse = new JSONObject(response);
                            // Any status other than "success" is shown in the toast and ends the
                            // handler, so nothing is saved and the login screen stays open.
                            if (!jsonresponse.getString("status").equals("success")) {
                                Toast.makeText(LoginActivity.this, "Login failed: " + jsonresponse.getString("status"), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The id sent back by the server is stored, not the one typed into the
                            // form, and later screens such as HistoryRemark send this stored id.
                            SaveUserId.getInstance(LoginActivity.this).setUserId(jsonresponse.getString("userid"));
                            Intent intent;
                            if (usertype.equals("faculty")) {
                                // getString throws JSONException if the reply lacks sname, fname
                                // or lname, and the catch below then leaves the user on this
                                // screen.
                                SharedPreferences.Editor editor = getSharedPreferences("MyPreffaculty", MODE_PRIVATE).edit();
                                editor.putString("sname", jsonresponse.getString("sname"));
                                editor.putString("fname", jsonresponse.getString("fname"));
                                editor.putString("lname", jsonresponse.getString("lname"));
                                editor.apply();
                                intent = new Intent(LoginActivity.this, FacultyNewDashboard.class);
                            } else {
                                getSharedPreferences("MyPreffacultyaccheckstudent", MODE_PRIVATE).edit()
                                        .putString("mobno", jsonresponse.getString("mobno")).apply();
                                intent = new Intent(LoginActivity.this, StudentNewDashboard.class);
                            }
                            startActivity(intent);
                            // Finishing removes the login screen, so Back from the dashboard does
                            // not return here.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors end here: the dialog is hidden, a general message is
                // shown and the form keeps its input for another try.
                hidePDialog();
                Toast.makeText(LoginActivity.this, "Server not reached", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("opid", "1");
                params.put("jsondata", message);
                return params;
            }
        };
        // The shared queue sends the request off the main thread, and Volley delivers both
        // callbacks back on the main thread.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity if the activity is
        // destroyed while the request is still pending.
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
