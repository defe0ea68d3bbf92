/*
 * Binds comments to a RecyclerView, one item_user_comment row each, showing content, user name and
 * creation time. setComments replaces the list but sends no change notification, so the caller
 * must refresh the RecyclerView after calling it.
 */
package com.lanrinex.onhanddaily.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.bean.LookHuaShuiResponse;
import com.lanrinex.onhanddaily.util.DateUtils;
import com.lanrinex.onhanddaily.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class HSDetailAdapter extends RecyclerView.Adapter<HSDetailAdapter.CommentViewHolder> {
    private List<LookHuaShuiResponse.CommentsBean> comments = new ArrayList<>();

    public HSDetailAdapter(Context context) {
    }

    /**
     * Null is ignored so the list never becomes null; a non-null list is kept by reference, not
     * copied.
     */
    public void setComments(List<LookHuaShuiResponse.CommentsBean> comments) {
        if (comments != null) {
            this.comments = comments;
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder viewHolder, int position) {
        LookHuaShuiResponse.CommentsBean comment = comments.get(position);
        // A null entry binds nothing, so the recycled row keeps whatever text it showed before.
        if (comment != null) {
            viewHolder.contentView.setText(comment.getContent());
            viewHolder.nameView.setText(comment.getUsername());
            // DateUtils.format takes the pattern first, then the comment's creation time.
            viewHolder.timeView.setText(DateUtils.format("yyyy/MM/dd HH:mm", comment.getCreateTime()));
        }
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_comment, viewGroup, false);
        return new CommentViewHolder(view);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView contentView;

        /**
         * Looks up the text views once per row so later binds reuse them without searching the
         * layout.
         */
        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            RoundImageView avatarView = itemView.findViewById(R.id.item_comment_avatar);
            nameView = itemView.findViewById(R.id.item_comment_username);
            contentView = itemView.findViewById(R.id.item_comment_user_comment);
            timeView = itemView.findViewById(R.id.item_comment_time);
        }
    }
}
