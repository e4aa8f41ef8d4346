/*
 * Plays a list of videos handed over in the launching intent, starting at a given index and moving
 * to the next one, wrapping around, each time one finishes. Between videos the new one is loaded,
 * paused about 100 ms later with its position saved, and an interstitial ad is requested behind a
 * progress dialog. When the activity comes back to the front, onResume seeks to the saved position
 * and starts playback again. A failed ad load restarts playback directly. An optional banner ad is
 * loaded into the layout's ad container at creation. A handler can poll once a second and pause
 * playback at 30 seconds.
 */
package com.brabelor.christmascarols;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.christmascarols.helper.AnalyticsHelper;
import com.brabelor.christmascarols.parser.RhymesVideos;
import com.brabelor.christmascarols.utilities.AppConstants;
import com.brabelor.christmascarols.utilities.Utilities;

import java.util.ArrayList;

public class VideoPlayerAct extends AppCompatActivity {

	private VideoView mVideoView;
	MediaController mediaController;
	String videoURL = "";
	String strVideoName = "";
	/**
	 * Playback position in milliseconds, saved by onPause and the post-completion runnable; 0
	 * tells onResume not to seek.
	 */
	int iCurrentpostion = 0;
	Context context;
	ProgressDialog mProgressDialog;
	ArrayList<RhymesVideos> alRhymes;
	/**
	 * Static index into alRhymes, so it outlives this activity instance and is replaced only when
	 * the intent carries VIDEO_POSITION.
	 */
	public static int iVideoPosition = 0;
	int rawid = 0;
	Utilities utilities;
	/**
	 * Each message 0 either pauses or calls checkForDuration to queue another one, forming a
	 * one-second loop that ends once it pauses or the view is gone.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (mVideoView != null) {
					// Pause once playback reaches 30 seconds, otherwise check again later
					if (mVideoView.getCurrentPosition() >= 30000) {
						mVideoView.pause();
					} else {
						checkForDuration();
					}
				}
			}
		}
	};

	/**
	 * Relies on showProgressBar having created mProgressDialog; the only callers are interstitial
	 * callbacks that run after it.
	 */
	private void hideProgressBar() {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void loadAdMobBanner() {

		final AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		// The unit id comes from preferences and falls back to the string resource when none is
		// stored.
		mAdView.setAdUnitId(utilities.getFromPreferences("ADMOB_BANNER_ID",getString(R.string.admob_banner)));
		Log.d("AdMob Banner", "Loading Banner " + utilities.getFromPreferences("ADMOB_BANNER_ID",""));
		final LinearLayout layout = this.findViewById(R.id.ad_view);
		// Clearing first keeps repeated calls from stacking several banners in the container.
		layout.removeAllViews();
		layout.addView(mAdView);

		final AdRequest.Builder builder=new AdRequest.Builder();
		builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

		AdRequest request = builder.build();
		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int arg0) {
				super.onAdFailedToLoad(arg0);
				// Hiding the container as well collapses the space reserved for the banner when no
				// ad arrives.
				mAdView.setVisibility(View.GONE);
				layout.setVisibility(View.GONE);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mAdView.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
		mAdView.loadAd(request);

	}

	/**
	 * Only assigns the URI; playback begins in the prepared listener once the media is ready.
	 */
	private void playVideoFile() {
		try {
			mVideoView.setVideoURI(Uri.parse(videoURL));
		} catch (Exception exception) {
			utilities.hideProgressDialog();
			if (mVideoView != null) {
				mVideoView.stopPlayback();
			}
		}
	}

	private void setupViews() {
		context = this;
		utilities = new Utilities(context);

		// alRhymes is set only from this extra, and the lookups below need it together with a
		// valid index.
		if (getIntent().hasExtra("DOWNLOADED_VIDEO")) {
			alRhymes =  getIntent().getParcelableArrayListExtra("DOWNLOADED_VIDEO");
		}
		if (getIntent().hasExtra("VIDEO_POSITION")) {
			iVideoPosition = getIntent().getIntExtra("VIDEO_POSITION", 0);
		}
		videoURL = alRhymes.get(iVideoPosition).getRhymePath(); 
		strVideoName = alRhymes.get(iVideoPosition).getRhymeName();
		 rawid =  getIntent().getExtras().getInt("id");
		mVideoView = this.findViewById(R.id.VideoView);
		mediaController = new MediaController(context);
		// A timeout of 0 keeps the controls showing until they are hidden explicitly.
		mediaController.show(0);
		mVideoView.setMediaController(mediaController);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				utilities.hideProgressDialog();
				mVideoView.start();
				mVideoView.requestFocus();
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				onCompletionVideo();
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				utilities.hideProgressDialog();

				// Returning false leaves the error to VideoView's default handling after the
				// dialog is dismissed.
				return false;
			}
		});
		playVideoFile();
	}

	private void showAdmobinterstitials( final int position) {
		showProgressBar();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final InterstitialAd interstitial = new InterstitialAd(VideoPlayerAct.this);
				interstitial.setAdUnitId(utilities.getFromPreferences("ADMOB_INTERSTITIALS_ID",getString(R.string.admob_interstitials)));
				AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						hideProgressBar();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						hideProgressBar();
						// No interstitial covers the player, so onResume won't restart the paused video.
						if (mVideoView != null) {
							mVideoView.start();
						}
					}

					@Override
					public void onAdLoaded() {
						hideProgressBar();
						Toast.makeText(getApplicationContext(), "Loading Ad.", Toast.LENGTH_SHORT).show();
						// The ad appears 2000 ms after it loads, while the toast is on screen.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								interstitial.show();
							}
						}, 2000L);

					}
				});

			}
		});
	}

	private void showProgressBar() {
		// Indeterminate dialog that the back key can cancel but a touch outside cannot.
		mProgressDialog = ProgressDialog.show(VideoPlayerAct.this, "", "Please wait...", true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	/**
	 * Queues message 0 for 1000 ms from now, one step of the handler's polling loop.
	 */
	void checkForDuration() {
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onCompletionVideo() {
		iCurrentpostion = 0;
		// Advances cyclically: with three videos, index 1 becomes 2 and index 2 becomes 0.
		if(iVideoPosition!=alRhymes.size()-1) {
			iVideoPosition = iVideoPosition + 1;
		} else {
			iVideoPosition = 0;
		}
		videoURL = alRhymes.get(iVideoPosition).getRhymePath();
		strVideoName = alRhymes.get(iVideoPosition).getRhymeName();
		playVideoFile();
		// About 100 ms after loading, the position is saved and playback paused, so onResume can
		// seek back to it when the interstitial closes, or the failed load restarts it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				iCurrentpostion = mVideoView.getCurrentPosition();
				mVideoView.pause();
			}
		},100);

		showAdmobinterstitials(iVideoPosition);
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		setupViews();
		if (AppConstants.bAdMobBannerActive) {
			loadAdMobBanner();
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (mVideoView != null) {
				mVideoView.stopPlayback();
				// Once the view is null, the handler, onPause and onResume checks all skip it.
				mVideoView = null;
				iCurrentpostion = 0;
				utilities.hideProgressDialog();
			}
			super.onDestroy();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		utilities.hideProgressDialog();
		if (mVideoView != null) {
			// Saved so onResume can seek back here after the activity returns.
			iCurrentpostion = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {

		if (mVideoView != null) {
			mVideoView.requestFocus();
			// A saved position of 0 skips the seek and simply starts the current video.
			if (iCurrentpostion != 0) {
				mVideoView.seekTo(iCurrentpostion);
			}
			mVideoView.start();
		}
		// Logs an analytics event on every resume, including the return from an interstitial.
		AnalyticsHelper.getInstance(this).TrackEvent("Video Play", "Video Play : " + strVideoName, "Video Play : " + strVideoName, null);
		super.onResume();
	}
}
