package com.drabenex.gamescommon.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drabenex.gamescommon.database.entity.ChatHistory;
import com.drabenex.gamescommon.database.entity.NotificationsCache;
import com.drabenex.utils.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The shared games database: the chat history and the notifications cache. The DAOs open a new
 * helper for each operation and close it afterwards.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "drabenex_games.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ChatHistory.class);
            TableUtils.createTable(connectionSource, NotificationsCache.class);
        } catch (SQLException e) {
            Logger.e("DatabaseHelper", "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Both tables are caches of server data, so an upgrade starts them again empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, ChatHistory.class, true);
            TableUtils.dropTable(connectionSource, NotificationsCache.class, true);
        } catch (SQLException e) {
            Logger.e("DatabaseHelper", "Can't drop tables", e);
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
