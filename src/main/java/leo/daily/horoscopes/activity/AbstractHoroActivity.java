/*
 * Shows a sign's horoscope screen with its comment thread and reply box. onStart sets the sign
 * name and image. It initializes the comment list and reply box with the subclass's block number
 * and the sign from the intent, and it routes a reply tap from the list into the reply box. A
 * scroll listener reveals the reply box once the list scrolls into view, and onStop removes that
 * listener so listeners do not pile up across restarts.
 */
package leo.daily.horoscopes.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.fragment.AbstractSectionFragment;
import leo.daily.horoscopes.model.CommentTo;
import leo.daily.horoscopes.view.CommentsView;
import leo.daily.horoscopes.view.CommentsViewAdapter;
import leo.daily.horoscopes.view.ReplyView;

public abstract class AbstractHoroActivity extends BaseActivity {

	/**
	 * Holds the listener from the latest onStart; null before the first start.
	 */
	private ViewTreeObserver.OnScrollChangedListener scrollListener;

	@Override
	protected void onStart() {
		super.onStart();
		((TextView) findViewById(R.id.tv_horotype_sign)).setText(AbstractSectionFragment.getSignName(getHoroSign()));

		((CommentsView) findViewById(R.id.commentsPart)).init(getBlockNumber(), getHoroSign(), 0,
				findViewById(R.id.scrollView));

		((ImageView) findViewById(R.id.iv_daily_horo)).setImageResource(AbstractSectionFragment.getSignImg(getHoroSign()));

		final ReplyView replyView = findViewById(R.id.constraintLayout3);
		final CommentsView commentsView = findViewById(R.id.commentsPart);
		commentsView.init( getBlockNumber(), getHoroSign(), 0, findViewById(R.id.scrollView));
		replyView.init(getHoroSign(), getBlockNumber(), 0);
		// A reply tap on a comment puts the reply box into reply mode for that comment's poster
		// name and id.
		commentsView.setOnReplyCallback(new CommentsViewAdapter.OnReplyCallback() {
			@Override
			public void onAction(CommentTo comment) {
				replyView.setReplyMode(comment.getPostedName(), comment.getCommentId());
			}
		});


		final ScrollView scView = findViewById(R.id.scrollView);
		scView.getViewTreeObserver()
				.addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

					@Override
					public void onScrollChanged() {
						// Compares the list's y with the bottom of the scroll view's visible rect,
						// both in window coordinates. Once the list top is above that edge, the
						// reply box is shown. Nothing here hides it again.
						final int[] location = new int[2];
						final Rect rect = new Rect();
						scView.getGlobalVisibleRect(rect);
						commentsView.getLocationInWindow(location);
						if (location[1] < rect.bottom) {
							replyView.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * onStart adds the scroll listener again, so the one added last time goes here.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		findViewById(R.id.scrollView).getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
	}

	/**
	 * Block number each subclass supplies; passed to both the comment list and the reply box.
	 */
	protected abstract int getBlockNumber();

	/**
	 * Sign index from the "sign" extra; 0 when there are no extras or that extra is absent.
	 */
	protected int getHoroSign() {
		if (getIntent().getExtras() != null) {
			return getIntent().getIntExtra("sign", 0);
		}
		return 0;
	}



	public void onBackBtnClick(View v) {
		finish();
	}

	/**
	 * Sends the store link string as plain text through ACTION_SEND.
	 */
	public void onShareBtnClick(View view) {
		String link = getResources().getString(R.string.http_market_link);
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, link);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

}
