/*
 * Root object of a JSON response mapped by Gson. It holds settings for four ad slots, Android
 * version data, and lists of audio tracks, versions and videos. Gson leaves a field null when its
 * key is missing, so callers must expect nulls. Getters return the stored lists themselves, so
 * changes to a returned list show up in this object.
 */
package com.brabelor.christmascarols.parser;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AudioContainer {
	
	@SerializedName("AdMobBanner")
	AdCls adMobBanner;
	
	@SerializedName("AdMobInterstitials")
	AdCls adMobInterstitials;
	
	@SerializedName("FaceBookBanner")
	AdCls fbBanner;
	
	@SerializedName("FaceBookInterstitials")
	AdCls fbInterstitials;

	@SerializedName("android")
	AndroidVersionCls androidVersionCls;
	
	@SerializedName("Audio")
	ArrayList<AudioModelClass> Audio_Track;

	@SerializedName("Version")
	ArrayList<version_Entity> Version_List;

	@SerializedName("Video")
	ArrayList<RhymesVideos> alRhymesVideos;

	
	public AdCls getAdMobBanner() {
		return adMobBanner;
	}

	public AdCls getAdMobInterstitials() {
		return adMobInterstitials;
	}

	public ArrayList<RhymesVideos> getAlRhymesVideos() {
		return alRhymesVideos;
	}

	public AndroidVersionCls getAndroidVersionCls() {
		return androidVersionCls;
	}

	/**
	 * The getter name differs from the field, which is bound to the JSON key "Audio".
	 */
	public ArrayList<AudioModelClass> getAudio_List() {
		return Audio_Track;
	}

	public AdCls getFbBanner() {
		return fbBanner;
	}

	public AdCls getFbInterstitials() {
		return fbInterstitials;
	}

	public ArrayList<version_Entity> getVersion_List() {
		return Version_List;
	}

	public void setAdMobBanner(AdCls adMobBanner) {
		this.adMobBanner = adMobBanner;
	}
	
	public void setAdMobInterstitials(AdCls adMobInterstitials) {
		this.adMobInterstitials = adMobInterstitials;
	}
	
	public void setAlRhymesVideos(ArrayList<RhymesVideos> alRhymesVideos) {
		this.alRhymesVideos = alRhymesVideos;
	}

	public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
		this.androidVersionCls = androidVersionCls;
	}

	public void setAudio_List(ArrayList<AudioModelClass> audio_List) {
		Audio_Track = audio_List;
	}

	public void setFbBanner(AdCls fbBanner) {
		this.fbBanner = fbBanner;
	}

	public void setFbInterstitials(AdCls fbInterstitials) {
		this.fbInterstitials = fbInterstitials;
	}

	public void setVersion_List(ArrayList<version_Entity> version_List) {
		Version_List = version_List;
	}
	
}
