/*
 * Singleton that holds a notification count per string key, each wrapped in an Observable so views
 * can watch a single key. Setting a count or adding an observer first creates the key's entry with
 * a count of 0 if it is absent. Changing a count notifies that key's observers synchronously, on
 * the calling thread, while this object's lock is held.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class NotificationBadgeManager {

    private Map<String, BadgeNotification> notifications;

    public NotificationBadgeManager(){
        notifications = new HashMap<String, BadgeNotification>();
    }

    private void createObservable(String key) {
        if (!notifications.containsKey(key)){
            notifications.put(key, new BadgeNotification(0));
        }
    }

    public synchronized void setNotifications(String key, int count) {
        createObservable(key);
        notifications.get(key).setNotification(count);
    }

    /**
     * The key's entry must already exist through setNotifications or addObserver; this method and
     * updateObservers do not create it.
     */
    public synchronized int getNotifications(String key) {
        return notifications.get(key).getNotifications();
    }

    public synchronized void addObserver(String key, Observer observer) {
        createObservable(key);
        notifications.get(key).addObserver(observer);
    }

    public synchronized void deleteObserver(String key, Observer observer) {
        if (notifications.containsKey(key)){
             notifications.get(key).deleteObserver(observer);
        }
    }

    public synchronized void updateObservers(String key) {
        notifications.get(key).updateNotification();
    }

    public class BadgeNotification extends Observable {

        private int notifications;

        public BadgeNotification(int notifications){
            this.notifications = notifications;
        }

        public void setNotification(int count) {
            notifications = count;
            // Observable.notifyObservers calls no observer unless the changed flag is set, so the
            // flag is set first on every update, including re-sends of the same count.
            setChanged();
            notifyObservers();
        }

        public int getNotifications() {
            return notifications;
        }

        public void updateNotification() {
            setNotification(getNotifications());
        }
    }

}
