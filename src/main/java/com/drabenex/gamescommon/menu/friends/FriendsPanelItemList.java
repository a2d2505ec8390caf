/*
 * Holds one list of rows per FriendsPanelSection and shows them to the adapter as a single flat
 * sequence. Sections are concatenated in enum declaration order, and get and size both walk
 * values() in that order. Sections can be replaced, appended to, or cleared one at a time or all
 * at once.
 */
package com.drabenex.gamescommon.menu.friends;

import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsPanelItemList{

    /**
     * The constructor puts a list in for every section, so itemList.get never returns null for a
     * section.
     */
    Map<FriendsPanelSection, List<FriendsPanelItem>> itemList;

    public FriendsPanelItemList(){
        itemList = new HashMap<FriendsPanelSection, List<FriendsPanelItem>>();
        for(FriendsPanelSection s : FriendsPanelSection.values()){
            itemList.put(s, new ArrayList<FriendsPanelItem>());
        }
    }

    public FriendsPanelItem get(int position){

        int accSize = 0;
        List<FriendsPanelItem> items;
        for(FriendsPanelSection s : FriendsPanelSection.values()){
            items = itemList.get(s);
            int sectionSize = items.size();
            // Example: with CHATS holding 2 rows and FRIENDS 3, position 3 fails the CHATS range
            // 0..1, accSize becomes 2, and it falls in FRIENDS at index 3 - 2 = 1.
            if(position >= accSize && position < accSize + sectionSize){
                return items.get(position - accSize);

            }
            accSize += sectionSize;
        }
        // Reached for a negative position or one at or past size().
        return null;
    }

    public int size(){
        int size = 0;
        for(FriendsPanelSection s : FriendsPanelSection.values()){
            size += itemList.get(s).size();
        }
        return size;
    }

    public void setSectionItems(FriendsPanelSection section, Collection<? extends FriendsPanelItem> items){
        List<FriendsPanelItem> sectionList = itemList.get(section);
        // Replaces the whole section; unlike addSectionItems it keeps duplicates and any VIEW_MORE
        // row passed in.
        sectionList.clear();
        sectionList.addAll(items);
    }

    public void addSectionItems(FriendsPanelSection section, Collection<? extends FriendsPanelItem> items){
        List<FriendsPanelItem> sectionList = itemList.get(section);
        if(!sectionList.isEmpty()){
            int lastItemPos = sectionList.size()-1;
            FriendsPanelItem lastItem = sectionList.get(lastItemPos);
            // A trailing VIEW_MORE row is dropped so the appended rows follow the existing ones;
            // callers must re-add one if more remain.
            if(lastItem.getType() == FriendsPanelItemType.VIEW_MORE){
                sectionList.remove(lastItemPos);
            }
        }
        for(FriendsPanelItem i : items){
            // Duplicates are skipped by equals, which compares class, section and type, and for
            // chat rows also the user id.
            if(!sectionList.contains(i)){
                sectionList.add(i);
            }
        }
    }

    public void clearSection(FriendsPanelSection section) {
        List<FriendsPanelItem> sectionList = itemList.get(section);
        sectionList.clear();
    }

    public void clear() {
        for(List<FriendsPanelItem> items : itemList.values()) {
            items.clear();
        }
    }


}
