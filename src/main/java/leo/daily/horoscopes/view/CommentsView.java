/*
 * init turns a block, sign and section into a query string and loads. load fetches the matching
 * comments as a JSON array on a new thread and parses each element into a CommentTo. It then posts
 * to the main thread to give the list to the adapter and inflate one row per comment into this
 * layout. The static request does the HTTP exchange and is also used by ReplyView, which calls
 * load after posting.
 */
package leo.daily.horoscopes.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.model.CommentTo;
import timber.log.Timber;

/**
 * The comments of one block, sign and section, loaded from the comments server off the main thread. Each
 * load replaces the list, so a second init shows each comment once.
 */
public class CommentsView extends LinearLayout {
    private final CommentsViewAdapter adapter = new CommentsViewAdapter();
    /**
     * Views may only be changed on the main thread, so results from the loader thread are posted
     * through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String query;

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(int blockNumber, int sign, int section, ScrollView scrollView) {
        // Example: block 11, sign 4 and section 2 give block=11&sign=4&section=2.
        query = "block=" + blockNumber + "&sign=" + sign + "&section=" + section;
        load();
    }

    public void setOnReplyCallback(CommentsViewAdapter.OnReplyCallback callback) {
        adapter.setOnReplyCallback(callback);
    }

    /**
     * Package-private so that ReplyView can refresh the list; init must have set query first.
     */
    void load() {
        final String url = getContext().getString(R.string.comments_server_url) + "/comments?" + query;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole array is parsed before anything is posted, so one malformed
                    // element drops the batch and the rows on screen stay as they were.
                    JSONArray array = new JSONArray(request(url, "GET", null));
                    final List<CommentTo> comments = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        comments.add(new CommentTo(array.getJSONObject(i)));
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setComments(comments);
                            // Removing the old rows first makes a reload replace them rather than
                            // append to them.
                            removeAllViews();
                            for (int i = 0; i < adapter.getCount(); i++) {
                                addView(adapter.getView(i, null, CommentsView.this));
                            }
                        }
                    });
                } catch (IOException | JSONException e) {
                    // Network and parse failures are only logged.
                    Timber.w(e, "Comments of %s not loaded", query);
                }
            }
        }).start();
    }

    /**
     * Sends one request to the comments server (a form body for POST) and returns its answer; any status
     * other than 200 is an IOException.
     */
    static String request(String url, String method, String formBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (formBody != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(formBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        try {
            // Reading the code sends the request and waits for the status. A 404, for example,
            // becomes an IOException reading "The comments server answered 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("The comments server answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                // Decoding once at the end keeps a multi-byte UTF-8 character intact even when it
                // spans two reads.
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs both on success and when the status error is thrown.
            connection.disconnect();
        }
    }
}
