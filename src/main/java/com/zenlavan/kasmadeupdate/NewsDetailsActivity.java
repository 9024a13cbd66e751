/*
 * Shows one news article whose id, heading, three photo URLs and optional audio file name arrive
 * as intent extras. onCreate starts GetNewsDetails_Async, which loads the article HTML and then
 * chains GetAllComments_Async to fill the comment list through the shared adapter. Posting a
 * comment runs AddComments_Async, which triggers the same comment reload on success. init cycles
 * the photos in a pager on a Timer that onDestroy cancels. onPostResume builds a MediaPlayer that
 * onPause releases. Sharing sets shareinfo before ShareImage_Async reads it on completion.
 */
package com.zenlavan.kasmadeupdate;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zenlavan.kasmadeupdate.Adapters.CommentsAdapter;
import com.zenlavan.kasmadeupdate.Adapters.ImageAdapter;
import com.zenlavan.kasmadeupdate.DataModels.CommentItem;
import com.zenlavan.kasmadeupdate.Utils.Config;
import com.zenlavan.kasmadeupdate.Utils.ConnectionDetector;
import com.zenlavan.kasmadeupdate.Utils.DBHelper;
import com.zenlavan.kasmadeupdate.Utils.JSONParser;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the share text view; every other view gets its own
 * anonymous listener.
 */
