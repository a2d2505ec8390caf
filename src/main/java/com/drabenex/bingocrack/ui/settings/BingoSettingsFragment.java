/*
 * Extends the shared settings screen with bingo sound toggles, the account's name, email and
 * avatar, and a profile picture prompt. onCreateView finds the views, hooks the music checkbox and
 * the avatar click, hides the purchase section in the pro version and fills the account data.
 * onResume reloads the three checkbox states from preferences and refreshes the account data, and
 * onPause writes them back and starts or stops background music to match. The music checkbox also
 * saves and applies its state at once through its listener, while effects and voice are stored
 * only on pause.
 */
package com.drabenex.bingocrack.ui.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.priority1.ClickPictureEvent;
import com.drabenex.bingocrack.social.BingoFacebookActions;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.settings.ui.BaseSettingsFragment;
import com.drabenex.gamescommon.view.AvatarView;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Bingo settings fragment, built upon the base class {@link BaseSettingsFragment}
 */
@EFragment
public class BingoSettingsFragment extends BaseSettingsFragment {

    /**
     * Keys of the arguments bundle built in getNewFragment.
     */
    public static final String HELP_SECTION_IDS = "help_ids";
    public static final String SHOW_PURCHASE_SECTION = "show_purchase";

    @Bean
    BingoFacebookActions mBingoFacebookActions;

    @Bean
    SoundManager mSoundManager;

    private CheckBox mToggleMusic;
    private CheckBox mToggleEffects;
    private CheckBox mToggleVoice;
    private TextView mTextName;
    private TextView mTxtEmail;
    private AvatarView mAccountAvatar;

    public static Fragment getNewFragment(ArrayList<Integer> helpSectionResourceIds, boolean showPurchaseSection) {
        Fragment fragment = new BingoSettingsFragment_();
        Bundle args = new Bundle();
        args.putIntegerArrayList(HELP_SECTION_IDS, helpSectionResourceIds);
        args.putBoolean(SHOW_PURCHASE_SECTION, showPurchaseSection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment; inputs
     * come from the arguments instead.
     */
    public BingoSettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout, so each findViewById below relies on that layout
        // holding these ids.
        View mView = super.onCreateView(inflater, container, savedInstanceState);

        mToggleMusic = (CheckBox) mView.findViewById(R.id.toggle_music);
        // Only music gets a listener, so turning it off silences the music right away; effects and
        // voice take effect once saved in onPause.
        mToggleMusic.setOnCheckedChangeListener(musicToggleButtonChangeListener);

        mToggleEffects = (CheckBox) mView.findViewById(R.id.toggle_effects);

        mToggleVoice = (CheckBox) mView.findViewById(R.id.toggle_voice);

        //Personal Data
        mTextName = (TextView) mView.findViewById(R.id.name_account);
        mTxtEmail = (TextView) mView.findViewById(R.id.email_account);
        mAccountAvatar = (AvatarView) mView.findViewById(com.drabenex.bingocrack.lite.R.id.userIcon);

        mAccountAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Resources resources = getResources();
                String customTitle = resources.getString(R.string.set_profile_pic);
                String customMessage = resources.getString(R.string.set_profile_pic_txt);

                // The click is tagged with "settings" as its source before the dialog opens.
                mAnalyticsLogger.tagEvent(new ClickPictureEvent("settings"));

                // The reason is set first so it is in place when checkLinkCustomFBLinkDialog runs
                // with the activity and the two strings above.
                mBingoFacebookActions.setReasonPopup("click_picture");
                mBingoFacebookActions.checkLinkCustomFBLinkDialog(getActivity(), customTitle,
                        customMessage, false);

            }
        });

        // In the pro version the purchase section is set to GONE, so it takes no space in the
        // layout.
        if(mAppUtils.isAppProVersion()){
            mView.findViewById(R.id.purchase_section).setVisibility(View.GONE);
        }

        populate();
        return mView;
    }

    /**
     * Fills a fresh UserDTO from the credentials manager so the avatar view can choose its image.
     * It runs on create and again on every resume, so changes made while another screen was in
     * front show up on return.
     */
    private void populate() {

        mTextName.setText(mCredentialsManager.getUsername());
        mTxtEmail.setText(mCredentialsManager.getEmail());

        UserDTO user = new UserDTO();
        mCredentialsManager.updateUserDTO(user);
        mAccountAvatar.displayIconImage(user);
    }

    @Override
    public void onResume() {
        // After super, each checkbox is restored from preferences and defaults to on. setChecked
        // on music fires its listener when the state changes, which also starts or stops the
        // music.
        super.onResume();

        //set checks
        mToggleMusic.setChecked(mPreferences.getBoolean(DrabenexGamesPreferences.Preference.MUSIC, true));
        mToggleEffects.setChecked(mPreferences.getBoolean(DrabenexGamesPreferences.Preference.EFFECTS, true));
        mToggleVoice.setChecked(mPreferences.getBoolean(DrabenexGamesPreferences.Preference.VOICE, true));
        populate();
    }

    @Override
    public void onPause() {
        super.onPause();

        //save Check
        mPreferences.putBoolean(DrabenexGamesPreferences.Preference.MUSIC, mToggleMusic.isChecked());
        // All three values are stored on every pause, so they persist even if the fragment is
        // later destroyed without another callback.
        mPreferences.putBoolean(DrabenexGamesPreferences.Preference.EFFECTS, mToggleEffects.isChecked());
        mPreferences.putBoolean(DrabenexGamesPreferences.Preference.VOICE, mToggleVoice.isChecked());

        // Brings playback in line with the saved choice. SettingsActivity checks after this and
        // still stops the music if the task went to background or the screen is off.
        if (mToggleMusic.isChecked()) {
            mSoundManager.playAppBackgroundMusic();
        } else {
            mSoundManager.stopAppBackgroundMusic();
        }
    }

    /**
     * Reads mToggleMusic rather than the isChecked argument; both match because this listener is
     * only set on that checkbox.
     */
    private CompoundButton.OnCheckedChangeListener musicToggleButtonChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mPreferences.putBoolean(DrabenexGamesPreferences.Preference.MUSIC, mToggleMusic.isChecked());
            if (mToggleMusic.isChecked()) {
                mSoundManager.playAppBackgroundMusic();
            } else {
                mSoundManager.stopAppBackgroundMusic();
            }
        }
    };


}
