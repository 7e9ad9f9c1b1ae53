/*
 * Shows the unlock code and bike number passed in the starting intent, with a toggle for the
 * phone's flashlight and a note about ride insurance whose last four characters are styled as a
 * link. The flashlight manager is set up when the views are built and switched off in onDestroy,
 * so the light does not stay on after the screen closes. The confirm button simply finishes the
 * activity.
 */
package net.dorlazo.smartbike.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.utils.AppUtils;
import net.dorlazo.smartbike.utils.FlashLightManager;

public class LockCodeActivity extends BaseActivity {

    @BindView(R.id.toolbar_lock_code)
    Toolbar toolbar;
    @BindView(R.id.tv_lock_code_bike_number)
    TextView tvBikeNumber;
    @BindView(R.id.tv_lock_code)
    TextView tvBikeLockCode;
    @BindView(R.id.ll_lock_code_flash)
    LinearLayout llFlash;
    @BindView(R.id.btn_lock_code_yes)
    Button btnFinish;
    @BindView(R.id.tv_lock_code_countdown)
    TextView tvCountDown;
    @BindView(R.id.tv_lock_code_countdown_extra)
    TextView tvCountdownExtra;
    @BindView(R.id.tv_lock_code_flash_light_text)
    TextView tvFlashLightText;
    @BindView(R.id.tv_lock_code_insurance)
    TextView tvInsurance;

    private FlashLightManager flashLightManager;
    private String lockCode;
    private String bikeNumber;
    /**
     * Flashlight state as last toggled on this screen; the label text follows it.
     */
    private Boolean isLightOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_code);
        ButterKnife.bind(this);
        initToolBarWithBackAction(toolbar, "开锁码");
        // Intent data must be read before initViews, which writes lockCode and bikeNumber into the
        // text views.
        getUnlockData();
        initViews();
    }

    private void getUnlockData() {
        Intent intent = getIntent();
        lockCode = intent.getStringExtra("lock_code");
        bikeNumber = intent.getStringExtra("bike_number");
    }

    private void initViews() {
        // init() runs once here, before the toggle or onDestroy call turnOn or turnOff.
        flashLightManager = new FlashLightManager(this);
        flashLightManager.init();
        tvBikeNumber.setText(bikeNumber);
        tvBikeLockCode.setText(lockCode);
        llFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLightOn = !isLightOn;
                if (isLightOn) {
                    flashLightManager.turnOn();
                    tvFlashLightText.setText("手电筒 开");
                } else {
                    flashLightManager.turnOff();
                    tvFlashLightText.setText("手电筒 关");

                }
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SpannableString spannable = new SpannableString("青橙出行已为您本次出行购买了安全保险");
        // highlight the last four characters
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The span's text is sized at 13dp converted to pixels, made bold and given the
                // theme colour, without the default link underline.
                ds.setTextSize(AppUtils.dip2px(getApplicationContext(), 13.0f));
                ds.setFakeBoldText(true);
                ds.setColor(getResources().getColor(R.color.theme_light_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        }, spannable.length() - 4, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText replaces what append added, so the text appears only once.
        tvInsurance.append(spannable);
        tvInsurance.setText(spannable);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the tap background.
        tvInsurance.setMovementMethod(LinkMovementMethod.getInstance());
        tvInsurance.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turned off whatever isLightOn holds.
        flashLightManager.turnOff();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
