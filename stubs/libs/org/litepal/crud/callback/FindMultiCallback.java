// Stand-in for LitePal 3.x (not served): result of an async query, on the main thread.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
