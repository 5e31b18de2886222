package leo.daily.horoscopes.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.widget.LargeWidget;

/**
 * Shows the large widget's look and asks the launcher to pin it; where the launcher can't, the user is
 * told to add it from the widget list.
 */
public class Widget extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget);

        findViewById(R.id.add_widget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppWidgetManager manager = AppWidgetManager.getInstance(mApplicationContext);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !manager.isRequestPinAppWidgetSupported()
                        || !manager.requestPinAppWidget(new ComponentName(mApplicationContext, LargeWidget.class), null, null)) {
                    Toast.makeText(mApplicationContext, R.string.add_widget_manually, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
