/*
 * Holds a static list of listeners shared by the whole process and, when a link or unlink is
 * announced, calls each one in the order it was registered.
 */
package com.drabenex.tools.social.facebook;

import java.util.ArrayList;
import java.util.List;

public class FacebookObserver {
	
	private static List<IFacebookObserver> sObservers = new ArrayList<IFacebookObserver>();
	
	public static interface IFacebookObserver {
		void onFacebookLinked();
		void onFacebookUnlinked();
	}
	
	public static void register(IFacebookObserver observer) {
		// Duplicates are kept, so a listener added twice is called twice per notification and
		// needs two unregister calls.
		sObservers.add(observer);
	}
	
	public static void unregister(IFacebookObserver observer) {
		sObservers.remove(observer);
	}
	
	public static void cleanAll(){
		sObservers.clear();
	}
	
	public static void notifyFacebookLink() {
		for(IFacebookObserver observer : sObservers ) {
			observer.onFacebookLinked();
		}
	}
	
	public static void notifyFacebookUnlink() {
		for(IFacebookObserver observer : sObservers ) {
			observer.onFacebookUnlinked();
		}
	}

}
