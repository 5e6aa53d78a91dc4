// Stand-in for LitePal 3.x (not served): executor of an async query; listen() gets the rows found.
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FindMultiExecutor<T> extends AsyncExecutor {

    public FindMultiExecutor() {
    }

    public FindMultiExecutor(Callable<List<T>> task) {
        submit(task);
    }

    public void listen(FindMultiCallback<T> callback) {
        setListener(callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deliver(Object listener, Object result) {
        ((FindMultiCallback<T>) listener).onFinish(result instanceof List ? (List<T>) result : new ArrayList<T>());
    }
}
