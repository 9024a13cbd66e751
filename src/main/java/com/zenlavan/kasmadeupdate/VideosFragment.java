/*
 * Fetches the full video list from the portal and shows it in a grid, opening a tapped video in
 * the YouTube app or, failing that, in a browser. onCreateView binds the adapter to the shared
 * list, starts a GetAllVideos_Async download whenever the view is created while connected, and
 * wires the click handler. The task parses the JSON data array on the UI thread into VideoItem
 * rows, each with a thumbnail URL built from the video ID. Both the thumbnail and the click
 * handler take the video ID as the text after the last slash of video_url.
 */
package com.zenlavan.kasmadeupdate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.zenlavan.kasmadeupdate.Adapters.VideoAdapter;
import com.zenlavan.kasmadeupdate.DataModels.VideoItem;
import com.zenlavan.kasmadeupdate.Utils.ConnectionDetector;
import com.zenlavan.kasmadeupdate.Utils.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosFragment extends Fragment {
    GridView gvVideo;
    WebView wvVideos;
    VideoAdapter adapter;
    ConnectionDetector cd;
    JSONParser jsonParser = new JSONParser();
    ArrayList<VideoItem> list = new ArrayList<VideoItem>();

    AsyncTask<String, Void, String> getAllVideos_Async;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_videos, container, false);
        gvVideo = layout.findViewById(R.id.gvVideos);

        adapter = new VideoAdapter(getActivity(), list);
        gvVideo.setAdapter(adapter);


        cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            String url = "https://portal.example/system/android/command.php?cmd=get_all_videos";
            // No empty-list check here, so each new view triggers a fresh download that replaces
            // the rows on success.
            getAllVideos_Async = new GetAllVideos_Async();
            getAllVideos_Async.execute(url);
        }

        gvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Relies on list holding the adapter's rows in the same order.
                VideoItem item = list.get(i);



                String ytUrl = item.getVideo_url();
                String videoID = ytUrl.substring(ytUrl.lastIndexOf("/") + 1);

                // try the YouTube app first, fall back to the browser
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoID));
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=" + videoID));
                try {
                    // Throws ActivityNotFoundException when no app handles the vnd.youtube scheme,
                    // which sends the user to the watch page instead.
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {

                    startActivity(webIntent);
                }
            }
        });

        return layout;
    }

    class GetAllVideos_Async extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return jsonParser.doGetRequest(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null && s.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    // Non-true results and empty responses leave the grid unchanged.
                    if (result.equals("true")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Cleared before parsing, so a missing key partway through leaves only the
                        // rows read so far.
                        adapter.clear();

                        if (array.length() > 0) {

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject object = array.getJSONObject(i);
                                String video_id = object.getString("video_id");
                                String video_title = object.getString("video_title");
                                String video_url = object.getString("video_url");
                                String videoID = video_url.substring(video_url.lastIndexOf("/") + 1);

                                VideoItem item = new VideoItem(video_id, video_title, video_url,
                                        "http://img.youtube.com/vi/" + videoID + "/0.jpg");
                                adapter.add(item);

                            }

                        } else {
                            Log.e("no news", "no news");
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
