/*
 * Data access for ChatHistory rows; every generic operation comes from AbstractDao, and
 * getDbHelper returns a new DatabaseHelper each time it is called.
 */
package com.drabenex.gamescommon.database.dao;

import android.content.Context;

import com.drabenex.gamescommon.database.DatabaseHelper;
import com.drabenex.gamescommon.database.entity.ChatHistory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public class ChatHistoryDao extends AbstractDao<ChatHistory> {

    public ChatHistoryDao(Context context) {
        super(context);
    }

    @Override
    protected OrmLiteSqliteOpenHelper getDbHelper(Context context) {
        return new DatabaseHelper(context);
    }
}
