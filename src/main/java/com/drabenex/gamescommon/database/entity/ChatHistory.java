/*
 * Stores one cached conversation per other user as an ORMLite row, keyed by that user's id in the
 * "otherUserId" column. The message list is not kept as a column of its own but as Java-serialized
 * bytes: setMessageList serializes the list into messageListSerialized and getMessageList
 * deserializes it, so each read builds new objects, and edits to a returned list persist only once
 * it is passed back to setMessageList. The remaining columns hold the sync time and relationship
 * flags that ChatDataSource copies from each server response.
 */
package com.drabenex.gamescommon.database.entity;

import android.util.Log;

import com.drabenex.gamescommon.datasource.dto.MessageDTO;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "ChatHistory")
public class ChatHistory {

    private final String ERROR_TAG = "ChatHistory";

    /**
     * Primary key of the table; it holds the other user's id, so there is at most one history row
     * per conversation partner.
     */
    @DatabaseField(columnName = "otherUserId", id = true)
    private Long id = 0l;

    /**
     * Raw serialized bytes of the message list; written only by setMessageList and read only by
     * getMessageList.
     */
    @DatabaseField(columnName = "messageListSerialized", dataType = DataType.BYTE_ARRAY)
    private byte[] messageListSerialized;

    /**
     * Defaults to construction time; ChatDataSource compares it with a last-activity date to
     * decide whether the cache must be refetched.
     */
    @DatabaseField(columnName = "syncDate")
    private Date syncDate = new Date();

    @DatabaseField(columnName = "isFriend")
    private boolean isFriend = false;

    @DatabaseField(columnName = "isBlocked")
    private boolean isBlocked = false;

    @DatabaseField(columnName = "isUserIsBlocked")
    private boolean isUserIsBlocked = false;

    @DatabaseField(columnName = "lastActivity")
    private String lastActivity = "";

    @DatabaseField(columnName = "facebookId")
    private Long facebookId = 0l;

    public ChatHistory() {}

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    public List<MessageDTO> getMessageList() {
        List<MessageDTO> messageList = null;
        // Missing or empty bytes give null rather than an empty list, so callers must check for
        // null before using the result.
        if (messageListSerialized == null || messageListSerialized.length == 0) return null;
        ByteArrayInputStream byteIn = new ByteArrayInputStream(messageListSerialized);
        try {
             ObjectInputStream in = new ObjectInputStream(byteIn);
             // The cast is unchecked, so element types are only verified when the elements are
             // used.
             messageList = (List<MessageDTO>) in.readObject();
        } catch (ClassNotFoundException e) {
            Log.e(ERROR_TAG, e.getMessage());

        } catch (StreamCorruptedException e) {
            Log.e(ERROR_TAG, e.getMessage());

        } catch (IOException e) {
            Log.e(ERROR_TAG, e.getMessage());

        } catch (Exception e) {
            Log.e(ERROR_TAG, e.getMessage());
        }

        return messageList;
    }

    public void setMessageList(List<MessageDTO> messageList) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        try{
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            // A null list serializes as a null reference, so getMessageList later returns null for
            // it.
            out.writeObject(messageList);
            out.close();
        } catch (IOException e) {
            Log.e(ERROR_TAG, e.getMessage());
        }
        // The bytes are taken after close so that any data still buffered in the object stream has
        // been flushed into byteOut.
        messageListSerialized = byteOut.toByteArray();
    }

    public Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(Date syncDate) {
        this.syncDate = syncDate;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        this.isFriend = friend;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        this.isBlocked = blocked;
    }

    public boolean isUserIsBlocked() {
        return isUserIsBlocked;
    }

    public void setUserIsBlocked(boolean userIsBlocked) {
        this.isUserIsBlocked = userIsBlocked;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public Long getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(Long facebookId) {
        this.facebookId = facebookId;
    }
}
