/*
 * Collects a name and mobile number, registers them with the portal, and stores the returned
 * member id locally before moving to the dashboard. onCreate first sends users whose DBHelper
 * login status is set straight to the dashboard, then wires the register and skip buttons. A valid
 * tap builds a URL-encoded request and runs RegisterAccount_Async. That task shows a cancellable
 * progress dialog, fetches on a background thread and, on a true result, saves the login and opens
 * the dashboard. The name and mobileno fields filled on the click are read again when the response
 * arrives, so they carry the submitted values across the task.
 */
package com.zenlavan.kasmadeupdate;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavan.kasmadeupdate.Utils.ConnectionDetector;
import com.zenlavan.kasmadeupdate.Utils.DBHelper;
import com.zenlavan.kasmadeupdate.Utils.JSONParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {
    Button btnRegister;
    ProgressDialog pd;
    EditText etName, etMobileNo;
    ConnectionDetector cd;
    JSONParser jsonParser = new JSONParser();
    /**
     * Never assigned on this screen, so insertLogin always receives an empty email.
     */
    String email = "";
    String name, mobileno;
    DBHelper db;

    AsyncTask<String, Void, String> registerAccount_Async;
    TextView skipBtn,tvPoweredBy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);


        etName = findViewById(R.id.etName);
        etMobileNo = findViewById(R.id.etMobileNo);

        btnRegister = findViewById(R.id.btnRegister);
        tvPoweredBy = findViewById(R.id.tvPoweredBy);
        tvPoweredBy.setMovementMethod(LinkMovementMethod.getInstance());

        pd = new ProgressDialog(RegistrationActivity.this);
        pd.setMessage("Please wait");
        pd.setCanceledOnTouchOutside(false);

        cd = new ConnectionDetector(RegistrationActivity.this);

        db = new DBHelper(RegistrationActivity.this);



        // already registered users go straight to the dashboard
        if (db.getLoginStatus()) {
            // finish does not end onCreate, so the listeners below are still set before the
            // activity closes.
            startActivity(new Intent(RegistrationActivity.this, DashboardActivity.class));
            finish();
        }

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                name = etName.getText().toString();
                mobileno = etMobileNo.getText().toString();


                // Clears errors from the previous tap so only the current failure is flagged.
                etName.setError(null);
                etMobileNo.setError(null);


                // Checks run in order and stop at the first failure, so only one error shows at a
                // time; for example a two-letter name gets Enter valid name even if the number is
                // empty, and a nine-character number fails the under-10 check. Only lengths are
                // checked.
                if (name.length() <= 0) {
                    etName.setError("Enter name");
                } else if (name.length() < 3) {
                    etName.setError("Enter valid name");
                } else if (mobileno.length() <= 0) {
                    etMobileNo.setError("Enter mobile no");
                } else if (mobileno.length() < 10) {
                    etMobileNo.setError("Please enter correct mobile no");
                } else {
                    if (cd.isConnectingToInternet()) {
                        try {
                            // URLEncoder encodes in form style, so a name such as Ann Lee is sent
                            // as Ann+Lee.
                            String url = "https://portal.example/system/android/command.php?cmd=register&member_name=" +
                                    URLEncoder.encode(name, "UTF-8") +
                                    "&member_mobile=" + URLEncoder.encode(mobileno, "UTF-8");

                            registerAccount_Async = new RegisterAccount_Async();
                            registerAccount_Async.execute(url);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Offline taps never start a task.
                        Toast.makeText(RegistrationActivity.this, "Please connect to internet",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        skipBtn = findViewById(R.id.skipBtn);
        // Opens the dashboard without writing a login record.
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dashIntent = new Intent(RegistrationActivity.this,
                        DashboardActivity.class);

                startActivity(dashIntent);
                finish();
            }
        });
    }

    class RegisterAccount_Async extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog for each task; tapping outside is ignored, but the back key cancels it
            // and triggers the listener below.
            progressDialog = new ProgressDialog(RegistrationActivity.this);
            progressDialog.setMessage("Please wait");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancels the task held in registerAccount_Async, the most recently started
                    // one; a cancelled AsyncTask skips onPostExecute, so no login is saved.
                    registerAccount_Async.cancel(true);
                    progressDialog.dismiss();
                }
            });
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return jsonParser.doGetRequest(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed first so every outcome below, including a parse error, closes the dialog.
            progressDialog.dismiss();
            if (s != null && s.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");

                    // A result other than true ends here with no message.
                    if (result.equals("true")) {
                        String member_id = jsonObject.getString("member_id");

                        // Saves the server's member_id with the submitted name and number; only a
                        // successful insert moves on to the dashboard.
                        if (db.insertLogin(member_id, name, mobileno, email)) {
                            Toast.makeText(RegistrationActivity.this, "Registration Successful", Toast.LENGTH_LONG).show();
                            Intent dashIntent = new Intent(RegistrationActivity.this,
                                    DashboardActivity.class);

                            startActivity(dashIntent);
                            finish();
                        } else {
                            Toast.makeText(RegistrationActivity.this, "Registration Failed", Toast.LENGTH_LONG).show();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RegistrationActivity.this, "Registration Failed", Toast.LENGTH_LONG).show();
                }
            } else {
                // A null or empty body, as from a failed request, is reported as a connection
                // failure.
                Toast.makeText(RegistrationActivity.this, "Failed to connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}
