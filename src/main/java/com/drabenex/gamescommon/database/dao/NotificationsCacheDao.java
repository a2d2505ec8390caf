/*
 * Queries and deletes NotificationsCache rows. Each public method calls open, gets the DAO from
 * dbHelper, builds a where clause and calls close in finally. SQL errors are logged and swallowed,
 * so the finders then return an empty list and the delete simply stops. findByNull treats a null
 * id as requiring a NULL column. findByCriteria and deleteByCriteria treat a null id as matching
 * anything, and when every id is null they cover the whole table.
 */
package com.drabenex.gamescommon.database.dao;

import android.content.Context;

import com.drabenex.gamescommon.database.DatabaseHelper;
import com.drabenex.gamescommon.database.entity.NotificationsCache;
import com.drabenex.utils.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cached push notifications, looked up by their notification, game, user and message ids.
 */
public class NotificationsCacheDao extends AbstractDao<NotificationsCache> {

    public NotificationsCacheDao(Context context) {
        super(context);
    }

    @Override
    protected OrmLiteSqliteOpenHelper getDbHelper(Context context) {
        return new DatabaseHelper(context);
    }

    /**
     * Rows whose four ids equal the given ones, where a null id matches only a null column.
     */
    public List<NotificationsCache> findByNull(Integer notificationId, Long gameId, Long userId, Long messageId) {
        // Starting from an empty list means a failed query returns an empty list, not null.
        List<NotificationsCache> result = new ArrayList<NotificationsCache>();
        try {
            open();
            Dao<NotificationsCache, Long> dao = dbHelper.getDao(NotificationsCache.class);
            QueryBuilder<NotificationsCache, Long> builder = dao.queryBuilder();
            Where<NotificationsCache, Long> where = builder.where();
            // Each equalOrNull call adds exactly one clause, so the and(4) below always joins
            // four. For example, ids (7, null, 3, null) give NOTIFICATION_ID = 7 AND GAME_ID IS
            // NULL AND USER_ID = 3 AND MESSAGE_ID IS NULL.
            equalOrNull(where, NotificationsCache.NOTIFICATION_ID, notificationId);
            equalOrNull(where, NotificationsCache.GAME_ID, gameId);
            equalOrNull(where, NotificationsCache.USER_ID, userId);
            equalOrNull(where, NotificationsCache.MESSAGE_ID, messageId);
            where.and(4);
            result = builder.query();
        } catch (SQLException e) {
            Logger.e("NotificationsCacheDao", "ERROR IN NOTIFICATIONSCACHEDAO", e);
        } finally {
            close();
        }
        return result;
    }

    /**
     * Rows matching every id set on the criteria, oldest first; unset ids match anything.
     */
    public List<NotificationsCache> findByCriteria(NotificationsCache criteria) {
        List<NotificationsCache> result = new ArrayList<NotificationsCache>();
        try {
            open();
            Dao<NotificationsCache, Long> dao = dbHelper.getDao(NotificationsCache.class);
            QueryBuilder<NotificationsCache, Long> builder = dao.queryBuilder();
            // setCriteria has already written its clauses into this builder. When it returns
            // false, a new builder without a where reads every row, still ordered by TIME
            // ascending.
            if (setCriteria(builder.where(), criteria)) {
                builder.orderBy(NotificationsCache.TIME, true);
                result = builder.query();
            } else {
                result = dao.queryBuilder().orderBy(NotificationsCache.TIME, true).query();
            }
        } catch (SQLException e) {
            Logger.e("NotificationsCacheDao", "ERROR IN NOTIFICATIONSCACHEDAO", e);
        } finally {
            close();
        }
        return result;
    }

    /**
     * Deletes the rows matching every id set on the criteria; unset ids match anything.
     */
    public void deleteByCriteria(NotificationsCache criteria) {
        try {
            open();
            Dao<NotificationsCache, Long> dao = dbHelper.getDao(NotificationsCache.class);
            DeleteBuilder<NotificationsCache, Long> builder = dao.deleteBuilder();
            // When no id is set, a new delete builder without a where deletes every row in the
            // table.
            if (setCriteria(builder.where(), criteria)) {
                builder.delete();
            } else {
                dao.deleteBuilder().delete();
            }
        } catch (SQLException e) {
            Logger.e("NotificationsCacheDao", "ERROR IN NOTIFICATIONSCACHEDAO", e);
        } finally {
            close();
        }
    }

    /**
     * A null value becomes IS NULL, because an SQL comparison with NULL never matches.
     */
    private static void equalOrNull(Where<NotificationsCache, Long> where, String column, Object value) throws SQLException {
        if (value == null) {
            where.isNull(column);
        } else {
            where.eq(column, value);
        }
    }

    /**
     * Adds one equality per id set on the criteria. Returns false when none is set.
     */
    private static boolean setCriteria(Where<NotificationsCache, Long> where, NotificationsCache criteria) throws SQLException {
        // Counts the pushed clauses so that and(n) joins exactly those; for example, gameId 5 and
        // userId 9 give two clauses and and(2).
        int clauses = 0;
        // A null criteria throws NullPointerException here, which the callers don't catch, though
        // their finally blocks still call close.
        if (criteria.getNotificationId() != null) {
            where.eq(NotificationsCache.NOTIFICATION_ID, criteria.getNotificationId());
            clauses++;
        }
        if (criteria.getGameId() != null) {
            where.eq(NotificationsCache.GAME_ID, criteria.getGameId());
            clauses++;
        }
        if (criteria.getUserId() != null) {
            where.eq(NotificationsCache.USER_ID, criteria.getUserId());
            clauses++;
        }
        if (criteria.getMessageId() != null) {
            where.eq(NotificationsCache.MESSAGE_ID, criteria.getMessageId());
            clauses++;
        }
        // A single clause stands alone and needs no joining.
        if (clauses > 1) {
            where.and(clauses);
        }
        return clauses > 0;
    }
}
