/*
 * Collects a bike-fault report: the user ticks tags in a two-column grid, enters a bike number and
 * optional remarks, and may attach one gallery photo, then submits it all as a multipart form
 * through FeedBackPresenter. A picked photo is copied into the cache directory, previewed with
 * Glide and compressed by Luban in the background. Only the compressed file, once ready, is kept
 * in tempImageFile and attached at submit time. builder, tempImageFile and requestBody are shared
 * by the picker, the delete dialog, the submit handler and the presenter callbacks, and the delete
 * dialog resets all three. The progress dialog opened on submit is closed by onFeedBackSuccess or
 * onFeedBackError.
 */
package net.dorlazo.smartbike.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.adapter.FeedBackRVAdapter;
import net.dorlazo.smartbike.bean.FeedBackItemBean;
import net.dorlazo.smartbike.network.callBack.FeedBackCallBack;
import net.dorlazo.smartbike.network.presenter.FeedBackPresenter;
import net.dorlazo.smartbike.utils.AppUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FeedBackActivity extends BaseActivity implements FeedBackCallBack {

    @BindView(R.id.toolbar_feedback)
    Toolbar toolbar;
    @BindView(R.id.rv_feedback_tags)
    RecyclerView rvFeedBackTags;
    @BindView(R.id.rl_pick_images)
    RelativeLayout rlPickImages;
    @BindView(R.id.iv_feed_picked_image)
    ImageView ivPickedImage;
    @BindView(R.id.et_feedback_bike_number)
    EditText etBikeNumber;
    @BindView(R.id.et_feedback_bike_remarks)
    EditText etRemarks;
    @BindView(R.id.btn_feedback_submit)
    Button btnSubmit;

    /**
     * Hint text inside the picker area, found in initPickerView; it turns grey while a photo is
     * attached and goes back to the theme colour after the photo is deleted.
     */
    private TextView tvPickTip;

    private FeedBackRVAdapter feedBackRVAdapter;
    private static final int GALLERY_REQUEST_CODE = 1000;
    private boolean isAddMore = false;
    private MaterialDialog dialog;
    /**
     * Multipart builder filled on each submit; it is set to null after an image deletion or a
     * failed upload, and the submit handler then creates a new one.
     */
    private MultipartBody.Builder builder;
    /**
     * Compressed image produced by Luban; null until compression succeeds or after the photo is
     * deleted, and while null the form is sent without a wrong_img part.
     */
    private File tempImageFile = null;
    /**
     * Last built form body; besides being sent, it counts in the all-empty check on submit and is
     * cleared when the photo is deleted.
     */
    private RequestBody requestBody = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        initToolBarWithBackAction(toolbar, getResources().getString(R.string.text_toolbar_feedback));
        // These steps run after ButterKnife.bind because each uses the bound views; the adapter
        // created here and the tvPickTip found in initPickerView are used later by the click
        // handlers and onActivityResult.
        setFeedBackItemData();
        initPickerView();
        initActions();
        builder = new MultipartBody.Builder();
    }

    /**
     * Calls initUserData before building a new presenter. Java evaluates this call before the
     * arguments passed to doFeedBack, so the user data is refreshed before getCurrentUserId(),
     * getSign() and getTimeStamp() run.
     */
    public FeedBackPresenter getPresenter() {
        initUserData();
        return new FeedBackPresenter(this);
    }

    public void initActions() {
        /**
         *  初始化图片选择
         * */
        rlPickImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
                    // The chosen image comes back in onActivityResult under GALLERY_REQUEST_CODE.
                    startActivityForResult(intent, GALLERY_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
                    startActivityForResult(intent, GALLERY_REQUEST_CODE);
                }
            }
        });

        /**
         *   提交反馈信息
         * */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String labelsId = "";
                String feedTags = null;
                // Selected tags are joined with '|' and the trailing separator is cut off, e.g.
                // ["A", "B"] gives "A|B|" and then "A|B"; with no selection feedTags stays null.
                List<String> contentList = feedBackRVAdapter.getSelectedItemData();
                if (contentList.size() > 0) {
                    for (String content : contentList) {
                        labelsId += content + "|";
                    }
                    feedTags = labelsId.substring(0, labelsId.length() - 1);
                }

                // The generic prompt shows only when tags, bike number, remarks and body are all
                // empty; otherwise the checks below report the first missing required field, bike
                // number before tags.
                if (feedTags == null && etBikeNumber.getText().toString().length() == 0 && etRemarks.getText().toString().length() == 0 && requestBody == null) {
                    Toast.makeText(getApplicationContext(), "请完善反馈信息后提交", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (etBikeNumber.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写车牌号码(必填)", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!(feedTags != null && feedTags.length() > 0)) {
                    Toast.makeText(getApplicationContext(), "请选择反馈信息(必选)", Toast.LENGTH_SHORT).show();
                    return;
                }

                // builder is null after an image deletion or a failed upload; a new one is made
                // here so that parts from an earlier attempt are not sent again.
                if (builder == null) {
                    builder = new MultipartBody.Builder();
                }

                builder.setType(MultipartBody.FORM);
                Log.v("params_id", "================>" + feedTags);
                // wrong_info is always sent; an empty remark is sent as "0".
                if (etRemarks.getText().toString().length() > 0) {
                    builder.addFormDataPart("wrong_info", etRemarks.getText().toString());
                } else {
                    builder.addFormDataPart("wrong_info", "0");
                }

                // The photo is attached only if Luban has already finished; if compression is
                // still running or has failed, the form goes without it.
                if (tempImageFile != null) {
                    builder.addFormDataPart("wrong_img", tempImageFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), tempImageFile));
                } else {
                    Log.v("tempImageFile", "================>tempImageFile = null");
                }

                // Tags and bike number are not form parts; doFeedBack receives them as separate
                // arguments next to the built body.
                requestBody = builder.build();
                showProgressDialog(FeedBackActivity.this, "提示", "正在上传反馈信息...");
                getPresenter().doFeedBack(getCurrentUserId(), getSign(), getTimeStamp(), feedTags, etBikeNumber.getText().toString(), requestBody);
            }
        });
    }

    public void initPickerView() {
        tvPickTip = rlPickImages.findViewById(R.id.tv_pick_photo_view);
        ivPickedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(FeedBackActivity.this)
                        .title(getResources().getString(R.string.text_dialog_title))
                        .content(getResources().getString(R.string.text_dialog_confirm_delete_pic))
                        .negativeText(getResources().getString(R.string.text_negative))
                        .positiveText(getResources().getString(R.string.text_positive))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Clears the preview and drops the photo and any built form, then
                                // re-enables the picker area that onActivityResult disabled, so a
                                // new photo can be chosen.
                                AppUtils.releaseImageViewResource(ivPickedImage);
                                ivPickedImage.setVisibility(View.GONE);
                                tempImageFile = null;
                                requestBody = null;
                                builder = null;
                                dialog.dismiss();
                                rlPickImages.setClickable(true);
                                tvPickTip.setTextColor(getResources().getColor(R.color.theme_light_color));
                            }
                        }).show();
            }
        });
    }

    /**
     * Builds one FeedBackItemBean per string in R.array.feedback_item and shows them in a
     * two-column grid; the submit handler reads the selection back through getSelectedItemData.
     */
    public void setFeedBackItemData() {
        String[] feedbackContents = getResources().getStringArray(R.array.feedback_item);
        List<FeedBackItemBean> feedbackContentList = new ArrayList<>();
        for (String item : feedbackContents) {
            feedbackContentList.add(new FeedBackItemBean(item));
        }

        feedBackRVAdapter = new FeedBackRVAdapter(FeedBackActivity.this, feedbackContentList);
        GridLayoutManager layoutManager = new GridLayoutManager(FeedBackActivity.this, 2);
        rvFeedBackTags.setLayoutManager(layoutManager);
        rvFeedBackTags.setAdapter(feedBackRVAdapter);

        feedBackRVAdapter.setOnItemClickListener(new FeedBackRVAdapter.OnFeedBackItemClickListener() {
            @Override
            public void onItemClick(View item, String data, int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         *  resultCode 等于0，代表用户没有选择
         * */
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }
        switch (requestCode) {
            case GALLERY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Disabling the picker keeps the form to one photo: another can only be picked
                    // after the preview is tapped and the deletion confirmed.
                    rlPickImages.setClickable(false);
                    tvPickTip.setTextColor(getResources().getColor(R.color.grey400));
                    ivPickedImage.setVisibility(View.VISIBLE);
                    loadTempImage(data.getData());
                    // The picked content URI is copied into the fixed cache file picked.jpg,
                    // overwriting any earlier copy, because Luban is given a File; a failed copy
                    // is only logged and compression still runs.
                    File unCompressFile = new File(getCacheDir(), "picked.jpg");
                    try (Source in = Okio.source(getContentResolver().openInputStream(data.getData())); BufferedSink out = Okio.buffer(Okio.sink(unCompressFile))) {
                        out.writeAll(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Compression runs asynchronously; tempImageFile is set only in onSuccess, and
                    // an error leaves it unchanged.
                    Luban.get(this)
                            .load(unCompressFile)
                            .putGear(Luban.THIRD_GEAR)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    tempImageFile = file;
                                    Log.v("OnCompressListener", "压缩成功");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.v("OnCompressListener", "压缩失败");
                                }
                            }).launch();
                }
                break;
        }
    }

    /**
     * Shows the picked image straight from its URI with no disk caching, first loading a thumbnail
     * at 30% of full size and skipping the fade animation.
     */
    private void loadTempImage(Uri path) {
        Glide.with(getApplicationContext())
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .thumbnail(0.3f)
                .dontAnimate()
                .into(ivPickedImage);
    }

    /**
     * Shows a non-cancelable indeterminate progress dialog and keeps it in dialog so that
     * disMissDialog can close it.
     */
    public void showProgressDialog(Context context, String title, String content) {
        dialog = new MaterialDialog.Builder(context)
                .title(title)
                .cancelable(false)
                .content(content)
                .progress(true, 0).show();
    }

    /**
     * Expects showProgressDialog to have run first, since dialog is null before the first submit.
     */
    public void disMissDialog() {
        dialog.dismiss();
    }

    @Override
    public void onFeedBackSuccess(ResponseBody responseBody) {
        disMissDialog();
        Toast.makeText(getApplicationContext(), "反馈成功!", Toast.LENGTH_SHORT).show();
        // The response body is read after finish() only for logging; string() consumes the body,
        // so it can be read once.
        finish();
        try {
            Log.v("onFeedBackSuccess", "-------------->" + responseBody.string());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFeedBackError() {
        // The form is kept, so the user can submit again; the parts are added anew then.
        builder = null;
        disMissDialog();
        Toast.makeText(getApplicationContext(), "反馈失败,请重试", Toast.LENGTH_SHORT).show();
    }
}
