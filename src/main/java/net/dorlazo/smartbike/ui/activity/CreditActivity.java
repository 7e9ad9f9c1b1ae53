/*
 * Shows the user's credit score and a paged list of consume records. onCreate requests page 1. The
 * first successful page builds the adapter and a tap-to-load footer, and each tap on that footer
 * requests the page in currentPage. Results come back through the ConsumeDetailCallBack methods,
 * which advance currentPage, append rows, or show a placeholder or an end-of-list footer.
 */
package net.dorlazo.smartbike.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.adapter.CreditDetailListAdapter;
import net.dorlazo.smartbike.bean.ConsumeDetailBean;
import net.dorlazo.smartbike.network.callBack.ConsumeDetailCallBack;
import net.dorlazo.smartbike.network.presenter.ConsumeDetailPresenter;
import net.dorlazo.smartbike.ui.view.AdaptListView;
import net.dorlazo.smartbike.ui.widget.ColorArcProgressBar;
import net.dorlazo.smartbike.utils.SPUtils;

/**
 * 我的信用
 */

public class CreditActivity extends BaseActivity implements ConsumeDetailCallBack{
    /**
     * Kept as a String so it can be sent as the query value; it is parsed back with
     * Integer.valueOf to spot a short first page.
     */
    private static final String PAGE_SIZE = "20";

    @BindView(R.id.toolbar_credit)
    Toolbar toolbar;
    @BindView(R.id.credit_bar)
    ColorArcProgressBar creditBar;
    @BindView(R.id.lv_credit)
    AdaptListView lvCredit;
    @BindView(R.id.ll_credit_title)
    LinearLayout llCreditTitle;
    @BindView(R.id.ll_no_credit_detail_place_holder)
    LinearLayout llNoContentContainer;

    private View footerView;
    private TextView tvLoadingMore;
    private CreditDetailListAdapter adapter;

    /**
     * Holds the 1-based page to request next. It is advanced only when a non-null list arrives, so
     * an empty or failed response leaves it unchanged.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        ButterKnife.bind(this);
        initToolBar();
        initCreditBar();
        initFooterView();
        // Only the request is made here; the list, adapter and footer are built once page 1 comes
        // back in onGetConsumeDetailListSuccess.
        getPresenter().getConsumeDetailList(getCurrentUserId(), getSign(), getTimeStamp(), String.valueOf(currentPage), PAGE_SIZE);
    }

    /**
     * Each call runs initUserData and then returns a new ConsumeDetailPresenter bound to this
     * activity, so every request gets its own presenter.
     */
    public ConsumeDetailPresenter getPresenter(){
        initUserData();
        return new ConsumeDetailPresenter(this);
    }


    //标题栏初始化
    public void initToolBar(){
        initToolBarWithBackAction(toolbar, getResources().getString(R.string.text_toolbar_my_credit));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.action_credit_tip:
                        jumpToWebView("信用说明", "http://www.app-host.example/share/app/credit?ownerid=" + getOwnerId());
                        break;
                }

                return true;
            }
        });
    }

    public void initCreditBar(){
        // The score is read from the value stored under the key user_credit_value; nothing here
        // fetches it from the network.
        creditBar.setCurrentValues(SPUtils.getInt(CreditActivity.this, "user_credit_value"));

    }

    public void initFooterView(){

        // The footer is inflated before any data arrives, so tvLoadingMore already exists when the
        // success handler writes to it.
        footerView = createCustomLoadMoreView();
        tvLoadingMore = footerView.findViewById(R.id.tv_on_loading_more);
    }

    public void initCreditListWithData(ConsumeDetailBean consumeDetailBean){

        // This runs only for the first page; later pages are appended through adapter.loadMore.
        adapter = new CreditDetailListAdapter(CreditActivity.this, consumeDetailBean);
        lvCredit.setAdapter(adapter);
        lvCredit.addFooterView(footerView);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLoadingMore.setText("正在加载更多...");
                // currentPage was already advanced when the last page loaded, so a tap requests
                // the following page; for example, after page 1 it holds 2.
                getPresenter().getConsumeDetailList(getCurrentUserId(), getSign(), getTimeStamp(), String.valueOf(currentPage), PAGE_SIZE);
            }
        });
    }

    private View createCustomLoadMoreView(){
        LayoutInflater inflater = LayoutInflater.from(CreditActivity.this);
        // The footer is inflated against lvCredit with attachToRoot false, so it takes list layout
        // params but is attached only by addFooterView.
        return inflater.inflate(R.layout.layout_listview_on_loading, lvCredit, false);

    }

    public void jumpToWebView(String title, String webUrl){
        Intent intent = new Intent(CreditActivity.this, WebViewActivity.class);
        intent.putExtra("web_url", webUrl);
        intent.putExtra("tool_bar_title", title);
        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_credit, menu);
        return true;
    }

    @Override
    public void onGetConsumeDetailListSuccess(ConsumeDetailBean consumeDetailBean) {
        // A null list means the requested page is empty. On page 1 the title row is hidden and the
        // placeholder is shown; on later pages the footer shows the end text and stops taking
        // taps.
        if(consumeDetailBean.getConsumeDetailList() == null){
            if(currentPage == 1){
                llCreditTitle.setVisibility(View.GONE);
                llNoContentContainer.setVisibility(View.VISIBLE);
            }else {
                tvLoadingMore.setText("已无更多");
                footerView.setClickable(false);
            }
        }else {
            if(currentPage == 1){
                currentPage++;
                initCreditListWithData(consumeDetailBean);
                // A first page shorter than PAGE_SIZE means no more pages remain; for example, 7
                // records is less than 20, so the footer is disabled at once.
                if(consumeDetailBean.getConsumeDetailList().size() < Integer.valueOf(PAGE_SIZE)){
                    tvLoadingMore.setText("已无更多");
                    footerView.setClickable(false);
                }
            }else {
                // A later page is appended to the existing adapter, and the footer text goes back
                // to its tap-to-load prompt.
                currentPage++;
                adapter.loadMore(consumeDetailBean.getConsumeDetailList());
                tvLoadingMore.setText("点击加载更多");
            }

        }

    }

    /**
     * A failure changes nothing: currentPage stays the same and the footer keeps its loading text,
     * so the next tap asks for the same page again.
     */
    @Override
    public void onGetConsumeDetailListError() {

    }

}
