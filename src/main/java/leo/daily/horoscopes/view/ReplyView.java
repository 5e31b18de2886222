/*
 * send trims and checks the text, builds a URL-encoded form body from the stored query, the reply
 * target, the saved name and the text, and posts it through CommentsView.request on a new thread.
 * On success it returns to the main thread to clear the box, leave reply mode and make the
 * screen's CommentsView reload; on failure it shows a toast. init must run before a send so that
 * query is set.
 */
package leo.daily.horoscopes.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.utils.PrefMgr;
import timber.log.Timber;

/**
 * The box that posts a comment, under the name saved in the home screen's drawer, to one block, sign and
 * section; in reply mode the comment answers the chosen one. The list on the same screen reloads after a
 * post.
 */
public class ReplyView extends LinearLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EditText textField;
    private final TextView replyToView;
    private String query;
    /**
     * 0 marks a top-level comment; setReplyMode sets it and a successful post resets it.
     */
    private int replyTo;

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.reply_view, this);
        textField = findViewById(R.id.reply_text);
        replyToView = findViewById(R.id.reply_to);
        findViewById(R.id.reply_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Takes sign before block, unlike CommentsView.init, yet builds the same query string, so both
     * views address the same comments.
     */
    public void init(int sign, int blockNumber, int section) {
        query = "block=" + blockNumber + "&sign=" + sign + "&section=" + section;
    }

    public void setReplyMode(String postedName, int commentId) {
        replyTo = commentId;
        replyToView.setText(getContext().getString(R.string.reply_to, postedName));
        replyToView.setVisibility(VISIBLE);
    }

    private void send() {
        // Whitespace-only input counts as empty: the field shows an error and nothing is sent.
        String text = textField.getText().toString().trim();
        if (text.isEmpty()) {
            textField.setError(getContext().getString(R.string.write_comment));
            return;
        }
        String name = new PrefMgr(getContext().getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE))
                .getString("user_name", "Guest");
        final String url = getContext().getString(R.string.comments_server_url) + "/comments";
        final String body;
        try {
            // Example: with name Guest and text "Hi there!", the body ends
            // &replyTo=0&name=Guest&text=Hi+there%21. The query holds only numbers and separators,
            // so it is left unencoded.
            body = query + "&replyTo=" + replyTo + "&name=" + URLEncoder.encode(name, "UTF-8")
                    + "&text=" + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every runtime to support UTF-8, so this branch isn't reached in
            // practice.
            throw new IllegalStateException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommentsView.request(url, "POST", body);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reply mode ends only after a post succeeds, so after a failure the
                            // text and target stay for a retry. The list is found by the
                            // commentsPart id through the root view, so it must sit in the same
                            // window.
                            textField.setText("");
                            replyTo = 0;
                            replyToView.setVisibility(GONE);
                            ((CommentsView) getRootView().findViewById(R.id.commentsPart)).load();
                        }
                    });
                } catch (IOException e) {
                    Timber.w(e, "Comment not posted");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), R.string.send_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
