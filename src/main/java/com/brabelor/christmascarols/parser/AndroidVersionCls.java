/*
 * Gson-mapped version data, a threshold and a current value each with a name, that can also travel
 * in a Parcel or through Java serialization.
 */
package com.brabelor.christmascarols.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidVersionCls implements Parcelable, Serializable {
    
    /**
     * A fixed serialVersionUID keeps already-serialized instances readable after the class is
     * recompiled.
     */
    private static final long serialVersionUID = 1L;
    
    @SerializedName("threshold")
    private int iThreshold;
    @SerializedName("thresholdname")
    private String strThresholdName;
    @SerializedName("current")
    private int iCurrent;
    @SerializedName("currentname")
    private String strCurrentName;

    
    /**
     * Used only by CREATOR. It reads the fields in exactly the order writeToParcel writes them,
     * and any change must be made in both places.
     */
    protected AndroidVersionCls(Parcel in) {
	iThreshold = in.readInt();
	strThresholdName = in.readString();
	iCurrent = in.readInt();
	strCurrentName = in.readString();
    }
    
    public String getStrCurrentName() {
        return strCurrentName;
    }
    public String getStrThresholdName() {
        return strThresholdName;
    }
    public int getiCurrent() {
        return iCurrent;
    }
    public int getiThreshold() {
        return iThreshold;
    }
    public void setStrCurrentName(String strCurrentName) {
        this.strCurrentName = strCurrentName;
    }
    public void setStrThresholdName(String strThresholdName) {
        this.strThresholdName = strThresholdName;
    }
    public void setiCurrent(int iCurrent) {
        this.iCurrent = iCurrent;
    }
    public void setiThreshold(int iThreshold) {
        this.iThreshold = iThreshold;
    }
    
    /**
     * Android uses this CREATOR to rebuild instances from a Parcel. Without it the class cannot be
     * read back from an Intent or Bundle.
     */
    public static final Parcelable.Creator<AndroidVersionCls> CREATOR = new Parcelable.Creator<AndroidVersionCls>() {
	@Override
	public AndroidVersionCls createFromParcel(Parcel in) {
	    return new AndroidVersionCls(in);
	}
	
	@Override
	public AndroidVersionCls[] newArray(int size) {
	    return new AndroidVersionCls[size];
	}
    };

    @Override
    public int describeContents() {
	// 0 means the parcel holds no file descriptors.
	return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
	parcel.writeInt(iThreshold);
	parcel.writeString(strThresholdName);
	parcel.writeInt(iCurrent);
	parcel.writeString(strCurrentName);
    }
}
