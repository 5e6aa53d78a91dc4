// Stand-in for LitePal 3.x (org.litepal.guolindev:core, not served): base class of the stored
// entities. save / saveOrUpdate / delete (and the async saveOrUpdate) work on the entity's table
// through DataHandler; baseObjId is the row id once saved.
package org.litepal.crud;

import org.litepal.crud.async.SaveExecutor;

public class LitePalSupport {

    /** Row id of this object, 0 while not saved. */
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this object, or updates its row if it was saved (or found) before. */
    public boolean save() {
        return DataHandler.save(this);
    }

    /** Updates every row matching the conditions with this object's values; inserts it if none match. */
    public boolean saveOrUpdate(String... conditions) {
        return DataHandler.saveOrUpdate(this, conditions);
    }

    public SaveExecutor saveOrUpdateAsync(final String... conditions) {
        return new SaveExecutor(() -> saveOrUpdate(conditions));
    }

    /** Deletes this object's row (and rows of its one-to-many associations); returns the rows deleted. */
    public int delete() {
        return DataHandler.delete(this);
    }
}
