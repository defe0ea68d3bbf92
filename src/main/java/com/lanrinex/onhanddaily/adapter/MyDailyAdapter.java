/*
 * Shows BaseDailyResponse entries as a timeline in a RecyclerView; each row has content, address,
 * date, time, and connector lines above and below. Each item's indexType decides which lines show:
 * 1 hides the upper line for the first row, 2 hides the lower line for the last row, and 0 shows
 * both. setData and resetData replace the list and mark its first item, and appendData adds a
 * page. An appended page with fewer than 10 items, or an empty or null one, marks the current last
 * item. None of these methods notifies the RecyclerView.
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
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDailyAdapter extends RecyclerView.Adapter<MyDailyAdapter.DailyViewHolder> {

    private List<BaseDailyResponse> items = new ArrayList<>();
    private OnDailyClickListener listener;

    public MyDailyAdapter(Context context) {
    }

    /**
     * Null or empty input is ignored and the old list stays. Otherwise the last item is marked
     * whatever the size, though a one-item list keeps only type 1 because markLastItem needs two
     * items.
     */
    public void setData(List<BaseDailyResponse> datas) {
        if (datas != null && datas.size() > 0) {
            this.items = datas;
            // The type is written onto the BaseDailyResponse object itself, so it persists if the
            // same objects are passed in again.
            items.get(0).setIndexType(1);
            markLastItem();
        }
    }

    /**
     * A page of 10 adds its items without marking, so the new last row keeps its lower line; a
     * page of 7 marks its seventh item as type 2. A null or empty page marks the item that is
     * already last.
     */
    public void appendData(List<BaseDailyResponse> datas) {
        if (datas != null && datas.size() > 0 && this.items != null) {
            this.items.addAll(datas);
            // Integer.valueOf("10") is the number 10, unboxed for the comparison.
            if (datas.size() < Integer.valueOf("10")) {
                markLastItem();
            }
        } else {
            markLastItem();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnDailyClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DailyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_daily, viewGroup, false);
        return new DailyViewHolder(view);
    }

    /**
     * Unlike setData, this marks the last item only when fewer than 10 items arrive, and an empty
     * answer empties the list (after the last diary is deleted).
     */
    public void resetData(List<BaseDailyResponse> datas) {
        // Unlike setData, a null argument is stored as is; getItemCount then reports 0, and
        // appendData skips adding and only runs the marking step.
        this.items = datas;
        if (datas != null && datas.size() > 0) {
            items.get(0).setIndexType(1);
            if (datas.size() < Integer.valueOf("10")) {
                markLastItem();
            }
        }
    }

    private void markLastItem() {
        // Needs at least two items, so a single item keeps type 1 rather than being overwritten
        // with 2.
        if (items != null && items.size() > 1) {
            int lastIndex = items.size() - 1;
            items.get(lastIndex).setIndexType(2);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DailyViewHolder dailyViewHolder, final int position) {
        final BaseDailyResponse daily = items.get(position);
        if (daily != null) {
            dailyViewHolder.contentView.setText(daily.getContent());
            dailyViewHolder.addressView.setText(daily.getAddress());
            dailyViewHolder.dateView.setText(DateUtils.format("yyyy.MM.dd", daily.getCreateTime()));
            dailyViewHolder.timeView.setText(DateUtils.formatTime(daily.getCreateTime()));
            int indexType = daily.getIndexType();
            // There is no default branch, so a type outside 0 to 2 leaves both lines as the
            // recycled row last had them.
            switch (indexType) {
                case 0:
                    dailyViewHolder.upperLine.setVisibility(View.VISIBLE);
                    dailyViewHolder.lowerLine.setVisibility(View.VISIBLE);
                    break;
                case 1: //第一个
                    dailyViewHolder.upperLine.setVisibility(View.GONE);
                    dailyViewHolder.lowerLine.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    dailyViewHolder.upperLine.setVisibility(View.VISIBLE);
                    dailyViewHolder.lowerLine.setVisibility(View.GONE);
                    break;
            }
            // The position is fixed at bind time, while the listener is read when the row is
            // tapped.
            dailyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(daily, position);
                    }
                }
            });

        }
    }

    class DailyViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView timeView;
        private TextView contentView;
        private TextView addressView;
        private View upperLine;
        private View lowerLine;

        /**
         * Caches the row's views once so binds do not search the layout again.
         */
        public DailyViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            addressView = itemView.findViewById(R.id.tv_item_daily_address);
            dateView = itemView.findViewById(R.id.tv_item_daily_date);
            timeView = itemView.findViewById(R.id.tv_item_daily_time);
            upperLine = itemView.findViewById(R.id.line_upper);
            lowerLine = itemView.findViewById(R.id.line_lower);
        }
    }

    public interface OnDailyClickListener {
         void onItemClick(BaseDailyResponse daily, int position);
    }
}
