/*
 * Handles install-referrer broadcasts by URL-decoding the referrer extra, splitting it into
 * key=value pairs and saving each pair in a private preferences file. After saving, it builds one
 * REFERRER value by joining campaign, source and medium with underscores, then appending content
 * and term when they are non-empty. Any exception is logged and swallowed. clearPrefs wipes the
 * whole file.
 */
package com.drabenex.gamescommon.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.drabenex.utils.Logger;

import java.net.URLDecoder;

public class CampaignTrackerReceiver extends BroadcastReceiver {

    public static final String PREF_FILE_NAME = "tracker_campaign_preferences";
    public static final String REFERRER = "referrer";
    public static final String UTM_CAMPAIGN = "utm_campaign";
    public static final String UTM_SOURCE= "utm_source";
	public static final String UTM_MEDIUM = "utm_medium";
	public static final String UTM_CONTENT = "utm_content";
	public static final String UTM_TERM = "utm_term";

    @Override
    public void onReceive(Context context, Intent intent) {

        try{
            //check if intent is not null and is an install referrer broadcast
            if ((intent != null) && (intent.getAction().equals("com.android.vending.INSTALL_REFERRER"))) {

                //check and get referrer string if not null
                String rawReferrer = intent.getStringExtra("referrer");
                if (rawReferrer !=null){

                    SharedPreferences prefs = context.getSharedPreferences(PREF_FILE_NAME , Context.MODE_PRIVATE);

                    // A run of one or more '&' counts as a single separator, so "a=1&&b=2" yields
                    // two pairs.
                    String[] kvUtms = URLDecoder.decode(rawReferrer, "UTF-8").split("[&]+");

                    for (String utm:kvUtms){
                        // A limit of -1 keeps a trailing empty value, so "utm_term=" stores "". A
                        // pair with no '=' gives a one-element array, and the next lines throw;
                        // the catch ends the loop, and pairs already committed stay saved.
                        String[] kv = utm.split("=", -1);
                        String key = kv[0];
                        String value = kv[1];

                        //commit updates synchronously
                        prefs.edit().putString(key, value.replace("_", "-")).commit(); //values can't contain "_"
                    }

                    // Values are read back from the whole file, so keys saved by earlier
                    // broadcasts still count unless clearPrefs ran. Example: campaign
                    // "spring_sale", source "fb", medium "cpc", with no content or term, gives
                    // "spring-sale_fb_cpc".
                    String referrer = prefs.getString(UTM_CAMPAIGN,"") + "_" + prefs.getString(UTM_SOURCE,"") + "_" + prefs.getString(UTM_MEDIUM,"");
                    referrer += !prefs.getString(UTM_CONTENT,"").isEmpty() ? "_" + prefs.getString(UTM_CONTENT,"") : "";
                    referrer += !prefs.getString(UTM_TERM,"").isEmpty() ? "_" + prefs.getString(UTM_TERM,"") : "";
                    prefs.edit().putString(REFERRER, referrer).commit();
                }
            }
        } catch (Exception exception){
            Logger.d("Exception CampaignTrackerReceiver" , exception.toString());
        }

    }

    public static void clearPrefs(Context context){
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously before returning.
        prefs.edit().clear().commit();
    }
}
