// Stand-in for LitePal 3.x (org.litepal.guolindev:core, not served): the query LitePal.where(...)
// starts; order / limit / offset refine it, find / findFirst / findAsync run it.
package org.litepal;

import org.litepal.crud.DataHandler;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;

public class FluentQuery {

    String[] conditions;
    String orderBy;
    int limit = -1;
    int offset;

    FluentQuery() {
    }

    /** SQL order, e.g. "id desc". */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** With isEager the associated objects are loaded as well. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return DataHandler.find(modelClass, conditions, orderBy, limit, offset, isEager);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataHandler.find(modelClass, conditions, orderBy, 1, offset, false);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
        return new FindMultiExecutor<>(() -> find(modelClass));
    }
}
