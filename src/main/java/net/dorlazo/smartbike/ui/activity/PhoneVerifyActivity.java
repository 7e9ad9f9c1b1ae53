/*
 * Phone login screen: the user requests an SMS code, then logs in with the phone number and that
 * code. The send button calls SendSMSPresenter and keeps the orderId from a reply that carries
 * data. The login button passes that orderId, with phone and code, to LoginPresenter. A successful
 * login saves the login flag, user id, token and owner id to preferences, copies the rest of the
 * profile through AppUtils.updateUserInfo and closes the screen.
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

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.bean.SendSMSBean;
import net.dorlazo.smartbike.bean.UserInfoBean;
import net.dorlazo.smartbike.network.callBack.LoginCallBack;
import net.dorlazo.smartbike.network.callBack.SendSMSCallBack;
import net.dorlazo.smartbike.network.presenter.LoginPresenter;
import net.dorlazo.smartbike.network.presenter.SendSMSPresenter;
import net.dorlazo.smartbike.utils.AppUtils;
import net.dorlazo.smartbike.utils.SPUtils;

public class PhoneVerifyActivity extends BaseActivity implements SendSMSCallBack, LoginCallBack {

    @BindView(R.id.toolbar_phone_verify)
    Toolbar toolbar;
    @BindView(R.id.et_phone_verify_phone)
    EditText etPhone;
    @BindView(R.id.btn_phone_verify_send_sms)
    Button btnSendSMS;
    @BindView(R.id.et_phone_verify_code)
    EditText etCode;
    @BindView(R.id.btn_phone_verify_login)
    Button btnLogin;

    // 短信答复中的订单号, 登录时带上
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);
        ButterKnife.bind(this);
        initToolBarWithBackAction(toolbar, "手机验证");
        btnSendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                if (phone.isEmpty()) {
                    toast("请输入手机号码");
                } else {
                    // A fresh timestamp and sign are made for each request, since the sign is
                    // built over the timestamp.
                    initUserData();
                    new SendSMSPresenter(PhoneVerifyActivity.this).sendSMS(getCurrentUserId(), getSign(), getTimeStamp(), phone);
                }
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (phone.isEmpty()) {
                    toast("请输入手机号码");
                } else if (code.isEmpty()) {
                    toast("请输入验证码");
                } else {
                    initUserData();
                    // If no code reply with data arrived during this screen's life, orderId is
                    // still the empty string it started as.
                    new LoginPresenter(PhoneVerifyActivity.this).loginByPhoneVerify(getCurrentUserId(), getSign(), getTimeStamp(), phone, orderId, code, "");
                }
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSendSMSSuccess(SendSMSBean sendSMSBean) {
        // A reply without data counts as a refusal, and the server's msg is shown instead.
        if (sendSMSBean.getData() != null) {
            orderId = sendSMSBean.getData().getOrderId();
            toast("验证码已发送");
        } else {
            toast(sendSMSBean.getMsg());
        }
    }

    @Override
    public void onSendSMSError() {
        toast("网络错误，请重试");
    }

    @Override
    public void onLoginSuccess(UserInfoBean userInfoBean) {
        if (userInfoBean.getUserData() != null) {
            // user_id, user_token and owner_id are stored here because AppUtils.getSign reads
            // these three keys, so every later signed request depends on them.
            SPUtils.putInt(this, "user_is_login", 1);
            SPUtils.putString(this, "user_id", userInfoBean.getUserData().getUserId());
            SPUtils.putString(this, "user_token", userInfoBean.getUserData().getUserToken());
            SPUtils.putString(this, "owner_id", userInfoBean.getUserData().getOwnerId());
            // The rest of the profile, such as deposit state and certification, goes to
            // preferences so that screens like VerificationActivity can read it.
            AppUtils.updateUserInfo(this, userInfoBean);
            finish();
        } else {
            // When userData is null the login failed and the screen stays open showing the
            // server's message.
            toast(userInfoBean.getMsg());
        }
    }

    @Override
    public void onLoginError() {
        toast("网络错误，请重试");
    }
}
