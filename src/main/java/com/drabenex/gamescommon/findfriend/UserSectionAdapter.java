/*
 * Backs a sectioned user list with text search. mUnfilteredSections holds the full baseline and
 * mSections holds what is currently shown. mSearchResult holds extra sections handed in by
 * addSearchResult. Every change goes through sectionPopulator.loadSections, which turns sections
 * into rows; the adapter then asks the populator for count, item, row type, enabled state and
 * views. A baseline must be set with loadSection or refreshFriends before filtering, because
 * BaseFilter reads only mUnfilteredSections.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;
import com.drabenex.gamescommon.user.adapter.UserSection;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserSectionAdapter extends BaseAdapter implements Filterable {

    /**
     * Sections currently shown. The list is swapped wholesale by filtering, clearing, loading and
     * showRecentlySearched, never edited in place here.
     */
    List<UserSection> mSections = new ArrayList<UserSection>();
    List<UserSection> mUnfilteredSections = new ArrayList<UserSection>();
    private String searchValue = new String();
    private boolean addSearchValue = false;
    private boolean showRecent = false;
    private Context mContext;
    private Filter mFilter;
    private IUserSectionPopulator sectionPopulator;
    /**
     * Remote search sections. They are appended after the filtered local sections while a search
     * is active, and clearFilter sets them back to null.
     */
    List<UserSection> mSearchResult;

    public UserSectionAdapter(Context context,IUserSectionPopulator populator, boolean showUserWithAt) {
        this.mContext = context;
        this.sectionPopulator = populator;
        populator.loadSections(mSections);
    }

    public UserSectionAdapter(Context context,IUserSectionPopulator populator){
        this(context,populator,false);
    }
    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread, so
     * only publishResults touches the populator and notifies the list.
     */
    public class BaseFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<UserSection> filteredSections = new ArrayList<UserSection>();
            // Each section filters itself, and a null return drops that section entirely, so
            // filteredSections only holds sections with something to show.
            for (UserSection unfilteredSection : mUnfilteredSections) {
                UserSection section = unfilteredSection.filterSection(charSequence);
                if(section != null)
                    filteredSections.add(section);
            }

            FilterResults results = new FilterResults();
            results.count = filteredSections.size();
            results.values = filteredSections;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Recording the query here keeps isSearching true, so a later addSearchResult is
            // accepted while the query is non-empty.
            searchValue = charSequence.toString();
            mSections = (List<UserSection>) filterResults.values;
            showRecent = false;
            // Only after refreshFriends (addSearchValue) are earlier remote results merged back
            // in. The flag is cleared only when mSearchResult is non-null, so it stays set across
            // publishes until then.
            if(addSearchValue && mSearchResult != null){
                addSearchValue = false;
                List<UserSection> sections = new ArrayList<UserSection>(mSections);
                removeDuplicate(mSearchResult);
                sections.addAll(mSearchResult);
                sectionPopulator.loadSections(sections);
                // When neither the local matches nor the remote results have any sections, the
                // populator is asked for its empty-state row.
                if(sections.isEmpty()){
                    sectionPopulator.loadSectionEmptyItem();
                }
            }
            else{
                sectionPopulator.loadSections(mSections);
            }
          notifyDataSetChanged();

        }
    }

    /**
     * Resets only the search state and leaves the displayed rows untouched; clearSearch also
     * reloads the view.
     */
    public void clearFilter()
    {
        searchValue = "";
        mSearchResult = null;
    }

    public void clearSearch(){
        clearFilter();
        showRecent = false;
        // A copy is taken so a later filter result replacing mSections cannot share a list with
        // the baseline.
        mSections = new ArrayList<UserSection>( mUnfilteredSections);
        sectionPopulator.loadSections(mSections);
        notifyDataSetChanged();
        Logger.i("BaseFriend","clearSearch");
    }

    /**
     * The current and baseline lists each get their own copy. No notifyDataSetChanged is issued
     * here, so the caller must refresh the list.
     */
    public void loadSection(List<UserSection> sections){
        mSections =  new ArrayList<UserSection>(sections);
        mUnfilteredSections = new ArrayList<UserSection>(sections);
        sectionPopulator.loadSections(sections);
        Logger.i("BaseFriend","loadSection");
    }

    public boolean isSearching() {
        // TextUtils.isEmpty is true for both null and "", so a cleared search counts as not
        // searching.
        return !TextUtils.isEmpty(searchValue);
    }

    @Override
    public int getCount() {
        // Row count comes from the populator's flattened rows, not from the number of sections.
        return sectionPopulator == null ? 0 :sectionPopulator.getSize();
    }

    @Override
    public Object getItem(int i) {
        return sectionPopulator.getItem(i);
    }

    @Override
    public long getItemId(int i) { return i; }


    @Override
    public int getViewTypeCount() {
        // One view type per FriendsPanelItemType constant; getTypeSection must return a value in
        // 0..count-1 or ListView recycling fails.
        return FriendsPanelItemType.values().length;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each position.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionPopulator.getTypeSection(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return sectionPopulator.isEnabled(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return  sectionPopulator.populateView(mContext,convertView,this,position);
    }

    /**
     * Results arriving after the query was cleared are ignored. For example, 2 filtered local
     * sections plus 1 result section load 3 sections.
     */
    public synchronized void addSearchResult(List<UserSection> sections) {
        if(isSearching()){
            removeDuplicate(sections);
            mSearchResult = sections;
            List<UserSection> sectionList = new ArrayList<UserSection>(mSections);
            sectionList.addAll(mSearchResult);
            sectionPopulator.loadSections(sectionList);
            Logger.i(UserSectionAdapter.class.getName(),"addSearchResult "+ sectionList.isEmpty());
            if(sectionList.isEmpty()){
                sectionPopulator.loadSectionEmptyItem();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the baseline, then re-runs the current query asynchronously so existing remote
     * results are merged again in publishResults.
     */
    public void refreshFriends(List<UserSection> sections){
        mUnfilteredSections = new ArrayList<UserSection>(sections);
        addSearchValue = true;
        getFilter().filter(searchValue);
        Logger.i("BaseFriend","refreshFriends");
    }

    /**
     * Mutates only the first section of the given list, removing any of its users that already
     * appear in a section of mSections (by equals).
     */
    private void removeDuplicate(List<UserSection> sections) {
        if(sections != null && sections.size() > 0){
            UserSection recentSection = sections.get(0);
            if(recentSection.getUsers() != null){
                for(UserSection section : mSections){
                    for(int i=0 ; i < recentSection.getUsers().size() ; i++){
                        if(section.getUsers().contains(recentSection.getUsers().get(i))){
                            recentSection.getUsers().remove(i);
                            // Steps the index back because remove shifts the next user into slot
                            // i.
                            i--;
                        }
                    }
                }
            }
        }
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new BaseFilter();
        }
        return mFilter;
    }

    public void filter(String text) {
        getFilter().filter(text);
    }


    public void showRecentlySearched(List<UserSection> sections) {
           showRecent = true;
           // Stores the caller's list without copying and leaves mUnfilteredSections as it was.
           mSections = sections;
           sectionPopulator.loadSections(sections);
           notifyDataSetChanged();
    }

    public boolean isShowRecent() {
        return showRecent;
    }
}
