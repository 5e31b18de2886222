/*
 * The sign index starts from the sign_id integer resource and is replaced by the stored sign
 * number only when the sign_set flag is on. The drawable id is kept in a final local, so the
 * button decodes the same image that is on screen.
 */
package leo.daily.horoscopes.activity;

import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.fragment.AbstractSectionFragment;
import leo.daily.horoscopes.utils.RatePreferences;

/**
 * Shows the picture of the sign the home screen stored (the app's own sign before one is chosen) and sets
 * it as the device's wallpaper.
 */
public class WallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall);

        int sign = getResources().getInteger(R.integer.sign_id);
        if (RatePreferences.isSignSet(this)) {
            // The number is stored as a long and narrowed here; setSignNumber only ever stores an
            // int, so nothing is lost.
            sign = (int) RatePreferences.getSignNumber(this);
        }
        final int wallpaper = AbstractSectionFragment.getSignImg(sign);
        ((ImageView) findViewById(R.id.wall_image)).setImageResource(wallpaper);

        findViewById(R.id.set_wall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setBitmap throws IOException when the wallpaper can't be set, and only then does
                // the failure toast show.
                try {
                    WallpaperManager.getInstance(mApplicationContext)
                            .setBitmap(BitmapFactory.decodeResource(getResources(), wallpaper));
                    Toast.makeText(mApplicationContext, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(mApplicationContext, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
