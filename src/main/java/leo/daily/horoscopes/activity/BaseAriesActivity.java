/*
 * Runs one audio-forecast page for a zodiac sign. onCreate reads the sign index from the intent,
 * shows its title and loads a banner ad. It displays the subclass's image, streams the subclass's
 * mp3 behind a play/pause button, and preloads an interstitial. The prepared and error listeners
 * set two flags that gate the play button, and an error opens a dialog. Each navigation path
 * releases the player first: next and the numbered buttons start another page carrying the same
 * "sign" extra, while home and back show the interstitial if one loaded, and each path then
 * finishes.
 */
package leo.daily.horoscopes.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.utils.PrefMgr;

public abstract class BaseAriesActivity extends BaseActivity {

	private AdRequest adRequest;
	private AdView mAdView2;
	private KenBurnsView mImg;


	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Created with the activity; stopAndReleasePlayer sets it to null, so calls after a release
	 * must check it.
	 */
	private MediaPlayer mP = new MediaPlayer();
	ImageView play;

	private int sign;
	private String sign_name;
	private String sign_title;

	/**
	 * Written only by the error and prepared listeners; the play button acts only when prepared is
	 * true and error is false.
	 */
	private boolean isMediaPlayerInErrorState = false;
	private boolean isMediaPlayerInPreparedState = false;

