/*
 * Keeps the large home-screen widget showing a countdown to the next New Year. Each start launches
 * a timer that every half second rebuilds the widget's remote views and pushes them to every
 * LargeWidget instance. For the whole of 1 January it shows the New Year view in place of the
 * countdown. The timer runs on its own thread and is cancelled when the service is destroyed.
 */
package leo.daily.horoscopes.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.widget.LargeWidget;

public class LargeWidgetService extends Service {

    /**
     * The service's only timer, replaced on each start and cancelled in onDestroy.
     */
    Timer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A repeated start replaces the running timer instead of adding a second one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new UpdateWidgetTask(), 0, 500);//обновлять каждые полсекунды
        // START_STICKY asks the system to recreate the service after it is killed, so the
        // countdown resumes.
        return START_STICKY;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        timer.cancel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service runs only through start commands.
        return null;
    }

    private class UpdateWidgetTask extends TimerTask {
        @Override
        public void run() {
            try {
                // Dates are parsed in the device's default time zone, so both boundaries are local
                // midnights.
                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                Context context = LargeWidgetService.this;
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                ComponentName widgetComponent = new ComponentName(context, LargeWidget.class);
                RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.large_widget);


                Calendar calendar = Calendar.getInstance();
                Date now = calendar.getTime();

                if (now.before(dfDate.parse(calendar.get(Calendar.YEAR) + "-01-02"))) { /* until 2 jan show ny views instead of countdown */
                    widgetView.setViewVisibility(R.id.time, View.GONE);
                    widgetView.setViewVisibility(R.id.ny, View.VISIBLE);
                } else {
                    // Milliseconds until the next local 1 January; for example 90061000 ms splits
                    // into 1 day, 1 hour, 1 minute and 1 second.
                    long diff = dfDate.parse((calendar.get(Calendar.YEAR) + 1) + "-01-01").getTime() - now.getTime();
                    long diffSeconds = diff / 1000 % 60;
                    long diffMinutes = diff / (60 * 1000) % 60;
                    long diffHours = diff / (60 * 60 * 1000) % 24;
                    long diffDays = diff / (24 * 60 * 60 * 1000);

                    // Padded to at least two digits; the day count can reach three.
                    widgetView.setTextViewText(R.id.day, String.format("%02d", diffDays));
                    widgetView.setTextViewText(R.id.hour, String.format("%02d", diffHours));
                    widgetView.setTextViewText(R.id.min, String.format("%02d", diffMinutes));
                    widgetView.setTextViewText(R.id.sec, String.format("%02d", diffSeconds));
                }

                // Updates every widget of this provider with the same views.
                widgetManager.updateAppWidget(widgetComponent, widgetView);

            } catch (Exception e) {
                // A parse or update error is printed and the next tick tries again.
                e.printStackTrace();
            }
        }
    }
}
