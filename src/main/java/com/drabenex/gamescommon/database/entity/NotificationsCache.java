/*
 * ORMLite maps this class to the NotificationsCache table, one row per cached notification, keyed
 * by a generated id and carrying its notification, game, user and message ids plus its texts. A
 * cached object is refreshed through update with a newer one, which keeps the row's identity while
 * its content and time change. The column-name constants are shared by the field annotations and
 * by queries elsewhere.
 */
package com.drabenex.gamescommon.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A push notification kept so that later ones with the same notification id can be stacked.
 */
@DatabaseTable(tableName = "NotificationsCache")
public class NotificationsCache {

    /**
     * Each constant is both the column name in the annotation below and the name used to query by
     * it, so changing a value renames the table column.
     */
    public static final String NOTIFICATION_ID = "notificationId";
    public static final String GAME_ID = "gameId";
    public static final String USER_ID = "userId";
    public static final String MESSAGE_ID = "messageId";
    public static final String TIME = "time";

    /**
     * ORMLite fills this key when the row is created; a newly built object holds null here until
     * then.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField(columnName = NOTIFICATION_ID)
    private Integer notificationId;

    @DatabaseField(columnName = GAME_ID)
    private Long gameId;

    @DatabaseField(columnName = USER_ID)
    private Long userId;

    @DatabaseField(columnName = MESSAGE_ID)
    private Long messageId;

    @DatabaseField(columnName = "username")
    private String username;

    @DatabaseField(columnName = "message")
    private String message;

    @DatabaseField(columnName = "stackedMessage")
    private String stackedMessage;

    @DatabaseField(columnName = "bigPictureUrl")
    private String bigPictureUrl;

    /**
     * Set from the clock whenever an object is built. ORMLite also builds objects through the
     * no-argument constructor and then sets this field to the stored value, so only new objects
     * keep the construction time.
     */
    @DatabaseField(columnName = TIME)
    private long time = System.currentTimeMillis();

    /**
     * ORMLite needs a no-argument constructor to build objects from rows it reads.
     */
    public NotificationsCache() {
    }

    /**
     * Takes the texts, picture and time of a newer notification with the same ids.
     */
    public void update(NotificationsCache other) {
        // The row id and the four ids are not copied, so this object still maps to the same row.
        // Null fields in other overwrite the values here.
        username = other.username;
        message = other.message;
        stackedMessage = other.stackedMessage;
        bigPictureUrl = other.bigPictureUrl;
        time = other.time;
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    /**
     * Returns this so it can be chained when an object is built. The other setters return void.
     */
    public NotificationsCache setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public Long getGameId() {
        return gameId;
    }

    public void setGameId(Long gameId) {
        this.gameId = gameId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStackedMessage() {
        return stackedMessage;
    }

    public void setStackedMessage(String stackedMessage) {
        this.stackedMessage = stackedMessage;
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    public void setBigPictureUrl(String bigPictureUrl) {
        this.bigPictureUrl = bigPictureUrl;
    }

    /**
     * There is no setter, so time changes only through the field's default or through update.
     */
    public long getTime() {
        return time;
    }

}
