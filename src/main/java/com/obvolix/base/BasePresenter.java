/*
 * Presenter base for MVP. attachView stores the view and builds an ApiService from ApiClient's
 * Retrofit. RxJava 1 requests go into a CompositeSubscription, and RxJava 2 work goes into a
 * CompositeDisposable. detachView clears the view and cancels both. The add methods recreate a
 * container that has been unsubscribed or disposed, so the presenter can be attached again.
 */
package com.obvolix.base;

import com.obvolix.api.ApiService;
import com.obvolix.net.ApiClient;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * MVP 的 Presenter 基类：持有视图和 ApiService，请求在 IO 线程执行、结果回到主线程，
 * 视图解绑时取消所有未完成的请求。
 */
public class BasePresenter<V> {

    /**
     * Null after detachView; callbacks that arrive late must check it.
     */
    public V mvpView;
    protected ApiService apiService;
    private CompositeSubscription mCompositeSubscription;
    /**
     * RxJava2 的订阅（视频压缩、本地查询等），同样随 detachView 取消
     */
    private CompositeDisposable mCompositeDisposable;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        // A new ApiService is created on every attach.
        apiService = ApiClient.retrofit().create(ApiService.class);
    }

    public void detachView() {
        this.mvpView = null;
        onUnsubscribe();
    }

    /**
     * RxJava 取消注册，以避免内存泄露
     */
    public void onUnsubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            // unsubscribe is final for this container, because later adds to it would be cancelled
            // at once; that is why the add methods create a new one.
            mCompositeSubscription.unsubscribe();
        }
        if (mCompositeDisposable != null) {
            // clear cancels the contents but leaves the container usable for later adds.
            mCompositeDisposable.clear();
        }
    }

    /**
     * 订阅请求：IO 线程执行、主线程回调，随 detachView 一起取消。
     * 参数用原始类型，回调的泛型由调用方保证与返回体一致。
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void addSubscription(Observable observable, Subscriber subscriber) {
        // 解绑后 CompositeSubscription 不可再用，重新创建一个
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // The request is subscribed on the IO scheduler and the subscriber is called on the main
        // thread. The returned Subscription is kept so detachView can cancel it.
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * 登记一个已经订阅的请求，随 detachView 一起取消
     */
    public void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * 登记一个 RxJava2 订阅，随 detachView 一起取消
     */
    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public RequestBody convertToRequestJsonBody(String param) {
        // OkHttp encodes the string as UTF-8 because the media type names no charset.
        return RequestBody.create(MediaType.parse("application/json"), param);
    }
}
