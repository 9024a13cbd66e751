/*
 * Loads the helpline offices once when the screen is created and lists them through
 * HelplineAdapter. onCreate wires the adapter to an empty list, then starts GetHelpline_Async only
 * if ConnectionDetector reports a connection. The task shows a progress dialog, downloads JSON
 * through JSONParser off the main thread, then on the main thread dismisses the dialog and
 * rebuilds the rows from the reply's data array.
 */
package com.zenlavan.kasmadeupdate;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavan.kasmadeupdate.Adapters.HelplineAdapter;
import com.zenlavan.kasmadeupdate.DataModels.HelplineItem;
import com.zenlavan.kasmadeupdate.Utils.Config;
import com.zenlavan.kasmadeupdate.Utils.ConnectionDetector;
import com.zenlavan.kasmadeupdate.Utils.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpline offices from the server; the rows dial, browse and compose mail on a tap.
 */
public class HelplineNoActivity extends AppCompatActivity {
    ListView lvHelpline;
    HelplineAdapter adapter;
    ConnectionDetector cd;
    JSONParser jsonParser = new JSONParser();
    /**
     * Handed to the adapter; the task changes it only through adapter.clear and add so the
     * ListView refreshes.
     */
    ArrayList<HelplineItem> list = new ArrayList<>();

    AsyncTask<String, Void, String> getHelpline_Async;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpline_no);

        lvHelpline = findViewById(R.id.lvHelpline);
        adapter = new HelplineAdapter(this, list);
        lvHelpline.setAdapter(adapter);

        cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            getHelpline_Async = new GetHelpline_Async();
            getHelpline_Async.execute(Config.url + "cmd=get_helpline");
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    class GetHelpline_Async extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HelplineNoActivity.this);
            progressDialog.setMessage("Please wait");
            // Touches outside the dialog don't dismiss it, so the empty list can't be used while
            // the request runs.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return jsonParser.doGetRequest(params[0]);
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);

            // Dismissed before any parsing, so the dialog closes on every outcome, including a
            // null body or a JSONException.
            progressDialog.dismiss();

            // Only a null or empty body, meaning the request failed, shows "Failed to connect". A
            // result other than "true" or malformed JSON leaves the list unchanged with no
            // message.
            if (jsonData != null && jsonData.length() > 0) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonData);
                    if (jsonObj.getString("result").equals("true")) {
                        JSONArray arrayData = jsonObj.getJSONArray("data");
                        adapter.clear();
                        for (int i = 0; i < arrayData.length(); i++) {
                            JSONObject o = arrayData.getJSONObject(i);
                            // All seven keys are read with getString, so an item missing any of
                            // them throws and ends the loop; rows added before it stay.
                            adapter.add(new HelplineItem(o.getString("helpline_id"), o.getString("office_name"),
                                    o.getString("office_address"), o.getString("office_contact1"), o.getString("office_contact2"),
                                    o.getString("office_email"), o.getString("office_website")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(HelplineNoActivity.this, "Failed to connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}
