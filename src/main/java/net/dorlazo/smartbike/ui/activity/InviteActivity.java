/*
 * Builds an invitation share: each of three options records its target in tempType, shows a
 * progress dialog and asks ShareToPresenter for share data. When onShareSuccess arrives, the
 * returned URL gets the user's ownerid appended. It is then sent either to WeChat as a webpage
 * message, to a friend chat or to the timeline, or as plain text through the system share chooser.
 * onShareError only closes the dialog. A separate underlined link opens the activity rules page in
 * WebViewActivity.
 */
package net.dorlazo.smartbike.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.app.BaseApplication;
import net.dorlazo.smartbike.bean.ShareBean;
import net.dorlazo.smartbike.network.callBack.ShareToCallBack;
import net.dorlazo.smartbike.network.presenter.ShareToPresenter;

public class InviteActivity extends BaseActivity implements ShareToCallBack {

    @BindView(R.id.toolbar_invite)
    Toolbar toolbar;
    @BindView(R.id.ll_share_to_wechat_friend)
    LinearLayout llShareToWechatFriend;
    @BindView(R.id.ll_share_to_wechat_friend_circle)
    LinearLayout llShareToWechatFriendCircle;
    @BindView(R.id.ll_share_with_link)
    LinearLayout llShareLink;
    @BindView(R.id.tv_invite_detail)
    TextView tvInviteDetail;

    private MaterialDialog dialog;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    /**
     * Target chosen by the last click; it is read in onShareSuccess, so a second click before the
     * reply arrives changes where that reply is shared.
     */
    private int tempType = 0;

    /**
     * Share targets stored in tempType; the values are only compared with each other.
     */
    private static final int TYPE_WECHAT_FRIEND = 0;
    private static final int TYPE_WECHAT_FRIEND_CIRCLE = 1;
    private static final int TYPE_SHARE_LINK = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        initToolBarWithBackAction(toolbar, "邀请好友");
        initActions();
    }

    /**
     * Calls initUserData before creating the presenter, and Java evaluates it before the
     * getCurrentUserId(), getSign() and getTimeStamp() arguments.
     */
    private ShareToPresenter getShareToPresenter() {
        initUserData();
        return new ShareToPresenter(this);
    }

    public void initActions() {
        // 分享给微信好友
        llShareToWechatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempType = TYPE_WECHAT_FRIEND;
                showProgressDialog(InviteActivity.this, "提示", "正在创建分享...");
                getShareToPresenter().shareTo(getCurrentUserId(), getSign(), getTimeStamp());
            }
        });
        // 分享到朋友圈
        llShareToWechatFriendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempType = TYPE_WECHAT_FRIEND_CIRCLE;
                showProgressDialog(InviteActivity.this, "提示", "正在创建分享...");
                getShareToPresenter().shareTo(getCurrentUserId(), getSign(), getTimeStamp());
            }
        });
        // 以链接形式分享
        llShareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempType = TYPE_SHARE_LINK;
                showProgressDialog(InviteActivity.this, "提示", "正在创建分享...");
                getShareToPresenter().shareTo(getCurrentUserId(), getSign(), getTimeStamp());
            }
        });
        // OR-ing in the flag keeps the view's existing paint flags and adds the underline.
        tvInviteDetail.getPaint().setFlags(tvInviteDetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvInviteDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToWebView("活动说明", "http://www.bikeshare.example/share/app/invite?ownerid=" + getOwnerId());
            }
        });
    }

    /**
     * Wraps the URL in a WeChat webpage message with title and description and sends it through
     * BaseApplication.wxApi, with the scene choosing a friend chat or the timeline; the current
     * time in milliseconds serves as the request's transaction id.
     */
    private void shareToWeChat(int type, String url, String title, String desc) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        switch (type) {
            case TYPE_WECHAT_FRIEND:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                BaseApplication.wxApi.sendReq(req);
                break;
            case TYPE_WECHAT_FRIEND_CIRCLE:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                BaseApplication.wxApi.sendReq(req);
                break;
            case TYPE_SHARE_LINK:
                shareLink();
                break;
        }
    }

    /**
     * Reads shareUrl, so it works only after onShareSuccess has set it; the text combines the app
     * name with that URL and is offered through the system chooser.
     */
    private void shareLink() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享给好友");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "邀请你加入 " + getResources().getString(R.string.app_name) + " : " + shareUrl);
        shareIntent = Intent.createChooser(shareIntent, "分享");
        startActivity(shareIntent);
    }

    public void showProgressDialog(Context context, String title, String content) {
        dialog = new MaterialDialog.Builder(context)
                .title(title)
                .cancelable(false)
                .content(content)
                .progress(true, 0).show();
    }

    public void disMissDialog() {
        dialog.dismiss();
    }

    /**
     * Passes the title under the "tool_bar_title" extra and the page address under "web_url".
     */
    public void jumpToWebView(String title, String url) {
        Intent intent = new Intent(InviteActivity.this, WebViewActivity.class);
        intent.putExtra("tool_bar_title", title);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    @Override
    public void onShareSuccess(ShareBean shareBean) {
        if (dialog != null) {
            disMissDialog();
        }
        // For example, a returned URL U becomes U?ownerid=<owner id>; title and description are
        // fetched only for the WeChat targets.
        shareUrl = shareBean.getShareDetail().getShareUrl() + "?ownerid=" + getOwnerId();
        if (tempType == TYPE_SHARE_LINK) {
            shareLink();
        } else {
            shareTitle = shareBean.getShareDetail().getShareTitle();
            shareDesc = shareBean.getShareDetail().getShareDescription();
            shareToWeChat(tempType, shareUrl, shareTitle, shareDesc);
        }
    }

    @Override
    public void onShareError() {
        if (dialog != null) {
            disMissDialog();
        }
    }
}
