/*
 * Robolectric tests for push handling and the countdown widget. Each push is built as a
 * RemoteMessage and fed straight to a freshly created MyFirebaseMessagingService. The tests then
 * check the posted notifications, the activity stack their tap opens and the scheduled jobs. Data
 * pushes depend on the user's chosen hour, which userHour writes before each push. The widget test
 * places a LargeWidget through the shadow AppWidgetManager, runs the service it starts, and checks
 * the views and the service's timer thread.
 */
package leo.daily.horoscopes;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import leo.daily.horoscopes.activity.MainActivity;
import leo.daily.horoscopes.activity.NewAriesCommentRateActivity;
import leo.daily.horoscopes.service.LargeWidgetService;
import leo.daily.horoscopes.service.UpdateWidgetOnceJob;
import leo.daily.horoscopes.service.fcm.MyFirebaseMessagingService;
import leo.daily.horoscopes.widget.LargeWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The current hour, read once; (hour + 1) % 24 is then an hour other than the user's, wrapping
     * 23 to 0.
     */
    private final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

    /** The host's part: the platform hands a provider's views to each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Hands a provider-wide update to each widget id of that provider, so views read per
            // widget through getViewFor carry it.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * The data varargs are alternating keys and values, so their count must be even; a null
     * notification gives a data-only push, a non-null one a notification push.
     */
    private void push(RemoteMessage.Notification notification, String... data) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(map, notification));
    }

    /**
     * Sets the user's hour and clears last_notif_time, so a push shown earlier in the test does
     * not count against the next one.
     */
    private void userHour(int userHour) {
        app.getSharedPreferences("gotohoroscope", Context.MODE_PRIVATE).edit()
                .putInt("notifcation_start", userHour).remove("last_notif_time").commit();
    }

    /**
     * The intents saved in the notification's tap PendingIntent, in stack order: index 0 is the
     * home screen, index 1 the screen the push targets.
     */
    private Intent[] opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntents();
    }

    @Test
    public void notificationPayloadShowsAtOnceAndOpensTheHomeScreen() {
        // A notification payload is shown even outside the user's hour; the mask leaves only
        // auto-cancel among the three flags, and a tap opens the home screen.
        userHour((hour + 1) % 24);
        push(new RemoteMessage.Notification("Stars", "Today"));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Stars", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Today", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.FLAG_AUTO_CANCEL, shown.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT));
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataPushIsShownOnceInTheUsersHour() {
        // Neither a push without a body in the user's hour nor a complete one in another hour is
        // shown.
        userHour(hour);
        push(null, "title", "No body");
        userHour((hour + 1) % 24);
        push(null, "title", "Wrong hour", "body", "b");
        assertEquals(0, shadowOf(notifications).size());

        userHour(hour);
        // In the user's hour the first complete push is shown and the next one dropped. The
        // notification id is the user's hour plus 1000, so an hour of 10 gives 1010. Activity 10
        // with tab 2 leads to the comment-rate screen carrying that tab.
        push(null, "title", "Daily", "body", "Read it", "activity", "10", "tab", "2");
        push(null, "title", "Second", "body", "b");
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getNotification(App.calculateTimeOfNotication(app) + 1000);
        assertEquals("Daily", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent[] stack = opens(shown);
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(NewAriesCommentRateActivity.class.getName(), stack[1].getComponent().getClassName());
        assertEquals(2, stack[1].getIntExtra("tab", -1));
    }

    @Test
    public void otherActivitiesOpenTheHomeScreen() {
        userHour(hour);
        // An activity value of 3, or none at all, opens the home screen, and the tab extra is not
        // passed on.
        push(null, "title", "t", "body", "b", "activity", "3", "tab", "x");
        Intent target = opens(shadowOf(notifications).getAllNotifications().get(0))[1];
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertFalse(target.hasExtra("tab"));
        userHour(hour);
        push(null, "title", "t", "body", "b");
        assertEquals(MainActivity.class.getName(), opens(shadowOf(notifications).getAllNotifications().get(0))[1].getComponent().getClassName());
    }

    @Test
    public void everyPushSchedulesTheWidgetUpdateJob() {
        userHour((hour + 1) % 24);
        // Even an empty push outside the user's hour schedules the widget job, and running the job
        // starts LargeWidgetService.
        push(null);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(UpdateWidgetOnceJob.class.getName(), scheduler.getAllPendingJobs().get(0).getService().getClassName());
        Robolectric.buildService(UpdateWidgetOnceJob.class).create().get().onStartJob(null);
        assertEquals(LargeWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowProviderUpdates.class)
    public void widgetCountsDownToTheNewYear() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Placing the widget calls LargeWidget.onUpdate, which starts the service whose intent is
        // replayed below.
        int widget = widgets.createWidget(LargeWidget.class, R.layout.large_widget);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LargeWidgetService.class.getName(), started.getComponent().getClassName());

        // Threads alive before the service runs; java.util.Timer names its threads Timer-N, so a
        // new one still found after destroy would be a timer the service left running.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The service is started twice and the later check still expects no timer left, so a
        // repeated start must not leave an extra one behind.
        ServiceController<LargeWidgetService> service = Robolectric.buildService(LargeWidgetService.class, started).create().startCommand(0, 1).startCommand(0, 2);
        TextView days = widgets.getViewFor(widget).findViewById(R.id.day);
        String daysLeft = String.format("%02d", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().withDayOfYear(1).plusYears(1)) - 1);
        // Waits up to ten seconds for the day field to reach the same whole-days count the home
        // screen shows.
        Host.waitFor(() -> daysLeft.equals(days.getText().toString()));
        assertTrue(((TextView) widgets.getViewFor(widget).findViewById(R.id.sec)).getText().toString().matches("\\d\\d"));
        service.destroy();
        Host.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));

        // Removing the last widget calls onDisabled, which stops the service and starts nothing
        // new.
        widgets.getAppWidgetProviderFor(widget).onDisabled(app);
        assertEquals(LargeWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
