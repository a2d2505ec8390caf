/*
 * Shows the signed-in player's profile screen. Each time the fragment resumes, it loads a
 * ProfileDTO off the main thread. If one arrives, it fills the inflated layout with level, XP
 * progress, placement wins, bingo and line counts, and coin and ticket totals, plus the name and
 * avatar taken from CredentialsManager. Tapping the user info block logs an analytics event and
 * passes a title and message to BingoFacebookActions for a profile picture dialog. A private grid
 * adapter builds owl tiles from the lounge list held by DynamicContentManager.
 */
package com.drabenex.bingocrack.ui.dashboard.profile;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.priority1.ClickPictureEvent;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.datasource.dto.ProfileDTO;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.social.BingoFacebookActions;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class ProfileFragment extends Fragment {

    @Bean
    BingoDataSource mBingoDataSource;

    @Bean
    CredentialsManager mCredentialsManager;

    @Bean
    AnalyticsLogger mAnalyticsLogger;

    @Bean
    BingoFacebookActions mBingoFacebookActions;

    @Bean
    DynamicContentManager mDynamicContentManager;

    @Bean
    ErrorMapper mErrorMapper;

    private AvatarView mAvatarView;

    public static Fragment getNewFragment() {
        return new ProfileFragment_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.profile_fragment, container, false);

        (view.findViewById(R.id.profile_user_info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strings are resolved when the click happens, through getResources(), which
                // needs the fragment to still be attached to its activity.
                final Resources res = getResources();
                final String title = res.getString(R.string.set_profile_pic);
                final String message = res.getString(R.string.set_profile_pic_txt);
                mAnalyticsLogger.tagEvent(new ClickPictureEvent("profile"));
                mBingoFacebookActions.setReasonPopup("click_picture");
                mBingoFacebookActions.checkLinkCustomFBLinkDialog(getActivity(),title,message,false);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, not only on creation, so the profile is fetched again each time
        // the fragment comes back to the foreground.
        fireLoadLoungesTask();
        super.onResume();
    }

    private void fireLoadLoungesTask() {
        // The fragment is passed in through execute(this) and handed back as the first argument of
        // onPostExecute, and populate writes into that fragment's current view.
        new AuthDialogErrorManagedAsyncTask<ProfileFragment, ProfileDTO>(getString(com.drabenex.bingocrack.lite.R.string.loading)) {
            @Override
            public ProfileDTO doInBackground() {
                // Only the fetch happens here; all view work waits for onPostExecute.
                return mBingoDataSource.getProfile();
            }

            @Override
            protected void onPostExecute(ProfileFragment fragment, ProfileDTO result) {
                super.onPostExecute(fragment, result);
                // A null profile leaves the layout as inflated, with no stats, names or avatar
                // filled in.
                if (result != null) {
                    final View view = fragment.getView();
                    populate(view, result);
                }
            }
        }.execute(this);
    }

    /**
     * Expects view to be the inflated profile_fragment layout. Because it can run again on each
     * resume, every step overwrites the previous value, and upper-casing the header is harmless
     * when repeated.
     */
    private void populate(View view, ProfileDTO profileDTO) {

        mAvatarView = (AvatarView) view.findViewById(R.id.account_image);

        // A fresh UserDTO is filled from CredentialsManager, so the avatar comes from the stored
        // login data, not from the profile response.
        UserDTO userDTO = new UserDTO();
        mCredentialsManager.updateUserDTO(userDTO);

        mAvatarView.displayIconImage(userDTO);

        //principal
        ((TextView) view.findViewById(R.id.user_social_name)).setText(mCredentialsManager.getFacebookName());
        ((TextView) view.findViewById(R.id.user_name)).setText(mCredentialsManager.getUsername());

        ((TextView) view.findViewById(com.drabenex.bingocrack.lite.R.id.level)).setText(profileDTO.getLevel() + "");
        ((TextView) view.findViewById(R.id.profile_header)).setText(((TextView) view.findViewById(R.id.profile_header)).getText().toString().toUpperCase());
        ((TextView) view.findViewById(R.id.profile_header)).setVisibility(View.VISIBLE);

        // The float cast keeps the division fractional; with plain ints, 30/120 would be 0. The
        // same example gives weight 25.0, a percentage, and the width this turns into depends on
        // the other weights or weightSum of the bar's parent layout.
        final LinearLayout.LayoutParams lParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, ((float) profileDTO.getXp() / profileDTO.getTotal_xp_for_level() * 100));
        // The new LayoutParams replace whatever the layout file set for the bar, so its size comes
        // only from this weight.
        view.findViewById(com.drabenex.bingocrack.lite.R.id.progress_bar).setLayoutParams(lParams);

        ((TextView) view.findViewById(R.id.user_xp)).setText(profileDTO.getXp() + "/" + profileDTO.getTotal_xp_for_level());

        //Places wins
        final String place = getResources().getString(R.string.place);
        ((TextView) view.findViewById(R.id.first_place_indicator)).setText(1 + "\u00B0 " + place);
        ((TextView) view.findViewById(R.id.second_place_indicator)).setText(2 + "\u00B0 " + place);
        ((TextView) view.findViewById(R.id.third_place_indicator)).setText(3 + "\u00B0 " + place);

        ((TextView) view.findViewById(R.id.wins_first)).setText(profileDTO.getFirst_place_wins() + "");
        ((TextView) view.findViewById(R.id.wins_second)).setText(profileDTO.getSecond_place_wins() + "");
        ((TextView) view.findViewById(R.id.wins_third)).setText(profileDTO.getThird_place_wins() + "");

        ((TextView) view.findViewById(R.id.bingos_total)).setText((profileDTO.getBingos_played_75() + profileDTO.getBingos_played_90()) + "");


        ((TextView) view.findViewById(R.id.bingos_75)).setText(profileDTO.getBingos_made_75() + "/" + profileDTO.getBingos_played_75());
        ((TextView) view.findViewById(R.id.bingos_90)).setText(profileDTO.getBingos_made_90() + "/" + profileDTO.getBingos_played_90());

        ((TextView) view.findViewById(R.id.lineas_total)).setText(profileDTO.getLines() + "");

        ((TextView) view.findViewById(R.id.total_coins)).setText(profileDTO.getTop_win_coins() + "");
        ((TextView) view.findViewById(R.id.total_tickets)).setText(profileDTO.getTop_win_tickets() + "");

        ((TextView) view.findViewById(R.id.item_coins)).setText(profileDTO.getWon_coins() + "");
        ((TextView) view.findViewById(R.id.item_tickets)).setText(profileDTO.getWon_tickets() + "");

    }

    /**
     * Adapter for a grid of owl tiles, one per lounge in the leading run of unlocked lounges. The
     * list is fixed when the adapter is built and is not refreshed afterwards.
     */
    private class GridAdapter extends BaseAdapter {
        private List<LoungeDTO> mLounges;

        public GridAdapter() {
            mLounges = getUnlockedLounges();
        }

        @Override
        public int getCount() {
            return mLounges.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Stops at the first locked lounge instead of skipping it. For example, open, open,
         * locked, open keeps only the first two. An empty source list yields an empty result.
         */
        private List<LoungeDTO> getUnlockedLounges() {
            final List<LoungeDTO> unlockedLounges = new ArrayList<LoungeDTO>();
            final List<LoungeDTO> lounges = mDynamicContentManager.getLounges();
            for (final LoungeDTO lounge : lounges) {
                if (lounge.isLocked())
                    break;
                unlockedLounges.add(lounge);
            }
            return unlockedLounges;
        }

        /**
         * Looks up the drawable named owl_<position> in the app package; getIdentifier returns 0
         * when no such drawable exists.
         */
        private int getLoungeAvatar(final int position) {
            return getResources().getIdentifier("owl_" + position, "drawable", getActivity().getPackageName());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The grid's position indexes mLounges directly, so it must stay below getCount().
            final LoungeDTO lounge = mLounges.get(position);

            // Recycled views are reused as they are; the image and name below are set on every
            // call, so the previous row's values are overwritten.
            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(R.layout.profile_owl_collection_item, null);
            }
            final Bitmap avatarImage;
            // Dynamic lounges get their owl bitmap from DynamicContentManager by lounge id.
            // Built-in ones map by position + 1, so position 0 uses owl_1 and position 4 uses
            // owl_5.
            if (lounge.isDynamic())
                avatarImage = mDynamicContentManager.getBitmap(lounge.getId(), DynamicContentManager.FileName.OWL);
            else
                avatarImage = mDynamicContentManager.getBitmap(getLoungeAvatar(position + 1));
            ((ImageView) convertView.findViewById(R.id.character_image)).setImageBitmap(avatarImage);
            ((TextView) convertView.findViewById(R.id.lounge_name)).setText(mDynamicContentManager.getRoomName(lounge.getId()));
            return convertView;
        }
    }
}
