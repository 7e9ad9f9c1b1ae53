/*
 * Summary screen shown when a ride ends. It reads the fee, ride time, wallet balance, and the used
 * and remaining free-card counts from string extras of the launching intent. Each value is shown
 * with a label and a unit. The confirm button and the toolbar back action both just finish the
 * activity.
 */
package net.dorlazo.smartbike.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.dorlazo.smartbike.R;

public class FinishBikingActivity extends BaseActivity {

    @BindView(R.id.toolbar_finish_biking)
    Toolbar toolbar;
    @BindView(R.id.tv_finish_biking_fee)
    TextView tvFee;
    @BindView(R.id.tv_finish_biking_time)
    TextView tvTime;
    @BindView(R.id.tv_finish_biking_remain)
    TextView tvRemain;
    @BindView(R.id.tv_finish_biking_free_card_used)
    TextView tvFreeCardUsed;
    @BindView(R.id.tv_finish_biking_free_card_left)
    TextView tvFreeCardLeft;
    @BindView(R.id.btn_finish_biking_yes)
    Button btnYes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_biking);
        // bind must follow setContentView so the annotated views resolve from the inflated layout.
        ButterKnife.bind(this);
        initToolBarWithBackAction(toolbar, "骑行结束");
        // All five extras are read with getStringExtra, so the sender must put them as String
        // values; an extra put as another type reads back as null.
        Intent intent = getIntent();
        tvFee.setText("费用: " + intent.getStringExtra("finish_biking_fee") + "元");
        tvTime.setText("骑行时间: " + intent.getStringExtra("finish_total_time") + "分钟");
        tvRemain.setText("钱包余额: " + intent.getStringExtra("finish_wallet_remain") + "元");
        tvFreeCardUsed.setText("已用免费卡: " + intent.getStringExtra("finish_wallet_free_card_used_count") + "张");
        tvFreeCardLeft.setText("剩余免费卡: " + intent.getStringExtra("finish_wallet_free_card_count") + "张");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
