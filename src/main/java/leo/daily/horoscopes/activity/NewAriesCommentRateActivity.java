package leo.daily.horoscopes.activity;

import android.os.Bundle;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.rate.RateFragmentStart;

/**
 * The comment screen opened from a push, showing the rate prompt on opening.
 */
public class NewAriesCommentRateActivity extends NewAriesCommentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container_fragment_rate, new RateFragmentStart())
                .commit();
    }
}
