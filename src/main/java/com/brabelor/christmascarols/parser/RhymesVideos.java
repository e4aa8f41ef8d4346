/*
 * Holds one video entry from the feed and lets it be passed between Android components as a Parcel
 * or as a Serializable. Gson fills it through the SerializedName keys, while the Parcel
 * constructor and writeToParcel copy the same four strings.
 */
package com.brabelor.christmascarols.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RhymesVideos implements Parcelable,Serializable {
    /**
     * Gson maps the JSON keys Name, HttpURL_windows and Android onto these fields; RhymePath has
     * no annotation, so Gson uses its field name as the key.
     */
    @SerializedName("Name")
   public String RhymeName ;
    @SerializedName("HttpURL_windows")
   public String RhymeUrl ;
    public String RhymePath ;

    public String getStrVideoThumb() {
        return strVideoThumb;
    }

    public void setStrVideoThumb(String strVideoThumb) {
        this.strVideoThumb = strVideoThumb;
    }

    @SerializedName("Android")
    public String strVideoThumb ;

    /**
     * No-arg constructor that Gson can use when building instances.
     */
    RhymesVideos(){}

    /**
     * Reads the fields in the exact order writeToParcel writes them; adding a field means changing
     * both in step, or values shift into the wrong fields.
     */
    protected RhymesVideos(Parcel in) {
        RhymeName = in.readString();
        RhymeUrl = in.readString();
        RhymePath = in.readString();
        strVideoThumb = in.readString();
    }



    public static final Creator<RhymesVideos> CREATOR = new Creator<RhymesVideos>() {
        @Override
        public RhymesVideos createFromParcel(Parcel in) {
            return new RhymesVideos(in);
        }

        @Override
        public RhymesVideos[] newArray(int size) {
            return new RhymesVideos[size];
        }
    };

    public String getRhymeName() {
        return RhymeName;
    }

    public String getRhymeUrl() {
        return RhymeUrl;
    }

    public void setRhymeName(String rhymeName) {
        RhymeName = rhymeName;
    }

    public void setRhymeUrl(String rhymeUrl) {
        RhymeUrl = rhymeUrl;
    }

    public void setRhymePath(String rhymePath) {
        RhymePath = rhymePath;
    }

    public String getRhymePath() {

        return RhymePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RhymeName);
        dest.writeString(RhymeUrl);
        dest.writeString(RhymePath);
        dest.writeString(strVideoThumb);
    }
}
