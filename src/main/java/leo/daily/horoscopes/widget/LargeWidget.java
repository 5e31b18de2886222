package leo.daily.horoscopes.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import leo.daily.horoscopes.service.LargeWidgetService;

/**
 * The large countdown widget: LargeWidgetService keeps its views up to date while any of them is placed.
 */
public class LargeWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.startService(new Intent(context, LargeWidgetService.class));
    }

    @Override
    public void onDisabled(Context context) {
        context.stopService(new Intent(context, LargeWidgetService.class));
    }
}
