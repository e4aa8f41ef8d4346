/*
 * Shows a rating prompt with three choices: Poor and Medium open the Feedback form, and Good opens
 * this app's store page. onCreate reads the package name, app name and title from the intent
 * extras before the views are wired, and the click handlers use those values later. Tapping the
 * parent layout closes the prompt.
 */
package com.brabelor.christmascarols.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelor.christmascarols.R;

public class RateDialog extends Activity implements View.OnClickListener {

    RelativeLayout rellayParent;
    LinearLayout linlayPoor, linlayMedium, linlayGood;
    TextView txvwTitle, txtvwPoor, txtvwMedium, txtvwGood, txvwRateus;
    /**
     * Filled from the "packagename" extra and appended to both store links; it stays null if no
     * extras arrive.
     */
    String strPackageName = null;
    String strAppName;
    String strTitle = null;

    AnimationDrawable frameAnimation;

    /**
     * Gives the app name an empty default for the case where the intent has no extras.
     */
    public RateDialog() {
        strAppName = "";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setUpViews looks up its views.
        setContentView(R.layout.activity_rate_us);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // These keys have to match the ones the launching code puts into the intent; Feedback
            // reads "Appname" and "FeedbackString" under the same names.
            strPackageName = extras.getString("packagename");
            strAppName = extras.getString("Appname");
            strTitle = extras.getString("FeedbackString");
        }

        setUpViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setUpViews() {
        rellayParent = findViewById(R.id.rellay_parent);
        // A tap on the background closes the prompt; a tap on a choice row whose own listener is
        // set goes to onClick instead.
        rellayParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateDialog.this.finish();
            }
        });

        txvwTitle = findViewById(R.id.xtxvwTitle);
        txtvwPoor = findViewById(R.id.xtxtvwPoor);
        txtvwMedium = findViewById(R.id.xtxtvwMedium);
        txtvwGood = findViewById(R.id.xtxtvwGood);
        txvwRateus = findViewById(R.id.xtxvwRateus);
        linlayPoor = findViewById(R.id.xlinlayPoor);
        linlayMedium = findViewById(R.id.xlinlayMedium);
        linlayGood = findViewById(R.id.xlinlayGood);

        // All three rows share this activity's onClick, which tells them apart by comparing view
        // identity.
        linlayPoor.setOnClickListener(this);
        linlayMedium.setOnClickListener(this);
        linlayGood.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        //Redirect to Feedback Screen
        if (view == linlayPoor) {
            // The prompt is not finished here, so pressing back in Feedback returns to it.
            Intent intent = new Intent(RateDialog.this, Feedback.class);
            intent.putExtra("Appname", strAppName);
            intent.putExtra("FeedbackString", strTitle);
            startActivity(intent);
        }

        //Redirect to Feedback Screen
        else if (view == linlayMedium) {
            // Medium leads to the same Feedback form as Poor, with the same two extras.
            Intent intent = new Intent(RateDialog.this, Feedback.class);
            intent.putExtra("Appname", strAppName);
            intent.putExtra("FeedbackString", strTitle);
            startActivity(intent);
        }

        //Redirect to Store Activity
        else if (view == linlayGood) {
            try {
                // The https link opens in whichever installed app handles it, the store app or a
                // browser; with neither, a store app may still take its own market link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + strPackageName)));
            } catch (ActivityNotFoundException e) {

                // The fallback passes the same package name through the market scheme; this second
                // start is outside the try.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + strPackageName)));
            }
        }
    }
}
