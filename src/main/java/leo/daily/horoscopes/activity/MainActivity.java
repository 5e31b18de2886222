/*
 * Runs the main horoscope screen: it wires the drawer header controls, an intro audio player, the
 * ad-consent flow, a countdown to the next New Year, and twelve sign tiles that open per-sign
 * screens. onCreate sets up every listener. A tapped sign index is saved through RatePreferences
 * before the next activity starts, and onCreate and onResume read it back into signNum, which
 * getSignImg and getSignName turn into an icon and a display name. The player mP is shared:
 * pauseMp runs before each navigation and in onPause, and onDestroy removes the countdown ticks
 * and releases the player. A back press either finishes or shows a rating fragment, depending on
 * stored preferences.
 */
package leo.daily.horoscopes.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import leo.daily.horoscopes.Const;
import leo.daily.horoscopes.R;
import leo.daily.horoscopes.rate.RateFragmentStart;
import leo.daily.horoscopes.utils.PrefMgr;
import leo.daily.horoscopes.utils.RatePreferences;

public class MainActivity extends AbstractHoroActivityMain implements Const {
    /**
     * Filled once by the static block below with 24 hour labels, from index 0 to 23.
     */
    private static String[] timeArr;
    /**
     * Stays null until showRateFragment creates it; onBackPressed finishes straight away once it
     * is non-null.
     */
    private RateFragmentStart fragment;
    private AlertDialog dlg = null;
    private HorizontalScrollView myScroll;
    private ImageView tv_HoroImg;
    private TextView tv_HoroType;
    private MediaPlayer mP;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    ImageView mecyac, play;
    /**
     * Last chosen sign index in the 0 to 11 range used by getSignImg and getSignName; it stays 0
     * when no sign has been stored.
     */
    private int signNum;
    /**
     * Set by makeConsentForm; showConsentForm reads this field when the load callback fires.
     */
    private ConsentForm form;
    /**
     * handler and runnable are created by countDownStart and are needed by onDestroy to stop the
     * ticks.
     */
    private Handler handler;
    private Runnable runnable;
    private TextView txtTimerDay, txtTimerHour, txtTimerMinute, txtTimerSecond, tvEvent;

    static {
        timeArr = new String[24];
        for (int i = 0; i < 24; i++) {
            // Single-digit hours get a leading zero: i = 5 gives "05:00", i = 13 gives "13:00".
            timeArr[i] = (i < 10 ? "0" : "") + i + ":00";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        // Restores the stored sign so getSignImg and getSignName have a valid index before the
        // first resume.
        if (RatePreferences.isSignSet(this)) {
            signNum = (int) RatePreferences.getSignNumber(this);
        }
        TextView tvVideo_title = findViewById(R.id.video_title);
        // One typeface loaded from assets is shared by both section titles.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "zrussian.ttf");
        tvVideo_title.setTypeface(typeface);
        TextView tvComment = findViewById(R.id.comments_title);
        tvComment.setTypeface(typeface);
        txtTimerDay = findViewById(R.id.txtTimerDay);
        txtTimerHour = findViewById(R.id.txtTimerHour);
        txtTimerMinute = findViewById(R.id.txtTimerMinute);
        txtTimerSecond = findViewById(R.id.txtTimerSecond);
        tvEvent = findViewById(R.id.tvhappyevent);
        // Must run after the four timer views are bound, because each tick writes to them; it also
        // creates the handler that onDestroy depends on.
        countDownStart();
        NavigationView navigationView = findViewById(R.id.navigation);
        final View header = navigationView.getHeaderView(0);
        final View nameLayout = header.findViewById(R.id.nameLayout);
        // play must be bound before initMp, which may set its background.
        play = findViewById(R.id.playButton);

        // mP is the intro player, released in onDestroy. MediaPlayer.create returns null when the
        // resource cannot be prepared, which is why the helpers below check for null.
        mP = MediaPlayer.create(this, R.raw.intro);
        // Starts the intro only on the first launch ever; on later launches it just shows the play
        // icon.
        initMp();

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        // The consent lookup is asynchronous, so the header and analytics are updated later,
        // inside this listener.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
                // Only for users in the EEA or at an unknown location does the header's consent
                // entry appear; for everyone else nothing here changes.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {

                    header.findViewById(R.id.consent).setVisibility(View.VISIBLE);
                    header.findViewById(R.id.consent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Building and loading the form is enough, because the form's load
                            // callback shows it.
                            form = makeConsentForm(MainActivity.this);
                            form.load();
                        }
                    });

