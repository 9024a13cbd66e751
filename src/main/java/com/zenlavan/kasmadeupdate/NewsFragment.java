/*
 * Loads one category's news from the portal's command endpoint and shows it in a list, opening a
 * details screen when a story row is tapped. onCreateView binds the adapter to the shared list,
 * starts a GetAllNews_Async download only when connected and the list is still empty, and wires
 * the click handler. The task downloads on a background thread, then on the UI thread clears the
 * adapter and rebuilds it from the JSON data array. It marks the first story as the headline and
 * inserts an advertisement row after each later story that carries an adv field. category_id must
 * be set through setCategory_id before the view is created, because it goes into the request URL
 * and into every story item.
 */
package com.zenlavan.kasmadeupdate;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zenlavan.kasmadeupdate.Adapters.NewsAdapter;
import com.zenlavan.kasmadeupdate.DataModels.NewsItem;
import com.zenlavan.kasmadeupdate.Utils.ConnectionDetector;
import com.zenlavan.kasmadeupdate.Utils.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    /**
     * Empty until setCategory_id is called; an empty value is still appended, giving a query
     * ending in category_id= with nothing after it.
     */
    String category_id = "";

    ConnectionDetector cd;
    JSONParser jsonParser = new JSONParser();
    boolean isVisibleToUser;

    ListView lvLatestNews;
    NewsAdapter adapter;
    /**
     * Backing list handed to the adapter; the click handler indexes it by row position, so it must
     * hold the same rows in the same order the adapter shows.
     */
    ArrayList<NewsItem> list = new ArrayList<NewsItem>();

    AsyncTask<String, Void, String> getAllNews_Async;

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_latest_news, container, false);
        lvLatestNews = layout.findViewById(R.id.lvLatestNews);

        adapter = new NewsAdapter(getActivity(), list);
        lvLatestNews.setAdapter(adapter);


        cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            // Skips the download when the list already has rows, so recreating the view over a
            // kept list reuses them instead of fetching again.
            if (list.size() <=0) {
                String url = "https://portal.example/system/android/command.php?cmd=get_android_news&category_id=" + category_id;

                getAllNews_Async = new GetAllNews_Async();
                getAllNews_Async.execute(url);
            }
        }

        lvLatestNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                // Advertisement rows take positions too, so position counts them; list.get relies
                // on the list matching the adapter's order.
                NewsItem item = list.get(position);
                // advertisement rows do not open a details screen
                if (!item.getNews_type().equals("advertise")) {
                    // Sends the id, heading, audio and three photo fields to the details screen;
                    // date, views and comment count are not passed.
                    Intent i = new Intent(getActivity(), NewsDetailsActivity.class);
                    i.putExtra("news_id", item.getNews_id());
                    i.putExtra("news_photo", item.getNews_photo());
                    i.putExtra("news_photo1", item.getNews_photo1());
                    i.putExtra("news_photo2", item.getNews_photo2());
                    i.putExtra("news_heading", item.getNews_heading());
                    i.putExtra("news_audio", item.getNews_audio());
                    startActivity(i);
                }
            }
        });

        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Records the visibility hint before handing it to the base fragment.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    class GetAllNews_Async extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the UI thread; a null or empty return is handled in onPostExecute by
            // leaving the list untouched.
            return jsonParser.doGetRequest(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null && s.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    // Any result other than the string true leaves the current rows in place.
                    if (result.equals("true")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Clearing happens before parsing, so a JSONException on a later element,
                        // such as a missing key for getString, leaves only the rows added up to
                        // that point.
                        adapter.clear();

                        if (array.length() > 0) {

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject object = array.getJSONObject(i);
                                String news_id = object.getString("news_id");
                                String news_heading = object.getString("news_heading");
                                String news_ondate = object.getString("news_ondate");
                                String news_image = object.getString("news_image");
                                String news_image1 = object.getString("news_image1");
                                String news_image2 = object.getString("news_image2");
                                String news_views = object.getString("news_views");
                                String news_audio = object.getString("news_audio");
                                // Logs only stories that carry audio, so an empty news_audio
                                // produces no log lines.
                                if (news_audio.length() > 0) {
                                    Log.e("news_id", news_id + "**");
                                    Log.e("news_audio", news_audio + "**");
                                }
                                // Turns a count such as 5 into the label 5 Comments.
                                String news_comment = object.getString("news_comment") + " Comments";

                                String adv = "";

                                // adv is optional per element, unlike the other keys, which
                                // getString requires.
                                if (object.has("adv")) {
                                    adv = object.getString("adv");
                                }

                                // the first item is shown as the headline
                                if (i == 0) {
                                    NewsItem newsItem = new NewsItem(news_id, news_heading, category_id,
                                            news_ondate, "http://portal.example/images/" + news_image,
                                            "http://portal.example/images/" + news_image1, "http://portal.example/images/" + news_image2,
                                            news_views, news_comment, "headline", news_audio);
                                    adapter.add(newsItem);

                                } else {
                                    NewsItem newsItem = new NewsItem(news_id, news_heading, category_id,
                                            news_ondate, "http://portal.example/images/" + news_image,
                                            "http://portal.example/images/" + news_image1, "http://portal.example/images/" + news_image2,
                                            news_views, news_comment, "normal", news_audio);
                                    adapter.add(newsItem);
                                    // The ad row reuses the adv value in all three photo slots and
                                    // leaves the text fields empty; element 0 never gets one even
                                    // when it has adv.
                                    if (object.has("adv")) {
                                        NewsItem newsItem1 = new NewsItem("", "", "",
                                                "", adv, adv, adv,
                                                "", "", "advertise", "");
                                        adapter.add(newsItem1);
                                    }

                                }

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
