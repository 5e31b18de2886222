/*
 * Robolectric tests that launch the home screen and drive it by clicks. They cover the countdown
 * timer, the intro sound, the navigation drawer's name editor and links, the consent form, the
 * sign and video buttons, and the rate prompt shown on back. Each test checks only what the screen
 * leaves behind: intents recorded by the shadow application, shared preference values, views and
 * dialogs. The @Before method registers the intro sound's media info before the first launch, and
 * further launches inside one test rely on that same registration.
 */
package leo.daily.horoscopes;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import leo.daily.horoscopes.activity.Aries;
import leo.daily.horoscopes.activity.MainActivity;
import leo.daily.horoscopes.activity.WallActivity;
import leo.daily.horoscopes.activity.Widget;
import leo.daily.horoscopes.activity.YouTubeActivity;
import leo.daily.horoscopes.rate.RateFragmentStart;
import leo.daily.horoscopes.utils.RatePreferences;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The navigation drawer's header, which holds the name editor, the consent entry and the link
     * buttons; a test that relaunches the activity must look it up again from the new one.
     */
    private View header;

    @Before
    public void launch() {
        Host.introMedia();
        // setup() takes the activity through create, start and resume, so a test begins with the
        // intro already playing.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        header = ((NavigationView) activity.findViewById(R.id.navigation)).getHeaderView(0);
    }

    private MediaPlayer intro() {
        return ReflectionHelpers.getField(activity, "mP");
    }

    /**
     * Clicks the view with the given id under parent and returns the next activity intent the
     * shadow application recorded as started, or null if the click started none; each call
     * consumes one recorded intent.
     */
    private Intent clickAndGetStarted(View parent, int id) {
        parent.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void countdownFillsAndTicksUntilDestroyed() throws InterruptedException {
        // Idling one second lets the first posted tick fill the timer views.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView days = activity.findViewById(R.id.txtTimerDay);
        TextView seconds = activity.findViewById(R.id.txtTimerSecond);
        // The day field is expected to show whole days left, which is the calendar-day gap to the
        // first day of next year minus one: with ten days to go it shows 09, zero-padded by %02d.
        long daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().withDayOfYear(1).plusYears(1)) - 1;
        assertEquals(String.format("%02d", daysLeft), days.getText().toString());
        String before = seconds.getText().toString();
        // Idling the looper moves only Robolectric's scheduler clock, so this real sleep is what
        // carries the wall clock past a second boundary; without it the seconds text could stay
        // the same.
        Thread.sleep(1100);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(seconds.getText().toString().matches("\\d\\d"));
        assertFalse(before.equals(seconds.getText().toString()));

        // After destroy the seconds view gets a marker; any tick still scheduled would overwrite
        // it during two more seconds of idling, so an unchanged marker shows the ticking stopped
        // with the screen.
        controller.pause().stop().destroy();
        seconds.setText("--");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("--", seconds.getText().toString());
    }

    @Test
    public void introPlaysOnFirstLaunchOnlyAndTheButtonToggles() {
        // The first launch plays the intro, a sign button pauses it, and destroying the screen
        // must release the player, leaving its shadow in the END state.
        assertTrue(intro().isPlaying());
        activity.findViewById(R.id.aries).performClick();
        assertFalse("navigation pauses the intro", intro().isPlaying());
        MediaPlayer first = intro();
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // A second launch in the same test is no longer the first, so the intro stays silent until
        // the play button, which toggles it on and off.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(intro().isPlaying());
        activity.findViewById(R.id.playButtonBG).performClick();
        assertTrue(intro().isPlaying());
        activity.findViewById(R.id.playButtonBG).performClick();
        assertFalse(intro().isPlaying());
    }

    @Test
    public void drawerChangesTheName() {
        activity.findViewById(R.id.menu).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        for (int frame = 0; frame < 30; frame++) { // the frames the host draws while the drawer slides open
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            // computeScroll is what moves the drawer's settle animation on; thirty steps of 20 ms
            // give it 600 ms to finish before the open check.
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        View nameLayout = header.findViewById(R.id.nameLayout);
        EditText nameET = header.findViewById(R.id.nameET);
        header.findViewById(R.id.changeNameBtn).performClick();
        assertEquals(View.VISIBLE, nameLayout.getVisibility());
        // An empty name is refused: the field gets an error and the editor stays open.
        header.findViewById(R.id.changeBtn).performClick();
        assertEquals("Write your name", nameET.getError().toString());
        assertEquals(View.VISIBLE, nameLayout.getVisibility());

        nameET.setText("Ann");
        // A non-empty name is saved under user_name in Horoscope_preference, the editor hides and
        // a toast confirms it.
        header.findViewById(R.id.changeBtn).performClick();
        assertEquals(View.GONE, nameLayout.getVisibility());
        assertEquals("Name successfully changed", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", app.getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE).getString("user_name", null));

        nameET.setText("");
        // Reopening the editor refills the field with the stored name even after it was cleared,
        // and cancel hides it again.
        header.findViewById(R.id.changeNameBtn).performClick();
        assertEquals("Ann", nameET.getText().toString());
        header.findViewById(R.id.cancelBtn).performClick();
        assertEquals(View.GONE, nameLayout.getVisibility());

        header.findViewById(R.id.changeNameBtn).performClick();
        // Closing the drawer, here without animation, must also hide an editor left open.
        drawer.closeDrawer(GravityCompat.START, false);
        assertEquals("closing the drawer hides the editor", View.GONE, nameLayout.getVisibility());
    }

    @Test
    public void drawerLinksOpenWhatTheyName() {
        // Each link is checked by the intent its click starts: the wallpaper and widget screens by
        // class, the privacy and all-apps links by their data; the main screen's LinearLayout0
        // also opens the widget screen.
        assertEquals(WallActivity.class.getName(), clickAndGetStarted(header, R.id.wallpapersBtn).getComponent().getClassName());
        assertEquals(Widget.class.getName(), clickAndGetStarted(header, R.id.widgetBtn).getComponent().getClassName());
        assertEquals("http://www.zodiac-app.example/privacy.html", clickAndGetStarted(header, R.id.privacyBtn).getDataString());
        Intent allApps = clickAndGetStarted(header, R.id.zadiacBtn);
        assertEquals(Intent.ACTION_VIEW, allApps.getAction());
        assertEquals(app.getString(R.string.all_apps), allApps.getDataString());
        assertEquals(Widget.class.getName(), clickAndGetStarted(activity.getWindow().getDecorView(), R.id.LinearLayout0).getComponent().getClassName());
    }

    @Test
    public void consentFormShowsWhileUnknownAndStoresTheChoice() {
        // Idling lets the consent form come up; while no choice is stored the header also shows
        // the consent entry.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, header.findViewById(R.id.consent).getVisibility());
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // The negative button stores consent 1 and turns analytics collection off; the defaults
        // given to the reads are the opposite values, so the asserts prove a write happened.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, app.getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE).getInt("consent", -1));
        assertFalse(app.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE).getBoolean("collection_enabled", true));

        // The choice made is what the next update reports: no form then, until the user asks for it.
        ShadowDialog.reset();
        // ShadowDialog was reset just above, so a null latest dialog means this new launch showed
        // none.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        header = ((NavigationView) activity.findViewById(R.id.navigation)).getHeaderView(0);
        // The header's consent entry reopens the form; the positive button then stores 0 and turns
        // collection back on.
        header.findViewById(R.id.consent).performClick();
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, app.getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE).getInt("consent", -1));
        assertTrue(app.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE).getBoolean("collection_enabled", false));
    }

    @Test
    public void signButtonsStoreTheSignAndOpenItsForecast() {
        // The buttons are listed so that each index is the sign number: a click must pass that
        // index in the sign extra and store it through RatePreferences, aries as 0 through pisces
        // as 11.
        int[] buttons = {R.id.aries, R.id.taurus, R.id.gemini, R.id.cancer, R.id.leo, R.id.virgo, R.id.libra,
                R.id.scorpio, R.id.sagittarius, R.id.capricorn, R.id.aquarius, R.id.pisces};
        for (int sign = 0; sign < 12; sign++) {
            Intent page = clickAndGetStarted(activity.getWindow().getDecorView(), buttons[sign]);
            assertEquals(Aries.class.getName(), page.getComponent().getClassName());
            assertEquals(sign, page.getIntExtra("sign", -1));
            assertEquals(sign, RatePreferences.getSignNumber(app));
        }
    }

    @Test
    public void videoButtonsOpenTheirClips() {
        View root = activity.getWindow().getDecorView();
        // video2019 opens the video screen with clip 2 and sign 12; kitay2019 differs only in
        // passing clip 3.
        Intent year = clickAndGetStarted(root, R.id.video2019);
        assertEquals(YouTubeActivity.class.getName(), year.getComponent().getClassName());
        assertEquals(2, year.getIntExtra("clip", 0));
        assertEquals(12, year.getIntExtra("sign", 0));
        assertEquals(3, clickAndGetStarted(root, R.id.kitay2019).getIntExtra("clip", 0));
    }

    /**
     * Presses back, lets the fragment transaction run, and returns whether the rate prompt was
     * added; the assert holds the rule that back finishes the screen exactly when no prompt is
     * shown.
     */
    private boolean backShowsThePrompt() {
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        Fragment prompt = activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment_rate);
        assertEquals(prompt == null, activity.isFinishing());
        return prompt instanceof RateFragmentStart;
    }

    @Test
    public void backFollowsTheRatePromptRules() {
        // With no record, the first back shows the prompt and records that it did and when, within
        // a minute of now; a second back on the same screen finishes it instead.
        assertTrue("never shown", backShowsThePrompt());
        assertTrue(RatePreferences.isFirstlyShowed(app));
        assertTrue(Math.abs(System.currentTimeMillis() - RatePreferences.getLastTimeShowed(app)) < 60000);
        activity.onBackPressed();
        assertTrue("shown on this screen already", activity.isFinishing());

        // A fresh screen soon after the last showing finishes on back rather than prompting.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse("shown an hour ago", backShowsThePrompt());

        // Backdating the last showing by 73 hours, 73 × 3600 × 1000 = 262,800,000 ms, passes the
        // 72-hour gap the message names, so the prompt comes back.
        RatePreferences.showed(app, System.currentTimeMillis() - 73 * 3600 * 1000L);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("shown more than 72 hours ago", backShowsThePrompt());

        // Once switched off, the prompt stays away whatever the time.
        RatePreferences.dialogOff(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse("switched off", backShowsThePrompt());
    }

    @Test
    public void ratePromptSendsToTheStoreOrCloses() {
        backShowsThePrompt();
        View prompt = activity.findViewById(R.id.container_fragment_rate);
        // Rate opens the link in R.string.http_market_link and switches the prompt off.
        Intent store = clickAndGetStarted(prompt, R.id.rate_btn);
        assertEquals(app.getString(R.string.http_market_link), store.getDataString());
        assertTrue(RatePreferences.isDialogOff(app));

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the prompt now off, back would not show it, so showRateFragment is called by
        // reflection to put it on screen before exit is pressed, which must finish the activity.
        ReflectionHelpers.callInstanceMethod(activity, "showRateFragment");
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.exit_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
