/*
 * Hosts the room list as a swipeable pager whose pages are RoomListPageFragments, each showing up
 * to ITEMS_PER_PAGE lounges, with a circle indicator tied to the pager. The page count comes from
 * DynamicContentManager's lounge list after its first loading entry is dropped. Pages receive only
 * their index and read the lounges again themselves. Without a lounge list, creation pops the back
 * stack and no pager is built.
 */
package com.drabenex.bingocrack.ui.dashboard.roomlist;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.pageindicator.CirclePageIndicator;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class RoomListFragment extends NavigationFragment<RoomListFragment.Callbacks> {

    @Bean
    DynamicContentManager mDynamicContentManager;

    public interface Callbacks {
        public void onSelectRoom(final int roomId);
    }

    public static Fragment getNewFragment() {
        return new RoomListFragment_();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {

            @Override
            public void onSelectRoom(final int roomId) {

            }
        };
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<LoungeDTO> lounges = mDynamicContentManager.getLounges();
        // popBackStack is asynchronous, so onCreateView still runs afterwards; that is why it
        // checks for null again before building the pager.
        if (lounges == null)
            getFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.roomlist_fragment, container, false);
        final List<LoungeDTO> lounges = mDynamicContentManager.getLounges();
        if (lounges != null) {
            // Removes only the first lounge flagged as loading. Breaking right after remove keeps
            // the for-each iterator from throwing ConcurrentModificationException.
            for(final LoungeDTO lounge: lounges){
            	if (lounge.isLoading())
            	{
            		lounges.remove(lounge);
            		break;
            	}
            }
            // The child fragment manager is used because the pages are fragments nested inside
            // this one.
            final TabPagerAdapter pageAdapter = new TabPagerAdapter(getChildFragmentManager(), lounges);
            final ViewPager viewPager = ((ViewPager) view.findViewById(com.drabenex.bingocrack.lite.R.id.pager));
            viewPager.setAdapter(pageAdapter);
            final CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            indicator.setBitmaps(((BitmapDrawable) getResources().getDrawable(R.drawable.paginador_on)).getBitmap(), ((BitmapDrawable) getResources().getDrawable(R.drawable.paginador_off)).getBitmap());
            indicator.setViewPager(viewPager);
        }
        return view;
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        private List<LoungeDTO> mLounges;

        public TabPagerAdapter(final FragmentManager fm, final List<LoungeDTO> lounges) {
            super(fm);
            mLounges = lounges;
        }

        @Override
        public Fragment getItem(int position) {
            return RoomListPageFragment.getNewFragment(position);
        }

        @Override
        public int getCount() {
            // Rounds up so a partial page still counts: 20 lounges at 9 per page is 2.22, giving 3
            // pages, while an empty list gives 0 pages.
            return (int) Math.ceil(mLounges.size() / (float) (RoomListPageFragment.ITEMS_PER_PAGE));
        }
    }
}
