/*
 * Shows the level-up screen: it paints the current lounge's background and fills in the new level,
 * the coin reward and, when the player has unlocked lounges, the last unlocked lounge's title and
 * character. onCreateView fills in the views only when the data source holds a bingo model. It
 * looks up the OK button, coin and level views before calling loadInformation, which relies on
 * them. The character container plays a zoom animation, and the character's own animations start
 * only once the zoom ends. Both the OK button and a back press finish the hosting activity.
 */
package com.drabenex.bingocrack.ui.game.levelup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.datasource.dto.PlayerDTO;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.game.IOnBackPressedListener;
import com.drabenex.bingocrack.ui.owl.OwlView;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class LevelUpFragment extends Fragment implements IOnBackPressedListener
{
    @Bean
    BingoDataSource mBingoDataSource;

    @Bean
    DynamicContentManager mDynamicContentManager;

    @Bean
    SoundManager mSoundManager;

    private TextView mLevel;
    private TextView mRewardCoins;
    private Button mOkButton;

    public static LevelUpFragment newFragment()
    {
        return new LevelUpFragment_();
    }

    public LevelUpFragment()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.levelup_fragment, container, false);

        // Without a bingo model the inflated layout is returned empty and none of the member views
        // are assigned.
        if(mBingoDataSource.getBingoModel() != null)
        {
            // This lounge only supplies the background; the lounge shown as the reward comes from
            // the player's unlocked list.
            LoungeDTO loungeDTO = mBingoDataSource.getLoungeById(mBingoDataSource.getBingoModel().getLoungeId());

            mOkButton            = (Button) view.findViewById(R.id.ok_button);
            // The coin text sits inside the left_rewards block; the empty-unlock branch of
            // loadInformation rebinds this field to the left_rewards_bis block.
            mRewardCoins         = (TextView) view.findViewById(R.id.left_rewards).findViewById(com.drabenex.bingocrack.lite.R.id.reward_coins);
            mLevel               = (TextView) view.findViewById(R.id.reward_level);

            ImageView background = (ImageView) view.findViewById(com.drabenex.bingocrack.lite.R.id.background_image);
            background.setImageBitmap(loungeDTO.getLoungeConfig().getBackgroundBitmap(mDynamicContentManager));
            loadInformation(view);
        }

        return view;
    }

    private void loadInformation(View view)
    {
        PlayerDTO playerDTO = mBingoDataSource.getBingoModel().getResultPlayerDTO();

        final long unlockedLounges[] = playerDTO.getUnlocked_lounges();

        // The last entry counts as the newly unlocked lounge, so an array of 1, 3, 7 shows lounge
        // 7. An empty array takes the else branch, which hides both reward columns and the
        // separator and moves the coins to the alternate slot.
        if(unlockedLounges.length >=1)
        {
            LoungeDTO loungeDTO = mBingoDataSource.getLoungeById(unlockedLounges[unlockedLounges.length-1]);
            View charContainer = view.findViewById(R.id.owl_container);
            LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            String rewardRoomName = loungeDTO.getLoungeConfig().getThemeTitleLocalization(mDynamicContentManager);

            CustomFontTextView textView = (CustomFontTextView)view.findViewById(R.id.reward_room_name);
            textView.setText(rewardRoomName);

            // The match is on the localized title string, so it is checked against the
            // room_name_04 resource in the current language.
            if(!rewardRoomName.equals(getResources().getString(R.string.room_name_04)))
                inflater.inflate(loungeDTO.getLoungeConfig().getThemeCharacter(), (ViewGroup) charContainer);
            else
            {
                // This room's character is inflated without a parent and added afterwards
                View eterland  = inflater.inflate(loungeDTO.getLoungeConfig().getThemeCharacter(), null);

                // Because the root was null, the layout's own root layout attributes were dropped,
                // and addView applies the container's default layout params.
                ViewGroup viewGroup = (ViewGroup)charContainer;
                viewGroup.addView(eterland);
            }

            // This lookup runs after the character has been added to the container, so it also
            // sees views that came from the character layout.
            final OwlView owlView = (OwlView) view.findViewById(R.id.character_image);

            Animation zoom =  AnimationUtils.loadAnimation(getActivity(), R.anim.scale_animation);
            zoom.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // The character animates only after the zoom finishes, so the two animations
                    // never overlap.
                    owlView.startAnimations();
                }
            });

            charContainer.startAnimation(zoom);
        }
        else
        {
            view.findViewById(R.id.right_rewards).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.left_rewards).setVisibility(View.INVISIBLE);

            mRewardCoins         = (TextView) view.findViewById(R.id.left_rewards_bis).findViewById(com.drabenex.bingocrack.lite.R.id.reward_coins);
            view.findViewById(R.id.left_rewards_bis).setVisibility(View.VISIBLE);

            view.findViewById(R.id.barra_separadora_vertical).setVisibility(View.INVISIBLE);
        }


        // Runs for both branches; mRewardCoins points at whichever reward slot is visible.
        mRewardCoins.setText(String.valueOf(playerDTO.getLevel_up_coins()));
        mOkButton.setOnClickListener(okButtonListener());

        mLevel.setText(String.valueOf(playerDTO.getCurrent_level()));
        mSoundManager.play(R.raw.sfx_popup_subir_nivel);
    }

    @Override
    public void onResume()
    {
        mSoundManager.playAppBackgroundMusic();
        super.onResume();
    }

    private View.OnClickListener okButtonListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        };
    }

    @Override
    public boolean onBackPressed()
    {
        // Closes the whole activity instead of just removing this fragment, matching the OK
        // button.
        getActivity().finish();
        return false;
    }

}
