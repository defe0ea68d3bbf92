/*
 * Shows a feed of BatchHuaShuiUnit entries in a RecyclerView. Units whose isAD is true get an
 * image-and-title ad row, and the rest get a text row with a short summary, full content, comment
 * and like counts and a date. getItemViewType returns 1 for ads and 0 otherwise, and
 * onCreateViewHolder picks the layout from that same number, so the two must stay in step.
 * setUnits replaces the list and appendUnits adds to it; neither notifies the RecyclerView. Taps
 * on any row go to one OnUnitClickListener with the unit and its position.
 */
package com.lanrinex.onhanddaily.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.ad.BaseAdBean;
import com.lanrinex.onhanddaily.bean.BatchHuaShuiUnit;
import com.lanrinex.onhanddaily.util.DateUtils;
import com.lanrinex.onhanddaily.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class HuaShuiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Starts as an empty list so appends work before setUnits; no method here sets it to null.
     */
    private List<BatchHuaShuiUnit> units = new ArrayList<>();
    private Context context;

    private OnUnitClickListener listener;

    public HuaShuiAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adds in place to whatever list is current, which after setUnits is the caller's own list, so
     * that list must accept addAll.
     */
    public void appendUnits(List<BatchHuaShuiUnit> units) {
        if (units != null && this.units != null) {
            this.units.addAll(units);
        }
    }

    @Override
    public int getItemCount() {
        return units == null ? 0 : units.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The unit at each position must be non-null here; the returned number, 1 or 0, decides
        // which holder onCreateViewHolder builds.
        if (units.get(position).isAD()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final BatchHuaShuiUnit unit = units.get(position);
        if (unit != null) {
            if (viewHolder instanceof UnitViewHolder) {
                String content = unit.getContent();
                ((UnitViewHolder) viewHolder).contentView.setText(content);
                // Content longer than four characters is cut to its first four plus "...", so
                // "abcdefg" shows "abcd..."; content of four or fewer characters, or null, is
                // shown whole.
                if (content != null && content.length() > 4) {
                    String summary = content.substring(0, 4);
                    ((UnitViewHolder) viewHolder).summaryView.setText(summary + "...");

                } else {
                    ((UnitViewHolder) viewHolder).summaryView.setText(content);

                }
                // Joins the number with a string resource, so a count of 3 shows "3" directly
                // followed by the comment_no text; the like count below works the same way.
                String comment = unit.getCommentNo() + context.getResources().getString(R.string.comment_no);
                ((UnitViewHolder) viewHolder).commentCountView.setText(comment);

                String like = unit.getLikeNo() + context.getResources().getString(R.string.like_no);
                ((UnitViewHolder) viewHolder).likeCountView.setText(like);

                ((UnitViewHolder) viewHolder).timeView.setText(DateUtils.formatDate(unit.getCreateTime()));

            } else if (viewHolder instanceof AdViewHolder) {
                // A null ad bean binds nothing, so the recycled row keeps its previous image and
                // title.
                BaseAdBean.AdsBean adBean = unit.getAdBean();
                if (adBean != null) {
                    String adm = adBean.getAdm();
                    // An empty adm loads nothing and clears a recycled row's previous image.
                    if (!TextUtils.isEmpty(adm)) {
                        // centerCrop is applied to this same builder before into starts loading
                        // adm into the row's cover.
                        RequestBuilder<Drawable> request = Glide.with(context).load(adm);
                        request.centerCrop();
                        request.into(((AdViewHolder) viewHolder).coverImage);
                    } else {
                        Glide.with(context).clear(((AdViewHolder) viewHolder).coverImage);
                    }
                    String title = adBean.getDisplaytitle();
                    // An empty title likewise clears a reused row's earlier title.
                    if (!TextUtils.isEmpty(title)) {
                        ((AdViewHolder) viewHolder).titleText.setText(title);
                    } else {
                        ((AdViewHolder) viewHolder).titleText.setText("");
                    }
                }
            }

            // A new listener is attached on every bind, capturing this unit and the position at
            // bind time. The listener field is read at click time, so a listener set after binding
            // still receives taps.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(unit, position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Type 1 inflates the ad layout; any other value gets the text-unit layout.
        if (type == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ad, viewGroup, false);
            return new AdViewHolder(view);

        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hs_unit, viewGroup, false);
            return new UnitViewHolder(view);
        }
    }

    public void setOnItemClickListener(OnUnitClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in the adapter.
     */
    public List<BatchHuaShuiUnit> getUnits() {
        return units;
    }

    /**
     * Null is ignored and the old list stays; a non-null list is kept by reference.
     */
    public void setUnits(List<BatchHuaShuiUnit> units) {
        if (units != null) {
            this.units = units;
        }
    }

    public interface OnUnitClickListener {
        void onItemClick(BatchHuaShuiUnit unit, int position);
    }

    class UnitViewHolder extends RecyclerView.ViewHolder {

        private TextView summaryView;
        private TextView contentView;
        private TextView commentCountView;
        private TextView likeCountView;
        private TextView timeView;

        /**
         * Caches the five text views of the text-unit layout so binds do not search the layout
         * again.
         */
        public UnitViewHolder(@NonNull View itemView) {
            super(itemView);
            summaryView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            commentCountView = itemView.findViewById(R.id.tv_hs_comment);
            likeCountView = itemView.findViewById(R.id.tv_hs_like);
            timeView = itemView.findViewById(R.id.tv_hs_date);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView coverImage;
        private TextView titleText;

        /**
         * Both layouts use the tv_title id, and each lookup searches only this row's own view.
         */
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.item_ad_cover_image);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
