/*
 * First of the audio pages for a sign, leading to Aries2.
 */
package leo.daily.horoscopes.activity;

import leo.daily.horoscopes.R;

public class Aries extends BaseAriesActivity {

	@Override
	protected Class<?> getNextAriesClass() {
		return Aries2.class;
	}

	@Override
	protected String getMp3Url(String sign_name) {
		// Page number 1 is appended to the sign name, e.g. "leo" gives a file named leo1.mp3.
		return "http://www.zodiac-audio.example/app/2022/" + sign_name + "1.mp3";
	}

	@Override
	protected Boolean getInterstitialToLoad(String sign_name) {
		return true;
	}

	@Override
	protected String getImageUri(String sign_name) {
		// Image from the app assets, e.g. leo1.jpg.
		return "assets://" + sign_name + "1.jpg";
	}

	@Override
	protected Class<?> getCurrentAries() {
		return Aries.class;
	}

	@Override
	protected long getDelayMilis() {
		return 5000;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aries;
	}
}
