/*
 * Shows feedback tags in a RecyclerView, where tapping a tag toggles its selected flag on both the
 * bean and the view. The adapter holds the caller's list directly, so selection state lives in the
 * beans. onBindViewHolder restores that state on each bind, so it survives view recycling.
 * getSelectedItemData later collects the content of every selected bean, in list order. An
 * optional listener is told after each toggle.
 */
package net.dorlazo.smartbike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.bean.FeedBackItemBean;

public class FeedBackRVAdapter extends RecyclerView.Adapter<FeedBackRVAdapter.ViewHolder> {

    private final Context context;
    private final List<FeedBackItemBean> list;
    private OnFeedBackItemClickListener listener;

    public FeedBackRVAdapter(Context context, List<FeedBackItemBean> list) {
        this.context = context;
        // The list is not copied, so toggles change the caller's beans.
        this.list = list;
    }

    public void setOnItemClickListener(OnFeedBackItemClickListener listener) {
        this.listener = listener;
    }

    public List<String> getSelectedItemData() {
        List<String> selected = new ArrayList<>();
        for (FeedBackItemBean item : list) {
            if (item.isSelected()) {
                selected.add(item.getContent());
            }
        }
        return selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feedback_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FeedBackItemBean item = list.get(position);
        holder.tvTag.setText(item.getContent());
        // Rebinding restores the selected state, because a recycled holder may still show the
        // state of another item.
        holder.tvTag.setSelected(item.isSelected());
        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is flipped first and then mirrored onto the view, so the two agree.
                item.setSelected(!item.isSelected());
                v.setSelected(item.isSelected());
                // The listener is optional, and position is the value captured at bind time.
                if (listener != null) {
                    listener.onItemClick(v, item.getContent(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;

        ViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_feedback_tag);
        }
    }

    public interface OnFeedBackItemClickListener {
        void onItemClick(View item, String content, int position);
    }
}
