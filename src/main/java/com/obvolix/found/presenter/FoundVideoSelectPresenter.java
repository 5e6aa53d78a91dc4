/*
 * Asks for external storage permissions and, once granted, loads the device's local videos off the
 * main thread for a picker view. testPermissions is the entry point; loadLocalViewList shows
 * loading, queries the media store on the io scheduler and delivers the list on the main thread,
 * where the view is refreshed. Loading is hidden in onNext or onError; a denied request shows a
 * toast instead.
 */
package com.obvolix.found.presenter;

import android.Manifest;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.obvolix.R;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.found.FoundLocalVideoBean;
import com.obvolix.found.view.FoundVideoSelectView;
import com.obvolix.util.MediaUtils;
import com.obvolix.util.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FoundVideoSelectPresenter extends BasePresenter<FoundVideoSelectView> {
    public FoundVideoSelectPresenter(FoundVideoSelectView view) {
        super();
        attachView(view);
    }

    private void loadLocalViewList(FragmentActivity fragmentActivity) {
        mvpView.showLoading();
        // The query runs on the io scheduler and results are observed on the main thread, so view
        // calls happen on the main thread.
        Observable.create((ObservableOnSubscribe<List<FoundLocalVideoBean>>) emitter -> {
            ArrayList<FoundLocalVideoBean> localVideoList = MediaUtils.getVideoDataByLocalMediaLoader(fragmentActivity);

            Logger.d("local-image", localVideoList.toString());

            // Exactly one list is emitted, and the loading view is hidden on that emission rather
            // than in onComplete.
            emitter.onNext(localVideoList);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FoundLocalVideoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to BasePresenter's addDisposable as soon as
                        // it starts.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<FoundLocalVideoBean> list) {
                        mvpView.refreshVideoList(list);
                        mvpView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null throwable is reported with the fixed text "error".
                        if (e != null) {
                            mvpView.getMessageFail(e.getMessage());
                        } else {
                            mvpView.getMessageFail("error");
                        }
                        mvpView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void testPermissions(FragmentActivity fragmentActivity) {
        RxPermissions rxPermissions = new RxPermissions(fragmentActivity);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // RxPermissions request emits a single combined result, true only when both
                // storage permissions are granted.
                if (aBoolean) {
                    loadLocalViewList(fragmentActivity);
                } else {
                    // On denial no list is loaded and the loading view was never shown.
                    Toast.makeText(fragmentActivity, fragmentActivity.getString(R.string.turn_on_external_storage), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
