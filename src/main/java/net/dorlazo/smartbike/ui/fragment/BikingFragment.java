/*
 * Panel shown during a ride, with the bike number, ride time and current fee. It shows either a
 * return button or an auto-finish notice, chosen by isSmartBike. The host supplies data through
 * setDataOnTheView, which may run before the views exist, so the data is stored and drawn either
 * at once or in onViewCreated. Pressing return signs a request and sends the stored position to
 * ReturnBikePresenter. A reply with data is forwarded to the host activity, which must implement
 * OnBikingFinishListener.
 */
package net.dorlazo.smartbike.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.bean.BikingStateBean;
import net.dorlazo.smartbike.bean.ReturnBikeBean;
import net.dorlazo.smartbike.network.callBack.ReturnBikeCallBack;
import net.dorlazo.smartbike.network.presenter.ReturnBikePresenter;
import net.dorlazo.smartbike.utils.AppUtils;
import net.dorlazo.smartbike.utils.SPUtils;

public class BikingFragment extends Fragment implements ReturnBikeCallBack {

    /**
     * Implemented by the hosting activity, which receives the return result's five fields as
     * strings.
     */
    public interface OnBikingFinishListener {
        void onBikingFinish(String orderMoney, String totalTime, String remainMoney, String usedFreeTime, String leftFreeTime);
    }

    @BindView(R.id.tv_biking_bike_number)
    TextView tvBikeNumber;
    @BindView(R.id.tv_biking_time)
    TextView tvTime;
    @BindView(R.id.tv_biking_fee)
    TextView tvFee;
    @BindView(R.id.btn_biking_return)
    Button btnReturn;
    @BindView(R.id.tv_biking_auto_finish)
    TextView tvAutoFinish;

    private boolean isSmartBike;
    private BikingStateBean bikingStateBean;
    private LatLng position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_biking, container, false);
        ButterKnife.bind(this, view);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One timestamp is used for both the sign and the request, so the server can check
                // that they match.
                String timeStamp = AppUtils.getTimeStamp();
                // The stored position's longitude is passed before its latitude.
                new ReturnBikePresenter(BikingFragment.this).finishBikingAndReturn(SPUtils.getString(getContext(), "user_id"),
                        AppUtils.getSign(getContext(), timeStamp), timeStamp,
                        String.valueOf(position.longitude), String.valueOf(position.latitude));
            }
        });
        return view;
    }

    // MainActivity 在视图建好之前就会调用 setDataOnTheView
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bikingStateBean is still null if setDataOnTheView has not run, and then nothing is drawn
        // until it does.
        if (bikingStateBean != null) showData();
    }

    public void setDataOnTheView(boolean isSmartBike, BikingStateBean bikingStateBean, LatLng position) {
        this.isSmartBike = isSmartBike;
        this.bikingStateBean = bikingStateBean;
        this.position = position;
        // tvFee stays null until ButterKnife binds in onCreateView, so it shows whether the views
        // exist yet; if not, onViewCreated draws the stored data later.
        if (tvFee != null) showData();
    }

    private void showData() {
        tvBikeNumber.setText("车辆编号: " + bikingStateBean.getBikingStateDetail().getBikeNumber());
        tvTime.setText("骑行时间: " + bikingStateBean.getBikingStateDetail().getRideTime() + "分钟");
        tvFee.setText("当前费用: " + bikingStateBean.getBikingStateDetail().getOrderMoney() + "元");
        // Exactly one of the return button and the auto-finish text is visible, chosen by
        // isSmartBike.
        btnReturn.setVisibility(isSmartBike ? View.GONE : View.VISIBLE);
        tvAutoFinish.setVisibility(isSmartBike ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReturnBikeSuccess(ReturnBikeBean returnBikeBean) {
        // The host is reached by casting getActivity, so a host that does not implement
        // OnBikingFinishListener throws ClassCastException here.
        if (returnBikeBean.getData() != null) {
            ((OnBikingFinishListener) getActivity()).onBikingFinish(returnBikeBean.getData().getOrderMoney(),
                    returnBikeBean.getData().getTotalTime(), returnBikeBean.getData().getRemainMoney(),
                    returnBikeBean.getData().getUsedFreeTime(), returnBikeBean.getData().getLeftFreeTime());
        } else {
            Toast.makeText(getContext(), returnBikeBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReturnBikeError() {
        Toast.makeText(getContext(), "还车失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
