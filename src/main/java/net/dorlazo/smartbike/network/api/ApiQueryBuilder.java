/*
 * Lazily created singleton wrapping a Retrofit client. Each public method passes its arguments to
 * the matching ApiClient call, which returns an RxJava Observable. It then hands that Observable
 * and the caller's Subscriber to query, which runs the request on the IO scheduler and delivers
 * the result on the Android main thread. Every request sends userId, sign and timeStamp first.
 * Gson parses the JSON into bean types, except for feedback, which returns a raw ResponseBody.
 */
package net.dorlazo.smartbike.network.api;

import net.dorlazo.smartbike.bean.BikeBean;
import net.dorlazo.smartbike.bean.BikingStateBean;
import net.dorlazo.smartbike.bean.ConsumeDetailBean;
import net.dorlazo.smartbike.bean.DepositRequestBean;
import net.dorlazo.smartbike.bean.IDVerifyBean;
import net.dorlazo.smartbike.bean.ReturnBikeBean;
import net.dorlazo.smartbike.bean.SendSMSBean;
import net.dorlazo.smartbike.bean.ShareBean;
import net.dorlazo.smartbike.bean.TradeInfoBean;
import net.dorlazo.smartbike.bean.UnlockBean;
import net.dorlazo.smartbike.bean.UserInfoBean;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiQueryBuilder {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static ApiQueryBuilder instance;
    private ApiClient apiClient;

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private ApiQueryBuilder() {
        // The base URL is read once, when the singleton is built, so setting the system property
        // later has no effect; Retrofit needs the URL to end with a slash.
        apiClient = new Retrofit.Builder()
                .baseUrl(System.getProperty("smartbike.api", "http://api.bikeshare.example/app/")) // 服务器地址可由系统属性指定
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiClient.class);
    }

    /**
     * synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized ApiQueryBuilder getInstance() {
        if (instance == null) {
            instance = new ApiQueryBuilder();
        }
        return instance;
    }

    /**
     * subscribeOn moves the network call to the IO pool, and observeOn makes onNext and onError
     * run on the main thread, so subscribers may touch views. The request starts only when
     * subscribe is called.
     */
    private <T> void query(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The top-left and bottom-right corners bound the search rectangle, with every coordinate
     * passed as a string.
     */
    public void searchBikeByPosition(String userId, String sign, String timeStamp, String topLeftLon, String topLeftLat, String bottomRightLon, String bottomRightLat, Subscriber<BikeBean> subscriber) {
        query(apiClient.searchBike(userId, sign, timeStamp, topLeftLon, topLeftLat, bottomRightLon, bottomRightLat), subscriber);
    }

    /**
     * currentPage and pageSize select one page of records.
     */
    public void getConsumeDetailList(String userId, String sign, String timeStamp, String currentPage, String pageSize, Subscriber<ConsumeDetailBean> subscriber) {
        query(apiClient.getConsumeDetailList(userId, sign, timeStamp, currentPage, pageSize), subscriber);
    }

    public void doUnlock(String userId, String sign, String timeStamp, String keyCode, Subscriber<UnlockBean> subscriber) {
        query(apiClient.doUnlock(userId, sign, timeStamp, keyCode), subscriber);
    }

    public void sendSMS(String userId, String sign, String timeStamp, String phone, Subscriber<SendSMSBean> subscriber) {
        query(apiClient.sendSMS(userId, sign, timeStamp, phone), subscriber);
    }

    /**
     * This is the only call that sends a RequestBody, and it returns an unparsed ResponseBody,
     * leaving decoding to the subscriber.
     */
    public void doFeedBack(String userId, String sign, String timeStamp, String wrongId, String bikeCode, RequestBody requestBody, Subscriber<ResponseBody> subscriber) {
        query(apiClient.doFeedBack(userId, sign, timeStamp, wrongId, bikeCode, requestBody), subscriber);
    }

    /**
     * It returns the same UserInfoBean type as updateUserInfo.
     */
    public void loginByPhoneVerify(String userId, String sign, String timeStamp, String phone, String orderId, String verifyCode, String fromUid, Subscriber<UserInfoBean> subscriber) {
        query(apiClient.loginByPhoneVerify(userId, sign, timeStamp, phone, orderId, verifyCode, fromUid), subscriber);
    }

    public void updateUserInfo(String userId, String sign, String timeStamp, Subscriber<UserInfoBean> subscriber) {
        query(apiClient.updateUserInfo(userId, sign, timeStamp), subscriber);
    }

    public void doIDVerify(String userId, String sign, String timeStamp, String idCardNumber, String realName, Subscriber<IDVerifyBean> subscriber) {
        query(apiClient.doIDVerify(userId, sign, timeStamp, idCardNumber, realName), subscriber);
    }

    public void getBikingState(String userId, String sign, String timeStamp, Subscriber<BikingStateBean> subscriber) {
        query(apiClient.getBikingState(userId, sign, timeStamp), subscriber);
    }

    /**
     * payType is passed through unchanged, and the reply carries the payment parameters.
     */
    public void doDeposit(String userId, String sign, String timeStamp, String payType, Subscriber<DepositRequestBean> subscriber) {
        query(apiClient.doDeposit(userId, sign, timeStamp, payType), subscriber);
    }

    public void getTradeInfo(String userId, String sign, String timeStamp, String version, Subscriber<TradeInfoBean> subscriber) {
        query(apiClient.getTradeInfo(userId, sign, timeStamp, version), subscriber);
    }

    public void shareTo(String userId, String sign, String timeStamp, Subscriber<ShareBean> subscriber) {
        query(apiClient.shareTo(userId, sign, timeStamp), subscriber);
    }

    /**
     * Longitude comes before latitude, the same order as in searchBikeByPosition.
     */
    public void finishBikingAndReturn(String userId, String sign, String timeStamp, String lon, String lat, Subscriber<ReturnBikeBean> subscriber) {
        query(apiClient.finishBikingAndReturn(userId, sign, timeStamp, lon, lat), subscriber);
    }
}
