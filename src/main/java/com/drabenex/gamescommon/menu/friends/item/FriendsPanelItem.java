/*
 * Base type for every row in the friends panel list. Each row has a type, which decides its view
 * type and selectability, and a section. It also builds its own view. Equality uses only the
 * concrete class, section and type, so two rows of one class in one section are equal unless a
 * subclass compares more fields. FriendsPanelItemList.addSectionItems relies on this to skip
 * duplicates.
 */
package com.drabenex.gamescommon.menu.friends.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;

public abstract class FriendsPanelItem {

    protected FriendsPanelItemType mType;
    protected FriendsPanelSection mSection;

    protected FriendsPanelItem(FriendsPanelItemType type, FriendsPanelSection section){
        mType = type;
        mSection = section;
    }

    /**
     * convertView is null or a recycled view from a row with the same type ordinal.
     */
    public abstract View getView(Context context, View convertView, BaseAdapter adapter);

    public FriendsPanelItemType getType(){
        return mType;
    }
    public void setType(FriendsPanelItemType type){
        mType = type;
    }

    public FriendsPanelSection getSection() {
        return mSection;
    }

    public void setmSection(FriendsPanelSection mSection) {
        this.mSection = mSection;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash uses the same two fields as equals, so equal rows always hash alike.
        result = prime * result + ((mSection == null) ? 0 : mSection.hashCode());
        result = prime * result + ((mType == null) ? 0 : mType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so rows of different subclasses are never equal even with the
        // same type and section.
        if (getClass() != obj.getClass())
            return false;
        FriendsPanelItem other = (FriendsPanelItem) obj;
        // Enum constants are unique, so identity comparison is correct here.
        if (mSection != other.mSection)
            return false;
        if (mType != other.mType)
            return false;
        return true;
    }
}
