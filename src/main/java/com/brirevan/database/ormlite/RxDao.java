/*
 * Wraps an ORMLite Dao with an Integer id taken from DatabaseHelper. Every SQLException becomes a
 * log line plus a neutral result. updateBy copies the id of a row found by column value onto the
 * given entity before updating, so callers need not know ids.
 */
package com.brirevan.database.ormlite;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * The rows of one entity table in a database of DatabaseHelper. A database error is logged and
 * answered with null, false or 0.
 */
public class RxDao<T> {

    private static final String TAG = "RxDao";

    private final Dao<T, Integer> dao;

    /**
     * The table must exist: the app adds its tables at start (DatabaseHelper.addTable).
     */
    public RxDao(Context context, Class<T> entityClass, String dbName) {
        try {
            dao = DatabaseHelper.getInstance(context, dbName).getDao(entityClass);
        } catch (SQLException e) {
            // Turns the checked exception into an unchecked one, so an RxDao never exists without
            // a DAO.
            throw new IllegalStateException("no dao for " + entityClass, e);
        }
    }

    public Dao<T, Integer> getDao() {
        return dao;
    }

    public T queryForFirst(String columnName, Object value) {
        try {
            // Returns null both when no row matches and when the query fails.
            return dao.queryBuilder().where().eq(columnName, value).queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForFirst", e);
            return null;
        }
    }

    public List<T> queryForAll() {
        try {
            // An empty table gives an empty list; null means the query failed.
            return dao.queryForAll();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForAll", e);
            return null;
        }
    }

    public List<T> queryByColumnName(String columnName, Object value) {
        try {
            return dao.queryForEq(columnName, value);
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryByColumnName", e);
            return null;
        }
    }

    public boolean insert(T entity) {
        try {
            // create reports how many rows it wrote. Any count other than 1 gives false, and so
            // does a unique-column clash, which raises SQLException.
            return dao.create(entity) == 1;
        } catch (SQLException e) {
            LogUtil.e(TAG, "insert", e);
            return false;
        }
    }

    public boolean insertForBatch(final List<T> entities) {
        try {
            // All creates run inside one callBatchTasks call. A failure on any entity ends it with
            // false, and a null list fails the same way.
            dao.callBatchTasks(() -> {
                for (T entity : entities) {
                    dao.create(entity);
                }
                return null;
            });
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "insertForBatch", e);
            return false;
        }
    }

    public boolean update(T entity) {
        try {
            // Matches by the entity's id. An id with no row updates 0 rows and returns false.
            return dao.update(entity) > 0;
        } catch (SQLException e) {
            LogUtil.e(TAG, "update", e);
            return false;
        }
    }

    /**
     * Writes the entity over the first row whose column holds the value; false when there is none.
     */
    public boolean updateBy(T entity, String columnName, Object value) {
        // Example: if the row whose packageName is "a" has id 7, id 7 is written into the entity
        // and the update hits that row.
        T row = queryForFirst(columnName, value);
        if (row == null) {
            return false;
        }
        try {
            ((BaseDaoImpl<T, Integer>) dao).getTableInfo().getIdField()
                    .assignField(entity, dao.extractId(row), false, null);
            return dao.update(entity) > 0;
        } catch (SQLException e) {
            LogUtil.e(TAG, "updateBy", e);
            return false;
        }
    }

    public int deleteByColumnName(String columnName, Object value) {
        try {
            // Reads the matching rows first, then deletes them; the result is the number deleted.
            return dao.delete(dao.queryForEq(columnName, value));
        } catch (SQLException e) {
            LogUtil.e(TAG, "deleteByColumnName", e);
            return 0;
        }
    }

    public long getCount() {
        try {
            return dao.countOf();
        } catch (SQLException e) {
            LogUtil.e(TAG, "getCount", e);
            return 0;
        }
    }
}
