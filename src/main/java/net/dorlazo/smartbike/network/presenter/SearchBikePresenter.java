/*
 * Searches for bikes inside a rectangle and reports the result to a SearchBikeCallBack.
 * searchBikeByPosition builds a Subscriber that turns onNext into onSearchSuccessResult and
 * onError into onSearchError, and passes it to the ApiQueryBuilder singleton. Results arrive on
 * the main thread, so the callback can update map markers directly.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.bean.BikeBean;
import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.SearchBikeCallBack;

import rx.Subscriber;

public class SearchBikePresenter {

    private SearchBikeCallBack searchBikeCallBack;

    public SearchBikePresenter(SearchBikeCallBack searchBikeCallBack) {
        this.searchBikeCallBack = searchBikeCallBack;
    }

    public void searchBikeByPosition(String userId, String sign, String timeStamp, String topLeftLon, String topLeftLat, String bottomRightLon, String bottomRightLat) {
        Subscriber<BikeBean> subscriber = new Subscriber<BikeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                searchBikeCallBack.onSearchError();
            }

            @Override
            public void onNext(BikeBean bean) {
                // The bean's data or bike list may be null if the response lacked those keys.
                searchBikeCallBack.onSearchSuccessResult(bean);
            }
        };

        // The two corners go through unchanged as strings, as longitude then latitude.
        ApiQueryBuilder.getInstance().searchBikeByPosition(userId, sign, timeStamp, topLeftLon, topLeftLat, bottomRightLon, bottomRightLat, subscriber);
    }
}
