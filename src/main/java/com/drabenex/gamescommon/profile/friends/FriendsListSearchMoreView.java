/*
 * Row label offering a further search, inflated from list_item_search_more.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "list_item_search_more")
public class FriendsListSearchMoreView extends LinearLayout {
	public FriendsListSearchMoreView(Context context) {
		super(context);
	}

	@ViewById(resName = "search_text_friends")
	TextView searchText;

	public void populateView(String searchString) {
		// The label joins the localized search word, a space and the quoted query, so for query
		// ann it ends with ann in double quotes.
		searchText.setText(getContext().getString(R.string.search)+" \""+searchString+"\"");
	}
}
