package leo.daily.horoscopes.activity;

import android.os.Bundle;

import leo.daily.horoscopes.R;

/**
 * The comment screen after the forecast pages: the sign's comments in a block of their own.
 */
public class NewAriesCommentActivity extends AbstractHoroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_aries_comment);
    }

    @Override
    protected int getBlockNumber() {
        return 11;
    }
}
