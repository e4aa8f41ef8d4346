/*
 * Runs the app's launch sequence. After the storage-permission step it registers the device for
 * push messages at most once a day. It then fetches remote version data and applies the ad
 * settings from it. Finally it either blocks with an update prompt or loads the song list and
 * opens HomeAct. Control moves through chained callbacks: processToken leads to startParsing,
 * Parse_Version's onPostExecute calls checkAppVersion, which may ask the user before ParserData
 * runs, and ParserData's onPostExecute launches the home screen. Both AsyncTasks share
 * mProgressDialog, parserHelper and the data fields, so Parse_Version must run first because its
 * onPreExecute creates the ParserHelper that ParserData uses.
 */
package com.brabelor.christmascarols;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.Display;
import android.view.KeyEvent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gcm.GCMRegistrar;
import com.brabelor.christmascarols.helper.AnalyticsHelper;
import com.brabelor.christmascarols.helper.DownloadHelper;
import com.brabelor.christmascarols.parser.AdCls;
import com.brabelor.christmascarols.parser.AudioContainer;
import com.brabelor.christmascarols.parser.ParserHelper;
import com.brabelor.christmascarols.parser.RhymesVideos;
import com.brabelor.christmascarols.parser.VersionCls;
import com.brabelor.christmascarols.utilities.AppConstants;
import com.brabelor.christmascarols.utilities.MyLog;
import com.brabelor.christmascarols.utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class SplashAct extends AppCompatActivity  {

    /**
     * Shared by Parse_Version and ParserData; each task's onPreExecute replaces it with a new
     * dialog and its onPostExecute dismisses it if still showing.
     */
    ProgressDialog mProgressDialog;
    /**
     * Endpoints read from string resources in onCreate; the version URL feeds Parse_Version and
     * the content URL feeds ParserData when new content was downloaded.
     */
    String json_Content_URL="",json_Version_URL="";
    /**
     * Asset name passed alongside the content URL to parseArticles.
     */
    String strURLname="";
    /**
     * Created only in Parse_Version.onPreExecute, so it is null until that task starts.
     */
    ParserHelper parserHelper;

    Utilities mUtilities;
    /**
     * Replaced in ParserData.doInBackground; this initial empty instance remains if parseArticles
     * throws before the assignment.
     */
    AudioContainer mAudioContainer =new AudioContainer();
    DownloadHelper downloadHelper;

    /**
     * Static copy of the application package name, overwritten on every onCreate.
     */
    public static String PACKAGE_NAME;
    Context context;
    /**
     * List handed to HomeAct; stays null if ParserData leaves mAudioContainer null.
     */
    ArrayList<RhymesVideos> alRhymeViedeos;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context=SplashAct.this;
        mUtilities=new Utilities(SplashAct.this);
        downloadHelper=new DownloadHelper(context);
        json_Version_URL=context.getString(R.string.str_version_url);
        json_Content_URL=context.getString(R.string.str_json_url);
        strURLname=getApplicationContext().getString(R.string.Json_name_in_assets);
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // From API level M onward storage write permission is requested at runtime, and
        // processToken then runs from onRequestPermissionsResult instead of here.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            int storagePermission= ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission!=PackageManager.PERMISSION_GRANTED)
            {
                String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Request code 101 must match the check in onRequestPermissionsResult, or the
                // launch sequence never continues.
                requestPermissions(permissions, 101);

            }
            else {
                processToken();
            }

        }
        else
        {
            // Below API level M permissions are granted at install time, so the sequence starts at
            // once.
            processToken();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The launch continues whether or not the permission was granted; grantResults is never
        // inspected.
        if(requestCode==101)
        {
            processToken();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including returns to this screen, not only on first creation.
        AnalyticsHelper.getInstance(SplashAct.this).TrackScreenStarted( "Splash ");
        AnalyticsHelper.getInstance(SplashAct.this).TrackEvent( "App Launch", "App Launch", "App Launch", null);
    }

    /**
     * Builds a GET request describing the device and its push token and sends it with Volley. time
     * is the caller's timestamp; it is stored under TOKEN_REGISTRATION_TIME only after a
     * successful response with a non-empty token, so a failed or tokenless attempt is retried on
     * the next launch.
     */
    @SuppressLint({"NewApi", "SimpleDateFormat"})
    public void registerToken(final  Long time) {
        // Access the global RequestQueue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        GCMRegistrar.checkDevice(context);
        GCMRegistrar.checkManifest(context);
        String regId = GCMRegistrar.getRegistrationId(context);
        String strToken = regId;
        // With no stored registration, register() starts an asynchronous registration, so the
        // second getRegistrationId below may still return an empty string on this call.
        if (regId.equals("")) {
            try {
                GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            strToken = GCMRegistrar.getRegistrationId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the method returns here, before any request is sent or any
        // timestamp saved, so processToken tries again on every launch.
        if (ActivityCompat.checkSelfPermission(SplashAct.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String deviceId = telephonyManager.getDeviceId();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String lastUsedWithin = sdf.format(new Date());
        // In UTC the Z pattern letter yields +0000, so the formatted text ends in nine characters
        // such as .123+0000; dropping the last eight and appending 000Z turns
        // ...T10:15:30.123+0000 into ...T10:15:30.000Z, zeroing the milliseconds.
        lastUsedWithin = lastUsedWithin.substring(0, lastUsedWithin.length() - 8) + "000Z";

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String appVersionName = pInfo.versionName;
        String appVersionCode = String.valueOf(pInfo.versionCode);

        // Stays null when no account name matches, and string concatenation then writes it into
        // the URL as the text null.
        String emailIdinPhone =null;
        try {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(context).getAccounts();
            // There is no break, so when several account names look like e-mail addresses the last
            // one in the array is sent.
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    emailIdinPhone  = account.name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Query values are concatenated as they are; ProductCode and Tags come from string
        // resources.
        String strURL = "http://push.example:82/api/Wine/SetTokenUserData?Platform=Android&ProductCode="
                + getString(R.string.application_product_code)
                + "&tokenCode="
                + strToken
                + "&bIsDevelopment=false&DeviseDetails="
                + Build.VERSION.RELEASE
                + "&DeviceId="
                + deviceId
                + "&OSVersion="
                + Build.VERSION.RELEASE
                + "&UserName=null"
                + "&email="
                + emailIdinPhone
                + "&city=null&LastUsedwithin="
                + lastUsedWithin
                + "&Model="
                + Build.MODEL
                + "&AppVersionCode="
                + appVersionName
                + "&Manufacturer="
                + Build.MANUFACTURER
                + "&Brand="
                + Build.BRAND
                + "&AppVersion="
                + appVersionCode
                + "&ScreenWidth="
                + screenWidth
                + "&ScreenHeight="
                + screenHeight
                + "&Tags="+getString(R.string.wine_tags_all);

        if (strURL != null && strURL.length() > 0) {
            // Only spaces are escaped, which matters for values such as Build.MODEL that often
            // contain them; every other character is left as is.
            strURL = strURL.replace(" ", "%20");
        }
        // Copied into a final local so the anonymous response listener can read it.
        final String finalStrToken = strToken;

        // Request a string response (GET) from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.print("Success");
                        // The saved value is the time passed in by processToken, not the time the
                        // response arrived.
                        if (!finalStrToken.equals("")) {
                            saveInPreferences(AppConstants.TOKEN_REGISTRATION_TIME, time);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure is only printed and nothing is saved, so the next launch retries.
                System.out.print("Failed");
            }
        });
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Registers at most once per day while online, then starts the version check whether
     * registration ran, was skipped or threw.
     */
    private void processToken()
    {
        if (mUtilities.isOnline()) {
            try {

                // With no saved time the default 0 makes the difference the whole current epoch
                // time, far above DateUtils.DAY_IN_MILLIS (86,400,000), so the first online launch
                // always registers; a saved time 23 hours old skips registration.
                Long currentTimeStamp = System.currentTimeMillis();
                // re-register at most once a day
                if ((currentTimeStamp - getFromPreferences(AppConstants.TOKEN_REGISTRATION_TIME, 0)) > DateUtils.DAY_IN_MILLIS) {
                    registerToken(currentTimeStamp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Outside the online check, so an offline launch still proceeds to Parse_Version, which
        // then shows the network error toast.
        startParsing();
    }

    /**
     * commit writes synchronously; here it is reached from the Volley response listener, which
     * runs on the main thread.
     */
    public void saveInPreferences(String key, long timeStamp) {

        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(this).edit();
        editor.putLong(key, timeStamp);
        editor.commit();

    }
    /**
     * finish() removes the splash from the back stack, so Back from HomeAct does not return here.
     */
    private void LaunchHomeScreen() {

        Intent intent =new Intent(SplashAct.this,HomeAct.class);
        intent.putExtra("VIDEO_LIST",alRhymeViedeos);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
    /**
     * Copies ad settings from the version response into preferences and static AppConstants flags;
     * a null container skips straight to logging. The banner ID is stored only when its isActive
     * text equals true ignoring case. The interstitial ID is stored whenever that entry exists,
     * and its flags are set only when it is active. Flags are only ever set to true here, never
     * cleared.
     */
    public void setAdsData(AudioContainer mAudioContainer) {
        if (mAudioContainer != null) {
            AdCls mAdMobBanner  = mAudioContainer.getAdMobBanner();
            if(mAdMobBanner!=null && mAdMobBanner.getIsActive().equalsIgnoreCase("true")){
                try{
                    mUtilities.saveInPreferences("ADMOB_BANNER_ID", mAdMobBanner.getId().trim());
                    AppConstants.bAdMobBannerActive =true;
                }catch (Exception e){e.printStackTrace();}
            }
            AdCls mAdMobInterstitials = mAudioContainer.getAdMobInterstitials();
            if(mAdMobInterstitials!=null){
                try {
                    mUtilities.saveInPreferences("ADMOB_INTERSTITIALS_ID", mAdMobInterstitials.getId());
                    if(mAdMobInterstitials.getIsActive().equalsIgnoreCase("true")){
                        AppConstants.bAdMobInterstitialsActive =true;
                        AppConstants.bShowAdMobInterstitials =true;
                        mUtilities.saveInPreferences("ADMOB_INTERSTITIALS_ID",mAdMobInterstitials.getId());
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        }
        // Logs the stored IDs, or empty strings when none was ever saved.
        MyLog.d("AdMob Banner Id ", mUtilities.getFromPreferences("ADMOB_BANNER_ID",""));
        MyLog.d("AdMob Inter Id ", mUtilities.getFromPreferences("ADMOB_INTERSTITIALS_ID",""));
    }

    /**
     * Loads the song list in the background, then opens the home screen. newVersion true parses
     * the freshly downloaded content through the content URL and asset name; false reads the
     * offline JSON. Relies on the parserHelper that Parse_Version created.
     */
    public  class ParserData extends AsyncTask<String, Void, Void>
    {
        boolean newVersion=false;

        public  ParserData(boolean newVersion)
        {
            this.newVersion=newVersion;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If parsing left mAudioContainer null, alRhymeViedeos keeps its earlier value, null
            // on first launch, and HomeAct receives that.
            if(mAudioContainer!=null) {
                alRhymeViedeos=mAudioContainer.getAlRhymesVideos();
            }

            if(mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            LaunchHomeScreen();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(SplashAct.this, "",
                    "Please wait...", true);
            // Back cancels the dialog but outside touches do not; cancelling only hides it and
            // does not stop the task.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            if(newVersion)
            {
                try {
                    // An exception here leaves the empty AudioContainer from the field
                    // initialiser, whose list is then passed on.
                    mAudioContainer =parserHelper.parseArticles(json_Content_URL,strURLname);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                mAudioContainer = parserHelper.Parse_OffLineJSON();
            }
            return null;
        }



    }

    /**
     * Fetches remote version data in the background and decides whether new content was
     * downloaded. On the main thread it then applies ad settings and hands over to
     * checkAppVersion. Results live in the task's own fields, so audioContainer and versionCls
     * stay null when offline or when parsing throws.
     */
    public class Parse_Version extends AsyncTask<String,Void,Void>
    {
        boolean isnewversion=false;
        VersionCls versionCls;
        AudioContainer audioContainer;
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try{
                // setAdsData accepts null, as happens offline; versionCls may also be null, which
                // checkAppVersion treats as no forced update.
                setAdsData(audioContainer);
                if(mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                checkAppVersion(versionCls,isnewversion);

            }catch (Exception e){ e.printStackTrace();}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(SplashAct.this, "", "Please wait...", true);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            // Created on the main thread before doInBackground, so this task and the later
            // ParserData both have it.
            parserHelper =new ParserHelper(context,"Version");

        }

        @Override
        protected Void doInBackground(String... strings) {
            try{
                if(mUtilities.isOnline()){
                    audioContainer= parserHelper.parseVersion(json_Version_URL, "Version");
                    versionCls=new VersionCls();
                        versionCls.setAndroidVersionCls(audioContainer.getAndroidVersionCls());

                        // Content version last accepted on this device; 2.0 is used until a value
                        // has been stored.
                        float liveVersion = PreferenceManager.getDefaultSharedPreferences(context).getFloat("VERSION",2.0f);
                        // Only the first entry of the version list is compared.
                        float version=audioContainer.getVersion_List().get(0).getVersion();
                        // Short-circuiting means the main JSON is downloaded only when the remote
                        // version is higher, and the stored version advances only if that download
                        // succeeds. For example, remote 2.5 against stored 2.0 with a failed
                        // download keeps 2.0, so the next launch tries again.
                        if(version>liveVersion && parserHelper.downloadMainJSONFile()){
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putFloat("VERSION",version);
                            editor.commit();
                            isnewversion =true;
                        }
                }else {
                    // Offline, versionCls stays null, so checkAppVersion goes straight to the
                    // offline song list.
                    mUtilities.showNetworkErrotToast();
                }
            }
            catch (Exception e){ e.printStackTrace();}
            return null;
        }
    }

    /**
     * Blocks with the update prompt only when Android version data is present, its current and
     * threshold values are both non-zero, and the threshold exceeds 14. Every other case,
     * including null data, continues to parseMainJsonData. For example, a threshold of 15 with
     * current 3 shows the prompt, while a threshold of 0 skips the check entirely.
     */
    void checkAppVersion(VersionCls mVersionCls,boolean newversion) {

        boolean bLaunchHome=true;
        if (mVersionCls != null) {
            if (mVersionCls.getAndroidVersionCls() != null && mVersionCls.getAndroidVersionCls().getiCurrent()!=0 && mVersionCls.getAndroidVersionCls().getiThreshold()!=0) {
                if (mVersionCls.getAndroidVersionCls().getiThreshold() > 14) {
                    bLaunchHome=false;
                    showForceUpdatePopup( mVersionCls.getAndroidVersionCls().getStrCurrentName(),newversion);
                }
            }
        }
        if(bLaunchHome){

            parseMainJsonData(newversion);
        }
    }

    /**
     * Modal prompt with only an update button: tapping it opens the store listing and finishes the
     * activity, and Back also finishes it, so the home screen cannot be reached from here.
     * appVersion is formatted into the message string.
     */
    public void showForceUpdatePopup(String appVersion, final boolean newversion) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(SplashAct.this);
        builderSingle.setTitle(getString(R.string.app_update_title));
        builderSingle.setMessage(getString(R.string.app_update_message,appVersion));
        builderSingle.setCancelable(false);
        builderSingle.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppRating(SplashAct.this);
                finish();
            }
        });
        builderSingle.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                // Returning true consumes every key event, not just Back, so no key dismisses the
                // dialog.
                return true;
            }
        });
        builderSingle.show();
    }

    /**
     * Prefers opening the listing directly in the Play Store app. If no activity from that package
     * handles the market URI, it opens the web listing with a plain ACTION_VIEW intent instead.
     */
    public static void openAppRating(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        boolean marketFound = false;

        // find all applications able to handle our goToMarket intent
        List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(goToMarket, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                goToMarket.setComponent(componentName);
                context.startActivity(goToMarket);
                marketFound = true;
                break;
            }
        }
        if (!marketFound) {
            Uri webLink = Uri.parse("https://play.google.com/store/apps/details?id="
                    + context.getPackageName());
            Intent openWeSite = new Intent(Intent.ACTION_VIEW, webLink);
            context.startActivity(openWeSite);
        }
    }

    /**
     * Returns the stored long, or timeStamp as the default when the key is absent; processToken
     * passes 0.
     */
    public  long getFromPreferences(String key, long timeStamp) {
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(this);
        return mPref.getLong(key, timeStamp);
    }
    /**
     * When new content was downloaded, the user chooses between parsing the new list and
     * continuing with the offline JSON; otherwise the offline JSON is parsed at once. Both paths
     * end in ParserData, which opens the home screen.
     */
    private void parseMainJsonData(boolean newversion) {
        try{
            if(newversion){
                AlertDialog.Builder builder =new AlertDialog.Builder(this);
                // Not cancelable, so one of the two buttons must be chosen and the launch always
                // continues.
                builder.setCancelable(false);
                builder.setTitle("New Song List");
                builder.setMessage("New Songs Available!! Would you like to view the New Songs?");
                builder.setPositiveButton("Yes. View", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        try {
                            new ParserData(true).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton("No. Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining still shows the offline list. The new version number was
                        // already stored by Parse_Version, so this prompt does not come back on
                        // later launches unless a higher version arrives.
                        new ParserData(false).execute();
                    }
                });
                builder.show();


            }
            else {

                new ParserData(false).execute();

            }
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Entry point for the version check, called from processToken once token registration has been
     * considered.
     */
    public void startParsing() {
            new Parse_Version().execute();
    }
}