                    // A known status only switches analytics collection on or off. UNKNOWN opens
                    // the form automatically, and the stored consent value is written only when
                    // that form is closed.
                    switch (consentStatus) {
                        case PERSONALIZED: {
                            FirebaseAnalytics.getInstance(getApplicationContext()).setAnalyticsCollectionEnabled(true);
                            break;
                        }
                        case NON_PERSONALIZED: {
                            FirebaseAnalytics.getInstance(getApplicationContext()).setAnalyticsCollectionEnabled(false);
                            break;
                        }
                        case UNKNOWN: {
                            form = makeConsentForm(MainActivity.this);
                            form.load();
                            break;
                        }
                    }
                }
            }

            // On failure the header consent entry keeps its layout visibility and analytics is
            // left as it is.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });

        final EditText nameET = header.findViewById(R.id.nameET);
        header.findViewById(R.id.changeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected; a name made only of spaces passes and
                // is saved.
                if (nameET.getText().toString().isEmpty()) {
                    nameET.setError("Write your name");
                    return;
                }
                // Persists the name through saveName, the same preference file that getUserName
                // reads.
                saveName(nameET.getText().toString());
                Toast.makeText(mApplicationContext, "Name successfully changed", Toast.LENGTH_LONG).show();
                nameLayout.setVisibility(View.GONE);
            }
        });

        header.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameLayout.setVisibility(View.GONE);
            }
        });

        header.findViewById(R.id.changeNameBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the name editor, and when opening it fills the field with the stored
                // name, or an empty string if none was saved.
                if (nameLayout.getVisibility() == View.VISIBLE) {
                    nameLayout.setVisibility(View.GONE);
                } else {
                    nameLayout.setVisibility(View.VISIBLE);
                    nameET.setText(getUserName());
                }
            }
        });

        header.findViewById(R.id.wallpapersBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every navigation from the drawer and the tiles pauses the intro first, so the
                // sound does not carry over into the next screen.
                pauseMp();
                Intent intent = new Intent(MainActivity.this, WallActivity.class);
                startActivity(intent);
            }
        });

        header.findViewById(R.id.widgetBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseMp();
                // The drawer's widget entry and the LinearLayout0 tile open the same Widget
                // screen.
                Intent intent = new Intent(MainActivity.this, Widget.class);
                startActivity(intent);
            }
        });

        header.findViewById(R.id.privacyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseMp();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.zodiac-app.example/privacy.html"));
                startActivity(intent);
            }
        });
        header.findViewById(R.id.zadiacBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseMp();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The target address comes from a string resource, so it can change without
                // touching code.
                intent.setData(Uri.parse(getResources().getString(R.string.all_apps)));
                startActivity(intent);
            }
        });

        final DrawerLayout myDrawerLayout =
                findViewById(R.id.drawerLayout);
        // The toggle gets a fresh Toolbar built on the application context; its only added
        // behaviour is collapsing the name editor whenever the drawer closes.
        ActionBarDrawerToggle myActionBarDrawerToggle =
                new ActionBarDrawerToggle(
                        this, myDrawerLayout,
                        new Toolbar(mApplicationContext),
                        R.string.test_content, R.string.test_content) {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                        nameLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                    }
                };
        myDrawerLayout.setDrawerListener(myActionBarDrawerToggle);
        // Syncs the toggle with the drawer's current open or closed state.
        myActionBarDrawerToggle.syncState();

        findViewById(R.id.playButtonBG).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the next action: pause while playing, play while paused.
                if (mP.isPlaying()) {
                    mP.pause();
                    play.setBackgroundResource(R.drawable.icon_play);
                } else {
                    mP.start();
                    play.setBackgroundResource(R.drawable.icon_pause);
                }
            }
        });

        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is looked up again here and opened from the start edge.
                DrawerLayout drawer = findViewById(R.id.drawerLayout);
                drawer.openDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.video2019).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                Intent i = new Intent(MainActivity.this, YouTubeActivity.class);
                // Both video tiles pass clip numbers 2 and 3 with sign 12, which lies outside the
                // 0 to 11 range that startSlider uses.
                i.putExtra("clip", 2);
                i.putExtra("sign", 12);
                startActivity(i);
            }
        });
        findViewById(R.id.kitay2019).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                Intent i = new Intent(MainActivity.this, YouTubeActivity.class);
                i.putExtra("clip", 3);
                i.putExtra("sign", 12);
                startActivity(i);
            }
        });

        findViewById(R.id.LinearLayout0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                Intent intent = new Intent(MainActivity.this, Widget.class);
                startActivity(intent);
            }
        });
        // Sign indexes follow zodiac order from aries at 0 to pisces at 11, matching the switches
        // in getSignImg and getSignName.
        findViewById(R.id.aries).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                // startSlider saves the index before launching, so onResume picks it up on return.
                startSlider(0);
            }
        });
        findViewById(R.id.taurus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                startSlider(1);
            }
        });
        findViewById(R.id.gemini).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                startSlider(2);
            }
        });
        findViewById(R.id.cancer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                startSlider(3);
            }
        });
        findViewById(R.id.leo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                startSlider(4);
            }
        });
        findViewById(R.id.virgo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                startSlider(5);
            }
        });
        findViewById(R.id.libra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                startSlider(6);
            }
        });
        findViewById(R.id.scorpio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                startSlider(7);
            }
        });
        findViewById(R.id.sagittarius).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                startSlider(8);
            }
        });
        findViewById(R.id.capricorn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                startSlider(9);
            }
        });
        findViewById(R.id.aquarius).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                startSlider(10);
            }
        });
        findViewById(R.id.pisces).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                startSlider(11);
            }
        });
        // The comments section is hidden on every launch.
        findViewById(R.id.comments).setVisibility(View.GONE);
        // Starts the Mobile Ads SDK; the completion callback does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

    }

    @Override
    protected int getHoroSign() {
        // The sign id comes from an integer resource, not from signNum.
        return getResources().getInteger(R.integer.sign_id);
    }

    /**
     * Same persistence as startSlider; it differs only in opening YouTubeActivity with just the
     * sign extra.
     */
    public void startVideo(int sign) {
        RatePreferences.signSet(this);
        RatePreferences.setSignNumber(this, sign);
        Intent i = new Intent(this, YouTubeActivity.class);
        i.putExtra("sign", sign);
        startActivity(i);
    }

    /**
     * Marks a sign as chosen and stores its index before starting Aries with the same index in the
     * "sign" extra.
     */
    public void startSlider(int sign) {
        RatePreferences.signSet(this);
        RatePreferences.setSignNumber(this, sign);
        Intent i = new Intent(this, Aries.class);
        i.putExtra("sign", sign);
        startActivity(i);
    }

    @Override
    public void initialize() {
        // Adds nothing to the base initialization.
        super.initialize();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes signNum after returning from another screen, which may have changed the stored
        // sign.
        if (RatePreferences.isSignSet(this)) {
            signNum = (int) RatePreferences.getSignNumber(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the intro whenever the screen leaves the foreground.
        pauseMp();

        // A visible rate fragment is removed, but the field keeps its reference, so the next back
        // press finishes directly.
        if (fragment != null && !fragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed first so no tick runs against a released screen; mP is
        // released only if it was created.
        handler.removeCallbacks(runnable);
        if (mP != null) {
            mP.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The first back press may show the rate fragment instead of leaving. Once the fragment
        // exists, the next press finishes.
        if (fragment == null) {
            pauseMp();

            long currentTime = System.currentTimeMillis();

            // The order of checks matters: a user who turned the dialog off always exits; a user
            // who has never seen it gets it; after that it returns only when the last showing is
            // more than 72 hours old.
            if (RatePreferences.isDialogOff(this)) {

                finish();

            } else if (!RatePreferences.isFirstlyShowed(this)) {

                showRateFragment();

            } else if (currentTime - RatePreferences.getLastTimeShowed(this) > 259200000) {//72 hours = 259200000 milliseconds

                showRateFragment();

            } else {

                finish();
            }
        } else {

            finish();
        }
    }

    private void pauseMp() {
        // Does nothing unless audio is actually playing; it also resets the icon to play.
        if (mP != null && mP.isPlaying()) {
            mP.pause();
            play.setBackgroundResource(R.drawable.icon_play);
        }
    }

    private void initMp() {
        // The first-play flag is set right after starting, so autoplay happens only once across
        // launches; if mP could not be created, only the icon is updated.
        if (mP != null && !RatePreferences.isFirstlyPlaid(this)) {
            mP.start();
            RatePreferences.firstlyPlaid(this);
        } else {
            play.setBackgroundResource(R.drawable.icon_play);
        }
    }

    private void showRateFragment() {
        // Adds the fragment to its container and stores it in the field that onBackPressed and
        // onPause check.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = new RateFragmentStart();
        transaction.add(R.id.container_fragment_rate, fragment);
        transaction.commit();
    }

    public void saveName(String name) {
        // saveName, saveConsent and getUserName all share the "Horoscope_preference" file through
        // PrefMgr, under the keys "user_name" and "consent".
        SharedPreferences mSharedPreferences = this.getApplicationContext().getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE);
        PrefMgr mPrefMgr = new PrefMgr(mSharedPreferences);
        mPrefMgr.put("user_name", name);
    }

    public void saveConsent(int val) {
        SharedPreferences mSharedPreferences = this.getApplicationContext().getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE);
        PrefMgr mPrefMgr = new PrefMgr(mSharedPreferences);
        // The value 0 means personalized and 1 means non-personalized, as written by
        // onConsentFormClosed.
        mPrefMgr.put("consent", val);
    }

    public String getUserName() {
        SharedPreferences mSharedPreferences = this.getApplicationContext().getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE);
        PrefMgr mPrefMgr = new PrefMgr(mSharedPreferences);
        // Returns an empty string when no name has been saved, which leaves the name editor blank.
        return mPrefMgr.getString("user_name", "");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest one instead of the
        // launch intent.
        setIntent(intent);
    }

    private void showConsentForm() {
        // Expects form to be already built and loaded; it is called only from the form's load
        // callback.
        form.show();
    }

    private ConsentForm makeConsentForm(Context context) {
        // If the URL is malformed the exception is only printed and the builder receives null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("http://www.zodiac-app.example/privacy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Stores the new form in the field and also returns it; callers assign it again, so both
        // point to the same object.
        form = new ConsentForm.Builder(context, privacyUrl).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                // Consent form loaded successfully.
                showConsentForm();
            }

            @Override
            public void onConsentFormOpened() {
                // Consent form was displayed.
            }

            @Override
            public void onConsentFormClosed(
                    ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Only the two explicit choices are saved and applied to analytics; any other
                // status leaves both unchanged.
                switch (consentStatus) {
                    case PERSONALIZED: {
                        saveConsent(0);
                        FirebaseAnalytics.getInstance(getApplicationContext()).setAnalyticsCollectionEnabled(true);
                        break;
                    }
                    case NON_PERSONALIZED: {
                        saveConsent(1);
                        FirebaseAnalytics.getInstance(getApplicationContext()).setAnalyticsCollectionEnabled(false);
                        break;
                    }
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                // Consent form error.
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        return form;
    }

    public void countDownStart() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The next tick is scheduled before any work, so the countdown keeps ticking every
                // second even when parsing throws or the hide branch returns.
                handler.postDelayed(this, 1000);
                try {
                    Calendar calendar = Calendar.getInstance();
                    // Count down to the first day of next year
                    String date = calendar.get(Calendar.YEAR) + 1 + "-01-01";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The pattern has no time part, so the parsed target is midnight at the start
                    // of that day in the default time zone.
                    Date event_date = sdf.parse(date);
                    Date current_date = new Date();
                    // Once the target has passed, the countdown rows are hidden and no text is
                    // updated, though the next tick has already been posted.
                    if (current_date.after(event_date)) {
                        textViewGone();
                        return;
                    }
                    long diff = event_date.getTime() - current_date.getTime();
                    // The remaining milliseconds are split by repeated division and subtraction.
                    // For example, 90061000 ms gives 1 day (86400000), leaving 3661000; that gives
                    // 1 hour, leaving 61000; that gives 1 minute and 1 second.
                    long days = diff / (24 * 60 * 60 * 1000);
                    diff -= days * (24 * 60 * 60 * 1000);
                    long hours = diff / (60 * 60 * 1000);
                    diff -= hours * (60 * 60 * 1000);
                    long minutes = diff / (60 * 1000);
                    diff -= minutes * (60 * 1000);
                    long seconds = diff / 1000;

                    // %02d only pads up to two digits, so a day count above 99 prints as three
                    // digits.
                    txtTimerDay.setText(String.format("%02d", days));
                    txtTimerHour.setText(String.format("%02d", hours));
                    txtTimerMinute.setText(String.format("%02d", minutes));
                    txtTimerSecond.setText(String.format("%02d", seconds));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The first update comes after one second, so the timer views show their layout text until
        // then.
        handler.postDelayed(runnable, 1000);
    }

    public void textViewGone() {
        // Hides the countdown title and its four timer containers together.
        findViewById(R.id.illny).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout10).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout11).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout12).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout13).setVisibility(View.GONE);
    }

    /**
     * Uses the stored signNum, which defaults to 0, the first icon, when no sign was saved.
     */
    protected int getSignImg() {
        return getSignImg(signNum);
    }

    public static int getSignImg(int sign) {
        // Maps index n to icon n + 1, for example 4 to icon5. Anything outside 0 to 11, such as
        // 12, throws IllegalArgumentException.
        switch (sign) {
            case 0:
                return R.drawable.icon1;
            case 1:
                return R.drawable.icon2;
            case 2:
                return R.drawable.icon3;
            case 3:
                return R.drawable.icon4;
            case 4:
                return R.drawable.icon5;
            case 5:
                return R.drawable.icon6;
            case 6:
                return R.drawable.icon7;
            case 7:
                return R.drawable.icon8;
            case 8:
                return R.drawable.icon9;
            case 9:
                return R.drawable.icon10;
            case 10:
                return R.drawable.icon11;
            case 11:
                return R.drawable.icon12;
        }
        throw new IllegalArgumentException();
    }

    protected String getSignName() {
        return getSignName(signNum);
    }

    public static String getSignName(int sign) {
        // Uses the same index order as getSignImg, for example 10 gives the AQUARIUS display name;
        // any other value throws IllegalArgumentException.
        switch (sign) {
            case 0:
                return Const.Horoscope.ARIES.getDisplayName();
            case 1:
                return Const.Horoscope.TAURUS.getDisplayName();
            case 2:
                return Const.Horoscope.GEMINI.getDisplayName();
            case 3:
                return Const.Horoscope.CANCER.getDisplayName();
            case 4:
                return Const.Horoscope.LEO.getDisplayName();
            case 5:
                return Const.Horoscope.VIRGO.getDisplayName();
            case 6:
                return Const.Horoscope.LIBRA.getDisplayName();
            case 7:
                return Const.Horoscope.SCORPIO.getDisplayName();
            case 8:
                return Const.Horoscope.SAGITTARIUS.getDisplayName();
            case 9:
                return Const.Horoscope.CAPRICORN.getDisplayName();
            case 10:
                return Const.Horoscope.AQUARIUS.getDisplayName();
            case 11:
                return Const.Horoscope.PISCES.getDisplayName();
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    protected int getBlockNumber() {
        // Gives the base class the fixed value 10 for this screen.
        return 10;
    }
}
