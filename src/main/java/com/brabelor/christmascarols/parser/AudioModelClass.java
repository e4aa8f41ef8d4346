/*
 * Gson-mapped audio track with an id, text metadata, duration and several link strings, which can
 * also be passed between components as a Parcelable.
 */
package com.brabelor.christmascarols.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class AudioModelClass implements Parcelable {
  
  @SerializedName("Id")
  int iId;
  @SerializedName("Album")
  String strAlbum;
  @SerializedName("Artist")
  String strArtist;
  @SerializedName("Composer")
  String strComposer;
  @SerializedName("SLinkMid")
  String strMidLink;
  @SerializedName("SLinkLow")
  String strLowLink;
  @SerializedName("Title")
  String strTitle;
  @SerializedName("TLink")
  String strTlink;
  @SerializedName("VLink")
  String strVLink;
  @SerializedName("Dura")
  String strDura;
  
  // Gson can use this no-argument constructor when it builds instances from JSON.
  public AudioModelClass() {
  }
  
  public AudioModelClass(Parcel in) {
    readFromParcel(in);
  }
  
  // The read order, with Title before Album and Dura before VLink, differs from the declaration
  // order. It must exactly match writeToParcel, or values land in the wrong fields.
  private void readFromParcel(Parcel in) {
    iId = in.readInt();
    strTitle = in.readString();
    strAlbum = in.readString();
    strArtist = in.readString();
    strComposer = in.readString();
    strMidLink = in.readString();
    strLowLink = in.readString();
    strTlink = in.readString();
    strDura = in.readString();
    strVLink = in.readString();
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  public String getStrAlbum() {
    return strAlbum;
  }
  
  public String getStrArtist() {
    return strArtist;
  }
  
  public String getStrComposer() {
    return strComposer;
  }
  
  public String getStrDura() {
    return strDura;
  }
  
  public String getStrLowLink() {
    return strLowLink;
  }
  
  public String getStrMidLink() {
    return strMidLink;
  }
  
  public String getStrTitle() {
    return strTitle;
  }
  
  public String getStrTlink() {
    return strTlink;
  }

  public String getStrVLink() {
    return strVLink;
  }

  public int getiId() {
    return iId;
  }
  
  public void setStrAlbum(String strAlbum) {
    this.strAlbum = strAlbum;
  }
  
  public void setStrArtist(String strArtist) {
    this.strArtist = strArtist;
  }
  
  public void setStrComposer(String strComposer) {
    this.strComposer = strComposer;
  }
  
  public void setStrDura(String strDura) {
    this.strDura = strDura;
  }
  
  public void setStrLowLink(String strLowLink) {
    this.strLowLink = strLowLink;
  }
  
  public void setStrMidLink(String strMidLink) {
    this.strMidLink = strMidLink;
  }
  
  public void setStrTitle(String strTitle) {
    this.strTitle = strTitle;
  }
  
  // Spaces become %20 so the link works as a URL, and a null argument throws NullPointerException.
  // Gson sets fields directly rather than through setters, so links read from JSON keep their
  // spaces.
  public void setStrTlink(String strTlink) {
    this.strTlink = strTlink.replace(" ", "%20");
  }

  public void setStrVLink(String strVLink) {
    this.strVLink = strVLink.replace(" ", "%20");
  }

  public void setiId(int iId) {
    this.iId = iId;
  }
  
  // The raw Creator type is why the class suppresses rawtypes and unchecked warnings.
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    @Override
    public AudioModelClass createFromParcel(Parcel in) {
      return new AudioModelClass(in);
    }
    
    @Override
    public AudioModelClass[] newArray(int size) {
      return new AudioModelClass[size];
    }
  };
  
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(iId);
    parcel.writeString(strTitle);
    parcel.writeString(strAlbum);
    parcel.writeString(strArtist);
    parcel.writeString(strComposer);
    parcel.writeString(strMidLink);
    parcel.writeString(strLowLink);
    parcel.writeString(strTlink);
    parcel.writeString(strDura);
    parcel.writeString(strVLink);
  }
}
