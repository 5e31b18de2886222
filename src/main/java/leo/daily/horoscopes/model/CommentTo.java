package leo.daily.horoscopes.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment as the comments server gives it; replyTo is the id of the comment it answers, 0 for none.
 */
public class CommentTo {
    private final int commentId;
    private final String postedName;
    private final String text;
    private final int replyTo;

    public CommentTo(JSONObject json) throws JSONException {
        commentId = json.getInt("id");
        postedName = json.getString("name");
        text = json.getString("text");
        replyTo = json.getInt("replyTo");
    }

    public int getCommentId() {
        return commentId;
    }

    public String getPostedName() {
        return postedName;
    }

    public String getText() {
        return text;
    }

    public int getReplyTo() {
        return replyTo;
    }
}
