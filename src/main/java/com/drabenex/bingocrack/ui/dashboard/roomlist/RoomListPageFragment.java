/*
 * Draws one page of the room list as a fixed grid of ITEMS_PER_PAGE cells, sized as three rows.
 * The page index in the arguments selects a slice of DynamicContentManager's lounge list. The
 * slice is taken after the first loading entry is removed, the same way the pager counts pages,
 * and cells past it show a placeholder. Tapping a filled cell plays a sound and reports, through
 * Callbacks, the lounge's position in the whole filtered list.
 */
package com.drabenex.bingocrack.ui.dashboard.roomlist;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.tools.navigation.NavigationFragment;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class RoomListPageFragment extends NavigationFragment<RoomListPageFragment.Callbacks> {

    private static final String INDEX = "index";
    /**
     * Nine cells per page, drawn as three rows by getHeightItem; RoomListFragment divides by this
     * value to count its pages.
     */
    public static final int ITEMS_PER_PAGE = 9;
    @Bean
    DynamicContentManager mDynamicContentManager;
    @Bean
    SoundManager mSoundManager;
    private List<LoungeDTO> mLoungesDTO;

    public interface Callbacks {
        public void onSelectRoom(final int roomId);
    }

    /**
     * Pages should be created here so the index argument is set and the generated subclass injects
     * the beans; onCreateView and the click listener both read INDEX back.
     */
    public static Fragment getNewFragment(final int index) {
        final Fragment fragment = new RoomListPageFragment_();
        final Bundle bundle = new Bundle();
        bundle.putInt(INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<LoungeDTO> lounges = mDynamicContentManager.getLounges();
        // Without lounges the page removes itself. The commit is asynchronous, so onCreateView
        // still guards against null.
        if (lounges == null) {
            final FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().remove(this).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.roomlist_page_fragment, container, false);
        final List<LoungeDTO> lounges = mDynamicContentManager.getLounges();
        if (lounges != null) {
            mLoungesDTO = getSubList(getArguments().getInt(INDEX));
            GridAdapter mAdapter = new GridAdapter();
            final GridView gridView = (GridView) view.findViewById(R.id.gridview);
            // Consuming ACTION_MOVE keeps the grid from scrolling under a drag, while returning
            // false for other actions lets taps reach the item click listener.
            gridView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            });
            gridView.setAdapter(mAdapter);
            gridView.setOnItemClickListener(mItemClicklistener);
        }
        return view;
    }

    /**
     * Precondition: index must be within the pager's page count, because subList throws when from
     * exceeds the list size. For example, 20 lounges and index 2 give from 18 and to 27, clamped
     * to 20, so the page gets two lounges.
     */
    private List<LoungeDTO> getSubList(final int index) {
        final List<LoungeDTO> lounges = mDynamicContentManager.getLounges();
        // Applies the same single removal as RoomListFragment, so page slices line up with the
        // pager's page count.
        for(final LoungeDTO lounge: lounges){
            if (lounge.isLoading())
            {
                lounges.remove(lounge);
                break;
            }
        }
        final int from = index * ITEMS_PER_PAGE;
        final int to = (index + 1) * ITEMS_PER_PAGE;
        final int size = lounges.size();
        return lounges.subList(from, (size > to) ? to : size);
    }

    /**
     * Returns the height of one item: a third of 90% of the container's height.
     */
    private int getHeightItem() {
        // For example, a 600 px view gives 540, so each row is 180 px. getView() is only non-null
        // after onCreateView has returned, which holds while the grid draws its cells.
        final int heigthParent = (int) (getView().getHeight() * 0.9);
        return heigthParent / 3;
    }

    private AdapterView.OnItemClickListener mItemClicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Placeholder cells beyond this page's lounges are ignored. The reported id is the
            // position in the whole filtered list, so page 1, cell 4 gives 1 * 9 + 4 = 13.
            if (position < mLoungesDTO.size()) {
                mCallbacks.onSelectRoom(getArguments().getInt(INDEX) * ITEMS_PER_PAGE + position);
                mSoundManager.play(R.raw.sfx_boton_done);
            }
        }
    };

    /**
     * Caches one lounge cell's view lookups; only lounge-type views carry it as their tag.
     */
    private static class ViewHolder {
        private ImageView backgroundImage;
        private TextView roomName,levelTextview;
        private View lockedRoomItemsContainer;
    }
    private class GridAdapter extends BaseAdapter {

        private static final int TYPE_LOUNGE = 0;
        private static final int TYPE_COMING_SOON = 1;

        @Override
        public int getCount() {
            // Always nine cells, so every page keeps the same grid, with placeholders filling the
            // gap after the last lounge.
            return ITEMS_PER_PAGE;
        }

        @Override
        public Object getItem(int index) {
            return null;
        }
        @Override
        public long getItemId(int index) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Keeping two view types means a recycled view only comes back for its own type, so a
            // placeholder is never cast to a lounge cell's ViewHolder.
            return (position < mLoungesDTO.size()) ? TYPE_LOUNGE : TYPE_COMING_SOON;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int height = getHeightItem();
            if (getItemViewType(position) == TYPE_LOUNGE) {
                ViewHolder holder;
                if (convertView == null) {
                    final LayoutInflater inflater = LayoutInflater.from(getActivity());
                    convertView = inflater.inflate(R.layout.roomlist_item_layout, null);
                    holder = new ViewHolder();
                    holder.backgroundImage = (ImageView) convertView.findViewById(com.drabenex.bingocrack.lite.R.id.background_image);
                    holder.roomName = (TextView) convertView.findViewById(R.id.room_name);
                    holder.levelTextview = (TextView) convertView.findViewById(R.id.level_textview);
                    holder.lockedRoomItemsContainer = convertView.findViewById(R.id.locked_room_items_container);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final LoungeDTO mLoungeDTO = mLoungesDTO.get(position);
                final Bitmap loungeGaleryImage = mLoungeDTO.getLoungeConfig().getGaleryRes(mDynamicContentManager);
                holder.backgroundImage.setImageBitmap(loungeGaleryImage);
                holder.roomName.setText(mLoungeDTO.getLoungeConfig().getThemeTitleLocalization(mDynamicContentManager));
                holder.levelTextview.setText(String.valueOf(mLoungeDTO.getRequired_level()));
                // Both branches set visibility because a recycled cell keeps the lock state of the
                // lounge it showed before.
                if(mLoungeDTO.isLocked()){
                    holder.lockedRoomItemsContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.lockedRoomItemsContainer.setVisibility(View.GONE);
                }
                
                
            } else {
                // Placeholders reuse the lounge cell layout with the lock overlay hidden; a
                // recycled placeholder already has it hidden, so nothing needs redoing.
                if (convertView == null) {
                    final LayoutInflater inflater = LayoutInflater.from(getActivity());
                    convertView = inflater.inflate(R.layout.roomlist_item_layout, null);
                    View lockedItemContainer = convertView.findViewById(R.id.locked_room_items_container);
                    lockedItemContainer.setVisibility(ImageView.GONE);
                }
            }
            // Set on every call, so new and recycled cells both get the current row height.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT, height));
            return convertView;
        }
    }
}
