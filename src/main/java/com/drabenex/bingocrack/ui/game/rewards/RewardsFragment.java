/*
 * Builds the end-of-game results screen from the bingo model's result player: animated counters
 * for won XP, tickets and coins, the coins spent on power-ups, and which lines and bingos were
 * hit. onCreateView fills the screen only when the data source holds a bingo model; otherwise it
 * returns the bare layout. The lobby, ranking and play-again buttons hand navigation to the host
 * through mCallbacks, and the chat button adds a chat fragment on demand. While the fragment is
 * resumed, a socket chat listener keeps the unread badge current. Back press closes an open chat
 * first, and otherwise stops the chat.
 */
package com.drabenex.bingocrack.ui.game.rewards;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.SocketChat;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.datasource.dto.PlayerDTO;
import com.drabenex.bingocrack.datasource.dto.PowerUpOutputDTO;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.animations.CounterAnimation;
import com.drabenex.bingocrack.ui.chat.SocketChatFragment;
import com.drabenex.bingocrack.ui.game.IOnBackPressedListener;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.CustomLinearButton;
import com.drabenex.tools.widget.OutlineTextView;
import com.drabenex.tools.widgetv2.CustomFontButton;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class RewardsFragment extends NavigationFragment<RewardsFragment.Callbacks> implements IOnBackPressedListener {

    @Bean
    BingoDataSource mBingoDataSource;

    @Bean
    SoundManager mSoundManager;

    @Bean
    SocketChat mSocketChat;

    @Bean
    DynamicContentManager mDynamicContentManager;

    private SocketChatFragment mSocketChatFragment;
    private TextView mChatUnreadTotal;
    private ImageView mChatImage;

    /**
     * Receives new-message counts only between onResume and onPause. While a chat fragment is open
     * the messages are shown there, so the badge is left alone.
     */
    private SocketChat.ISocketChatEvents mSocketChatEvewntListener = new SocketChat.ISocketChatEvents() {
        @Override
        public void onNewMessage(int total) {
            if (mSocketChatFragment == null) {
                setChatButtonUnreadTotal(total);
            }
        }
    };

    public static Fragment getNewFragment() {
        return new RewardsFragment_();
    }

    /**
     * The retained instance keeps mSocketChatFragment and the chat badge views across
     * configuration changes.
     */
    public RewardsFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        mSoundManager.playAppBackgroundMusic();
        super.onResume();
        // Paired with removeListener in onPause, so the listener is registered at most once while
        // the fragment is resumed.
        mSocketChat.addListener(mSocketChatEvewntListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSocketChat.removeListener(mSocketChatEvewntListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.game_rewards_fragment, container, false);
        // Without a bingo model no listeners are set and mChatImage and mChatUnreadTotal stay
        // null, so setChatButtonUnreadTotal returns early.
        if(mBingoDataSource.getBingoModel() != null){
            view.findViewById(R.id.lobby_button).setOnClickListener(mLobbyButtonListener);
            view.findViewById(R.id.ranking_button).setOnClickListener(mRankingButtonListener);
            CustomFontButton playButton = (CustomFontButton) view.findViewById(R.id.play_again_button);
            playButton.setOnClickListener(mPlayAgainButtonListener);
            playButton.setText(getString(R.string.play_again).toUpperCase());

            // The lounge supplies both the background image and the reward multiplier shown on a
            // win.
            LoungeDTO loungeDTO = mBingoDataSource.getLoungeById(mBingoDataSource.getBingoModel().getLoungeId());

            ((ImageView) view.findViewById(com.drabenex.bingocrack.lite.R.id.background_image)).setImageBitmap(loungeDTO.getLoungeConfig().getBackgroundBitmap(mDynamicContentManager));

            PlayerDTO playerDTO = mBingoDataSource.getBingoModel().getResultPlayerDTO();
            TextView ticketsTextView = (TextView) view.findViewById(R.id.payout_tickets_textview);
            TextView coinsTextView = (TextView) view.findViewById(R.id.payout_coins_textview);
            TextView xpTextView = (TextView) view.findViewById(R.id.xp_per_daub_textview);

            View ticketsImageView = view.findViewById(R.id.payout_tickets_image);
            // All three values come from the result player; tickets and coins are animated only in
            // the branches below, while XP is always animated from 0.
            int coins = playerDTO.getWon_coins();
            int tickets = playerDTO.getWon_tickets();
            int xp = playerDTO.getWon_xp();

            CounterAnimation.animateNumber(xpTextView, 0, xp, mSoundManager);
            ((TextView) view.findViewById(R.id.coins_spent)).setText(getString(R.string.you_spent, getPowerUpCoins()));

            ((TextView) view.findViewById(R.id.bingo_text)).setText(getActivity().getResources().getString(R.string.hit_bingo).toUpperCase());
            ((TextView) view.findViewById(R.id.line_text)).setText(getActivity().getResources().getString(R.string.hit_line).toUpperCase());

            OutlineTextView resultTitle = (OutlineTextView) view.findViewById(R.id.result_title);
            ViewSwitcher vsOwls = (ViewSwitcher) view.findViewById(R.id.switcher_owls);

            // && binds tighter than ||, so a single non-empty lines or bingos array counts as a
            // win. For example, bingos null and lines {3} takes this branch; both null or empty
            // takes the game-over branch.
            if (playerDTO.getBingos() != null && playerDTO.getBingos().length != 0 || playerDTO.getLines() != null && playerDTO.getLines().length != 0) {
                showResultDetails(view);
                resultTitle.setText(getString(com.drabenex.bingocrack.lite.R.string.bingo_you_won).toUpperCase());
                resultTitle.setOutline(getResources().getDimensionPixelSize(R.dimen.rewards_title_border), 0xFFFFA300);
                vsOwls.setDisplayedChild(1);
                CounterAnimation.animateNumber(ticketsTextView, 0, tickets, mSoundManager);
                // The multiplier row appears only above 1; a multiplicator of 2 shows "x2".
                if(loungeDTO.getMultiplicator() > 1) {
                    view.findViewById(R.id.rewards_multiplier_container).setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.multiplier_per_theme_textview)).setText("x" + loungeDTO.getMultiplicator());
                }
            } else {
                // On a loss the details block and both ticket views are hidden, so no ticket
                // counter runs.
                resultTitle.setText(getString(R.string.game_over).toUpperCase());
                resultTitle.setOutline(getResources().getDimensionPixelSize(R.dimen.rewards_title_border), 0xFFD80D05);
                view.findViewById(R.id.result_detail).setVisibility(View.GONE);
                vsOwls.setDisplayedChild(0);
                ticketsImageView.setVisibility(View.GONE);
                ticketsTextView.setVisibility(View.GONE);
            }

            // Zero or negative coins hide the coin icon and counter; otherwise the icon size is
            // picked by getCoinsResources.
            if (coins <= 0) {
                view.findViewById(R.id.payout_coins_image_container).setVisibility(View.GONE);
                coinsTextView.setVisibility(View.GONE);
            } else {
                ((ImageView)view.findViewById(R.id.payout_coins_image)).setImageResource(getCoinsResources(coins));
                CounterAnimation.animateNumber(coinsTextView, 0, playerDTO.getWon_coins(), mSoundManager);
            }

            CustomLinearButton chatButton = (CustomLinearButton) view.findViewById(R.id.button_socket_chat);
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the badge happens on every click, even when the chat is not ready
                    // and no fragment is added.
                    setChatButtonUnreadTotal(0);
                    // Only one chat fragment is added at a time. The reference is cleared in
                    // onBackPressed, which lets a later click add a new one.
                    if (mSocketChatFragment == null && mSocketChat.isReady()) {
                        mSocketChatFragment = SocketChatFragment.getNewFragment();
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.chat_container, mSocketChatFragment, "SocketChatFragment").commit();
                    }
                }
            });
            // These badge views are set only after the click listener, and only when a bingo model
            // exists.
            mChatUnreadTotal = (TextView) chatButton.findViewById(R.id.label);
            mChatImage = (ImageView) chatButton.findViewById(R.id.button);
        }
        return view;
    }

    /**
     * Returns without effect until the badge views exist. A total of 0 shows chat_off with an
     * empty label; any other value, e.g. 7, shows chat_on and the text "7".
     */
    private void setChatButtonUnreadTotal(int total) {
        if (mChatImage == null || mChatUnreadTotal == null) {
            return;
        }
        if (total == 0) {
            mChatImage.setImageResource(R.drawable.chat_off);
            mChatUnreadTotal.setText("");
        } else {
            mChatImage.setImageResource(R.drawable.chat_on);
            mChatUnreadTotal.setText(String.valueOf(total));
        }
    }

    /**
     * Sums the coins spent during the game. Each used power-up whose card_id is 0 is priced by the
     * lounge for the current cards quantity. Added to that is the number of in-game autodaub hits
     * times the lounge's autodaub cost. Example: two such power-ups costing 10 and 5, plus 3
     * autodaub hits at 2 each, gives 15 + 6 = 21.
     */
    private int getPowerUpCoins(){
        LoungeDTO loungeDTO = mBingoDataSource.getLoungeById(mBingoDataSource.getBingoModel().getLoungeId());

        List<PowerUpOutputDTO> usedPUs = mBingoDataSource.getBingoModel().getAllUsedPowerUps();
        int result = 0;
        for (PowerUpOutputDTO powerUp : usedPUs) {
            // Power-ups with a non-zero card_id add nothing here.
            if (powerUp.getCard_id() == 0){
                result += loungeDTO.getPowerUpCost(powerUp.getPower_up(), mBingoDataSource.getBingoModel().getCardsQuantity());
            }
        }
        LoungeDTO lounge = mBingoDataSource.getLoungeById(mBingoDataSource.getBingoModel().getLoungeId());
        int puAutoDaubInGameCost =  lounge.getIngameAutodaubCost(mBingoDataSource.getBingoModel().getCardsQuantity());
        result += mBingoDataSource.getBingoModel().getAllUsedAutodaubIngameHits()*puAutoDaubInGameCost;

        String sum = String.valueOf(result);
        Log.i( "sum",sum);

        return result;
    }

    /**
     * Called only on a win. The line row is hidden for the "BINGO75" type or when there are no
     * lines. The bingo row is hidden when there are no bingos.
     */
    private void showResultDetails(View view) {

        int[] lines = mBingoDataSource.getBingoModel().getResultPlayerDTO().getLines();
        int[] bingos = mBingoDataSource.getBingoModel().getResultPlayerDTO().getBingos();

        if("BINGO75".equals(mBingoDataSource.getBingoModel().getBingoType()) || lines == null || lines.length ==0){
            view.findViewById(R.id.result_line).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.result_line).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.result_line_text)).setText(stringResult(lines));
        }
            //comprueba si el jugador hizo bingo
            if (bingos == null || bingos.length == 0) {
                view.findViewById(R.id.result_bingo).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.result_bingo).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.result_bingo_text)).setText(stringResult(bingos));
            }


    }

    /**
     * Joins the numbers with a degree sign and comma separators, e.g. {1, 3} gives "1°, 3°". The
     * array must be non-empty because result[0] is read unconditionally, and both callers check
     * the length first.
     */
    private String stringResult(int[] result){
        String str = new String(result[0] + "\u00B0");
        if(result.length >= 2){
            for(int i = 1; i < result.length ; i++){
                str += ", " + result[i] + "\u00B0";
            }
        }
        return str;
    }

    /**
     * Maps the coin amount to one of five icons: below 5 gives token_1, 5–15 token_2, 16–35
     * token_3, 36–50 token_4, above 50 token_5. For example, 20 coins gives shop_token_3.
     */
    private int getCoinsResources(int coins) {
        int coinsIcons;
        if (coins < 5) {
            coinsIcons = R.drawable.shop_token_1;
        } else if (coins <= 15) {
            coinsIcons = R.drawable.shop_token_2;
        } else if (coins <= 35) {
            coinsIcons = R.drawable.shop_token_3;
        } else if (coins <= 50) {
            coinsIcons = R.drawable.shop_token_4;
        } else {
            coinsIcons = R.drawable.shop_token_5;
        }
        return coinsIcons;
    }

    private View.OnClickListener mLobbyButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The chat is stopped before leaving for the dashboard; the ranking and play-again
            // buttons leave it running.
            mSocketChat.stopChat();
            mCallbacks.onGoToDashboard();
        }
    };

    private View.OnClickListener mRankingButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallbacks.onGoToRankings();
        }
    };

    private View.OnClickListener mPlayAgainButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallbacks.onGoToChooseType();
        }
    };

    /**
     * With a chat open, this forwards the back press to the chat, forgets the fragment and returns
     * true to report the event consumed. Otherwise it stops the chat and returns false, leaving
     * the back press unhandled here.
     */
    @Override
    public boolean onBackPressed() {
        if (mSocketChatFragment != null) {
            mSocketChatFragment.onBackPressed();
            mSocketChatFragment = null;
            return true;
        }
        mSocketChat.stopChat();
        return false;
    }

    @Override
    public Callbacks getDummyCallbacks() {
        // Supplies Callbacks whose methods do nothing.
        return new Callbacks() {

            @Override
            public void onGoToDashboard() {
            }

            @Override
            public void onGoToRankings() {
            }

            @Override
            public void onGoToChooseType() {
            }
        };
    }

    /**
     * The navigation requests the three result buttons send through mCallbacks.
     */
    public interface Callbacks {
        public void onGoToDashboard();

        public void onGoToRankings();

        public void onGoToChooseType();
    }
}
