package net.dorlazo.smartbike.network.api;

import net.dorlazo.smartbike.bean.BikeBean;
import net.dorlazo.smartbike.bean.BikingStateBean;
import net.dorlazo.smartbike.bean.ConsumeDetailBean;
import net.dorlazo.smartbike.bean.DepositRequestBean;
import net.dorlazo.smartbike.bean.IDVerifyBean;
import net.dorlazo.smartbike.bean.LogoutBean;
import net.dorlazo.smartbike.bean.RechargeBean;
import net.dorlazo.smartbike.bean.RechargeDetailBean;
import net.dorlazo.smartbike.bean.RefundBean;
import net.dorlazo.smartbike.bean.ReturnBikeBean;
import net.dorlazo.smartbike.bean.SendSMSBean;
import net.dorlazo.smartbike.bean.ShareBean;
import net.dorlazo.smartbike.bean.TradeInfoBean;
import net.dorlazo.smartbike.bean.UnlockBean;
import net.dorlazo.smartbike.bean.UserInfoBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Url模板
 *
 */

public interface ApiClient {


    //搜单车
    @POST("bikemap")
    @FormUrlEncoded
    Observable<BikeBean> searchBike(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp,
                                    @Field("topleft_lon") String topLeftLon, @Field("topleft_lat") String topLeftLat,
                                    @Field("bottomright_lon") String bottomRightLon, @Field("bottomright_lat") String bottomRightLat
    );

    //充值
    @POST("recharge")
    @FormUrlEncoded
    Observable<RechargeBean> doRecharge(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp,
                                              @Field("paysrc") String payType, @Field("total_fee") String amount
    );

    //获取充值详情列表
    @GET("rechargelist")
    Observable<RechargeDetailBean> getRechargeDetailList(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp,
                                          @Query("currentpage") String currentPage, @Query("pagesize") String pageSize
    );

    //获取消费详情列表
    @GET("ridelist")
    Observable<ConsumeDetailBean> getConsumeDetailList(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp,
                                           @Query("currentpage") String currentPage, @Query("pagesize") String pageSize
    );

    //开锁
    @POST("ride")
    @FormUrlEncoded
    Observable<UnlockBean> doUnlock(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp,
                                        @Field("key_code") String keyCode
    );

    //发送短信
    @POST("sendsms")
    @FormUrlEncoded
    Observable<SendSMSBean> sendSMS(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp,
                                    @Field("phone") String phone
    );

    //反馈信息
    @POST("wronginfo")
    Observable<ResponseBody> doFeedBack(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp,
                                        @Query("wrong_id") String wrongId, @Query("bike_code") String bikeCode,
                                        @Body RequestBody requestBody
    );

    //登录
    @POST("login")
    @FormUrlEncoded
    Observable<UserInfoBean> loginByPhoneVerify(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp,
                                                @Field("phone") String phone, @Field("order_id") String orderId,
                                                @Field("code") String verifyCode, @Field("from_uid") String fromUid
    );

    //获取用户信息
    @GET("userinfo")
    Observable<UserInfoBean> updateUserInfo(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp);

    //实名认证
    //身份证认证
    @POST("authorize")
    @FormUrlEncoded
    Observable<IDVerifyBean> doIDVerify(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp,
                                        @Field("author_id") String idCardNumber, @Field("author_name") String realName
    );

    //获取行程状态
    @GET("ridestate")
    Observable<BikingStateBean> getBikingState(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp);

    //交押金
    @POST("deposit")
    @FormUrlEncoded
    Observable<DepositRequestBean> doDeposit(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp,
                                             @Field("paysrc") String payType
    );

    //获取交易信息
    @GET("tradeinfo")
    Observable<TradeInfoBean> getTradeInfo(@Header("userid") String headerId,
                                               @Header("sign") String sign,
                                               @Header("timestamp") String timeStamp,
                                               @Query("version") String versionType);

    //退押金申请
    @POST("refund")
    Observable<RefundBean> doRefund(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp);

    //用户登出
    @GET("logout")
    Observable<LogoutBean> userLogout(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp);

    //修改用户昵称
    @POST("changedetail")
    @FormUrlEncoded
    Observable<UserInfoBean> changeNickName(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp, @Field("nickname") String nickName);

    //上传用户头像
    @POST("userico")
    @Multipart
    Observable<UserInfoBean> changeUserAvatar(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp, @Part MultipartBody.Part multipartBody);

    //分享数据
    @GET("share")
    Observable<ShareBean> shareTo(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp);

    //完成骑行，还车
    @POST("returnbike")
    @FormUrlEncoded
    Observable<ReturnBikeBean> finishBikingAndReturn(@Header("userid") String headerId, @Header("sign") String sign, @Header("timestamp") String timeStamp,
                                                     @Field("lon") String lon, @Field("lat") String lat
    );
}
