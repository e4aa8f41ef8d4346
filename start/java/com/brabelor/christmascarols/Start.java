package com.brabelor.christmascarols;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part of a phone under Robolectric. It launches the manifest's launcher
 * activity with storage and phone permissions granted and external storage mounted, runs the main
 * looper and the clock, opens each of the app's activities that the app starts, and once the app
 * settles prints the activity and the texts it shows and writes the screen to a PNG. It taps
 * nothing. The tests drive the app through the same host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Every intent that the app started, in order; the app's own activities are opened. */
    public static final List<Intent> started = new ArrayList<>();
    public static Activity current;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        preparePhone(true);
        launchApp();
        runUntil(() -> false, 2000, 60000);
        System.out.println("\nActivity: " + current.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(current.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("Dialog:");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        for (String text : texts) {
            System.out.println("  " + text);
        }
        screenshot(dialog, System.getProperty("start.png", "target/start.png"));
    }

    /** Grants the permissions the app asks for (or not) and mounts external storage. */
    public static void preparePhone(boolean grantPermissions) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS};
        if (grantPermissions) {
            shadowOf(app).grantPermissions(permissions);
        } else {
            shadowOf(app).denyPermissions(permissions);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        started.clear();
        current = null;
    }

    /** Starts the launcher activity as the home screen would. */
    public static Activity launchApp() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup().get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper and the clock, with time for the app's background threads, opening the
     * app's own activities as they are started, until the condition holds, or nothing new has
     * happened for quietMillis, or timeoutMillis pass. Returns whether the condition held.
     */
    public static boolean runUntil(BooleanSupplier condition, long quietMillis, long timeoutMillis) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMillis;
        long lastChange = System.currentTimeMillis();
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(intent);
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(intent);
                }
                lastChange = System.currentTimeMillis();
            }
            if (ShadowDialog.getLatestDialog() != lastDialog) {
                lastDialog = ShadowDialog.getLatestDialog();
                lastChange = System.currentTimeMillis();
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() - lastChange > quietMillis) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The texts of the shown TextViews (buttons among them) under view, in layout order. */
    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void screenshot(Dialog dialog, String path) throws Exception {
        View screen = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawARGB(128, 0, 0, 0);
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + path);
    }
}
