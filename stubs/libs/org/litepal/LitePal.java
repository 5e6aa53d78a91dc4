// Stand-in for LitePal 3.x (org.litepal.guolindev:core, not served): the static entry points the app
// uses (queries, bulk save/delete and their async forms) over the ORM in org.litepal.crud.DataHandler.
package org.litepal;

import android.content.Context;

import org.litepal.crud.DataHandler;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.Collection;
import java.util.List;

public class LitePal {

    private LitePal() {
    }

    /** Gives LitePal the application context; call once, e.g. in Application.onCreate. */
    public static void initialize(Context context) {
        DataHandler.initialize(context);
    }

    /** Starts a query: conditions[0] is the where clause, the rest its "?" values. */
    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return DataHandler.findAll(modelClass, ids);
    }

    public static <T> FindMultiExecutor<T> findAllAsync(final Class<T> modelClass, final long... ids) {
        return new FindMultiExecutor<>(() -> findAll(modelClass, ids));
    }

    /** Deletes the matching rows (all without conditions); returns the rows deleted. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.deleteAll(modelClass, conditions);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        return new UpdateOrDeleteExecutor(() -> deleteAll(modelClass, conditions));
    }

    /** Saves every object in one transaction; false if any failed (then none is saved). */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        return DataHandler.saveAll(collection);
    }

    public static <T extends LitePalSupport> SaveExecutor saveAllAsync(final Collection<T> collection) {
        return new SaveExecutor(() -> saveAll(collection));
    }
}
