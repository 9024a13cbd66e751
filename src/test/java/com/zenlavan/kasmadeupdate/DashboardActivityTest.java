/*
 * Drives the Dashboard through AppTest's helpers against the news server AppTest starts for each
 * test. It opens the Dashboard by skipping registration, waits on the main looper for AsyncTask
 * results and reads back the intents each screen starts. It checks the tabs, the advertisements,
 * the version check, the news rows and their clicks, an empty category, and how video cells choose
 * an installed player or the browser.
 */
package com.zenlavan.kasmadeupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavan.kasmadeupdate.Utils.Config;

import org.junit.Test;

public class DashboardActivityTest extends AppTest {

    @Test
    public void dashboardShowsCategoryTabsVideosAdvertisementsAndAsksForPermissions() throws Exception {
        DashboardActivity dashboard = openDashboard();
        // Four pages means three category ids plus the videos tab.
        assertEquals(4, dashboard.viewPager.getAdapter().getCount());
        assertEquals("ताज्या बातम्या", dashboard.viewPager.getAdapter().getPageTitle(0));
        assertEquals("व्हिडिओ", dashboard.viewPager.getAdapter().getPageTitle(3));
        assertEquals("1", newsOf(dashboard, "1").category_id);
        // Config.checkPerm, called from onCreate, must request exactly Config.PERMISSIONS.
        assertArrayEquals(Config.PERMISSIONS, shadowOf(dashboard).getLastRequestedPermission().requestedPermissions);

        // The advertisement task finishes after onCreate returns, so its two rows are waited for
        // rather than read at once.
        waitFor(() -> dashboard.adapter.getCount() == 2);
        assertEquals(Config.image_url + "ad1.jpg", dashboard.adapter.getItem(0).getAdvertisement_image());
    }

