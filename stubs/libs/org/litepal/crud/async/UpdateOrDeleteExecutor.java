// Stand-in for LitePal 3.x (not served): executor of an async update/delete; listen() gets the
// number of rows affected.
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

public class UpdateOrDeleteExecutor extends AsyncExecutor {

    public UpdateOrDeleteExecutor() {
    }

    public UpdateOrDeleteExecutor(Callable<Integer> task) {
        submit(task);
    }

    public void listen(UpdateOrDeleteCallback callback) {
        setListener(callback);
    }

    @Override
    protected void deliver(Object listener, Object result) {
        ((UpdateOrDeleteCallback) listener).onFinish(result instanceof Integer ? (Integer) result : 0);
    }
}
