/*
 * Holds the current comment list and turns each comment into a row, reusing a row passed in when
 * there is one. CommentsView replaces the list after each load and builds its rows through
 * getView.
 */
package leo.daily.horoscopes.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.model.CommentTo;

/**
 * Makes the rows of the comment list: the poster's name, the text (a reply indented) and a reply button.
 */
public class CommentsViewAdapter extends BaseAdapter {

    public interface OnReplyCallback {
        void onAction(CommentTo comment);
    }

    /**
     * Starts empty, so getCount is 0 before the first load.
     */
    private List<CommentTo> comments = new ArrayList<>();
    private OnReplyCallback onReplyCallback;

    public void setComments(List<CommentTo> comments) {
        // The list is kept by reference, not copied.
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setOnReplyCallback(OnReplyCallback onReplyCallback) {
        this.onReplyCallback = onReplyCallback;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public CommentTo getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the server's comment ids.
        return getItem(position).getCommentId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        final CommentTo comment = getItem(position);
        ((TextView) row.findViewById(R.id.comment_name)).setText(comment.getPostedName());
        ((TextView) row.findViewById(R.id.comment_text)).setText(comment.getText());
        // Only the left padding changes: 0 when replyTo is 0, and reply_indent for any other
        // value. It is set on every call, so a reused row never keeps an earlier indent.
        row.setPadding(comment.getReplyTo() == 0 ? 0 : row.getResources().getDimensionPixelSize(R.dimen.reply_indent),
                row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
        row.findViewById(R.id.comment_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so one set after the rows were built still
                // gets the click. With none set, the click does nothing.
                if (onReplyCallback != null) {
                    onReplyCallback.onAction(comment);
                }
            }
        });
        return row;
    }
}