public class NewsDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extras; news_photo_0 serves both as the first pager photo and as the image downloaded
     * for sharing.
     */
    String news_id, news_photo_0, news_heading, news_photo_1, news_photo_2,news_audio;
    TextView tvNewsHeading, tvNewsDate, tvReadMore, tvNewsComments, tvNoComments, audioPlayTv;
    ImageView ivNewsImage;
    WebView wvNewsMatter;
    EditText etComments;
    Button btnSaveComments;
    LinearLayout llComments;
    ListView lvComments;
    CommentsAdapter adapter;
    ConnectionDetector cd;
    DBHelper db;
    /**
     * These keep the most recently started task; starting a new one replaces the reference without
     * cancelling the old task.
     */
    AsyncTask<String, Void, String> getNewsDetails_Async;
    AsyncTask<String, Void, String> addComments_Async;
    JSONParser jsonParser = new JSONParser();
    /**
     * Handed to CommentsAdapter at construction; each reload refills the comments through the
     * adapter's clear and add calls.
     */
    ArrayList<CommentItem> list = new ArrayList<>();

    WebView wvAdvertisement;

    /**
     * Static, so both values are shared by every instance of this activity; currentPage is the
     * next pager index the timer will show.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    ViewPager mPager;

    MediaPlayer player;
    /**
     * Created with the activity, scheduled in init and cancelled in onDestroy.
     */
    Timer timer = new Timer();

    TextView shareTv;
    /**
     * Built from the heading just before ShareImage_Async starts, and read in its onPostExecute.
     */
    String shareinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_details);

        wvAdvertisement = findViewById(R.id.webviewadapter);
        wvAdvertisement.loadUrl("https://www.newsportal.example/system/android/advertieswebview.php");
        // JavaScript, DOM storage and the app cache are enabled for the advertisement page, and
        // mixed content is always allowed so plain-http resources still load inside it.
        wvAdvertisement.getSettings().setJavaScriptEnabled(true);
        wvAdvertisement.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        wvAdvertisement.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvAdvertisement.getSettings().setDomStorageEnabled(true);
        wvAdvertisement.getSettings().setAppCacheEnabled(true);
        wvAdvertisement.getSettings().setLoadsImagesAutomatically(true);
        wvAdvertisement.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // An empty title leaves only the small logo icon in the toolbar.
        setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logosmall);

        // permitAll turns off every StrictMode check on the main thread, so no violation is raised
        // for disk or network work done there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        tvNewsHeading = findViewById(R.id.tvNewsHeading);
        tvNewsDate = findViewById(R.id.tvNewsDate);
        tvReadMore = findViewById(R.id.tvReadMore);
        tvNewsComments = findViewById(R.id.tvNewsComments);
        ivNewsImage = findViewById(R.id.ivNewsPhoto);
        wvNewsMatter = findViewById(R.id.wvNewsMatter);
        etComments = findViewById(R.id.etComments);
        btnSaveComments = findViewById(R.id.btnSaveComments);
        llComments = findViewById(R.id.llComments);
        tvNoComments = findViewById(R.id.tvNoComments);
        lvComments = findViewById(R.id.lvComments);

        // The adapter is bound before any fetch, so the list starts out empty until comments
        // arrive.
        adapter = new CommentsAdapter(this, list);
        lvComments.setAdapter(adapter);

        news_id = getIntent().getStringExtra("news_id");
        news_photo_0 = getIntent().getStringExtra("news_photo");
        news_photo_1 = getIntent().getStringExtra("news_photo1");
        news_photo_2 = getIntent().getStringExtra("news_photo2");
        news_heading = getIntent().getStringExtra("news_heading");
        // An empty audio name makes onPostResume hide the audio control; any other value is
        // treated as a file name on the server.
        news_audio = getIntent().getStringExtra("news_audio");

        tvNewsHeading.setText(news_heading);

        cd = new ConnectionDetector(this);
        db = new DBHelper(this);

        // Consuming the long click stops text selection and the context menu from appearing over
        // the article.
        wvNewsMatter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        wvNewsMatter.setLongClickable(false);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to an external browser.
        wvNewsMatter.setWebViewClient(new WebViewClient());

        wvNewsMatter.getSettings().setJavaScriptEnabled(true);

        // The article is fetched only when a connection is reported; otherwise the screen keeps
        // just the heading from the intent until the refresh menu item retries.
        if (cd.isConnectingToInternet()) {
            String url = "https://newsportal.example/system/android/command.php?cmd=get_news&news_id=" + news_id;
            getNewsDetails_Async = new GetNewsDetails_Async();
            getNewsDetails_Async.execute(url);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }

        btnSaveComments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String comment = etComments.getText().toString();

                // Clears any earlier error first, so a corrected comment no longer shows the old
                // warning.
                etComments.setError(null);

                // trim() makes a comment made only of whitespace count as empty.
                if (comment.trim().isEmpty()) {
                    etComments.setError("Enter comments");
                    return;
                }

                if (cd.isConnectingToInternet()) {
                    try {
                        // Encodes the text so spaces, ampersands and non-ASCII characters survive
                        // in the query string; for example "a&b c" becomes "a%26b+c". The catch
                        // block only logs.
                        String newcomment = URLEncoder.encode(comment, "UTF-8");
                        // The member id comes from the local DBHelper, and the server call carries
                        // the article id, member id and encoded comment as query parameters.
                        String url = "https://newsportal.example/system/android/command.php?cmd=add_comment&news_id=" + news_id + "&member_id=" + db.getId() +
                                "&comment=" + newcomment;
                        addComments_Async = new AddComments_Async();
                        addComments_Async.execute(url);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(NewsDetailsActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                }

            }

        });

        // This screen loads at most five comments (limit=5), and this link opens
        // NewsCommentsActivity for the same article id.
        tvReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewsDetailsActivity.this, NewsCommentsActivity.class);
                i.putExtra("news_id", news_id);
                startActivity(i);

            }
        });
        // Must run after the photo extras are read, because init builds the pager from them.
        init();
        shareTv = findViewById(R.id.shareTv);
        shareTv.setOnClickListener(this);

        audioPlayTv = findViewById(R.id.audioPlayTv);

    }
    /**
     * Runs on every resume, after onPause has released any earlier player, so a fresh player is
     * built each time; playback waits for a tap on audioPlayTv.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if(news_audio.length()>0) {
                try {
                    // The audio file name is appended to the server's images path.
                    Uri uri = Uri.parse("http://newsportal.example/images/" + news_audio);
                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource(this, uri);
                    player.setScreenOnWhilePlaying(true);

                    // When playback ends, the label changes to the replay prompt; a later tap
                    // calls start() again, which plays the track from the beginning.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audioPlayTv.setText("बातमी संपली, पुन्हा ऐकण्यासाठी येथे क्लिक करा");
                        }
                    });
                    // prepare() blocks until the stream is ready, and it comes before the tap
                    // handler is installed. If it throws, the catch skips installing the handler
                    // and the label does nothing.
                    player.prepare();

                    audioPlayTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("audio url", "" +news_audio);
                            audioPlayTv.setText("बातमी ऐकवली जात आहे कृपया प्रतीक्षा करा");
                            player.start();
                        }
                    });
                } catch (Exception e) {
                    Log.e("audio", "" + e.toString());
                }

        }else{
            audioPlayTv.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View view) {
        // Only shareTv is routed to this handler, so other views are ignored.
        if (view == shareTv) {
            String message = tvNewsHeading.getText().toString().trim();
            // The heading is wrapped in asterisks and followed by a blank line. The share menu
            // item builds the same text with one newline.
            shareinfo="*"+message+"*"+"\n\n";
            new ShareImage_Async().execute();

        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Make the menu item icons visible in the overflow menu
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // Calls the hidden setOptionalIconsVisible method of the internal MenuBuilder through
            // reflection so icons appear in the overflow menu.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    // A missing method is ignored and the menu opens without icons; any other
                    // reflection failure is rethrown unchecked.
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                }
                catch (NoSuchMethodException e) {  }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh repeats the onCreate fetch, which also reloads the comments through the chained
        // task. It returns true to consume the event, while the other branches fall through to
        // super.
        if(item.getItemId()==R.id.action_refresh){
            cd = new ConnectionDetector(NewsDetailsActivity.this);
            if (cd.isConnectingToInternet()) {
                String url = "https://newsportal.example/system/android/command.php?cmd=get_news&news_id=" + news_id;
                getNewsDetails_Async = new GetNewsDetails_Async();
                getNewsDetails_Async.execute(url);
            } else {
                Toast.makeText(NewsDetailsActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        else if (item.getItemId() == R.id.action_share1) {
            String message = tvNewsHeading.getText().toString().trim();
            shareinfo="*"+message+"*"+"\n";

            new ShareImage_Async().execute();
        }else if (item.getItemId() == R.id.action_rate) {
            // Looks for an activity that can open the market URI and belongs to
            // com.android.vending. Targeting that component directly opens the store app without a
            // chooser, and the browser URL is the fallback when none is found.
            boolean marketFound = false;
            final String appPackageName = getPackageName();
            final Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
            final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            final List<ResolveInfo> otherApps = getPackageManager().queryIntentActivities(rateAppIntent, 0);
            for (ResolveInfo otherApp : otherApps) {
                if (otherApp.activityInfo.applicationInfo.packageName
                        .equals("com.android.vending")) {
                    ActivityInfo otherAppActivity = otherApp.activityInfo;
                    ComponentName componentName = new ComponentName(
                            otherAppActivity.applicationInfo.packageName,
                            otherAppActivity.name);
                    // NEW_TASK and RESET_TASK_IF_NEEDED start the store in its own task instead of
                    // stacking it on this activity.
                    rateAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    rateAppIntent.setComponent(componentName);
                    startActivity(rateAppIntent);
                    marketFound = true;
                    break;

                }
            }
            if (!marketFound) {
                final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + appPackageName));
                startActivity(webIntent);
            }
        }else if (item.getItemId() == R.id.action_aboutus) {
            Intent intent = new Intent(NewsDetailsActivity.this, WebviewsActivity.class);
            intent.putExtra("type", "about_us");
            startActivity(intent);
        }else if (item.getItemId() == R.id.action_privacy_policy) {
            Intent intent = new Intent(NewsDetailsActivity.this, WebviewsActivity.class);
            intent.putExtra("type", "privacy_policy");
            startActivity(intent);
        }else if (item.getItemId() == R.id.action_contactus) {
            Intent intent = new Intent(NewsDetailsActivity.this, ContactUsActivity.class);
            startActivity(intent);
        }else if (item.getItemId() == R.id.action_helpline) {
            Intent intent = new Intent(NewsDetailsActivity.this, HelplineNoActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Does the same parsing as GetAllComments_Async, but the request runs on the calling thread,
     * and the method then updates views, so it has to be called from the main thread.
     */
    public void getAllComments(String url) {

        String jsonData = jsonParser.doGetRequest(url);

        // A null or empty response shows a toast. A result other than "true" changes nothing, and
        // malformed JSON is only logged.
        if (jsonData != null && jsonData.length() > 0) {

            try {

                JSONObject jsonObj = new JSONObject(jsonData);

                String result = jsonObj.getString("result");

                if (result.equals("true")) {

                    JSONArray arrayData = jsonObj.getJSONArray("data");
                    adapter.clear();

                    // The count covers only the comments returned, so five returned comments show
                    // "(5)".
                    tvNewsComments.setText("(" + arrayData.length() + ")");

                    for (int i = 0; i < arrayData.length(); i++) {

                        JSONObject objectData = arrayData.getJSONObject(i);

                        String comment_id = objectData.getString("comment_id");
                        String member_name = objectData.getString("member_name");
                        String comment_comment = objectData.getString("comment_comment");
                        String comment_ondate = objectData.getString("comment_ondate");
                        adapter.add(new CommentItem(comment_id, member_name, comment_comment, comment_ondate));

                    }

                    // An empty array shows the "no comments" text and hides the list container;
                    // otherwise the reverse.
                    if (arrayData.length() <= 0) {

                        tvNoComments.setVisibility(View.VISIBLE);
                        llComments.setVisibility(View.GONE);

                    } else {
                        tvNoComments.setVisibility(View.GONE);
                        llComments.setVisibility(View.VISIBLE);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "Failed to connect", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Shows a modal progress dialog while the article is fetched off the main thread, then fills
     * the views on the main thread.
     */
    class GetNewsDetails_Async extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewsDetailsActivity.this);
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

            progressDialog.dismiss();

            if (jsonData != null && jsonData.length() > 0) {

                try {

                    JSONObject jsonObj = new JSONObject(jsonData);

                    String result = jsonObj.getString("result");

                    if (result.equals("true")) {

                        JSONObject objectData = jsonObj.getJSONObject("data");

                        String news_heading = objectData.getString("news_heading");
                        String news_matter = objectData.getString("news_matter");

                        // The server's heading replaces the one passed in the intent.
                        tvNewsHeading.setText(news_heading);
                        // The article body is HTML rendered as data; the charset is given in the
                        // MIME type, so the encoding argument is null.
                        wvNewsMatter.loadData(news_matter.trim(), "text/html; charset=UTF-8", null);

                        // Comments are requested only after the article loads with result "true",
                        // so a failed article load also leaves the comments empty.
                        String url = "https://newsportal.example/system/android/command.php?cmd=get_all_comments&news_id=" + news_id + "&limit=5";

                        new GetAllComments_Async().execute(url);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(NewsDetailsActivity.this, "Failed to connect", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Posts the comment as a GET request; on success it clears the input, confirms with a toast
     * and reloads the first five comments.
     */
    class AddComments_Async extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewsDetailsActivity.this);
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

            progressDialog.dismiss();

            if (jsonData != null && jsonData.length() > 0) {

                try {

                    JSONObject jsonObj = new JSONObject(jsonData);

                    String result = jsonObj.getString("result");

                    if (result.equals("true")) {
                        etComments.setText("");
                        Toast.makeText(NewsDetailsActivity.this, "Your comment successfully saved", Toast.LENGTH_LONG).show();
                        String url = "https://newsportal.example/system/android/command.php?cmd=get_all_comments&news_id=" + news_id + "&limit=5";
                        new GetAllComments_Async().execute(url);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(NewsDetailsActivity.this, "Failed to connect", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Reloads up to five comments; it is started both after the article loads and after a comment
     * is saved.
     */
    class GetAllComments_Async extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewsDetailsActivity.this);
            progressDialog.setMessage("Please wait");
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... params) {
            return jsonParser.doGetRequest(params[0]);
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);

            progressDialog.dismiss();

            if (jsonData != null && jsonData.length() > 0) {

                try {

                    JSONObject jsonObj = new JSONObject(jsonData);

                    String result = jsonObj.getString("result");

                    if (result.equals("true")) {

                        JSONArray arrayData = jsonObj.getJSONArray("data");
                        // Clearing before adding makes each reload replace the list instead of
                        // appending duplicates.
                        adapter.clear();

                        tvNewsComments.setText("(" + arrayData.length() + ")");

                        for (int i = 0; i < arrayData.length(); i++) {

                            JSONObject objectData = arrayData.getJSONObject(i);

                            String comment_id = objectData.getString("comment_id");
                            String member_name = objectData.getString("member_name");
                            String comment_comment = objectData.getString("comment_comment");
                            String comment_ondate = objectData.getString("comment_ondate");
                            adapter.add(new CommentItem(comment_id, member_name, comment_comment, comment_ondate));

                        }

                        if (arrayData.length() <= 0) {
                            tvNoComments.setVisibility(View.VISIBLE);
                            llComments.setVisibility(View.GONE);
                        } else {
                            tvNoComments.setVisibility(View.GONE);
                            llComments.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(NewsDetailsActivity.this, "Failed to connect", Toast.LENGTH_LONG).show();
            }

        }

    }

    /** Fetches the news photo for sharing, or falls back to the bundled share image. */
    class ShareImage_Async extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The bundled image is decoded first so it is the result whenever the download fails;
            // the catch decodes it again for the same reason.
            Bitmap shareImage = BitmapFactory.decodeResource(getResources(), R.drawable.shareimage);
            try {
                // A null or malformed photo URL throws here and falls through to the bundled
                // image.
                URL url = new URL(news_photo_0);
                InputStream in = url.openConnection().getInputStream();
                shareImage = BitmapFactory.decodeStream(in);
                in.close();
            }
            catch(Exception e) {
                e.printStackTrace();
                shareImage = BitmapFactory.decodeResource(getResources(), R.drawable.shareimage);
            }
            return shareImage;
        }

        @Override
        protected void onPostExecute(Bitmap shareImage) {
            // Runs on the main thread and passes the bitmap together with shareinfo to
            // Config.shareBitmap.
            Config.shareBitmap(NewsDetailsActivity.this, shareImage, shareinfo);
        }
    }

    /**
     * Builds the pager from the three photo URLs in fixed order and starts the timer that advances
     * it.
     */
    private void init() {
        ArrayList<String> photoUrls = new ArrayList<>();

        photoUrls.add(news_photo_0);
        photoUrls.add(news_photo_1);
        photoUrls.add(news_photo_2);

        Log.e("news_photo_0 : ", news_photo_0);
        Log.e("news_photo_1 : ", news_photo_1);
        Log.e("news_photo_2 : ", news_photo_2);

        mPager = findViewById(R.id.viewPage);
        ImageAdapter imageAdapter = new ImageAdapter(this, photoUrls);
        mPager.setAdapter(imageAdapter);
        // Always 3, because exactly three URLs are added above, even if some are null.
        NUM_PAGES = photoUrls.size();

        // Advance the photo pager every 3 seconds, wrapping around at the end
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With NUM_PAGES = 3, the ticks show pages 0, 1 and 2 while currentPage rises to
                // 3; the next tick resets it to 0 and shows page 0 again. The first tick comes 3
                // seconds after init.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        // TimerTask runs on the timer's own thread, so each tick posts Update to the Handler
        // created on the main thread in onCreate, where the pager can be changed.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

    }

    /**
     * Stops and releases the player and sets it to null, so onDestroy skips it and onPostResume
     * builds a new one.
     */
    @Override
    protected void onPause() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
        // Cancelling stops further pager ticks; a cancelled Timer cannot be scheduled again, which
        // is fine because it ends with the activity.
        timer.cancel();
        super.onDestroy();
    }

}
