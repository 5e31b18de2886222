package leo.daily.horoscopes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import leo.daily.horoscopes.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the app as Android does, from its launcher screen, and prints what the home screen shows. Not part
 * of the test run: mvn test -Dtest=HomeScreenExample
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

    @Test
    public void showHomeScreen() {
        // The host's part: the intro sound the platform would play.
        Host.introMedia();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(activity.findViewById(R.id.scrollView));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
