/*
 * Lists the comments of the news whose id arrives in the "news_id" extra. onCreate wires
 * CommentsAdapter to an empty list, reads the id, and, if a connection is reported, runs
 * GetAllComments_Async with the id appended to the query string. The task shows a progress dialog,
 * fetches the JSON through JSONParser off the main thread, then dismisses the dialog and replaces
 * the rows with one CommentItem per element of the reply's data array.
 */
package com.zenlavan.kasmadeupdate;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavan.kasmadeupdate.Adapters.CommentsAdapter;
import com.zenlavan.kasmadeupdate.DataModels.CommentItem;
import com.zenlavan.kasmadeupdate.Utils.Config;
import com.zenlavan.kasmadeupdate.Utils.ConnectionDetector;
import com.zenlavan.kasmadeupdate.Utils.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every comment of one news, with no limit. The news is named by the "news_id" extra.
 */
public class NewsCommentsActivity extends AppCompatActivity {
    ListView lvComments;
    CommentsAdapter adapter;
    ConnectionDetector cd;
    JSONParser jsonParser = new JSONParser();
    ArrayList<CommentItem> list = new ArrayList<>();
    String news_id;

    AsyncTask<String, Void, String> getAllComments_Async;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comments);

        lvComments = findViewById(R.id.lvComments);
        adapter = new CommentsAdapter(this, list);
        lvComments.setAdapter(adapter);

        // Read before the task starts because the URL is built from it; a missing extra gives
        // null, which string concatenation writes as the text "null".
        news_id = getIntent().getStringExtra("news_id");

        cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            getAllComments_Async = new GetAllComments_Async();
            getAllComments_Async.execute(Config.url + "cmd=get_all_comments&news_id=" + news_id);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    class GetAllComments_Async extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewsCommentsActivity.this);
            progressDialog.setMessage("Please wait");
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

            // Dismissed first so the dialog closes whatever the reply holds.
            progressDialog.dismiss();

            if (jsonData != null && jsonData.length() > 0) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonData);
                    // Any result other than "true" leaves the current rows and shows nothing.
                    if (jsonObj.getString("result").equals("true")) {
                        JSONArray arrayData = jsonObj.getJSONArray("data");
                        adapter.clear();
                        for (int i = 0; i < arrayData.length(); i++) {
                            JSONObject objectData = arrayData.getJSONObject(i);
                            // The author shown is member_name. The comment_id is stored in the
                            // item, but the adapter displays only author, text and date.
                            adapter.add(new CommentItem(objectData.getString("comment_id"), objectData.getString("member_name"),
                                    objectData.getString("comment_comment"), objectData.getString("comment_ondate")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(NewsCommentsActivity.this, "Failed to connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}
