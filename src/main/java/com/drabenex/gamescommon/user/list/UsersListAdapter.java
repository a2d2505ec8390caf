/*
 * RecyclerView adapter that shows either the users list or the recent-searches list, never both at
 * once. Each setter stores its input and calls refreshDisplayedList. That method picks recent
 * searches only when they are enabled and non-empty, then reports a full data change. An item's
 * view type is the ordinal of its ItemType. onCreateViewHolder maps the ordinal back to build a
 * section row or a user row, and each holder's update casts the item to its concrete class. The
 * callback passed to the constructor is attached to every user row on bind.
 */
package com.drabenex.gamescommon.user.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class UsersListAdapter extends RecyclerView.Adapter<UsersListAdapter.BaseUserViewHolder> {

    private List<BaseUserListItem> mUsers;
    private List<BaseUserListItem> mRecentSearches;
    /**
     * Points at the same list object as mUsers or mRecentSearches and is never a merged copy.
     */
    private List<BaseUserListItem> mDisplayedItems;

    private final UsersListItemView.Callback mCallback;

    private boolean mDisplayRecentSearches = false;

    public UsersListAdapter(UsersListItemView.Callback callback) {
        mCallback = callback;
    }

    public void setUsers(List<BaseUserListItem> users) {
        // The comparison is by reference, so passing the same list again after changing it in
        // place does not trigger a refresh.
        if( mUsers != users ) {
            mUsers = users;
            refreshDisplayedList();
        }
    }

    public void setRecentSearches(List<BaseUserListItem> recentSearches) {
        // Unlike setUsers, this always refreshes, even when given the same list.
        this.mRecentSearches = recentSearches;
        refreshDisplayedList();
    }

    public void setDisplayRecentSearches(boolean displayRecentSearches) {
        if( displayRecentSearches != mDisplayRecentSearches ) {
            mDisplayRecentSearches = displayRecentSearches;
            refreshDisplayedList();
        }
    }

    private void refreshDisplayedList() {
        // Example: display enabled but recent searches empty, so the adapter falls back to mUsers.
        // Display disabled shows mUsers whatever recent searches holds.
        if( mDisplayRecentSearches && mRecentSearches != null && !mRecentSearches.isEmpty() ) {
            mDisplayedItems = mRecentSearches;
        } else {
            mDisplayedItems = mUsers;
        }
        notifyDataSetChanged();
    }

    public BaseUserListItem getItem(int position) {
        return mDisplayedItems.get(position);
    }

    @Override
    public int getItemCount() {
        // Before any list is set, or after a null one is set, the adapter reports zero items.
        return mDisplayedItems == null ? 0 : mDisplayedItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal returned here is the type that onCreateViewHolder decodes with fromOrdinal,
        // so the two must stay in step.
        return getItem(position).getItemType().ordinal();
    }

    @Override
    public void onBindViewHolder(BaseUserViewHolder vh, int position) {
        vh.update(getItem(position));
    }

    @Override
    public BaseUserViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        BaseUserListItem.ItemType itemType = BaseUserListItem.ItemType.fromOrdinal(type);
        BaseUserViewHolder vh = null;
        switch (itemType) {
            case SECTION:
                vh = new SectionViewHolder(SearchSectionListItemView_.build(viewGroup.getContext()));
                break;
            case USER:
                vh = new UserViewHolder(UsersListItemView_.build(viewGroup.getContext()));
                break;
            default:
                break;
        }
        return vh;
    }

    protected abstract class BaseUserViewHolder extends RecyclerView.ViewHolder {

        public BaseUserViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void update(BaseUserListItem item);
    }

    protected class UserViewHolder extends BaseUserViewHolder {
        private final UsersListItemView mItemView;

        public UserViewHolder(UsersListItemView itemView) {
            super(itemView);
            this.mItemView = itemView;

            // The built row has no parent yet, so its width is set here to fill the list and its
            // height to wrap its content.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void update(BaseUserListItem item) {
            // The cast relies on the item's type being USER. An item of that type must therefore
            // be a UserListItemUser, otherwise a ClassCastException is thrown.
            UserListItemUser finalItem = (UserListItemUser) item;
            // Both follow/favorite actions and invite text are enabled for every user row.
            mItemView.populateView(finalItem.getUserDto(), true, true);
            // The callback is set again on every bind because holders are recycled across
            // positions.
            mItemView.setCallback(mCallback);
        }
    }

    protected class SectionViewHolder extends BaseUserViewHolder {
        private final SearchSectionListItemView mSectionView;

        public SectionViewHolder(SearchSectionListItemView itemView) {
            super(itemView);
            this.mSectionView = itemView;
        }

        @Override
        public void update(BaseUserListItem item) {
            UserListItemSection finalItem = (UserListItemSection) item;
            // The section's string resource is resolved to text here, while the color is passed on
            // as a resource id.
            mSectionView.configure(mSectionView.getResources().getString(finalItem.getSectionName()), finalItem.getColorResId());
        }
    }
}
