// Stand-in for LitePal 3.x (not served): result of an async save, on the main thread.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
