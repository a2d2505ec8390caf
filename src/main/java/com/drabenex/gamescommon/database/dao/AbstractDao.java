/*
 * Gives generic create, read, update and delete operations on ORMLite-mapped entities of type T,
 * with each subclass supplying the OrmLiteSqliteOpenHelper through getDbHelper. Each data method
 * runs the same cycle: open, fetch the Dao for the given class from the helper, run the operation,
 * then close in a finally block. Because every call closes the helper, the next call's open finds
 * it not open and asks getDbHelper again. SQLExceptions are caught and reported, so failures show
 * up as false, null or default results rather than as thrown errors.
 */
package com.drabenex.gamescommon.database.dao;

import android.content.Context;

import com.drabenex.utils.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract  class AbstractDao<T> {

    /**
     * Helper used between open and close; open replaces it when it is null or no longer open.
     */
    protected OrmLiteSqliteOpenHelper dbHelper;


    /**
     * Called by open each time a fresh helper is needed, with the context given to the
     * constructor.
     */
    abstract protected OrmLiteSqliteOpenHelper getDbHelper(final Context context);
    private Context context;

    public AbstractDao(final Context context) {
        this.context = context;
    }

    /**
     * Reuses the held helper only while it reports open; an exception from getDbHelper is printed
     * and leaves the field unchanged.
     */
    public void open() {
        if (dbHelper == null || !dbHelper.isOpen()) {
            try {
                dbHelper = this.getDbHelper(context);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }


    /**
     * Cierra la conexión con la DB
     */
    public void close() {
        // The null check lets close run from finally blocks even when no helper was ever obtained.
        if (dbHelper != null) {
            dbHelper.close();
        }
    }


    /**
     * Returns true only when create reports exactly one row; on a SQLException the count stays 0,
     * so the result is false.
     */
    public boolean insert(Class<T> cls, T object) {
        int insert = 0;
        try {
            open();
            Dao<T, ?> dao = dbHelper.getDao(cls);
            insert = dao.create(object);
        } catch (SQLException e) {
            Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
        } finally {
            close();
        }
        if (insert == 1)
            return true;
        else
            return false;
    }


    /**
     * Creates the objects one at a time outside any batch; a SQLException ends the loop, so
     * objects after the failing one are not attempted.
     */
    public void insertAll(Class<T> cls, List<T> objects) {
        try {
            open();
            for (T object : objects) {
                dbHelper.getDao(cls).create(object);
            }
        } catch (SQLException e) {
            Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
        } finally {
            close();
        }
    }


    public void insertAllinBatchOperation(Class<T> cls, final List<T> objects) throws Exception {
        try {
            open();
            final Dao<T, ?> dao = dbHelper.getDao(cls);

            // callBatchTasks runs every create in the callable as one ORMLite batch; only
            // SQLException is caught here, and anything else leaves through the throws clause
            // after close runs.
            dao.callBatchTasks(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    for (T object : objects) {
                        dao.create(object);
                    }
                    return true;
                }
            });


        } catch (SQLException e) {
            Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
        } finally {
            close();
        }
    }


    /**
     * The count from dao.update is discarded, so callers cannot tell whether a row matched.
     */
    public void update(Class<T> cls, T object) {
        try {
            open();
            Dao<T, ?> dao = dbHelper.getDao(cls);

            dao.update(object);
        } catch (SQLException e) {
            Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
        } finally {
            close();
        }
    }


    public void updateAllinBatchOperation(Class<T> cls, final List<T> objects) throws Exception {
        try {
            open();
            final Dao<T, ?> dao = dbHelper.getDao(cls);

            dao.callBatchTasks(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    for (T object : objects) {
                        dao.update(object);
                    }
                    return true;
                }
            });


        } catch (SQLException e) {
            Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
        } finally {
            close();
        }
    }


    /**
     * Returns ORMLite's status saying whether the row was created or updated, or null if a
     * SQLException occurred.
     */
    public Dao.CreateOrUpdateStatus createOrUpdate(Class<T> cls, T object) {
        Dao.CreateOrUpdateStatus createOrUpdate = null;
        try {
            open();
            Dao<T, ?> dao = dbHelper.getDao(cls);

            createOrUpdate = dao.createOrUpdate(object);

        } catch (SQLException e) {
            Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
        } finally {
            close();
        }
        return createOrUpdate;
    }


    public void createOrUpdateAllinBatchOperation(Class<T> cls, final List<T> objects) throws Exception {
        try {
            open();
            final Dao<T, ?> dao = dbHelper.getDao(cls);

            dao.callBatchTasks(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    for (T object : objects) {
                        dao.createOrUpdate(object);
                    }
                    return true;
                }
            });


        } catch (SQLException e) {
            Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
        } finally {
            close();
        }
    }


    /**
     * Returns null on error, which callers can tell apart from the empty list of an empty table.
     */
    public List<T> findAll(Class<T> cls) {
        List<T> objects = null;
        try {
            open();
            Dao<T, ?> dao = dbHelper.getDao(cls);
            objects = dao.queryForAll();

        } catch (SQLException e) {
            Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
        } finally {
            close();
        }
        return objects;
    }

    /**
     * True only when exactly one row is removed; an object with no matching row gives 0 and so
     * false.
     */
    public boolean delete(Class<T> cls, T object) {
        int delete = 0;
        try {
            open();

            Dao<T, ?> dao = dbHelper.getDao(cls);
            delete = dao.delete(object);
        } catch (SQLException e) {
            Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
        } finally {
            close();
        }
        if (delete == 1)
            return true;
        else
            return false;
    }

    public boolean deleteById(Class<T> cls, Long id) {

        int delete = 0;
        try {
            open();

            Dao<T, Long> dao = dbHelper.getDao(cls);
            delete = dao.deleteById(id);
        } catch (SQLException e) {
            Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
        } finally {
            close();
        }
        if (delete == 1) return true;
        else return false;
    }

    public boolean deleteAll(Class<T> cls) {
        // Starting at -1 marks failure: any completed delete, even of zero rows from an empty
        // table, yields at least 0 and so true.
        int delete = -1;
        try {
            open();

            Dao<T, Long> dao = dbHelper.getDao(cls);
            DeleteBuilder<T, Long> statementBuilder = dao.deleteBuilder();
            delete = statementBuilder.delete();


        } catch (SQLException e) {
            // Here the error is printed instead of going to Logger as in the other methods.
            e.printStackTrace();
        } finally {
            close();
        }
        if (delete >= 0)
            return true;
        else
            return false;


    }


    /**
     * Returns null both when no row has the id and when the query fails.
     */
    public T findById(Class<T> cls, Long id) {
        T object = null;
        try {
            open();
            Dao<T, Long> dao = dbHelper.getDao(cls);
            object = dao.queryForId(id);

        } catch (SQLException e) {
            Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
        } finally {
            close();
        }
        return object;
    }
}
