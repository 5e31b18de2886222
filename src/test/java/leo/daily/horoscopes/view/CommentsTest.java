package leo.daily.horoscopes.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import leo.daily.horoscopes.Host;
import leo.daily.horoscopes.R;
import leo.daily.horoscopes.activity.MainActivity;
import leo.daily.horoscopes.activity.NewAriesCommentActivity;
import leo.daily.horoscopes.activity.NewAriesCommentRateActivity;
import leo.daily.horoscopes.rate.RateFragmentStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs against the comments server of stubs/ (started by .ci/run).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private static final String SERVER = "http://localhost:8089/comments";
    private final Application app = RuntimeEnvironment.getApplication();
    private final String nonce = " " + System.nanoTime();

    private static JSONObject seed(int block, int sign, String text) throws Exception {
        return new JSONObject(CommentsView.request(SERVER, "POST",
                "block=" + block + "&sign=" + sign + "&section=0&name=Seed&replyTo=0&text=" + text.replace(' ', '+')));
    }

    private static JSONObject stored(int block, int sign, String text) throws Exception {
        JSONArray all = new JSONArray(CommentsView.request(SERVER + "?block=" + block + "&sign=" + sign + "&section=0", "GET", null));
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("text").equals(text)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static List<String> shown(View screen) {
        ViewGroup list = screen.findViewById(R.id.commentsPart);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.comment_text)).getText().toString());
        }
        return texts;
    }

    private NewAriesCommentActivity open(int sign) {
        return Robolectric.buildActivity(NewAriesCommentActivity.class,
                new Intent(app, NewAriesCommentActivity.class).putExtra("sign", sign)).setup().get();
    }

    private void post(View screen, String text) {
        ((EditText) screen.findViewById(R.id.reply_text)).setText(text);
        screen.findViewById(R.id.reply_send).performClick();
    }

    @Test
    public void commentScreenShowsTheSignAndItsCommentsOnce() throws Exception {
        seed(11, 7, "Hello scorpio" + nonce);
        View screen = open(7).getWindow().getDecorView();
        assertEquals("Scorpio", ((TextView) screen.findViewById(R.id.tv_horotype_sign)).getText().toString());
        assertEquals(R.drawable.scorpio_horoimg,
                shadowOf(((ImageView) screen.findViewById(R.id.iv_daily_horo)).getDrawable()).getCreatedFromResId());
        Host.waitFor(() -> shown(screen).contains("Hello scorpio" + nonce));
        Thread.sleep(300);
        Host.waitFor(() -> true);
        assertEquals("init twice, shown once", shown(screen).indexOf("Hello scorpio" + nonce), shown(screen).lastIndexOf("Hello scorpio" + nonce));
    }

    @Test
    public void postsAndRepliesReachTheServerAndTheList() throws Exception {
        app.getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE).edit().putString("user_name", "Ann").commit();
        View screen = open(8).getWindow().getDecorView();
        post(screen, "First" + nonce);
        Host.waitFor(() -> shown(screen).contains("First" + nonce));
        JSONObject first = stored(11, 8, "First" + nonce);
        assertEquals("Ann", first.getString("name"));
        assertEquals(0, first.getInt("replyTo"));

        ViewGroup list = screen.findViewById(R.id.commentsPart);
        list.getChildAt(shown(screen).indexOf("First" + nonce)).findViewById(R.id.comment_reply).performClick();
        assertEquals("Reply to Ann", ((TextView) screen.findViewById(R.id.reply_to)).getText().toString());
        post(screen, "Answer" + nonce);
        Host.waitFor(() -> shown(screen).contains("Answer" + nonce));
        assertEquals(first.getInt("id"), stored(11, 8, "Answer" + nonce).getInt("replyTo"));
        assertEquals("reply mode ends with the post", View.GONE, screen.findViewById(R.id.reply_to).getVisibility());
    }

    @Test
    public void emptyCommentIsRefused() {
        View screen = open(9).getWindow().getDecorView();
        post(screen, "   ");
        assertEquals("Write a comment", ((EditText) screen.findViewById(R.id.reply_text)).getError().toString());
    }

    @Test
    public void scrollingShowsTheReplyBoxAndTheBarButtonsWork() {
        NewAriesCommentActivity activity = open(1);
        View replyBox = activity.findViewById(R.id.constraintLayout3);
        assertEquals(View.GONE, replyBox.getVisibility());
        ScrollView scrollView = activity.findViewById(R.id.scrollView);
        scrollView.scrollTo(0, 100);
        // The frame after a scroll tells the scroll listeners.
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(View.VISIBLE, replyBox.getVisibility());

        ViewGroup bar = (ViewGroup) ((ViewGroup) scrollView.getParent()).getChildAt(0);
        bar.getChildAt(1).performClick();
        assertEquals(app.getString(R.string.http_market_link),
                shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        bar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeScreenShowsTheCommentsOfBlockTenAndItsSign() throws Exception {
        seed(10, 4, "Home" + nonce);
        Host.introMedia();
        View home = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        Host.waitFor(() -> shown(home).contains("Home" + nonce));
    }

    @Test
    public void rateCommentScreenShowsThePrompt() {
        NewAriesCommentRateActivity activity = Robolectric.buildActivity(NewAriesCommentRateActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment_rate) instanceof RateFragmentStart);
    }
}
