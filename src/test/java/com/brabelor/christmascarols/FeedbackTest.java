/*
 * Robolectric tests of the rating flow reached from Home's Rate menu item. RateDialog's poor and
 * medium options open Feedback with the app name and rate-us text passed on. Good opens the store
 * listing on the web or, when nothing handles that link, through a market link. Feedback's submit
 * builds a plain-text email from the ratings, priority and comments. Each test starts from a fresh
 * RateDialog that setUp opens.
 */
package com.brabelor.christmascarols;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.brabelor.christmascarols.feedback.Feedback;
import com.brabelor.christmascarols.feedback.RateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.brabelor.christmascarols.SplashTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    RateDialog rate;

    @Before
    public void openRatingFromHome() {
        Start.preparePhone(true);
        // An empty VIDEO_LIST is enough, because the grid plays no part in these tests.
        HomeAct home = (HomeAct) Start.open(new Intent(RuntimeEnvironment.getApplication(), HomeAct.class)
                .putExtra("VIDEO_LIST", new ArrayList<>()));
        // The click runs HomeAct.onOptionsItemSelected, which starts RateDialog with the
        // packagename, Appname and FeedbackString extras.
        shadowOf(home).clickMenuItem(R.id.action_rate);
        await(() -> Start.current instanceof RateDialog);
        rate = (RateDialog) Start.current;
    }

    Feedback openFeedback(int option) {
        // Callers pass the id of one of RateDialog's option views, and the wait returns whichever
        // Feedback becomes current.
        rate.findViewById(option).performClick();
        await(() -> Start.current instanceof Feedback);
        return (Feedback) Start.current;
    }

    @Test
    public void poorAndMediumOpenFeedbackWithTheAppName() {
        for (int option : new int[]{R.id.xlinlayPoor, R.id.xlinlayMedium}) {
            Feedback feedback = openFeedback(option);
            // These are the app_name and rate_us strings as HomeAct put them, passed on unchanged
            // through RateDialog.
            assertEquals("Christmas Carols", feedback.getIntent().getStringExtra("Appname"));
            assertEquals("Rate Us", feedback.getIntent().getStringExtra("FeedbackString"));
            // Resetting current to the dialog makes the next await wait for a new Feedback;
            // otherwise it would match this one at once.
            Start.current = rate;
        }
        // Opening Feedback leaves RateDialog running.
        assertFalse(rate.isFinishing());
    }

    @Test
    public void goodOpensTheStorePageAndTheBackdropCloses() {
        rate.findViewById(R.id.xlinlayGood).performClick();
        // The isEmpty check comes first because last() reads the final element and fails on an
        // empty list.
        await(() -> !Start.started.isEmpty() && Intent.ACTION_VIEW.equals(last().getAction()));
        assertEquals("https://play.google.com/store/apps/details?id=com.brabelor.christmascarols", last().getDataString());
        // The store link leaves the dialog open; a tap on the rellay_parent backdrop closes it.
        assertFalse(rate.isFinishing());
        rate.findViewById(R.id.rellay_parent).performClick();
        assertTrue(rate.isFinishing());
    }

    @Test
    public void withNoAppForTheWebLinkGoodOpensTheStoreAppsLink() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, an intent that no activity matches cannot be started; only
        // the market intent gets a resolver below, so nothing handles the web link.
        shadowOf(app).checkActivities(true);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brabelor.christmascarols"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.example";
        store.activityInfo.name = "store.example.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        rate.findViewById(R.id.xlinlayGood).performClick();
        await(() -> !Start.started.isEmpty());
        // The intent that gets started therefore carries the market link.
        assertEquals(market.getDataString(), last().getDataString());
    }

    /**
     * The started list must not be empty, so callers wait for an entry first.
     */
    static Intent last() {
        return Start.started.get(Start.started.size() - 1);
    }

    @Test
    public void submitSendsTheRatingsPriorityAndComments() {
        // Design is set to 3.5 and Technical to 2; Content is never touched, so the email reports
        // it as 0.
        Feedback feedback = openFeedback(R.id.xlinlayPoor);
        ((RatingBar) feedback.findViewById(R.id.xratingBarDesign)).setRating(3.5f);
        ((RatingBar) feedback.findViewById(R.id.xratingBarTechnical)).setRating(2f);
        feedback.findViewById(R.id.xradiobtnHigh).performClick();
        ((EditText) feedback.findViewById(R.id.xedtxtComments)).setText("More carols, please");
        feedback.findViewById(R.id.xbtnSubmit).performClick();
        await(() -> Intent.ACTION_SEND.equals(last().getAction()));

        Intent email = last();
        assertEquals("text/plain", email.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Android : Christmas Carols Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The three ratings appear in order, one per line; the unset Content prints as 0, while a
        // set rating prints with a decimal, such as 2.0.
        assertTrue(text, text.contains("1. Design : 3.5 Stars \n 2. Content : 0 Stars \n 3. Technical : 2.0 Stars"));
        assertTrue(text, text.contains("Priority : High") && text.endsWith("Comments : More carols, please"));
        // Clicking High leaves Low unchecked.
        assertFalse(((RadioButton) feedback.findViewById(R.id.xradiobtnLow)).isChecked());

        // The iv_back arrow finishes Feedback.
        feedback.findViewById(R.id.iv_back).performClick();
        assertTrue(feedback.isFinishing());
    }
}
