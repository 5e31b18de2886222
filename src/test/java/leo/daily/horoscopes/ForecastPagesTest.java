/*
 * Robolectric tests that open the forecast pages with an optional sign extra and press their
 * buttons. They check which activity each press starts, the sign it passes on, whether the page
 * finishes, and the state of its MediaPlayer. open prepares the page's audio URL with Host and
 * builds the activity, and next clicks a button and reads the resulting start. failedPage fires
 * the player's error listener and returns the dialog raised, which answer then clicks.
 */
package leo.daily.horoscopes;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import leo.daily.horoscopes.activity.Aries;
import leo.daily.horoscopes.activity.Aries2;
import leo.daily.horoscopes.activity.Aries3;
import leo.daily.horoscopes.activity.Aries4;
import leo.daily.horoscopes.activity.BaseAriesActivity;
import leo.daily.horoscopes.activity.NewAriesCommentActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForecastPagesTest {
    /**
     * Robolectric's test application; its shadow records each activity started, and
     * getNextStartedActivity removes the oldest record as it returns it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends BaseAriesActivity> T open(Class<T> page, String mp3, Integer sign) {
        Host.media("http://www.zodiac-audio.example/app/2022/" + mp3);
        Intent intent = new Intent(app, page);
        // A null sign leaves the extra out, so the page uses its default, which the last check of
        // the first test expects to be aries.
        if (sign != null) {
            intent.putExtra("sign", sign);
        }
        // setup takes the activity through create, start and resume before the test touches it.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static MediaPlayer player(BaseAriesActivity page) {
        return ReflectionHelpers.getField(page, "mP");
    }

    private Intent next(BaseAriesActivity page, int button) {
        page.findViewById(button).performClick();
        // Null when the click started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pageShowsItsSignStreamsAndToggles() {
        Aries page = open(Aries.class, "leo1.mp3", 4);
        assertEquals("LEO 2022", ((TextView) page.findViewById(R.id.btn_zodiac)).getText().toString());
        // The image arrives asynchronously, so the test waits for its drawable, then advances the
        // main looper 100 ms before expecting the prepared player to be playing.
        Host.waitFor(() -> ((ImageView) page.findViewById(R.id.image)).getDrawable() != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("plays once prepared", player(page).isPlaying());
        page.findViewById(R.id.playButton).performClick();
        assertFalse(player(page).isPlaying());
        page.findViewById(R.id.playButton).performClick();
        assertTrue(player(page).isPlaying());

        // Share starts an activity carrying the store link as EXTRA_TEXT and pauses the audio.
        Intent share = next(page, R.id.shareBtn);
        assertFalse("share pauses", player(page).isPlaying());
        assertEquals(app.getString(R.string.http_market_link), share.getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.home).performClick();
        assertTrue(page.isFinishing());

        // Sign 4 shows LEO 2022, while no sign extra shows ARIES 2022.
        assertEquals("ARIES 2022", ((TextView) open(Aries.class, "aries1.mp3", null).findViewById(R.id.btn_zodiac)).getText().toString());
    }

    @Test
    public void nextFollowsThePageChainWithTheSameSign() {
        // Each row holds a page, its audio file and the expected next page, all with sign 5; the
        // third page leads straight to the comment screen.
        Object[][] chain = {{Aries.class, "virgo1.mp3", Aries2.class}, {Aries2.class, "virgo2.mp3", Aries3.class},
                {Aries3.class, "virgo3.mp3", NewAriesCommentActivity.class}};
        for (Object[] step : chain) {
            @SuppressWarnings("unchecked")
            BaseAriesActivity page = open((Class<BaseAriesActivity>) step[0], (String) step[1], 5);
            Intent next = next(page, R.id.nextButton);
            assertEquals(((Class<?>) step[2]).getName(), next.getComponent().getClassName());
            assertEquals(5, next.getIntExtra("sign", -1));
            assertTrue(page.isFinishing());
        }
        // Aries4 is opened apart from the chain, with a stream URL of its own, and it also leads
        // to the comment screen.
        Host.media("http://stars-audio.example/app/2022/virgo_4.mp3");
        Aries4 fourth = Robolectric.buildActivity(Aries4.class, new Intent(app, Aries4.class).putExtra("sign", 5)).setup().get();
        assertEquals(NewAriesCommentActivity.class.getName(), next(fourth, R.id.nextButton).getComponent().getClassName());
    }

    @Test
    public void pageButtonsOpenOtherPagesOnly() {
        Aries2 page = open(Aries2.class, "libra2.mp3", 6);
        // The button for the page on show starts nothing and leaves the page open. Another page's
        // button starts that page with the same sign and finishes this one.
        assertNull("the current page's own button", next(page, R.id.btn_2));
        assertFalse(page.isFinishing());
        Intent first = next(page, R.id.btn_1);
        assertEquals(Aries.class.getName(), first.getComponent().getClassName());
        assertEquals(6, first.getIntExtra("sign", -1));
        assertTrue(page.isFinishing());
        assertEquals(Aries3.class.getName(), next(open(Aries.class, "libra1.mp3", 6), R.id.btn_3).getComponent().getClassName());
    }

    private AlertDialog failedPage(Class<? extends BaseAriesActivity> pageClass) {
        BaseAriesActivity page = open(pageClass, "pisces1.mp3", 11);
        // Simulates a playback failure so that the page raises its error dialog.
        shadowOf(player(page)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Intent answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work posted by the click, so the start is recorded before it is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void playerErrorOffersContinueBackAndReload() {
        AlertDialog dialog = failedPage(Aries.class);
        assertTrue(dialog.isShowing());
        // Positive goes on to the next page, negative starts nothing, and neutral reopens the same
        // page with its sign 11. Each button gets a freshly failed page.
        assertEquals(Aries2.class.getName(), answer(dialog, AlertDialog.BUTTON_POSITIVE).getComponent().getClassName());
        assertNull("back", answer(failedPage(Aries.class), AlertDialog.BUTTON_NEGATIVE));
        Intent reload = answer(failedPage(Aries.class), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Aries.class.getName(), reload.getComponent().getClassName());
        assertEquals(11, reload.getIntExtra("sign", -1));
    }

    @Test
    public void storedConsentOneAsksForNonPersonalizedAds() {
        AdView plain = open(Aries.class, "gemini1.mp3", 2).findViewById(R.id.adView2);
        assertNull(plain.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        // commit writes at once, so the next page reads consent 1. The ad request then carries npa
        // set to 1 in its AdMob extras, where before it carried no such bundle.
        app.getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE).edit().putInt("consent", 1).commit();
        AdView npa = open(Aries.class, "gemini1.mp3", 2).findViewById(R.id.adView2);
        assertEquals("1", npa.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
