/*
 * Splits Retrofit's two callbacks into four hooks, so a caller handles the body, an HTTP error, a
 * transport error and the final cleanup separately.
 */
package com.obvolix.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Call.enqueue 用的回调：HTTP 成功且有返回体时走 onSuccess（业务码由调用方自己判断），
 * HTTP 失败走 onFailure(HTTP 状态码, 信息)，网络异常走 onThrowable；每次请求最后都会走 onFinish。
 */
public abstract class RetrofitCallback<M> implements Callback<M> {

    public abstract void onSuccess(M model);

    public abstract void onFailure(int code, String msg);

    public abstract void onThrowable(Throwable t);

    public abstract void onFinish();

    @Override
    public void onResponse(Call<M> call, Response<M> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            String msg = response.message();
            // A 2xx with a null body still goes to onFailure with its 2xx code; for example a 204
            // arrives as (204, "empty response").
            if (response.isSuccessful()) {
                // 成功但没有返回体（或返回体为 null）
                msg = "empty response";
            }
            onFailure(response.code(), msg);
        }
        // This call is not in a finally block, so an exception thrown from onSuccess or onFailure
        // skips onFinish.
        onFinish();
    }

    @Override
    public void onFailure(Call<M> call, Throwable t) {
        onThrowable(t);
        onFinish();
    }
}
