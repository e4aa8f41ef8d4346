/*
 * Stand-in for the GCM client library's GCMRegistrar, which no registry serves: the device and
 * manifest checks pass, and register() keeps a new registration id on the device, as GCM would
 * have delivered it, so that getRegistrationId() returns it.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String KEY = "registration_id";

    private GCMRegistrar() {
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        store(context).edit().putString(KEY, UUID.randomUUID().toString()).commit();
    }

    public static String getRegistrationId(Context context) {
        return store(context).getString(KEY, "");
    }
}
