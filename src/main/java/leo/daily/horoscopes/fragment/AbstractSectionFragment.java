/*
 * Base fragment for a horoscope section screen: once its view exists it loads two banner ads,
 * reads the sign from the launching activity's intent and the section type from its arguments, and
 * connects a comments list to a reply box. The comments and reply views are set up with the same
 * block number, sign and section, so a subclass supplies only getBlockNumber. A scroll listener
 * shows the reply box when the comments come into view or the scroll reaches its end, and
 * onDestroyView removes that listener. Static lookups turn a sign number into a display name or
 * drawable, and getConsent reads the stored ad-consent value.
 */
package leo.daily.horoscopes.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import leo.daily.horoscopes.Const;
import leo.daily.horoscopes.R;
import leo.daily.horoscopes.model.CommentTo;
import leo.daily.horoscopes.utils.PrefMgr;
import leo.daily.horoscopes.view.CommentsView;
import leo.daily.horoscopes.view.CommentsViewAdapter;
import leo.daily.horoscopes.view.ReplyView;

public abstract class AbstractSectionFragment extends Fragment {
    /**
     * Sign index taken from the launching intent in onViewCreated; getSignName and getSignImg read
     * it.
     */
    protected int signNum;
    protected TextView contentTV;
    private AdRequest adRequest;
    protected int sectionType;
    /**
     * Kept so onDestroyView can remove the same listener instance that was added.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A stored consent of 1, or no context at all, adds the AdMob npa=1 extra so both banners
        // request non-personalised ads; any other value sends a plain request.
        if (getConsent() == 1) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        AdView mAdView1 = view.findViewById(R.id.adView1);
        AdView mAdView2 = view.findViewById(R.id.adView2);
        // Both banners share one request object.
        mAdView1.loadAd(adRequest);
        mAdView2.loadAd(adRequest);

        // Without launch extras the sign falls back to 0, which is the first sign in
        // getSignName and getSignImg.
        if (getActivity().getIntent().getExtras() != null) {
            signNum = getActivity().getIntent().getIntExtra("sign", 0);
        } else {
            signNum = 0;
        }

        // Section type comes from the fragment arguments under key test and defaults to 0;
        // getArguments must be non-null here or this line throws.
        sectionType = getArguments().getInt("test", 0);
        contentTV = view.findViewById(R.id.content);
        ReplyView replyView = view.findViewById(R.id.constraintLayout3);
        CommentsView commentsView = view.findViewById(R.id.commentsPart);
        // The comments view also gets the scroll view, and both views get the same block, sign and
        // section, only in a different argument order.
        commentsView.init(getBlockNumber(), signNum, sectionType, view.findViewById(R.id.scrollView));
        replyView.init(signNum, getBlockNumber(), sectionType);
        // Tapping reply on a comment puts the reply box into reply mode for that comment's author
        // name and id.
        commentsView.setOnReplyCallback(new CommentsViewAdapter.OnReplyCallback() {
            @Override
            public void onAction(CommentTo commentTO) {
                replyView.setReplyMode(commentTO.getPostedName(), commentTO.getCommentId());
            }
        });
        ScrollView scView = view.findViewById(R.id.scrollView);
        scView.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int[] location = new int[2];
                commentsView.getLocationInWindow(location);
                Rect rect = new Rect();
                scView.getGlobalVisibleRect(rect);
                // Pixels of content still below the viewport: the last child's bottom minus the
                // scrolled bottom edge; for example bottom 2000, height 800 and scrollY 1200 give
                // 0, meaning fully scrolled.
                int unvisibleArea = scView.getChildAt(scView.getChildCount() - 1).getBottom() - (scView.getHeight() + scView.getScrollY());
                // The box is shown once the top of the comments in window coordinates is above the
                // bottom of the scroll view's visible rect, or at the end of the scroll; nothing
                // here hides it again.
                if (location[1] < rect.bottom || unvisibleArea == 0) {
                    replyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener from the scroll view's observer so it stops referring to views
        // that are being destroyed.
        getView().findViewById(R.id.scrollView).getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDestroyView();
    }

    public String getTextContent() {
        // Returns an empty string until onViewCreated has set contentTV.
        if (contentTV != null) {
            return contentTV.getText().toString();
        }
        return "";
    }

    protected String getSignName() {
        return getSignName(signNum);
    }

    /**
     * Indices 0 to 11 map to the twelve signs in zodiac order starting at Aries, and 15 gives a
     * fixed label; any other value, such as 12 or -1, throws IllegalArgumentException.
     */
    public static String getSignName(int signNum) {
        switch (signNum) {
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
            case 15:
                return "the OX YEAR";
            default:
                throw new IllegalArgumentException();
        }
    }

    protected int getSignImg() {
        return getSignImg(signNum);
    }

    /**
     * Uses the same numbering as getSignName. 15 maps to the home picture, and unknown numbers
     * throw.
     */
    public static int getSignImg(int signNum) {
        switch (signNum) {
            case 0:
                return R.drawable.aries_horoimg;
            case 1:
                return R.drawable.taurus_horoimg;
            case 2:
                return R.drawable.gemini_horoimg;
            case 3:
                return R.drawable.cancer_horoimg;
            case 4:
                return R.drawable.leo_horoimg;
            case 5:
                return R.drawable.virgo_horoimg;
            case 6:
                return R.drawable.libra_horoimg;
            case 7:
                return R.drawable.scorpio_horoimg;
            case 8:
                return R.drawable.sagittarius_horoimg;
            case 9:
                return R.drawable.capricorn_horoimg;
            case 10:
                return R.drawable.aquarius_horoimg;
            case 11:
                return R.drawable.pisces_horoimg;
            case 15:
                return R.drawable.home_sign_picture;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Reads key consent from the Horoscope_preference file through PrefMgr, defaulting to 0; with
     * no context it returns 1, which onViewCreated treats as the non-personalised case.
     */
    public int getConsent() {
        if (getContext() != null) {
            SharedPreferences preferences = getContext().getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE);
            PrefMgr pm = new PrefMgr(preferences);
            return pm.getInt("consent", 0);
        } else {
            return 1;
        }
    }

    /**
     * Subclasses supply the block number that both the comments view and the reply view receive.
     */
    abstract int getBlockNumber();
}
