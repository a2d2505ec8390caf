/*
 * Picks a random dashboard row for a native ad by adding up the rows that come before a target
 * section, then landing on one of that section's items. Sections are keyed by section type: the
 * first non-empty one among types 0, 2 and 3 hosts the ad, and type 1 only pushes the position
 * down. The result is a NativeAdObject whose event records the source, the table and the format.
 * The format comes from the static sAdUnit, so setAdUnitType should run before
 * getNativeAdPosition, or the format stays null.
 */
package com.drabenex.gamescommon.dashboard.nativeads;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.drabenex.gamescommon.analyticsevent.NativeAdEvent;
import com.drabenex.gamescommon.dashboard.impl.ListSuggestedOpponent;
import com.drabenex.gamescommon.dashboard.impl.converter.IGameSectionConvertable;
import com.drabenex.gamescommon.dashboard.impl.populator.IGamePopulable;
import com.drabenex.tools.widget.adapter.ListSection;

import java.util.List;
import java.util.Random;

public class NativeAdsHelper {

    public static final int NOT_SHOW = -1;

    /**
     * A single shared generator is reused for every call.
     */
    private static final Random sRandom = new Random();
    /**
     * Holds the ad unit format for all calls. It is null until setAdUnitType runs.
     */
    private static String sAdUnit;

    /**
     * Obtains a position to show the native ad based on the dashboard sections.
     *
     * @param games                        the list of games
     * @param upToDateSuggestedOpponentList the list of suggested opponents
     * @return the ad object holding the position (row) where the native ad will be displayed, or NOT_SHOW, and its analytics event.
     */
    public static <T extends IGamePopulable & IGameSectionConvertable> NativeAdObject getNativeAdPosition(
            List<ListSection<T>> games,
            List<ListSuggestedOpponent> upToDateSuggestedOpponentList,
            boolean shouldShowRateMe) {

        NativeAdObject nativeAdObject = new NativeAdObject();
        NativeAdEvent event = new NativeAdEvent();

        nativeAdObject.setEvent(event);

        if (games != null && games.size() != 0) {
            event.setFrom("dashboard");
            event.setEventId("show_native");
            event.setFormat(sAdUnit);

            // Indexed by section type. A repeated type overwrites the earlier entry, and an absent
            // type reads back as 0 or false.
            SparseIntArray gamesCount = new SparseIntArray(games.size());
            SparseBooleanArray showSectionHeader = new SparseBooleanArray(games.size());


            for (ListSection<T> section : games) {
                gamesCount.put(section.getSectionType(), section.getSectionItems().size());
                showSectionHeader.put(section.getSectionType(), section.isShowSectionView());
            }

            // Counts the leading rows: one for rate-me if shown, one more always, and the
            // suggested opponents plus two when there are any. For example, with rate-me shown and
            // 3 opponents the count is 1+1+5 = 7. The opponent list must not be null.
            int adPosition = 0;

            adPosition += (shouldShowRateMe ? 1 : 0);
            adPosition++;
            adPosition += upToDateSuggestedOpponentList.size() > 0 ? upToDateSuggestedOpponentList.size() + 2 : 0;


            if (gamesCount.get(0) > 0) {
                event.setTable("your_turn");
                nativeAdObject.setPositionToShow(getPositionInSection(adPosition, gamesCount.get(0), showSectionHeader.get(0)));
            } else {
                // Section 0 is empty here, so one extra row is counted before the later sections.
                adPosition += 1;
                // Section 1 never hosts the ad. Its items, and its header if shown, only shift the
                // position.
                if (gamesCount.get(1) > 0) {
                    adPosition += gamesCount.get(1);
                    adPosition += showSectionHeader.get(1) ? 1 : 0;
                }

                if (gamesCount.get(2) > 0) {
                    event.setTable("their_turn");
                    nativeAdObject.setPositionToShow(getPositionInSection(adPosition, gamesCount.get(2), showSectionHeader.get(2)));
                } else {
                    if (gamesCount.get(3) > 0) {
                        event.setTable("finished_games");
                        nativeAdObject.setPositionToShow(getPositionInSection(adPosition, gamesCount.get(3), showSectionHeader.get(3)));
                    } else {
                        // The games list is not empty but has no items in types 0, 2 or 3. The
                        // event keeps its source and format, but its id becomes a failure.
                        event.setEventId("fail_native");
                        nativeAdObject.setPositionToShow(NOT_SHOW);
                    }
                }
            }
        } else {
            event.setEventId("fail_native");
            nativeAdObject.setPositionToShow(NOT_SHOW);
        }

        return nativeAdObject;
    }

    /**
     * Skips the header row if shown, then adds a random 1..gamesCount. With offset 7, a header and
     * 4 games, the result is 8 + (1..4) = 9..12. nextInt throws when gamesCount is 0, so callers
     * only pass counts above zero.
     */
    private static int getPositionInSection(int adCurrentPosition, int gamesCount, boolean showSectionHeader) {
        int newPosition = adCurrentPosition;
        newPosition += showSectionHeader ? 1 : 0;
        newPosition += sRandom.nextInt(gamesCount) + 1;

        return newPosition;
    }

    public static void setAdUnitType(String adUnitType) {
        sAdUnit = adUnitType;
    }
}
