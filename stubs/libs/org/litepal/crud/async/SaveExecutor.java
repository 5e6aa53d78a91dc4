// Stand-in for LitePal 3.x (not served): executor of an async save; listen() gets success or failure.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor extends AsyncExecutor {

    /** An executor with no task: its listener is never called. */
    public SaveExecutor() {
    }

    public SaveExecutor(Callable<Boolean> task) {
        submit(task);
    }

    public void listen(SaveCallback callback) {
        setListener(callback);
    }

    @Override
    protected void deliver(Object listener, Object result) {
        ((SaveCallback) listener).onFinish(Boolean.TRUE.equals(result));
    }
}
