/*
 * Second audio page for a sign: sits between Aries and Aries3 and supplies page-2 media names and
 * layout.
 */
package leo.daily.horoscopes.activity;

import android.os.Bundle;

import leo.daily.horoscopes.R;

public class Aries2 extends BaseAriesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected Class<?> getCurrentAries() {
        return Aries2.class;
    }

    @Override
    protected Class<?> getNextAriesClass() {
        return Aries3.class;
    }

    @Override
    protected String getMp3Url(String sign_name) {
        // Suffix 2 after the sign name, e.g. "taurus" gives taurus2.mp3.
        return "http://www.zodiac-audio.example/app/2022/" + sign_name + "2.mp3";
    }

    @Override
    protected String getImageUri(String sign_name) {
        // Asset image with the same suffix, e.g. taurus2.jpg.
        return "assets://" + sign_name + "2.jpg";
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
        // This layout must contain every view id that BaseAriesActivity looks up in onCreate.
        return R.layout.aries2;
    }
}
