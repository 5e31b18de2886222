/*
 * Robolectric tests for three single-purpose screens. The wallpaper screen shows and sets the
 * stored sign's picture. The video screen plays the clip named by its extras. The widget screen
 * asks the launcher to pin the large widget or tells the user to add it by hand.
 */
package leo.daily.horoscopes;

import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import leo.daily.horoscopes.activity.WallActivity;
import leo.daily.horoscopes.activity.Widget;
import leo.daily.horoscopes.activity.YouTubeActivity;
import leo.daily.horoscopes.utils.RatePreferences;
import leo.daily.horoscopes.widget.LargeWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wallpaperScreenSetsTheStoredSignsPicture() {
        // With sign 7 stored, scorpio in the home screen's button order, the screen shows the
        // scorpio picture. Setting it puts a bitmap on the system wallpaper and shows a toast.
        // WallpaperManager can be obtained here only because the test sources supply
        // WallpaperDescription.
        RatePreferences.signSet(app);
        RatePreferences.setSignNumber(app, 7);
        WallActivity activity = Robolectric.buildActivity(WallActivity.class).setup().get();
        assertEquals(R.drawable.scorpio_horoimg,
                shadowOf(((ImageView) activity.findViewById(R.id.wall_image)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.set_wall).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(app.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoScreenPlaysTheClip() {
        // Clip 3 and sign 12 are formatted into R.string.video_url, and the view is started at
        // once.
        Intent intent = new Intent(app, YouTubeActivity.class).putExtra("clip", 3).putExtra("sign", 12);
        VideoView video = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get().findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://www.zodiac-video.example/app/2022/clip3_12.mp4", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void widgetScreenAsksToPinTheWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // With pinning unsupported the click only shows a toast; once pinning is supported, the
        // shadow grants the request and exactly one LargeWidget is placed.
        widgets.setRequestPinAppWidgetSupported(false);
        Widget activity = Robolectric.buildActivity(Widget.class).setup().get();
        activity.findViewById(R.id.add_widget).performClick();
        assertEquals(app.getString(R.string.add_widget_manually), ShadowToast.getTextOfLatestToast());

        widgets.setRequestPinAppWidgetSupported(true);
        activity.findViewById(R.id.add_widget).performClick();
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, LargeWidget.class)).length);
    }
}
