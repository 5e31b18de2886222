package leo.daily.horoscopes;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import timber.log.Timber;

public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * The hour of the day (0 to 23) in which the user gets data pushes; 10 until the user sets one.
     */
    public static int calculateTimeOfNotication(Context context) {
        return context.getSharedPreferences("gotohoroscope", Context.MODE_PRIVATE).getInt("notifcation_start", 10);
    }
}
