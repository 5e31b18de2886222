package leo.daily.horoscopes.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity every screen extends. mApplicationContext is set before initialize runs, so subclasses
 * may use it from there on.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mApplicationContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplicationContext = getApplicationContext();
        initialize();
    }

    public void initialize() {
    }
}
