/*
 * Event with the id "Device language", unlike the lowercase underscored ids elsewhere, carrying
 * the device language under "language".
 */
package com.drabenex.gamescommon.analyticsevent;

public class DeviceLanguageEvent extends CommonBaseEvent {

    private static final String LANGUAGE_ATTR = "language";

    public DeviceLanguageEvent() {
        setEventId("Device language");
    }


    public void setLanguage(String language) {
        setParameter(LANGUAGE_ATTR, language);
    }

}
