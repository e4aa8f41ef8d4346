package com.brabelor.christmascarols.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class Utilities {
    Context context;

    public Utilities(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public void saveInPreferences(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public String getFromPreferences(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * Safe from any thread: the toast is posted to the main thread.
     */
    public void showNetworkErrotToast() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "No network connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Utilities shows no progress dialog of its own, so there is none to hide; VideoPlayerAct
     * dismisses the dialog it shows itself.
     */
    public void hideProgressDialog() {
    }
}
