/*
 * Robolectric tests of the carol grid against the local content server. Thumbnails load, or fall
 * back to the launcher icon. A tap downloads a carol into DownloadHelper's folder and turns its
 * row to the complete colour. A tap on a downloaded carol opens VideoPlayerAct over the downloaded
 * carols only, with its banner and next-carol behaviour. PicassoHelper scales down and saves a
 * wide image. Native graphics mode makes bitmap sizes and colours real, and the helpers read
 * laid-out grid rows, so they work only once Home is showing.
 */
package com.brabelor.christmascarols;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.brabelor.christmascarols.helper.PicassoHelper;
import com.brabelor.christmascarols.parser.RhymesVideos;
import com.brabelor.christmascarols.utilities.AppConstants;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import static com.brabelor.christmascarols.SplashTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    Servers servers;
    HomeAct home;

    @Before
    public void setUp() throws Exception {
        // The servers start before the launch so that the splash can reach the version file and
        // the grid can fetch thumbnails and videos.
        servers = new Servers().start();
        Start.preparePhone(true);
        // the list is not newer than the stored one, so the splash opens Home with the bundled list
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putFloat("VERSION", 2.5f).commit();
        Start.launchApp();
        // This waits until Home is current, so reading Start.current on the next line yields
        // HomeAct.
        SplashTest.homeTitles();
        home = (HomeAct) Start.current;
    }

    @After
    public void tearDown() throws Exception {
        // The banner switch is static, so without this reset a test that turns it on would carry
        // it into the next test in the same JVM.
        AppConstants.bAdMobBannerActive = false;
        servers.stop();
    }

    View row(int position) {
        // A position that is not laid out has no view holder, so the lookup fails for it.
        return ((RecyclerView) home.findViewById(R.id.rvVideos)).findViewHolderForAdapterPosition(position).itemView;
    }

    int thumbWidth(int position) {
        ImageView thumb = (ImageView) row(position).findViewById(R.id.ximgvwThumb);
        // Any drawable that is not a bitmap, including none yet, gives -1, so an await keeps
        // polling until a real image arrives.
        return thumb.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() : -1;
    }

    boolean rowHasColour(int position, int colour) {
        View frame = row(position).findViewById(R.id.xfrmlayParent);
        // The frame's background must be a ColorDrawable; its colour is compared with the resource
        // colour resolved for Home.
        return ((ColorDrawable) frame.getBackground()).getColor() == ContextCompat.getColor(home, colour);
    }

    void download(int position) {
        row(position).performClick();
        // A download counts as done when the row turns download_complete.
        await(() -> rowHasColour(position, R.color.download_complete));
    }

    @Test
    public void theGridShowsEveryCarolWithItsThumbnailOrTheLauncherIcon() throws Exception {
        SplashTest.relaunchWithCachedList("{\"Video\":["
                + "{\"Name\":\"Silent Night\",\"HttpURL_windows\":\"http://localhost:8765/videos/carol1.mp4\",\"Android\":\"http://localhost:8765/thumbs/carol1.png\"},"
                + "{\"Name\":\"No Thumbnail\",\"HttpURL_windows\":\"http://localhost:8765/videos/carol2.mp4\",\"Android\":\"http://localhost:8765/thumbs/none.png\"}]}");
        assertEquals(Arrays.asList("Silent Night", "No Thumbnail"), SplashTest.homeTitles());
        home = (HomeAct) Start.current;
        // the thumbnail is 64 pixels wide, the launcher icon 48
        await(() -> thumbWidth(0) == 64 && thumbWidth(1) == 48);
        assertEquals("No Thumbnail", ((TextView) row(1).findViewById(R.id.xtxtvwTitle)).getText().toString());
        // Neither carol is downloaded yet, so both rows show download_incomplete.
        assertTrue(rowHasColour(0, R.color.download_incomplete) && rowHasColour(1, R.color.download_incomplete));
    }

    @Test
    public void aTapDownloadsTheCarolAndTheRowShowsItComplete() throws Exception {
        String url = "http://localhost:8765/videos/carol1.mp4";
        download(0);
        assertEquals(Integer.valueOf(100), HomeAct.progressMap.get(url));
        // The file takes the URL's last segment, carol1.mp4, as its name inside DownloadHelper's
        // default folder, and it must match the served bytes.
        File video = new File(new com.brabelor.christmascarols.helper.DownloadHelper(home).getStrDefaultFolder(), "carol1.mp4");
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/content/videos/carol1.mp4"))), new String(Files.readAllBytes(video.toPath())));
    }

    @Test
    public void aTapOnADownloadedCarolPlaysItThenTheNextWithAnInterstitial() {
        AppConstants.bAdMobBannerActive = true;
        // The player reads the banner id from the ADMOB_BANNER_ID preference when the static
        // banner switch is on.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("ADMOB_BANNER_ID", "banner-id-from-settings").commit();
        download(0);
        download(2);
        // Rows 0 and 2 are downloaded and row 1 is not, so the player gets two carols, with row 2
        // at index 1.
        row(2).performClick();
        await(() -> Start.current instanceof VideoPlayerAct);
        VideoPlayerAct player = (VideoPlayerAct) Start.current;
        ArrayList<RhymesVideos> downloaded = player.getIntent().getParcelableArrayListExtra("DOWNLOADED_VIDEO");
        assertEquals(2, downloaded.size());
        assertEquals(1, player.getIntent().getIntExtra("VIDEO_POSITION", -1));
        String last = downloaded.get(1).getRhymePath();
        // RhymePath now points at a local file that exists, not at the URL.
        assertTrue(last.endsWith("/carol3.mp4") && new File(last).exists());

        VideoView video = player.findViewById(R.id.VideoView);
        // The player starts on the tapped carol's file.
        assertEquals(last, shadowOf(video).getVideoURIString());
        AdView banner = (AdView) ((LinearLayout) player.findViewById(R.id.ad_view)).getChildAt(0);
        assertEquals("banner-id-from-settings", banner.getAdUnitId());

        // Finishing the last downloaded carol moves on to the first one, so the list wraps around.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(downloaded.get(0).getRhymePath(), shadowOf(video).getVideoURIString());
        // A wait dialog shows while the interstitial loads.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // the interstitial can't load here: its failure dismisses the wait, and the next carol plays on
        await(() -> !wait.isShowing());
        // Once the dialog is gone, the following carol is started.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void aThumbnailWiderThanTheScreenIsScaledDownAndCanStillBeSaved() throws Exception {
        // The PNG is 1000 by 100 pixels, wider than the screen used in the test.
        File wide = new File(home.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(wide)) {
            Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView thumb = new ImageView(home);
        PicassoHelper helper = new PicassoHelper(home, thumb, Uri.fromFile(wide).toString(), R.mipmap.ic_launcher);
        helper.apply();
        // The loaded bitmap is scaled down to 320 pixels wide.
        await(() -> thumb.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 320);
        helper.saveImageToSDCard();
        // Saving writes test.jpg at the root of external storage, and a nonempty file is enough to
        // pass.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "test.jpg").length() > 0);
    }
}
