/*
 * Handles incoming Firebase Cloud Messaging messages, and each message first schedules a one-off
 * widget refresh. A message with a notification payload is shown at once, and tapping it opens
 * MainActivity. A data-only message needs a title and body. It is shown only during the hour
 * stored in preferences (default 10) and at most once per GMT+03:00 hour. Its activity field picks
 * the activity to open, with MainActivity beneath it on the back stack.
 */
package leo.daily.horoscopes.service.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import leo.daily.horoscopes.App;
import leo.daily.horoscopes.R;
import leo.daily.horoscopes.activity.MainActivity;
import leo.daily.horoscopes.activity.NewAriesCommentRateActivity;
import leo.daily.horoscopes.service.UpdateWidgetOnceJob;

import timber.log.Timber;

@SuppressWarnings("NullableProblems")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("Получено сообщение %s", remoteMessage.getData());

        //добавим джоб для обновления виджетов
        UpdateWidgetOnceJob.startOnce();

        Map<String, String> data = remoteMessage.getData();

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Notification payloads skip the hour window and the once-per-hour check.
        if (notification != null) {
            Timber.d("Сообщение содержит нотификацию и будет отправлено напрямую");
            sendCommonNotification(notification);
            return;
        }


        String title = data.get("title");
        String message = data.get("body");

        // If either key is missing the message is dropped without a notification.
        if (message == null || title == null) {
            Timber.d("В разделе data body=%s или title=%s отсутствуют", message, title);
            return;
        }

        int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        SharedPreferences preferences = getSharedPreferences("gotohoroscope", Context.MODE_PRIVATE);
        // The hour comes from the device's local clock and is compared with the stored hour,
        // default 10, so a data message at 10:59 passes and one at 11:00 is dropped.
        int userStartTimeHour = preferences.getInt("notifcation_start", 10);
        if (curHour != userStartTimeHour) {
            Timber.d("Пользователь установил часы получения %d ,но сообщение пришло в %d и будет отклонено", userStartTimeHour, curHour);
            return;
        }

        // Runs after the hour filter, so only messages that pass it mark the hour as used.
        if (isUserRecievedNotificationInCurHour()) {
            return;
        }

        Intent resultIntent;
        try {
            // Integer.parseInt throws NumberFormatException on a missing or non-numeric value, so
            // both cases fall back to MainActivity; only 10 selects the rate activity.
            int notificationType = Integer.parseInt(data.get("activity"));
            switch (notificationType) {
                case 10:
                    resultIntent = new Intent(this, NewAriesCommentRateActivity.class);
                    break;
                default:
                    resultIntent = new Intent(this, MainActivity.class);
            }
        } catch (NumberFormatException e) {
            resultIntent = new Intent(this, MainActivity.class);
            e.printStackTrace();
        }

        // A missing or non-numeric tab leaves the extra unset.
        String tabNumber = data.get("tab");
        try {
            resultIntent.putExtra("tab", Integer.parseInt(tabNumber));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The stack puts MainActivity under the target, so Back from the target returns to the
        // main screen.
        Intent backIntent = new Intent(getApplicationContext(), MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(backIntent);
        stackBuilder.addNextIntent(resultIntent);

        // The same id serves as the PendingIntent request code and the notification id, so a later
        // message with an equal id replaces the earlier notification and its intent.
        int notificationId = App.calculateTimeOfNotication(this) + 1000;
        // FLAG_ONE_SHOT lets the intent fire only once, and FLAG_UPDATE_CURRENT refreshes the
        // extras of a matching pending intent that already exists.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                notificationId,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
        );

        Notification pushNotification = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setSmallIcon(R.mipmap.icon)
                .build();

        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        manager.notify(notificationId, pushNotification);
        Timber.d("Нотификация с возможность перехода на активти показана");
    }

    //проверка этим методом потокобезопасна
    private synchronized boolean isUserRecievedNotificationInCurHour() {
        // Holding the lock makes the read, compare and write below one step for this service
        // instance, so two messages handled at the same time in one hour cannot both pass.
        SharedPreferences sharedPreferences = getSharedPreferences("gotohoroscope", Context.MODE_PRIVATE);
        String curTime = getCurrentTimeSInMsk();
        String lastNotificationTime = getLastNotificationTime(sharedPreferences);
        if (lastNotificationTime.equals(curTime)) {//пользователь уже получил увемомление в текущий час
            Timber.d("Пользователь уже получил уведомленеи в текущем часу");
            return true;
        } else {
            // The key is stored as soon as the check passes, before the notification is built.
            setLastNotificationTime(curTime, sharedPreferences);
            return false;
        }
    }

    private void setLastNotificationTime(String time, SharedPreferences prefs) {
        // apply writes to disk later but updates the in-memory preferences at once, so the next
        // check in this process sees the new key.
        prefs.edit().putString("last_notif_time", time).apply();
    }

    private String getCurrentTimeSInMsk() {
        // A fixed GMT+03:00 offset makes the key independent of the device time zone.
        String mskOffset = "GMT+03:00";
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(mskOffset));
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int year = calendar.get(Calendar.YEAR);
        // The key is the hour, the three-digit day of the year, then the year; hour 9 on day 45
        // gives 09045 followed by the year, so each hour of each year has its own key.
        return String.format("%02d%03d%02d", hour, dayOfYear, year);
    }

    private String getLastNotificationTime(SharedPreferences prefs) {
        return prefs.getString("last_notif_time", "");
    }

    private void sendCommonNotification(RemoteMessage.Notification notification) {
        // A random id gives each direct notification its own slot, so one does not replace
        // another; the tap intent uses request code 0 and no flags.
        Notification pushNotification = new NotificationCompat.Builder(this)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0))
                .setSmallIcon(R.mipmap.icon)
                .build();

        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        manager.notify(new Random().nextInt(), pushNotification);
    }
}
