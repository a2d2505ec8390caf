/*
 * Shows a scrolling help page for one lounge and jumps to a requested section. getNewFragment
 * builds the generated AndroidAnnotations subclass so the data source bean is injected. It stores
 * the lounge id and a dimension resource id in the arguments. onCreateView fills in the autodaub
 * description with that lounge's cost and, once layout is done, scrolls by the pixel size of the
 * stored dimension.
 */
package com.drabenex.bingocrack.ui.dashboard.choosetype.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class ChooseTypeHelpFragment extends Fragment {

    /**
     * These are resource ids, not offsets; the scroll distance is each dimen's pixel size on the
     * current screen.
     */
    public static final int AUTODAUB_POSITION = R.dimen.information_scroll_autodaub;
    public static final int TICKETS_POSITION = R.dimen.information_scroll_tickets;
    public static final int TYPE_POSITION = R.dimen.information_scroll_type;


    @Bean
    BingoDataSource mBingoDataSource;

    private int mScrollPosition;


    public static Fragment getNewFragment(long loungeID, int scrollPosition){
        // The underscore subclass is the one AndroidAnnotations generates; a plain instance would
        // leave mBingoDataSource uninjected.
        Fragment fragment = new ChooseTypeHelpFragment_();
        Bundle bundle = new Bundle();
        bundle.putLong("lounge_id", loungeID);
        bundle.putInt("information_position", scrollPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mBingoDataSource.getLoungesCache() == null) { // No lounges loaded, leave this screen
            // popBackStack is asynchronous, so onCreateView may still run afterwards.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_type_help_fragment,  container, false);
        LoungeDTO loungeDTO = mBingoDataSource.getLoungeById(getArguments().getLong("lounge_id"));
        // When no lounge is found, the page keeps its static text and no scroll happens.
        if(loungeDTO != null) {
            mScrollPosition = getArguments().getInt("information_position");
            ((TextView)view.findViewById(R.id.Description_5)).setText(String.format(getString(R.string.autodab_description), loungeDTO.getAutodaub_cost(1)));
            // Posted so it runs after the view is attached and laid out. Before that, getView() is
            // null and the ScrollView has no content height to scroll into.
            view.post(new Runnable() {
                @Override
                public void run() {
                    ScrollView scroll = (ScrollView)getView().findViewById(R.id.information_scroll);
                    scroll.scrollBy(0, getActivity().getResources().getDimensionPixelSize(mScrollPosition));
                }
            });
        }
        return view;
    }

}
