/*
 * Third audio page for a sign, reached from Aries2; its next button leaves the audio pages for
 * NewAriesCommentActivity.
 */
package leo.daily.horoscopes.activity;

import leo.daily.horoscopes.R;

public class Aries3 extends BaseAriesActivity {

	@Override
	protected Class<?> getCurrentAries() {
		return Aries3.class;
	}

	@Override
	protected Class<?> getNextAriesClass() {
		return NewAriesCommentActivity.class;
	}

	@Override
	protected String getMp3Url(String sign_name) {
		// Suffix 3, e.g. "virgo" gives virgo3.mp3, with a matching virgo3.jpg asset below.
		return "http://www.zodiac-audio.example/app/2022/" + sign_name + "3.mp3";
	}

	@Override
	protected String getImageUri(String sign_name) {
		return "assets://" + sign_name + "3.jpg";
	}

	@Override
	protected Boolean getInterstitialToLoad(String sign_name) {
		return false;
	}

	@Override
	protected long getDelayMilis() {
		return 5000;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aries3;
	}
}
