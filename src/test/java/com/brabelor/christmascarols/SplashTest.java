/*
 * Robolectric tests of the splash flow. They cover where the encrypted carol list is cached; what
 * happens without storage, permission or network; how a newer list version or a forced-update
 * threshold in the local server's version JSON is handled; once-a-day push registration;
 * AudioModelClass parceling; and the analytics screen hit. The static helpers await, homeTitles
 * and relaunchWithCachedList are shared with FeedbackTest and HomeTest. Tests that need the server
 * create Servers themselves, so teardown stops it only when one was set.
 */
package com.brabelor.christmascarols;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.brabelor.christmascarols.parser.AudioModelClass;
import com.brabelor.christmascarols.parser.EncryptionHelper;
import com.brabelor.christmascarols.parser.RhymesVideos;
import com.brabelor.christmascarols.utilities.AppConstants;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The titles of the bundled list in order; a test that sees them knows the splash fell back to
     * that list.
     */
    static final List<String> BUNDLED = Arrays.asList("Silent Night", "Jingle Bells", "Deck the Halls");

    Application app;
    SharedPreferences prefs;
    Servers servers;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        Start.preparePhone(true);
    }

    @After
    public void tearDown() throws Exception {
        if (servers != null) {
            servers.stop();
        }
    }

    static void await(BooleanSupplier condition) {
        // A false result from Start.runUntil fails the test here, so callers can go straight on to
        // their assertions.
        assertTrue(Start.runUntil(condition, 30000, 30000));
    }

    @SuppressWarnings("unchecked")
    static List<String> homeTitles() {
        // Waits for Home, then reads back the list the splash put in the VIDEO_LIST extra rather
        // than the grid's views.
        await(() -> Start.current instanceof HomeAct);
        List<String> titles = new ArrayList<>();
        for (RhymesVideos video : (ArrayList<RhymesVideos>) Start.current.getIntent().getSerializableExtra("VIDEO_LIST")) {
            titles.add(video.getRhymeName());
        }
        return titles;
    }

    static AlertDialog awaitDialog() {
        // Both checks matter: the latest dialog may be another kind, or an AlertDialog that was
        // already dismissed.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> texts(AlertDialog dialog) {
        List<String> texts = new ArrayList<>();
        Start.collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    static File externalCache() {
        // This is the cache the app writes under its external data folder while storage is
        // mounted.
        return new File(Environment.getExternalStorageDirectory() + "/Android/data/com.brabelor.christmascarols/carols.json");
    }

    /** Caches a list as the app does, then starts the app again. */
    static void relaunchWithCachedList(String json) throws Exception {
        // Files.write creates no parent folders, so this relies on an earlier launch having made
        // the app's folder, as HomeTest's setUp does first.
        Files.write(externalCache().toPath(), EncryptionHelper.getInstance(RuntimeEnvironment.getApplication()).encryptString(json).getBytes());
        Start.preparePhone(true);
        Start.launchApp();
    }

    String decrypt(File file) throws Exception {
        return EncryptionHelper.getInstance(app).decryptString(new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void firstRunCopiesTheBundledListEncryptedAndALaterRunReadsTheCache() throws Exception {
        Start.launchApp();
        assertEquals(BUNDLED, homeTitles());
        // The raw file must not hold a title as plain text, while the decrypted one must.
        assertFalse(new String(Files.readAllBytes(externalCache().toPath())).contains("Silent Night"));
        assertTrue(decrypt(externalCache()).contains("Silent Night"));

        // This one-carol list has no thumbnail field; after the relaunch it replaces the bundled
        // titles, so the cache is read ahead of the bundled list.
        String cached = "{\"Video\":[{\"Name\":\"Cached Carol\",\"HttpURL_windows\":\"http://localhost:8765/videos/carol4.mp4\"}]}";
        relaunchWithCachedList(cached);
        assertEquals(Arrays.asList("Cached Carol"), homeTitles());
    }

    @Test
    public void withoutExternalStorageTheListIsCachedInTheFilesDir() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Start.launchApp();
        assertEquals(BUNDLED, homeTitles());
        // With storage unmounted, the same encrypted list goes to carols.json in the files dir and
        // nothing is written externally.
        assertTrue(decrypt(new File(app.getFilesDir(), "carols.json")).contains("Deck the Halls"));
        assertFalse(externalCache().exists());
    }

    @Test
    public void withoutStoragePermissionItAsksAndContinuesOnTheAnswer() {
        // With preparePhone(false) the permission is not granted, so the splash must ask for it.
        Start.preparePhone(false);
        SplashAct splash = (SplashAct) Start.launchApp();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // The answer is delivered by hand with request code 101; even a denial lets the splash go
        // on to Home with the bundled list.
        splash.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(BUNDLED, homeTitles());
    }

    @Test
    public void offlineItSaysSoAndOpensHomeWithTheBundledList() {
        // A null active network makes Utilities.isOnline false, which brings up its toast.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Start.launchApp();
        assertEquals(BUNDLED, homeTitles());
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerSongListIsOfferedAndYesShowsTheServersList() throws Exception {
        servers = new Servers().start();
        Start.launchApp();
        AlertDialog dialog = awaitDialog();
        assertTrue(texts(dialog).contains("New Song List"));
        // Yes accepts the served list: five titles, stored encrypted, with the served version
        // recorded as 2.5.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(5, homeTitles().size());
        assertTrue(decrypt(externalCache()).contains("Joy to the World"));
        assertEquals(2.5f, prefs.getFloat("VERSION", 0), 0);
        // the ad settings from the same version JSON
        assertEquals("ca-app-pub-3940256099942544/6300978111", prefs.getString("ADMOB_BANNER_ID", null));
        assertEquals("ca-app-pub-3940256099942544/1033173712", prefs.getString("ADMOB_INTERSTITIALS_ID", null));
        // Both static ad switches come on from that JSON and stay on in this JVM until something
        // resets them.
        assertTrue(AppConstants.bAdMobBannerActive && AppConstants.bAdMobInterstitialsActive);
    }

    @Test
    public void noContinueKeepsTheCachedList() throws Exception {
        servers = new Servers().start();
        Start.launchApp();
        // No keeps what the first run cached, which is the bundled list.
        awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(BUNDLED, homeTitles());
    }

    @Test
    public void aVersionNotAboveTheStoredOneGoesStraightHome() throws Exception {
        // 2.5 equals the served file's version, as the test above records, so no New Song List
        // dialog appears.
        prefs.edit().putFloat("VERSION", 2.5f).commit();
        servers = new Servers().start();
        Start.launchApp();
        assertEquals(BUNDLED, homeTitles());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    private SplashAct launchWithThreshold(int threshold) throws Exception {
        servers = new Servers().start();
        // The served file is replaced with list version 2.0 and the given threshold; current is
        // 15, and both names are 1.5, the name the update message quotes.
        servers.setVersionJson("{\"Version\":[{\"version\":2.0}],\"android\":{\"current\":15,\"currentname\":\"1.5\",\"threshold\":"
                + threshold + ",\"thresholdname\":\"1.5\"}}");
        return (SplashAct) Start.launchApp();
    }

    @Test
    public void aThresholdAbove14ForcesTheUpdateAndUpdateNowOpensTheStore() throws Exception {
        // Thresholds of 15 and 20 force the update dialog; 14, in the test below, does not.
        SplashAct splash = launchWithThreshold(15);
        AlertDialog dialog = awaitDialog();
        assertTrue(texts(dialog).containsAll(Arrays.asList(app.getString(R.string.app_update_title),
                app.getString(R.string.app_update_message, "1.5"))));
        // Update now starts a VIEW intent for the store's web page and finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !Start.started.isEmpty());
        Intent store = Start.started.get(0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.brabelor.christmascarols", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheUpdateDialogFinishes() throws Exception {
        SplashAct splash = launchWithThreshold(20);
        // Back on this dialog finishes the splash itself, not only the dialog.
        awaitDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aThresholdOf14DoesNotForceAnUpdate() throws Exception {
        launchWithThreshold(14);
        // At 14 the splash goes on to Home with the bundled list as usual.
        assertEquals(BUNDLED, homeTitles());
    }

    @Test
    public void registrationReachesThePushServerOnceADay() throws Exception {
        servers = new Servers().start();
        Start.launchApp();
        // The stored registration time becomes nonzero once registration has gone through, so the
        // push log can be read after this.
        await(() -> prefs.getLong(AppConstants.TOKEN_REGISTRATION_TIME, 0) > 0);
        List<String> sent = Files.readAllLines(servers.pushLog);
        assertEquals(1, sent.size());
        // The single logged request carries the product code and the token GCMRegistrar holds.
        assertTrue(sent.get(0).contains("ProductCode=CHRISTMASCAROLS&tokenCode=" + GCMRegistrar.getRegistrationId(app) + "&"));

        // A second launch on the same day; runUntil with a condition that never holds just lets
        // the app run on before the log is read again, and it must still hold one line.
        Start.preparePhone(true);
        Start.launchApp();
        homeTitles();
        Start.runUntil(() -> false, 500, 2000);
        assertEquals(1, Files.readAllLines(servers.pushLog).size());
    }

    @Test
    public void anAudioItemKeepsItsVideoLinkThroughAParcel() {
        AudioModelClass audio = new Gson().fromJson("{\"Title\":\"Silent Night\",\"VLink\":\"http://localhost:8765/videos/carol1.mp4\",\"Dura\":\"3:10\"}", AudioModelClass.class);
        Parcel parcel = Parcel.obtain();
        audio.writeToParcel(parcel, 0);
        // The parcel is rewound after writing; reading from the end position would find no data.
        parcel.setDataPosition(0);
        AudioModelClass copy = (AudioModelClass) AudioModelClass.CREATOR.createFromParcel(parcel);
        assertEquals("http://localhost:8765/videos/carol1.mp4", copy.getStrVLink());
        assertEquals("3:10", copy.getStrDura());
    }

    @Test
    public void screenHitsGoThroughTheApplicationsTracker() {
        Start.launchApp();
        // Application caches one tracker per name, so this is the instance the splash used; &cd
        // holds the screen name it last set, double space included.
        assertEquals("Splash  Screen Started", app.getTracker(Application.TrackerName.APP_TRACKER).get("&cd"));
    }
}
