/*
 * Exercises NewsDetailsActivity and the screens reached from its links and menu, opening each
 * article by clicking a row of category 1 on the Dashboard. Some tests replace the AsyncTask
 * executor with a list, so background work runs only when the test says; this fixes the order of
 * the article load, the comments load and the share download. Others register activities with the
 * shadow package manager to steer where an intent resolves. Others give the shadow MediaPlayer
 * media info so playback can be timed on the main looper.
 */
package com.zenlavan.kasmadeupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavan.kasmadeupdate.Utils.DBHelper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class NewsDetailsActivityTest extends AppTest {
    // rows of category 1: 0 has seven comments, 1 none, 2 is an advertisement, 3 has audio
    private static final int MANY_COMMENTS = 0, NO_COMMENTS = 1, WITH_AUDIO = 3;

    /**
     * Clicks the row with a null view; the item click listener still receives the position. next
     * then launches the activity the click started.
     */
    private NewsDetailsActivity openNews(int row) throws Exception {
        NewsFragment news = newsOf(openDashboard(), "1");
        news.lvLatestNews.performItemClick(null, row, row);
        return next(news.getActivity());
    }

    private static void waitForComments(NewsDetailsActivity details, int count) throws InterruptedException {
        // Both the adapter size and the "(n)" counter text must match, so a screen updated only
        // halfway does not pass.
        waitFor(() -> details.adapter.getCount() == count && ("(" + count + ")").contentEquals(details.tvNewsComments.getText()));
    }

    /** Holds the AsyncTasks started from here on until the test runs them, one at a time. */
    private static List<Runnable> holdBackgroundWork() {
        List<Runnable> held = new ArrayList<>();
        // Each task submitted after this call is stored instead of run; runNext then runs them in
        // submission order.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    private static void runNext(List<Runnable> held) {
        // Runs the oldest held task's background work, then idles the main looper so its
        // onPostExecute is delivered.
        held.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailsShowHeadingArticlePhotosAndLatestFiveComments() throws Exception {
        NewsFragment news = newsOf(openDashboard(), "1");
        // From here on the details screen's tasks queue up: the article first, then its comments.
        List<Runnable> held = holdBackgroundWork();
        news.lvLatestNews.performItemClick(null, MANY_COMMENTS, MANY_COMMENTS);
        NewsDetailsActivity details = next(news.getActivity());
        runNext(held);
        // the article is shown while its comments still load in the background
        assertEquals(1, held.size());
        // No rows yet because the comments task is still held.
        assertEquals(0, details.adapter.getCount());
        runNext(held);
        // This news has seven comments on the server, yet the details screen shows five.
        waitForComments(details, 5);
        assertEquals("बाजार समितीत कांद्याची विक्रमी आवक", details.tvNewsHeading.getText().toString());
        assertTrue(shadowOf(details.wvNewsMatter).getLastLoadData().data.contains("विक्रमी आवक झाली"));
        // This article has three photo pages.
        assertEquals(3, details.mPager.getAdapter().getCount());
        assertEquals("छान", details.adapter.getItem(0).getComment());
        // With comments present, the list shows and the no-comments view is hidden.
        assertEquals(View.VISIBLE, details.llComments.getVisibility());
        assertEquals(View.GONE, details.tvNoComments.getVisibility());
    }

    @Test
    public void noCommentsShowsItsViewAndRefreshLoadsAgain() throws Exception {
        NewsDetailsActivity details = openNews(NO_COMMENTS);
        waitFor(() -> details.tvNoComments.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.llComments.getVisibility());

        // A comment for news 102 is added straight to the server state; refresh must then fetch it
        // without reopening the screen.
        server.state.getJSONArray("comments").put(new org.json.JSONObject().put("comment_id", "9").put("news_id", "102")
                .put("member_id", "1").put("comment_comment", "नवीन").put("comment_ondate", "16-12-2026 10:00"));
        shadowOf(details).clickMenuItem(R.id.action_refresh);
        waitForComments(details, 1);
        assertEquals(View.GONE, details.tvNoComments.getVisibility());
    }

    @Test
    public void registeredMemberAddsACommentAfterTheEmptyOneIsRefused() throws Exception {
        // A login row in the local database makes the save button treat the user as registered.
        new DBHelper(context).insertLogin("2", "आशा देवरे", "9800000002", "");
        NewsDetailsActivity details = openNews(NO_COMMENTS);
        waitFor(() -> details.tvNoComments.getVisibility() == View.VISIBLE);

        // Text of only spaces counts as empty: the field shows an error and the server keeps its
        // starting eight comments.
        details.etComments.setText("  ");
        details.btnSaveComments.performClick();
        assertEquals("Enter comments", details.etComments.getError().toString());
        assertEquals(8, server.state.getJSONArray("comments").length());

        details.etComments.setText("चांगले काम");
        // A valid comment is posted and the list reloads with it. The field is cleared, and the
        // author name comes from the stored login.
        details.btnSaveComments.performClick();
        waitForComments(details, 1);
        assertEquals("", details.etComments.getText().toString());
        assertEquals("Your comment successfully saved", ShadowToast.getTextOfLatestToast());
        assertEquals("आशा देवरे", details.adapter.getItem(0).getComment_by());
        assertEquals("चांगले काम", details.adapter.getItem(0).getComment());
    }

    @Test
    public void unregisteredCommentOfflineAndNoAnswerSaveNothing() throws Exception {
        // No login row is stored here, so the save must not reach the server's comment list.
        NewsDetailsActivity details = openNews(NO_COMMENTS);
        waitFor(() -> details.tvNoComments.getVisibility() == View.VISIBLE);
        details.etComments.setText("चांगले काम");
        details.btnSaveComments.performClick();
        // Waits until the latest dialog is no longer showing before checking that nothing was
        // saved.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(8, server.state.getJSONArray("comments").length());
        assertEquals(0, details.adapter.getCount());
        // Unsaved text stays in the field.
        assertEquals("चांगले काम", details.etComments.getText().toString());

        // With the server stopped the next attempt fails with "Failed to connect". After going
        // offline, the attempt stops before any request, and its toast is there at once without
        // waiting.
        server.stop();
        details.btnSaveComments.performClick();
        waitFor(() -> "Failed to connect".equals(ShadowToast.getTextOfLatestToast()));
        goOffline();
        details.btnSaveComments.performClick();
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readMoreListsEveryComment() throws Exception {
        NewsDetailsActivity details = openNews(MANY_COMMENTS);
        waitForComments(details, 5);
        // Read more opens NewsCommentsActivity, which shows all seven comments, not just five.
        details.tvReadMore.performClick();
        NewsCommentsActivity comments = next(details);
        waitFor(() -> comments.adapter.getCount() == 7);
        View row = comments.adapter.getView(6, null, comments.lvComments);
        assertEquals("दर वाढायला हवेत", ((TextView) row.findViewById(R.id.tvComment)).getText().toString());
    }

    @Test
    public void shareFromTextAndMenuCarriesHeadingTextStoreLinkAndTheImage() throws Exception {
        // Mounted external storage is required for the image file written under newsapp/.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NewsDetailsActivity details = openNews(MANY_COMMENTS);
        waitForComments(details, 5);
        File image = new File(Environment.getExternalStorageDirectory(), "newsapp/share.jpg");
        List<Runnable> held = holdBackgroundWork();
        // The text link and the menu item must both produce the same chooser.
        for (Runnable share : new Runnable[]{details.shareTv::performClick,
                () -> shadowOf(details).clickMenuItem(R.id.action_share1)}) {
            // Deleting the file first proves each share writes it again.
            image.delete();
            share.run();
            // the photo is fetched in the background before the chooser opens
            assertNull(started(details));
            runNext(held);
            Intent chooser = started(details);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri stream = target.getParcelableExtra(Intent.EXTRA_STREAM);
            // The image is shared through a content URI, and the size it reports must equal the
            // saved file's length.
            assertEquals("content", stream.getScheme());
            String text = target.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text.startsWith("*बाजार समितीत कांद्याची विक्रमी आवक*\n"));
            assertTrue(text.contains(details.getString(R.string.share_text)));
            assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.zenlavan.kasmadeupdate"));
            assertTrue(image.length() > 0);
            try (Cursor shared = context.getContentResolver().query(stream, null, null, null, null)) {
                shared.moveToFirst();
                assertEquals(image.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
            }
        }
    }

    @Test
    public void audioPlaysOnATapAndSaysWhenItEndsAndIsHiddenWithoutAudio() throws Exception {
        // Registers a 2000 ms clip with 0 ms preparation delay at the audio URL, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("http://newsportal.example/images/water.mp3")),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        NewsFragment news = newsOf(openDashboard(), "1");
        news.lvLatestNews.performItemClick(null, WITH_AUDIO, WITH_AUDIO);
        // Built through an ActivityController rather than launch, so the test can drive pause,
        // resume and destroy.
        ActivityController<NewsDetailsActivity> screen = Robolectric.buildActivity(NewsDetailsActivity.class, started(news.getActivity())).setup();
        NewsDetailsActivity details = screen.get();
        // leaving and coming back releases the first player and plays through a new one
        MediaPlayer first = details.player;
        screen.pause().resume();
        // The END state shows the first player was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        details.audioPlayTv.performClick();
        assertTrue(details.player.isPlaying());
        assertEquals("बातमी ऐकवली जात आहे कृपया प्रतीक्षा करा", details.audioPlayTv.getText().toString());
        // Advancing three seconds lets the 2000 ms clip finish, and its completion callback
        // changes the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("बातमी संपली, पुन्हा ऐकण्यासाठी येथे क्लिक करा", details.audioPlayTv.getText().toString());
        // closing the screen stops the photo pager's timer
        screen.pause().stop().destroy();
        // Timer.schedule throws IllegalStateException on a cancelled Timer, which proves destroy
        // cancelled it.
        assertThrows(IllegalStateException.class, () -> details.timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));

        // Row 1 has no audio, so the listen link is hidden.
        assertEquals(View.GONE, openNews(NO_COMMENTS).audioPlayTv.getVisibility());
    }

    @Test
    public void rateOpensTheStoreAppWhenInstalledElseTheStorePage() throws Exception {
        NewsDetailsActivity details = openNews(NO_COMMENTS);
        shadowOf(details).clickMenuItem(R.id.action_rate);
        // With no app resolving the market URI, rate opens the store's web page.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.zenlavan.kasmadeupdate"), started(details).getData());

        // A resolve info for the store package makes the market URI resolvable, and the rate
        // intent must then target that package.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        Uri market = Uri.parse("market://details?id=com.zenlavan.kasmadeupdate");
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        shadowOf(details).clickMenuItem(R.id.action_rate);
        Intent rate = started(details);
        assertEquals(market, rate.getData());
        assertEquals("com.android.vending", rate.getComponent().getPackageName());
    }

    @Test
    public void aboutUsAndPrivacyPolicyShowTheBundledHtml() throws Exception {
        NewsDetailsActivity details = openNews(NO_COMMENTS);
        // Each pair holds a menu item id and the string resource whose HTML WebviewsActivity must
        // load.
        int[][] pages = {{R.id.action_aboutus, R.string.about_us}, {R.id.action_privacy_policy, R.string.privacy_policy}};
        for (int[] page : pages) {
            shadowOf(details).clickMenuItem(page[0]);
            WebviewsActivity webviews = next(details);
            assertEquals(details.getString(page[1]), shadowOf(webviews.wv).getLastLoadData().data);
        }
    }

    @Test
    public void contactUsShowsTheContactDetails() throws Exception {
        NewsDetailsActivity details = openNews(NO_COMMENTS);
        shadowOf(details).clickMenuItem(R.id.action_contactus);
        ContactUsActivity contact = next(details);
        TextView shown = (TextView) ((ViewGroup) contact.findViewById(android.R.id.content)).getChildAt(0);
        // The contact layout's first child must contain the contact email address.
        assertTrue(shown.getText().toString().contains("contact@newsapp.example"));
    }

    @Test
    public void helplineListsOfficesThatDialBrowseAndMail() throws Exception {
        NewsDetailsActivity details = openNews(NO_COMMENTS);
        shadowOf(details).clickMenuItem(R.id.action_helpline);
        HelplineNoActivity helpline = next(details);
        // The server lists two offices.
        waitFor(() -> helpline.adapter.getCount() == 2);
        View row = helpline.adapter.getView(0, null, helpline.lvHelpline);
        assertEquals("पोलीस ठाणे", ((TextView) row.findViewById(R.id.tvHelplineName)).getText().toString());

        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        row.findViewById(R.id.tvHelplineContact2).performClick();
        Intent dial = started(helpline);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:02550000101"), dial.getData());
        row.findViewById(R.id.tvHelplineWebsite).performClick();
        assertEquals(Uri.parse("https://police.helpline.example"), started(helpline).getData());
        row.findViewById(R.id.tvHelplineEmail).performClick();
        Intent mail = started(helpline);
        // The mail intent is typed text/html and addressed through EXTRA_EMAIL.
        assertEquals("text/html", mail.getType());
        assertArrayEquals(new String[]{"police@helpline.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Each of the three clicks started exactly one intent, so nothing else is left queued.
        assertNull(started(helpline));
    }
}
