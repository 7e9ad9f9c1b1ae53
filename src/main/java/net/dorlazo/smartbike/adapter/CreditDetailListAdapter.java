/*
 * Feeds a ListView with consumption records. The constructor copies the first page into a private
 * list, and loadMore appends later pages and triggers a redraw. getView fills one row with the
 * start time, the bike number and the amount, reusing a recycled row when one is offered.
 */
package net.dorlazo.smartbike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.bean.ConsumeDetailBean;

public class CreditDetailListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ConsumeDetailBean.ConsumeDetailListBean> list;

    public CreditDetailListAdapter(Context context, ConsumeDetailBean consumeDetailBean) {
        this.context = context;
        // Copying into a new ArrayList lets loadMore append even if the bean's own list cannot be
        // changed; a null list from the bean throws here.
        list = new ArrayList<>(consumeDetailBean.getConsumeDetailList());
    }

    public void loadMore(List<ConsumeDetailBean.ConsumeDetailListBean> moreList) {
        // notifyDataSetChanged makes the ListView ask getCount and getView again, so the new rows
        // appear.
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView offers no recycled row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_detail, parent, false);
        }
        ConsumeDetailBean.ConsumeDetailListBean item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_credit_item_time)).setText(item.getStartTime());
        ((TextView) convertView.findViewById(R.id.tv_credit_item_bike_number)).setText("车牌号: " + item.getBikeNumber());
        ((TextView) convertView.findViewById(R.id.tv_credit_item_money)).setText("消费: " + item.getOrderMoney() + "元");
        return convertView;
    }
}
