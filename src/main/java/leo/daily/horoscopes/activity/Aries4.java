/*
 * Fourth audio page for a sign, also leading to NewAriesCommentActivity.
 */
package leo.daily.horoscopes.activity;

import android.os.Bundle;

import leo.daily.horoscopes.R;

public class Aries4 extends BaseAriesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected Class<?> getCurrentAries() {
        return Aries4.class;
    }

    @Override
    protected Class<?> getNextAriesClass() {
        return NewAriesCommentActivity.class;
    }

    @Override
    protected String getMp3Url(String sign_name) {
        // Uses a different host from the other pages and an underscore before the number, e.g.
        // "leo" gives leo_4.mp3 rather than leo4.mp3.
        return "http://stars-audio.example/app/2022/" + sign_name + "_4.mp3";
    }

    @Override
    protected String getImageUri(String sign_name) {
        // The image keeps the plain pattern, e.g. leo4.jpg.
        return "assets://" + sign_name + "4.jpg";
    }

    @Override
    protected Boolean getInterstitialToLoad(String sign_name) {
        // Returns true, like Aries and unlike Aries2 and Aries3.
        return true;
    }

    @Override
    protected long getDelayMilis() {
        return 5000;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aries4;
    }
}
