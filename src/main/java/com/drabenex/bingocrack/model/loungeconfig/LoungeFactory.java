/*
 * Resolves a lounge id to its configuration: ids 1 to 8 map to fixed built-in lounges held in a
 * lazily built static map, and any other id gets a DynamicLounge for that id.
 */
package com.drabenex.bingocrack.model.loungeconfig;

import com.drabenex.bingocrack.model.loungeconfig.lounges.BeachLounge;
import com.drabenex.bingocrack.model.loungeconfig.lounges.CasinoLounge;
import com.drabenex.bingocrack.model.loungeconfig.lounges.CirqueLounge;
import com.drabenex.bingocrack.model.loungeconfig.lounges.DiscoLounge;
import com.drabenex.bingocrack.model.loungeconfig.lounges.DynamicLounge;
import com.drabenex.bingocrack.model.loungeconfig.lounges.MafiaLounge;
import com.drabenex.bingocrack.model.loungeconfig.lounges.PirateLounge;
import com.drabenex.bingocrack.model.loungeconfig.lounges.SpaceLounge;
import com.drabenex.bingocrack.model.loungeconfig.lounges.ZombieLounge;

import java.util.HashMap;
import java.util.Map;

public class LoungeFactory {

    private static Map<Long, ILoungeConfig> sLoungeConfigById;

    /**
     * The map is built on the first call and later calls reuse the same instances; an id such as
     * 12 has no entry, so a new DynamicLounge(12) is made on each call and is not stored.
     */
    public static ILoungeConfig getLoungeConfigById(long id) {
        if (sLoungeConfigById == null) {
            initialize();
        }

        return sLoungeConfigById.get(id) == null ? new DynamicLounge(id): sLoungeConfigById.get(id);

    }

    /**
     * Keys are long literals, so a long id boxes to the matching Long key on lookup.
     */
    private static void initialize() {
        sLoungeConfigById = new HashMap<Long, ILoungeConfig>();

        sLoungeConfigById.put(1l, new CasinoLounge());
        sLoungeConfigById.put(2l, new DiscoLounge());
        sLoungeConfigById.put(3l, new CirqueLounge());
        sLoungeConfigById.put(4l, new PirateLounge());
        sLoungeConfigById.put(5l, new ZombieLounge());
        sLoungeConfigById.put(6l, new SpaceLounge());
        sLoungeConfigById.put(7l, new BeachLounge());
        sLoungeConfigById.put(8l, new MafiaLounge());
    }
}
