/*
 * Shows a comment thread and reply box for a block and sign, without the sign title or image.
 * onStart initializes both views with the subclass's block number and the intent's sign, and it
 * forwards reply taps from the list to the reply box. It also adds a scroll listener that reveals
 * the reply box once the list's top is above the scroll view's visible bottom, and onStop removes
 * that listener.
 */
package leo.daily.horoscopes.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.model.CommentTo;
import leo.daily.horoscopes.view.CommentsView;
import leo.daily.horoscopes.view.CommentsViewAdapter;
import leo.daily.horoscopes.view.ReplyView;

public abstract class AbstractHoroActivityMain extends BaseActivity {

	/**
	 * Listener from the latest onStart, kept so onStop can remove that same instance.
	 */
	private ViewTreeObserver.OnScrollChangedListener scrollListener;

	@Override
	protected void onStart() {
		super.onStart();
		((CommentsView) findViewById(R.id.commentsPart)).init(getBlockNumber(), getHoroSign(), 0,
				findViewById(R.id.scrollView));

		final ReplyView replyView = findViewById(R.id.constraintLayout3);
		final CommentsView commentsView = findViewById(R.id.commentsPart);
		commentsView.init( getBlockNumber(), getHoroSign(), 0, findViewById(R.id.scrollView));
		replyView.init(getHoroSign(), getBlockNumber(), 0);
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
						final int[] location = new int[2];
						final Rect rect = new Rect();
						scView.getGlobalVisibleRect(rect);
						commentsView.getLocationInWindow(location);
						// Compares the window y of the list with the bottom of the scroll view's
						// visible rect; no branch hides the box again.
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

	protected abstract int getBlockNumber();

	/**
	 * Returns 0 when the intent has no extras or no "sign" extra.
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

	public void onShareBtnClick(View view) {
		String link = getResources().getString(R.string.http_market_link);
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, link);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}
}