	/**
	 * Maps 0 to 11 to a lower-case name for media file names and an upper-case title, e.g. 4 gives
	 * "leo" and "LEO"; any other value leaves both null, so the title reads "null 2022".
	 */
	private void setSignName(int sign) {
		if (sign == 0) {
			sign_name = "aries";
			sign_title = "ARIES";
		}
		if (sign == 1) {
			sign_name = "taurus";
			sign_title = "TAURUS";
		}
		if (sign == 2) {
			sign_name = "gemini";
			sign_title = "GEMINI";
		}
		if (sign == 3) {
			sign_name = "cancer";
			sign_title = "CANCER";
		}
		if (sign == 4) {
			sign_name = "leo";
			sign_title = "LEO";
		}
		if (sign == 5) {
			sign_name = "virgo";
			sign_title = "VIRGO";
		}
		if (sign == 6) {
			sign_name = "libra";
			sign_title = "LIBRA";
		}
		if (sign == 7) {
			sign_name = "scorpio";
			sign_title = "SCORPIO";
		}
		if (sign == 8) {
			sign_name = "sagittarius";
			sign_title = "SAGITTARIUS";
		}
		if (sign == 9) {
			sign_name = "capricorn";
			sign_title = "CAPRICORN";
		}
		if (sign == 10) {
			sign_name = "aquarius";
			sign_title = "AQUARIUS";
		}
		if (sign == 11) {
			sign_name = "pisces";
			sign_title = "PISCES";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		// Defaults to 0 (aries) when the intent carries no extras.
		sign = 0;

		if (getIntent().getExtras() != null) {
			sign = getIntent().getIntExtra("sign", 0);
		}

		setSignName(sign);

		((TextView) findViewById(R.id.btn_zodiac)).setText(sign_title + " 2022");

		// A stored consent of 1 adds the "npa" extra set to "1" to the AdMob request; any other
		// value builds a plain request.
		if (getConsent() == 1) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}
		mAdView2 = findViewById(R.id.adView2);
		mAdView2.loadAd(adRequest);

		mImg = findViewById(R.id.image);
		play = findViewById(R.id.playButton);

		imageLoader.displayImage(getImageUri(sign_name), mImg);

		final String forecastUrl = getMp3Url(sign_name);

		mP.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mP.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				isMediaPlayerInErrorState = true;
				isMediaPlayerInPreparedState = false;
				showErrorDialog();
				// Returning true marks the error as handled, so the completion listener is not
				// called for it.
				return true;
			}
		});

		mP.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				isMediaPlayerInErrorState = false;
				isMediaPlayerInPreparedState = true;
				// The button is enabled only here, and playback starts without a tap, so the icon
				// switches to pause.
				play.setEnabled(true);
				play.setBackgroundResource(R.drawable.icon_pause);
				mP.start();
			}
		});

		mP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				play.setBackgroundResource(R.drawable.icon_play);

			}
		});

		// An IOException is only printed; the code goes on to prepare either way.
		try {
			mP.setDataSource(forecastUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Disabled until onPrepared, so taps during buffering do nothing.
		play.setEnabled(false);
		play.setBackgroundResource(R.drawable.icon_play);
		mP.prepareAsync();

		play.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!isMediaPlayerInErrorState && isMediaPlayerInPreparedState && mP != null) {
					if (mP.isPlaying()) {
						mP.pause();
						play.setBackgroundResource(R.drawable.icon_play);
					} else {
						mP.start();
						play.setBackgroundResource(R.drawable.icon_pause);
					}
				}

			}
		});
		findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing pauses playback and resets the icon to play before handing off to
				// ACTION_SEND.
				if (!isMediaPlayerInErrorState && mP.isPlaying()) {
					mP.pause();
				}
				play.setBackgroundResource(R.drawable.icon_play);
				String link = getResources().getString(R.string.http_market_link);
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, link);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});

		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToHome();
			}
		});

		findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToNextActivity();
			}
		});

		// The numbered buttons jump straight to page 1, 2 or 3 of the chain, comparing canonical
		// class names, and do nothing on the page already shown.
		findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!getCurrentAries().getCanonicalName().equals(Aries.class.getCanonicalName())) {
					Intent aries = new Intent(BaseAriesActivity.this, Aries.class);
					aries.putExtra("sign", sign);
					startActivity(aries);
					stopPlayerAndFinishActivity();
				}
			}
		});
		findViewById(R.id.btn_2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!getCurrentAries().getCanonicalName().equals(Aries2.class.getCanonicalName())) {
					Intent aries = new Intent(BaseAriesActivity.this, Aries2.class);
					aries.putExtra("sign", sign);
					startActivity(aries);
					stopPlayerAndFinishActivity();
				}
			}
		});
		findViewById(R.id.btn_3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!getCurrentAries().getCanonicalName().equals(Aries3.class.getCanonicalName())) {
					Intent aries = new Intent(BaseAriesActivity.this, Aries3.class);
					aries.putExtra("sign", sign);
					startActivity(aries);
					stopPlayerAndFinishActivity();
				}
			}
		});
		initNewInterstitial();
	}

	private void  stopPlayerAndFinishActivity(){
		stopAndReleasePlayer();
		finish();
	}

	private void goToHome() {
		stopAndReleasePlayer();
		displayInterstitial();
	}

	private void goToNextActivity() {
		stopAndReleasePlayer();
		stopAndGoToNextActivity();
	}
	/**
	 * Starts the subclass's next page with the same sign, then finishes this one; called after a
	 * release, the second release finds the player null and skips.
	 */
	private void stopAndGoToNextActivity(){
		Intent intent = new Intent(this, getNextAriesClass());
		intent.putExtra("sign", sign);
		startActivity(intent);
		stopPlayerAndFinishActivity();
	}

	private InterstitialAd mInterstitialAd;

	/**
	 * Loads asynchronously with the same consent rule as the banner; the field stays null until
	 * onAdLoaded and is reset to null on failure.
	 */
	public void initNewInterstitial() {
		if (getConsent() == 1) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}
		InterstitialAd.load(
				this,
				getString(R.string.admob_interstitial_id),
				adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
					}
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						Log.i("interstitial:", loadAdError.getMessage());
						mInterstitialAd = null;
					}
				});
	}

	/**
	 * Finishes whether or not an ad was loaded; with no ad, home just closes this page.
	 */
	public void displayInterstitial() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(this);
		}
		finish();
	}

	/**
	 * Continue goes to the next page, back takes the home path, and reload starts a fresh copy of
	 * the current page with the same sign.
	 */
	private void showErrorDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.error_message);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.continue_text, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				goToNextActivity();
			}
		});
		builder.setNegativeButton(R.string.back_text, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				goToHome();
			}
		});
		builder.setNeutralButton(R.string.reload_text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = new Intent(BaseAriesActivity.this, getCurrentAries());
				intent.putExtra("sign", sign);
				startActivity(intent);
				stopPlayerAndFinishActivity();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Resets, then releases, then nulls the field, so repeated calls, such as onDestroy after a
	 * navigation, are skipped.
	 */
	private void stopAndReleasePlayer() {
		if (mP != null) {
			mP.reset();
			mP.release();
			mP = null;
		}
	}

	/**
	 * Releases the player and shows any loaded interstitial before the default back handling.
	 */
	public void onBackPressed() {
		goToHome();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopAndReleasePlayer();

	}

	@Override
	public void initialize() {
		super.initialize();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reads the "consent" int from the "Horoscope_preference" file through PrefMgr, passing 0 as
	 * the fallback argument.
	 */
	public int getConsent() {
		SharedPreferences prfs = getApplicationContext().getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE);
		PrefMgr prefMgr = new PrefMgr(prfs);
		return prefMgr.getInt("consent", 0);
	}

	/**
	 * Used by the numbered buttons to skip the current page and by reload to restart it.
	 */
	protected abstract Class<?> getCurrentAries();

	/**
	 * Page started by the next button and by continue in the error dialog.
	 */
	protected abstract Class<?> getNextAriesClass();

	protected abstract String getMp3Url(String sign_name);

	protected abstract String getImageUri(String sign_name);

	protected abstract Boolean getInterstitialToLoad(String sign_name);

	protected abstract long getDelayMilis() ;

	/**
	 * Set as the content view before any view lookup in onCreate.
	 */
	protected abstract int getLayoutId();



}
