/*
 * Static dispatcher that fans each analytics call out to Tracker instances held in shared static
 * lists. Registration adds a tracker once to the base list, calling its init on that first add. It
 * optionally adds the tracker to the purchase, Facebook and notification lists, then maps it to
 * event key names, and addTrackerEvents refuses trackers that were not registered first.
 * Lifecycle, login, logout and user-registration calls reach every registered tracker, while
 * purchase, Facebook and push calls reach only their opt-in lists. Keyed attribute and
 * custom-event calls reach only trackers mapped to that key's name, and each call wraps its
 * per-tracker action in a Closure and runs it over the chosen list in insertion order.
 */
package com.drabenex.useranalytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.drabenex.useranalytics.tracker.Tracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoAnalytics {

	/**
	 * Maps a key name to the trackers that receive keyed calls for it; a list is created on first
	 * use and stays in the map even after removeTrackerEvents empties it.
	 */
	private static Map<String, List<Tracker>> sEventTrackers = new HashMap<String, List<Tracker>>();
	/**
	 * Opt-in lists, each filled only by registerTrackerForEvents when its matching flag is true.
	 */
	private static List<Tracker> sPurchaseTrackers = new ArrayList<Tracker>();
	private static List<Tracker> sFacebookTrackers = new ArrayList<Tracker>();
	private static List<Tracker> sNotificationsTrackers = new ArrayList<Tracker>();
	/**
	 * Membership here is what addTrackerEvents checks, and what decides whether init has already
	 * run for a tracker.
	 */
	private static List<Tracker> sRegisteredTrackers = new ArrayList<Tracker>();

	/*****************************************************************************************************
	 * Cuando se necesite que un trackeo en especial (algunos trackean todo)
	 * no entre alguno de los eventos, llamar a removeTrackerEvents para
	 * removerlo
	 * 
	 * Los trackers NO son thread safe.
	 */
	public static void registerTrackerForEvents(Application application, Tracker eTracker, UserInfoKey[] events, boolean trackPurchase, boolean trackFacebook, boolean trackNotifications){
		// contains compares with equals, so registering an equal tracker again skips init and
		// keeps the instance first added.
		if (!sRegisteredTrackers.contains(eTracker)){
			sRegisteredTrackers.add(eTracker);
			eTracker.init(application);
		}
		
		// Flags only add: passing false for a tracker already in a list leaves it there.
		if (trackPurchase && !sPurchaseTrackers.contains(eTracker)){
			sPurchaseTrackers.add(eTracker);
		}
		
		if (trackFacebook && !sFacebookTrackers.contains(eTracker)){
			sFacebookTrackers.add(eTracker);
		}
		
		if (trackNotifications && !sNotificationsTrackers.contains(eTracker)){
			sNotificationsTrackers.add(eTracker);
		}
		// Must come after the registration above, since addTrackerEvents throws for unregistered
		// trackers; an empty array still leaves the tracker receiving lifecycle and user calls.
		addTrackerEvents(eTracker, events);
	}
	
	/**
	 * Looks up lists by name(), so distinct key objects with the same name share one list; a
	 * tracker already in a list is not added twice.
	 */
	public static void addTrackerEvents(Tracker eTracker, UserInfoKey[] events){
		if (!sRegisteredTrackers.contains(eTracker)){
			throw new RuntimeException("Se debe registrar el tracker para poder agregar eventos");
		}
		
		for(UserInfoKey event : events) {
			if (!sEventTrackers.containsKey(event.name())){
				sEventTrackers.put(event.name(), new ArrayList<Tracker>());
			}
			List<Tracker> trackers = sEventTrackers.get(event.name());
			if (!trackers.contains(eTracker)){
				trackers.add(eTracker);
			}
		}
	}
	
	/**
	 * Needs no prior registration and skips keys or trackers not present; it affects only keyed
	 * calls, leaving the tracker in the base and opt-in lists.
	 */
	public static void removeTrackerEvents(Tracker eTracker, UserInfoKey[] events){
		for(UserInfoKey event : events) {
			if (sEventTrackers.containsKey(event.name())){
				List<Tracker> trackers = sEventTrackers.get(event.name());
				if (trackers.contains(eTracker)){
					trackers.remove(eTracker);
				}
			}
		}
	}

	/*****************************************************************************************************
	 * Eventos del ciclo de vida de una activity
	 * 
	 */
	public static void onStart(final Activity activity){
		// The activity is final so the anonymous Closure can capture it; event key mappings play
		// no part in lifecycle calls.
		executeTrackers(sRegisteredTrackers, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.onStart(activity);		
			}
		});
	}
	
	public static void onResume(final Activity activity){
		executeTrackers(sRegisteredTrackers, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.onResume(activity);		
			}
		});
	}
	
	public static void onPause(final Activity activity){
		executeTrackers(sRegisteredTrackers, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.onPause(activity);		
			}
		});
	}
	
	public static void onStop(final Activity activity){
		executeTrackers(sRegisteredTrackers, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.onStop(activity);		
			}
		});
	}
	
	/*****************************************************************************************************
	 * Eventos de usuarios
	 */
	public static void onLogin(final Context context, final String anId, final String anEmail){
		// Id and email reach each registered tracker unchanged, whatever keys it tracks.
		executeTrackers(sRegisteredTrackers, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.onLogin(context, anId, anEmail);		
			}
		});
	}
	
	public static void onLogout(final Context context){
		executeTrackers(sRegisteredTrackers, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.onLogout(context);		
			}
		});
	}
	
	
	/*****************************************************************************************************
	 * Eventos
	 */
	private static void trackCustomUserAttributes(final Context context, UserInfoKey event, final UserInfoAttributes attributes){
		// Shared by the typed overloads below; only trackers mapped to this key's name receive the
		// attributes.
		executeTrackersForEvent(event, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.trackCustomUserAttributes(context, attributes);		
			}
		});
	}
	
	public static void trackCustomUserAttribute(final Context context, final UserInfoKey event, final String value){
		// Each overload builds a one-entry set named after the key, so a key named score with
		// value 5 sends [score:5] to the trackers mapped to score.
		UserInfoAttributes attributes = new UserInfoAttributes();
		attributes.add(event.name(), value);
		trackCustomUserAttributes(context, event, attributes);
	}
	
	public static void trackCustomUserAttribute(final Context context, final UserInfoKey event, final int value){
		UserInfoAttributes attributes = new UserInfoAttributes();
		attributes.add(event.name(), value);
		trackCustomUserAttributes(context, event, attributes);
	}
	
	public static void trackCustomUserAttribute(final Context context, final UserInfoKey event, final float value){
		UserInfoAttributes attributes = new UserInfoAttributes();
		attributes.add(event.name(), value);
		trackCustomUserAttributes(context, event, attributes);
	}
	
	public static void trackCustomUserAttribute(final Context context, final UserInfoKey event, final long value){
		UserInfoAttributes attributes = new UserInfoAttributes();
		attributes.add(event.name(), value);
		trackCustomUserAttributes(context, event, attributes);
	}
	
	public static void trackCustomUserAttribute(final Context context, final UserInfoKey event, final boolean value){
		UserInfoAttributes attributes = new UserInfoAttributes();
		attributes.add(event.name(), value);
		trackCustomUserAttributes(context, event, attributes);
	}
	
	public static void trackCustomUserAttribute(final Context context, final UserInfoKey event, final Date value){
		UserInfoAttributes attributes = new UserInfoAttributes();
		attributes.add(event.name(), value);
		trackCustomUserAttributes(context, event, attributes);
	}

	public static void trackCustomUserAttributeToNow(final Context context, final UserInfoKey event){
		executeTrackersForEvent(event, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				// Only the key's name is passed, with no value.
				tracker.trackCustomUserAttributeToNow(context, event.name());		
			}
		});
	}
	
	/*****************************************************************************************************
	 * Eventos personalizados, identificados por el nombre de la clave.
	 */
	public static void trackCustomEvent(final Context context, final UserInfoKey event){
		// Routed like attributes, with the key's name as the event name; a key that no tracker was
		// mapped to is dropped without error.
		executeTrackersForEvent(event, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.trackCustomEvent(context, event.name());		
			}
		});
	}
	
	public static void trackCustomEvent(final Context context, final UserInfoKey event, final UserInfoAttributes attributes){
		executeTrackersForEvent(event, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				// The same attributes instance goes to each tracker in turn, so changes one
				// tracker makes to it are seen by the next.
				tracker.trackCustomEvent(context, event.name(), attributes);
			}
		});
	}
	
	/*****************************************************************************************************
	 * Eventos de compras
	 */
	public static void trackPurchase(final Context context, final String anItem, final int aQuantity, final float aPrice){
		// Only trackers registered with trackPurchase true receive purchases, whatever keys they
		// track.
		executeTrackers(sPurchaseTrackers, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.trackPurchase(context, anItem, aQuantity, aPrice);
			}
		});
	}
	
	/*****************************************************************************************************
	 * Eventos que se deben disparar al registrar un usuario.
	 */
	public static void trackUserRegistration(final Context context){
		// Goes to all registered trackers rather than to an opt-in list.
		executeTrackers(sRegisteredTrackers, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.trackUserRegistration(context);	
			}
		});
	}

	/*****************************************************************************************************
	 * Eventos de traqueos de info de facebook
	 */
	public static void trackCustomUserFacebook(final Context context, final String facebookId, final String firstName, 
			final String lastName, final String email, final String bio, final String localityName, final String gender, final Integer numberOfFriends, final Collection<String> likes,
			final String birthday){
		// Only trackers registered with trackFacebook true receive this; every profile field is
		// forwarded as given, without checks.
		executeTrackers(sFacebookTrackers, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.trackCustomUserFacebook(context, facebookId, firstName, lastName, email, bio, localityName, gender, numberOfFriends, likes, birthday);		
			}
		});
	}
	
	/*****************************************************************************************************
	 * Logica para registrar/desregistrar al sistema de notificaciones.
	 */
	public static void registerForPushNotifications(final Context context, final String userProvidedId){
		// Only trackers registered with trackNotifications true receive this;
		// unregisterForPushNotifications below uses the same list.
		executeTrackers(sNotificationsTrackers, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.registerForPushNotifications(context, userProvidedId);		
			}
		});
	}
	
	public static void unregisterForPushNotifications(final Context context){
		executeTrackers(sNotificationsTrackers, new Closure(){
			
			@Override
			public void execute(Tracker tracker) {
				tracker.unregisterForPushNotifications(context);		
			}
		});
	}

	/*****************************************************************************************************
	 * Metodos/interfaces privados para auxiliar el agrupamiento de la ejecucion de un evento.
	 */
	
	private interface Closure{
		
		/**
		 * One per-tracker action; the anonymous implementations above read the calling method's
		 * final parameters.
		 */
		public void execute(Tracker tracker);
		
	}
	
	/**
	 * Runs in list order; an exception from one tracker stops the rest, and adding to the list
	 * being iterated from inside execute can throw ConcurrentModificationException.
	 */
	private static void executeTrackers(List<Tracker> trackers, Closure closure){
		for(Tracker tracker : trackers) {
			closure.execute(tracker);
		}
	}
	
	private static void executeTrackersForEvent(UserInfoKey event, Closure closure){
		
		// A key never passed to addTrackerEvents has no entry, so the call does nothing, just as
		// it does for an entry emptied by removeTrackerEvents.
		if(sEventTrackers.containsKey(event.name())){
            executeTrackers(sEventTrackers.get(event.name()), closure);
		}
	}
	
}
