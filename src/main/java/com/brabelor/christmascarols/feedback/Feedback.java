/*
 * Runs a feedback form that collects three star ratings, a High, Medium or Low priority and
 * free-text comments, then hands them to an email app as one plain-text message. Each rating bar
 * listener and each priority radio click writes straight into a string field, and nothing reads
 * those fields until Submit is pressed, so the message always shows the latest choices. The app
 * name comes from the launching intent's "Appname" extra and is used only in the email subject.
 * The views must be looked up after setContentView, which is why onCreate calls setUpViews last.
 */
package com.brabelor.christmascarols.feedback;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brabelor.christmascarols.R;

public class Feedback extends AppCompatActivity implements View.OnClickListener {
    public static Typeface typeface;
    RatingBar ratingBarDesign, ratingBarContent, ratingBarTechnical;
    TextView txtvwSubtitleDesign, txtvwDesign, txtvwSubtitleContent, txtvwContent, txtvwSubtitleTechnical, txtvwTechnical;
    EditText edtxtComments;
    Button btnSubmit;
    RadioButton radiobtnHigh, radiobtnMedium, radiobtnLow;

    /**
     * The ratings start as "0", so a bar the user never touches is reported as 0 stars; once a bar
     * changes, its field holds String.valueOf of a float, so 4 stars reads "4.0" and three and a
     * half reads "3.5".
     */
    String strRatedValueDesign = "0", strRatedValueContent = "0", strRatedValueTechnical = "0";
    /**
     * Stays "Low" until a priority button is checked, either by a click or by the sync in
     * onResume.
     */
    String strPrioirty = "Low";
    String strEmailId = "feedback@mail.example";
    /**
     * Stays empty only when the intent carries no extras at all; with extras but no "Appname" key,
     * Bundle.getString sets it to null.
     */
    String strAppName = "";

    String strTitle = "";

    ImageView ivBack;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        try {
            // setStatusBarColor exists only from Lollipop on, and it takes effect only with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; any failure is printed and the form is still
            // built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            strAppName = extras.getString("Appname");
            strTitle = extras.getString("FeedbackString");
        }
        setUpViews();
    }

    void setupActionBar() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's home/Up item closes the form, the same as the back image.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpViews() {
        ratingBarDesign = findViewById(R.id.xratingBarDesign);
        ratingBarContent = findViewById(R.id.xratingBarContent);
        ratingBarTechnical = findViewById(R.id.xratingBarTechnical);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtvwSubtitleDesign = findViewById(R.id.xtxtvwSubtitleDesign);
        txtvwSubtitleContent = findViewById(R.id.xtxtvwSubtitleContent);
        txtvwSubtitleTechnical = findViewById(R.id.xtxtvwSubtitleTechnical);

        txtvwDesign = findViewById(R.id.xtxtvwDesign);
        txtvwContent = findViewById(R.id.xtxtvwContent);
        txtvwTechnical = findViewById(R.id.xtxtvwTechnical);

        edtxtComments = findViewById(R.id.xedtxtComments);
        btnSubmit = findViewById(R.id.xbtnSubmit);

        //Get the Rating Values
        getRatingValues();

        //Priority
        radiobtnHigh = findViewById(R.id.xradiobtnHigh);
        radiobtnMedium = findViewById(R.id.xradiobtnMedium);
        radiobtnLow = findViewById(R.id.xradiobtnLow);

        // The activity is the listener for all three buttons, and its onClick forwards to
        // onRadioButtonClicked.
        radiobtnHigh.setOnClickListener(this);
        radiobtnMedium.setOnClickListener(this);
        radiobtnLow.setOnClickListener(this);

        //Send Feedback
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Built at click time, so the comments are read from the EditText now; with Design
                // 4.0, Content untouched, Technical 3.5 and High, it lists "4.0 Stars", "0 Stars"
                // and "3.5 Stars", then "Priority : High".
                final String strMessage = "Share your experience " +
                        "\n 1. Design : " + strRatedValueDesign + " Stars" +
                        " \n 2. Content : " + strRatedValueContent + " Stars" +
                        " \n 3. Technical : " + strRatedValueTechnical + " Stars" +
                        "\n " +
                        "\nPriority : " + strPrioirty +
                        "\n " +
                        "\nComments : " + edtxtComments.getText().toString();

                try {
                    Intent email = new Intent(
                            Intent.ACTION_SEND);
                    // EXTRA_EMAIL takes an array of recipients; here it holds the single fixed
                    // feedback address.
                    email.putExtra(
                            Intent.EXTRA_EMAIL,
                            new String[]{strEmailId
                            });
                    email.putExtra(
                            Intent.EXTRA_SUBJECT,
                            "Android : " + strAppName + " Feedback");
                    // With the type "text/plain", any app that accepts plain-text sends can take
                    // the intent, not only mail apps.
                    email.setType("text/plain");
                    email.putExtra(Intent.EXTRA_TEXT, strMessage);

                    // If no app can handle the send, startActivity throws
                    // ActivityNotFoundException; it is printed and the form stays open with
                    // nothing else shown.
                    startActivity(email);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        onRadioButtonClicked(v);
    }

    //Store the Priority type selected
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        if (view.getId() == R.id.xradiobtnHigh) {
            // The work happens only when the click left the button checked; the other two are
            // cleared by hand, so at most one stays checked and strPrioirty matches it.
            if (checked) {
                radiobtnLow.setChecked(false);
                radiobtnMedium.setChecked(false);
                strPrioirty = "High";
            }
        } else if (view.getId() == R.id.xradiobtnMedium) {
            if (checked) {
                radiobtnLow.setChecked(false);
                radiobtnHigh.setChecked(false);
                strPrioirty = "Medium";
            }
        } else if (view.getId() == R.id.xradiobtnLow) {
            if (checked) {
                radiobtnHigh.setChecked(false);
                radiobtnMedium.setChecked(false);
                strPrioirty = "Low";
            }
        }
    }

    //Get the Rating Values set by the User
    private void getRatingValues() {

        //Design Rating
        ratingBarDesign.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The value is read back from the bar rather than from the rating parameter, which
                // holds the same number; fromUser is ignored, so changes made in code are recorded
                // too.
                strRatedValueDesign = String.valueOf(ratingBar.getRating());
            }
        });

        //Content Rating
        ratingBarContent.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                strRatedValueContent = String.valueOf(ratingBar.getRating());
            }
        });

        //Technical Rating
        ratingBarTechnical.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                strRatedValueTechnical = String.valueOf(ratingBar.getRating());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // A recreated screen restores the checked priority button; the priority follows it.
        for (RadioButton radioButton : new RadioButton[]{radiobtnHigh, radiobtnMedium, radiobtnLow}) {
            if (radioButton.isChecked()) {
                // Replaying the click sets strPrioirty and clears the other two; if none is
                // checked, the priority keeps its current value, which is "Low" on a fresh
                // instance.
                onRadioButtonClicked(radioButton);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