    @Test
    public void updateScreenOpensOnlyWhenTheServerNamesAnotherVersion() throws Exception {
        // the same version, then no version at all (a failed result): the Dashboard stays
        for (boolean sameVersion : new boolean[]{true, false}) {
            if (!sameVersion) {
                server.state.remove("app_version");
            }
            DashboardActivity dashboard = openDashboard();
            // The tasks share one serial executor, so category 1's news loads only after the
            // version task has run; any update screen would already have been started by then.
            newsOf(dashboard, "1");
            assertNull(started(dashboard));
        }

        server.state.put("app_version", "2.0");
        DashboardActivity dashboard = openDashboard();
        Intent[] update = new Intent[1];
        // The intent arrives asynchronously; the one-element array is the holder the lambda can
        // write to, and the loop ends once it is non-null.
        waitFor(() -> (update[0] = started(dashboard)) != null);
        UpdateVersionActivity screen = launch(update[0]);
        // The update screen's root view is taken as a single TextView holding the update_version
        // string.
        TextView message = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.update_version), message.getText().toString());
    }

    @Test
    public void newsListShowsHeadlineRowsAndAdvertisementAndOpensDetails() throws Exception {
        NewsFragment news = newsOf(openDashboard(), "1");
        assertEquals(4, news.list.size());

        // A null convertView forces a fresh inflate, so this checks binding on a new row.
        View headline = news.adapter.getView(0, null, news.lvLatestNews);
        assertEquals(View.VISIBLE, headline.findViewById(R.id.rlHeadline).getVisibility());
        assertEquals(View.GONE, headline.findViewById(R.id.llNormalNews).getVisibility());
        assertEquals("बाजार समितीत कांद्याची विक्रमी आवक", text(headline, R.id.tvHeadline));
        // the row, recycled for a headline without a photo, no longer shows the earlier photo
        ImageView photo = headline.findViewById(R.id.ivHeadlineImage);
        Drawable earlier = new ColorDrawable(Color.RED);
        photo.setImageDrawable(earlier);
        news.list.get(0).setNews_photo("");
        // Passing headline back as convertView takes getView's recycled-row path.
        news.adapter.getView(0, headline, news.lvLatestNews);
        assertNotSame(earlier, photo.getDrawable());

        View row = news.adapter.getView(1, null, news.lvLatestNews);
        assertEquals(View.GONE, row.findViewById(R.id.rlHeadline).getVisibility());
        assertEquals("14-12-2026", text(row, R.id.tvNewsDate));
        assertEquals("45 Views", text(row, R.id.tvNewsViews));
        assertEquals("0 Comments", text(row, R.id.tvNewsComments));

        // the advertisement row follows the item that carries "adv"
        View ad = news.adapter.getView(2, null, news.lvLatestNews);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ivAdvertisement).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.llNormalNews).getVisibility());
        // A click on the advertisement row must start no activity.
        news.lvLatestNews.performItemClick(ad, 2, 2);
        assertNull(started(news.getActivity()));

        news.lvLatestNews.performItemClick(row, 1, 1);
        Intent details = started(news.getActivity());
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 1 is news 102; its id, second photo URL and heading travel as extras to
        // NewsDetailsActivity.
        assertEquals("102", details.getStringExtra("news_id"));
        assertEquals("http://portal.example/images/bus2.jpg", details.getStringExtra("news_photo2"));
        assertEquals("नवीन बसस्थानकाचे काम सुरू", details.getStringExtra("news_heading"));
        assertEquals("water.mp3", news.list.get(3).getNews_audio());
    }

    @Test
    public void categoryWithoutNewsShowsAnEmptyList() throws Exception {
        DashboardActivity dashboard = openDashboard();
        // Selecting position 2 makes the pager also build its neighbour at 3, so category 3's news
        // and the videos tab are both created.
        dashboard.viewPager.setCurrentItem(2);
        // the videos load after category 3's news, on the same serial executor
        VideosFragment videos = fragmentOf(dashboard, VideosFragment.class, f -> true);
        waitFor(() -> !videos.list.isEmpty());
        // Category 3 has no news, so once the videos have loaded after it, its list still has zero
        // rows.
        assertEquals(0, fragmentOf(dashboard, NewsFragment.class, f -> f.category_id.equals("3")).lvLatestNews.getCount());
    }

    @Test
    public void videosShowTitlesAndThumbnailsAndOpenTheAppOrElseTheBrowser() throws Exception {
        // a video given by its bare id, with no "/" in it
        server.state.getJSONArray("videos").put(new org.json.JSONObject().put("video_id", "3").put("video_title", "कीर्तन")
                .put("video_url", "ZxCv5678poi"));
        // The third video is added to the server state before the Dashboard opens, so the videos
        // task receives three.
        DashboardActivity dashboard = openDashboard();
        dashboard.viewPager.setCurrentItem(3);
        VideosFragment videos = fragmentOf(dashboard, VideosFragment.class, f -> true);
        waitFor(() -> videos.list.size() == 3);
        View cell = videos.adapter.getView(0, null, videos.gvVideo);
        assertEquals("बाजार समिती थेट", text(cell, R.id.tvVideoTitle));
        // Thumbnail URLs are built from the video id both when video_url holds a full link and
        // when it is a bare id, as the third video shows.
        assertEquals("http://img.youtube.com/vi/aBcD1234xyz/0.jpg", videos.list.get(0).getVideo_thumb_url());
        assertEquals("http://img.youtube.com/vi/ZxCv5678poi/0.jpg", videos.list.get(2).getVideo_thumb_url());

        // With checkActivities on, startActivity fails for an intent nothing resolves, which makes
        // the choice between player and browser observable.
        shadowOf((Application) context).checkActivities(true);
        Uri web = Uri.parse("http://www.youtube.com/watch?v=aBcD1234xyz");
        Uri app = Uri.parse("vnd.youtube:aBcD1234xyz");
        // With only a browser resolving the web URL, the click falls back to it.
        handledBy(web, "com.example.browser");
        videos.gvVideo.performItemClick(cell, 0, 0);
        assertEquals(web, started(dashboard).getData());

        // Once an app also resolves the vnd.youtube URI, the same click prefers it.
        handledBy(app, "com.example.videoplayer");
        videos.gvVideo.performItemClick(cell, 0, 0);
        assertEquals(app, started(dashboard).getData());
    }

    /**
     * Registers an activity in the shadow package manager that resolves ACTION_VIEW for the given
     * URI.
     */
    private void handledBy(Uri uri, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), info);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
