/*
 * Tutorial page about cards: it shows the auto-daub description, filled with a cost passed in
 * through the fragment arguments, and labels for one and two cards taken from a plural resource.
 */
package com.drabenex.bingocrack.ui.dashboard.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.annotations.EFragment;

@EFragment
public class TutorialCardsFragment extends Fragment {

	private static final String COST_KEY = "cost";

	/**
	 * The cost is kept in the arguments bundle so it survives the fragment being recreated;
	 * onCreateView reads it back from there, so instances must be built here.
	 */
	public static Fragment getNewFragment(int cardCost) {
		Fragment f = new TutorialCardsFragment_();

		Bundle bundle = new Bundle();
		bundle.putInt(COST_KEY, cardCost);
		f.setArguments(bundle);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tutorial_cards_fragment, container, false);

		TextView adDesc = (TextView) v.findViewById(R.id.autodab_description);
		String ad = getActivity().getResources().
				getString(R.string.autodab_description, getArguments().getInt(COST_KEY));
		adDesc.setText(ad);
		
		TextView rcard = (TextView) v.findViewById(R.id.one_card);
		// The quantity picks the plural form and the last argument fills in its number, giving the
		// one-card and two-card labels.
		rcard.setText(getResources().getQuantityString(R.plurals.amount_cards, 1, 1));
		TextView dcard = (TextView) v.findViewById(R.id.two_cards);
		dcard.setText(getResources().getQuantityString(R.plurals.amount_cards, 2, 2));
		return v;
	}
	

}
