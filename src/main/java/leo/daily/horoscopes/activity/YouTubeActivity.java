package leo.daily.horoscopes.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import leo.daily.horoscopes.R;

/**
 * Plays one clip, chosen by the "clip" extra (1 when none is given) and the "sign" extra.
 */
public class YouTubeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube);

        int clip = getIntent().getIntExtra("clip", 1);
        int sign = getIntent().getIntExtra("sign", 0);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(getString(R.string.video_url, clip, sign)));
        videoView.start();
    }
}
