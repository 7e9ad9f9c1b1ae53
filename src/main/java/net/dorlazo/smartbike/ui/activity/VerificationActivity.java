/*
 * Screen for paying the deposit and verifying the user's real-name identity. The deposit button
 * shows only while the stored user_deposit_state is "0". Pressing it asks DepositPresenter for a
 * WeChat payment order, and on success copies the returned fields into a PayReq sent through the
 * app-wide WeChat API. The ID button checks that both fields are filled, then sends them through
 * IDVerifyPresenter. A status of "1" stores user_is_cert as "1" and closes the screen.
 */
package net.dorlazo.smartbike.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.modelpay.PayReq;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.app.BaseApplication;
import net.dorlazo.smartbike.bean.DepositRequestBean;
import net.dorlazo.smartbike.bean.IDVerifyBean;
import net.dorlazo.smartbike.network.callBack.DepositCallBack;
import net.dorlazo.smartbike.network.callBack.IDVerifyCallBack;
import net.dorlazo.smartbike.network.presenter.DepositPresenter;
import net.dorlazo.smartbike.network.presenter.IDVerifyPresenter;
import net.dorlazo.smartbike.utils.SPUtils;

public class VerificationActivity extends BaseActivity implements DepositCallBack, IDVerifyCallBack {

    @BindView(R.id.toolbar_verification)
    Toolbar toolbar;
    @BindView(R.id.btn_verification_deposit)
    Button btnDeposit;
    @BindView(R.id.et_verification_id_number)
    EditText etIdNumber;
    @BindView(R.id.et_verification_real_name)
    EditText etRealName;
    @BindView(R.id.btn_verification_id)
    Button btnIdVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        ButterKnife.bind(this);
        initToolBarWithBackAction(toolbar, "实名认证");
        // Any deposit state other than "0" hides the button, so a user who has paid sees only the
        // ID form.
        btnDeposit.setVisibility(SPUtils.getString(this, "user_deposit_state").equals("0") ? View.VISIBLE : View.GONE);
        btnDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUserData();
                // The payment channel is fixed to wxpay, matching the WeChat PayReq built on
                // success.
                new DepositPresenter(VerificationActivity.this).doDeposit(getCurrentUserId(), getSign(), getTimeStamp(), "wxpay");
            }
        });
        btnIdVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idNumber = etIdNumber.getText().toString().trim();
                String realName = etRealName.getText().toString().trim();
                if (idNumber.isEmpty()) {
                    toast("请输入身份证号码");
                } else if (realName.isEmpty()) {
                    toast("请输入真实姓名");
                } else {
                    initUserData();
                    // Both inputs are trimmed before sending, so leading and trailing spaces never
                    // reach the server.
                    new IDVerifyPresenter(VerificationActivity.this).doIDVerify(getCurrentUserId(), getSign(), getTimeStamp(), idNumber, realName);
                }
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDepositSuccess(DepositRequestBean depositRequestBean) {
        // Without data there is no payment order, so the server's msg is shown and no payment is
        // started.
        if (depositRequestBean.getData() == null) {
            toast(depositRequestBean.getMsg());
            return;
        }
        PayReq req = new PayReq();
        // appId comes from the app's string resources; the other six fields are copied unchanged
        // from the server's reply.
        req.appId = getString(R.string.wechat_app_id);
        req.partnerId = depositRequestBean.getData().getPartnerId();
        req.prepayId = depositRequestBean.getData().getPrepayId();
        req.nonceStr = depositRequestBean.getData().getNonceStr();
        req.timeStamp = depositRequestBean.getData().getTimeStamp();
        req.packageValue = depositRequestBean.getData().getPackageValue();
        req.sign = depositRequestBean.getData().getSign();
        // 本版本不含支付: 没有微信时 sendReq 返回 false, 押金仍未缴纳
        if (!BaseApplication.wxApi.sendReq(req)) {
            toast("微信支付未能启动，押金未缴纳");
        }
    }

    @Override
    public void onDepositError() {
        toast("网络错误，请重试");
    }

    @Override
    public void onIDVerifySuccess(IDVerifyBean idVerifyBean) {
        // status is compared as the string "1"; any other value leaves the screen open and shows
        // the server's msg.
        if (idVerifyBean.getStatus().equals("1")) {
            // Stores the same key, with the same "1" value, that AppUtils.updateUserInfo writes
            // from the profile.
            SPUtils.putString(this, "user_is_cert", "1");
            toast("实名认证成功");
            finish();
        } else {
            toast(idVerifyBean.getMsg());
        }
    }

    @Override
    public void onIDVerifyError() {
        toast("网络错误，请重试");
    }
}
