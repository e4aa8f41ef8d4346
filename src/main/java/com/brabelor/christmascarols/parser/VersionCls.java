/*
 * Wraps the nested object stored under the android key of the version JSON and makes it parcelable
 * and serializable. The Parcel constructor reads back the single nested value that writeToParcel
 * writes, using that class's class loader so the platform can instantiate it.
 */
package com.brabelor.christmascarols.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionCls implements Parcelable, Serializable {
    @SerializedName("android")
    AndroidVersionCls androidVersionCls;

    public VersionCls() {

    }

    protected VersionCls(Parcel in) {
        androidVersionCls = in.readParcelable(AndroidVersionCls.class.getClassLoader());
    }


    public static final Creator<VersionCls> CREATOR = new Creator<VersionCls>() {
        @Override
        public VersionCls createFromParcel(Parcel in) {
            return new VersionCls(in);
        }

        @Override
        public VersionCls[] newArray(int size) {
            return new VersionCls[size];
        }
    };

    public AndroidVersionCls getAndroidVersionCls() {
        return androidVersionCls;
    }

    public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
        this.androidVersionCls = androidVersionCls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Passes the flags through so the nested object writes itself with the same options.
        parcel.writeParcelable(androidVersionCls,i);
    }
}
