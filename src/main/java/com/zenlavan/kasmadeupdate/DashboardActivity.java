/*
 * Builds the main screen: a pager with one NewsFragment per entry of the category_ids resource
 * plus a trailing VideosFragment, and a list of advertisements. onCreate initialises the image
 * loader, asks for permissions through Config and wires both adapters. Only when
 * ConnectionDetector reports a connection does it start two AsyncTasks. Each task fetches JSON
 * through JSONParser off the main thread and handles it in onPostExecute: one refills the
 * advertisement adapter, and the other compares the server's version with Config.app_version and
 * may start UpdateVersionActivity.
 */
package com.zenlavan.kasmadeupdate;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlavan.kasmadeupdate.Adapters.AdvertismentAdapter;
import com.zenlavan.kasmadeupdate.DataModels.AdvertisementItem;
import com.zenlavan.kasmadeupdate.Utils.Config;
import com.zenlavan.kasmadeupdate.Utils.ConnectionDetector;
import com.zenlavan.kasmadeupdate.Utils.JSONParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab per news category from the resources, then the videos tab, with the advertisements
 * below. Opens the update screen when the server names another app version.
 */
public class DashboardActivity extends AppCompatActivity {
    ViewPager viewPager;
    ListView lvAdvertisement;
    AdvertismentAdapter adapter;
    ConnectionDetector cd;
    JSONParser jsonParser = new JSONParser();
    /**
     * Backing list of AdvertismentAdapter; the advertisement task changes it only through the
     * adapter's clear and add, so the ListView gets notified.
     */
    ArrayList<AdvertisementItem> list = new ArrayList<>();

    AsyncTask<String, Void, String> getAdvertisement_Async, getAppVersion_Async;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // AdvertismentAdapter does not initialise the shared loader itself.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Config.checkPerm(this);

        // Both arrays are read by the same index, so they must have equal length: getPageTitle
        // indexes category_names with positions counted from category_ids.
        final String[] category_names = getResources().getStringArray(R.array.category_names);
        final String[] category_ids = getResources().getStringArray(R.array.category_ids);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // the last tab holds the videos
                if (position == category_ids.length) {
                    return new VideosFragment();
                }
                NewsFragment fragment = new NewsFragment();
                fragment.setCategory_id(category_ids[position]);
                return fragment;
            }

            @Override
            public int getCount() {
                // Adds one page after the categories: with three ids the count is 4, positions 0
                // to 2 are news and position 3 is videos.
                return category_ids.length + 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == category_ids.length ? getString(R.string.videos) : category_names[position];
            }
        });

        lvAdvertisement = findViewById(R.id.lvAdvertisement);
        adapter = new AdvertismentAdapter(this, list);
        lvAdvertisement.setAdapter(adapter);

        cd = new ConnectionDetector(this);
        // When offline, neither task starts: the advertisement list stays empty and no version
        // check happens until the activity is created again.
        if (cd.isConnectingToInternet()) {
            getAdvertisement_Async = new GetAdvertisement_Async();
            getAdvertisement_Async.execute(Config.url + "cmd=get_advertisement");
            getAppVersion_Async = new GetAppVersion_Async();
            getAppVersion_Async.execute(Config.url + "cmd=get_app_version");
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    class GetAdvertisement_Async extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return jsonParser.doGetRequest(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // doGetRequest returns null on any failure, so a null or empty body is skipped
            // silently and the current advertisements stay.
            if (s != null && s.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("result").equals("true")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Clearing before the loop makes each reply replace the rows instead of
                        // appending duplicates.
                        adapter.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // The server gives a bare image name, which is prefixed here, so
                            // "ad1.jpg" becomes Config.image_url + "ad1.jpg".
                            adapter.add(new AdvertisementItem(object.getString("advertisement_id"),
                                    Config.image_url + object.getString("advertisement_image")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class GetAppVersion_Async extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return jsonParser.doGetRequest(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null && s.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // This is plain string equality, so any difference, even "2.0" against "2.00",
                    // opens the update screen. A missing key makes getString throw, and the catch
                    // only logs it.
                    if (jsonObject.getString("result").equals("true")
                            && !jsonObject.getString("app_version").equals(Config.app_version)) {
                        startActivity(new Intent(DashboardActivity.this, UpdateVersionActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
