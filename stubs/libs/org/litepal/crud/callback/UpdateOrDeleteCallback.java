// Stand-in for LitePal 3.x (not served): result of an async update or delete (rows affected), on the
// main thread.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
