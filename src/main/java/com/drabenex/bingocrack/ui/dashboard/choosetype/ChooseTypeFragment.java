/*
 * Lets the player choose a bingo variant (75 or 90 ball), one or two cards and autodaub before
 * entering a room of the lounge whose id arrives in the "lounge_id" argument. onCreateView builds
 * the widgets from that lounge, onResume restores the last choices from shared preferences and
 * onPause writes them back. The Play listener checks the ticket cost of the chosen card count,
 * then the coins left after autodaub; below 10 coins it shows a tip dialog whose "no thanks" still
 * starts the game, otherwise fireGetRoomTask fetches the room in the background and hands it to
 * the host through Callbacks. mCardsQuantity is the shared state: the card radio group keeps it
 * current and every cost lookup reads it.
 */
package com.drabenex.bingocrack.ui.dashboard.choosetype;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.priority1.AttemptToBuyAutodaubEvent;
import com.drabenex.bingocrack.analytics.priority1.AttemptToStartGameEvent;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.datasource.dto.RoomDTO;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.social.BingoFacebookActions;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.IBundleConstants;
import com.drabenex.bingocrack.ui.IDialogEndedListener;
import com.drabenex.bingocrack.ui.gifting.GetMoreTicketsDialogFragment;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.utils.ViewUtils;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class ChooseTypeFragment extends NavigationFragment<ChooseTypeFragment.Callbacks> implements IBundleConstants, AcceptDialogFragment.IDialogOnAcceptListener, TipAcceptCancelDialogFragment.IDialogOnTipAcceptCancelListener {

    /**
     * Private preferences file that keeps the last chosen type, card count and autodaub flag
     * between visits to this screen.
     */
    private static final String PREF_FILE_NAME = "choosetype_preferences";
    private static final String TYPE = "Type", ONECARD = "isOneCard", AUTODAUB = "isAutoDaub";
    /**
     * NO_ONE_DIALOG is passed as the request code when this fragment is set as target of its
     * dialogs.
     */
    private static final int NO_ONE_DIALOG = 0, DIALOG_BINGO_TYPE = 1, DIALOG_CARDS = 2, DIALOG_AUTODAUB = 3;
    /**
     * Values stored under TYPE; a stored 0 (nothing saved yet) makes loadPreferences pick the type
     * from the device locale.
     */
    private static final int TYPE75 = 1, TYPE90 = 2;

    private int mDialogOpened = NO_ONE_DIALOG;

    /**
     * Holds whichever bingo type button was assigned last; it is only used in onCreateView to
     * attach the click sound to each button in turn.
     */
    private RadioButton mRadioButtonBingoType;

    private RadioButton mRadioButtonBingoCards;

    @Bean
    DynamicContentManager mDynamicContentManager;
    @Bean
    BingoDataSource mBingoDataSource;
    @Bean
    ErrorMapper mErrorMapper;
    @Bean
    SoundManager mSoundManager;
    @Bean
    AnalyticsLogger mAnalyticsLogger;
    @Bean
    FacebookManager mFacebookManager;
    @Bean
    BingoFacebookActions mBingoFacebookActions;
    @Bean
    BingoEventsManager mEventsManager;

    private CheckBox mAutodaubCheckBox;
    /**
     * Either 1 or 2; it is used as mCardsCost[mCardsQuantity - 1] and passed to getAutodaub_cost,
     * so other values would break both lookups.
     */
    private int mCardsQuantity;
    private RadioGroup mCardsNumberGroup, mBingoTypeGroup;
    private View mCardsNumberContainer;
    private View mAutodaubContainer;

    /**
     * Ticket cost per card count from the lounge: index 0 for one card, index 1 for two, compared
     * against the user's tickets on Play.
     */
    private int[] mCardsCost;

    private TextView mUserCoins;
    private TextView mUserTickets;

    private TextView mAutodaubCost;

    /**
     * Dismissed and cleared in onPause so no popup window outlives the paused screen.
     */
    ChooseTypeQuickActionWindow mQuickActionWindow = null;

    public static Fragment getNewFragment(long loungeID) {
        Fragment res = new ChooseTypeFragment_();
        Bundle args = new Bundle();
        args.putLong("lounge_id", loungeID);
        res.setArguments(args);
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no lounges cache the screen cannot work, so it leaves the back stack; the method
        // still goes on and sets the default of one card.
        if (mBingoDataSource.getLoungesCache() == null) {
            getFragmentManager().popBackStack();
        }
        mCardsQuantity = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewUtils.unbindDrawables(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.choose_type_fragment, container, false);

        // When the lounge is not found, none of the widget fields below are set and stay null,
        // which loadPreferences and savePreferences check before use.
        LoungeDTO lounge = mBingoDataSource.getLoungeById(getArguments().getLong("lounge_id"));

        if (lounge != null) {

            ImageView bg = (ImageView) v.findViewById(com.drabenex.bingocrack.lite.R.id.background_image);
            bg.setImageBitmap(lounge.getLoungeConfig().getBackgroundBitmap(mDynamicContentManager));

            // Setup the help button
            View help_button = v.findViewById(R.id.help_button);
            help_button.setOnClickListener(mHelpButtonListener);

            // Setup the Play button
            Button playButton = (Button) v.findViewById(com.drabenex.bingocrack.lite.R.id.play_button);
            playButton.setOnClickListener(mPlayButtonListener);
            playButton.setText(getString(R.string.play).toUpperCase());

            // Setup the group of bingo type (75, 90)
            mBingoTypeGroup = (RadioGroup) v.findViewById(R.id.bingo_type_group);
            // The type group shares the card-count listener: its ids match neither card button, so
            // mCardsQuantity is unchanged, but the autodaub cost label is refreshed.
            mBingoTypeGroup.setOnCheckedChangeListener(mCardsNumberGroupCheckedChangedListener);
            mRadioButtonBingoType = (RadioButton) v.findViewById(R.id.bingo_type_75);
            mRadioButtonBingoType.setOnClickListener(mClickListener);
            mRadioButtonBingoType = (RadioButton) v.findViewById(R.id.bingo_type_90);
            mRadioButtonBingoType.setOnClickListener(mClickListener);

            // Setup the group of cards number (1,2)
            mRadioButtonBingoCards = (RadioButton) v.findViewById(R.id.cards_number_1);
            mRadioButtonBingoCards.setOnClickListener(mClickListener);
            mRadioButtonBingoCards = (RadioButton) v.findViewById(R.id.cards_number_2);
            mRadioButtonBingoCards.setOnClickListener(mClickListener);

            // Assumes the lounge gives at least two costs, one for each card count.
            mCardsCost = lounge.getCard_costs();

            // Configure the radio buttons by setting the card and tickets cost.
            configureCardRadioButton(v.findViewById(R.id.cards_number_1_value), mCardsCost[0]);
            configureCardRadioButton(v.findViewById(R.id.cards_number_2_value), mCardsCost[1]);



            mAutodaubContainer = v.findViewById(R.id.autodab_container);
            mCardsNumberContainer = v.findViewById(R.id.cards_number_container);

            mUserCoins = (TextView) v.findViewById(R.id.user_coins_value);
            mUserTickets = (TextView) v.findViewById(R.id.user_tickets_value);

            // Assumes the lounges cache is present whenever the lounge was found.
            mUserCoins.setText(String.valueOf(mBingoDataSource.getLoungesCache().getCoins()));
            mUserTickets.setText(String.valueOf(mBingoDataSource.getLoungesCache().getTickets()));

            mAutodaubContainer.setOnClickListener(mAutodaubClickListener);
            mAutodaubCheckBox = (CheckBox) v.findViewById(R.id.autodaub_checkbox);
            // The checkbox ignores direct taps; only the container listener toggles it, so
            // checking always passes the coin test there.
            mAutodaubCheckBox.setClickable(false);
            mAutodaubCheckBox.setText(getString(R.string.autodab));

            mAutodaubCost = (TextView) v.findViewById(R.id.autodab_cost);

            mCardsNumberGroup = (RadioGroup) v.findViewById(R.id.cards_number_group);
            // Listening from creation means the check() calls in loadPreferences update
            // mCardsQuantity and the cost label.
            mCardsNumberGroup.setOnCheckedChangeListener(mCardsNumberGroupCheckedChangedListener);

        }

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Restoring needs the cache for coin checks, so without it the screen is popped instead.
        if (mBingoDataSource.getLoungesCache() == null) {
            getFragmentManager().popBackStack();
        } else {
            loadPreferences();
        }

        // Called on every resume, whether or not the screen was popped.
        mEventsManager.disconnect();
    }


    @Override
    public void onPause() {
        // Saved before super.onPause while the view and its widgets still exist.
        savePreferences();
        super.onPause();
        if (mQuickActionWindow != null) {
            mQuickActionWindow.dismiss();
            mQuickActionWindow = null;
        }
    }

    private void loadPreferences() {
        SharedPreferences prefs = getActivity().getSharedPreferences(PREF_FILE_NAME, Activity.MODE_PRIVATE);
        // Defaults when nothing is saved: type 0 (locale based), one card, autodaub off.
        int type = prefs.getInt(TYPE, 0);
        boolean isOneCard = prefs.getBoolean(ONECARD, true);
        boolean isAutoDaubChecked = prefs.getBoolean(AUTODAUB, false);

        RadioGroup bingoTypeGroup = (RadioGroup) getView().findViewById(R.id.bingo_type_group);

        switch (type) {
            case TYPE75:
                bingoTypeGroup.check(R.id.bingo_type_75);
                break;
            case TYPE90:
                bingoTypeGroup.check(R.id.bingo_type_90);
                break;
            default:
                // Compares the full locale string, e.g. "en_US" or "en_CA" selects 75 ball, while
                // "en_GB" or "es_ES" falls to 90 ball.
                String locale = getActivity().getResources().getConfiguration().locale.toString();
                if (locale.equalsIgnoreCase(Locale.CANADA.toString()) || locale.equalsIgnoreCase(Locale.US.toString())) {
                    bingoTypeGroup.check(R.id.bingo_type_75);
                } else {
                    bingoTypeGroup.check(R.id.bingo_type_90);
                }
        }

        // Without a lounge the card widgets were never set up, so nothing more can be restored.
        if (mCardsNumberGroup == null) {
            return;
        }

        // Setting mCardsQuantity directly matters because RadioGroup.check on the already-checked
        // id fires no change event, so the listener would not run.
        if (isOneCard) {
            mCardsNumberGroup.check(R.id.cards_number_1);
            mCardsQuantity = 1;
        } else {
            mCardsNumberGroup.check(R.id.cards_number_2);
            mCardsQuantity = 2;
        }

        if (mBingoDataSource.getLoungesCache() != null) {
            // A saved autodaub is restored only if coins cover it for the current card count; e.g.
            // 30 coins and a cost of 20 leaves 10, so it is checked, while a cost of 40 leaves it
            // unchecked.
            setTextAutodaubCost();
            if (isAutoDaubChecked) {
                LoungeDTO mLounge = mBingoDataSource.getLoungeById(getArguments().getLong("lounge_id"));
                // 1. Determine the autodaub cost.
                int autodaubCost = mLounge.getAutodaub_cost(mCardsQuantity);
                // 2. Subtract the autodaub cost
                int resultCost = mBingoDataSource.getLoungesCache().getCoins() - autodaubCost;
                if (resultCost >= 0) {
                    CheckBox autodaubCheckBox = (CheckBox) getView().findViewById(R.id.autodaub_checkbox);
                    autodaubCheckBox.setChecked(true);
                }
            }
        }
    }

    /**
     * Each value is committed separately and guarded because the widgets are null when no lounge
     * was found; any type other than 75, including no selection, is stored as TYPE90.
     */
    private void savePreferences() {
        if (getView() != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences(PREF_FILE_NAME, Activity.MODE_PRIVATE);
            if (mBingoTypeGroup != null) {
                int type = mBingoTypeGroup.getCheckedRadioButtonId() == R.id.bingo_type_75 ? TYPE75 : TYPE90;
                prefs.edit().putInt(TYPE, type).commit();
            }
            if (mCardsNumberGroup != null) {
                boolean isOneCard = mCardsNumberGroup.getCheckedRadioButtonId() == R.id.cards_number_1;
                prefs.edit().putBoolean(ONECARD, isOneCard).commit();
            }
            if (mAutodaubCheckBox != null) {
                boolean isAutoDaubChecked = mAutodaubCheckBox.isChecked();
                prefs.edit().putBoolean(AUTODAUB, isAutoDaubChecked).commit();
            }
        }
    }

    private void configureCardRadioButton(View view, int card_cost) {
        TextView cardCost = (TextView) view;
        cardCost.setText(String.valueOf(card_cost));
    }


    private View.OnClickListener mHelpButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mSoundManager.play(R.raw.sfx_boton_done);

            // Hands the lounge id and a dimension resource id to the host to open the help screen.
            mCallbacks.
                    onGoToChooseTypeHelp(getArguments().getLong("lounge_id"), R.dimen.information_scroll_type);
        }
    };

    // Toggles autodaub, offering to buy coins when there are not enough.
    private View.OnClickListener mAutodaubClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mSoundManager.play(R.raw.sfx_boton_done);

            // Unchecked means the user wants autodaub, so coins are checked first; unchecking
            // never needs a check.
            CheckBox autodaubCheckbox = (CheckBox) getView().findViewById(R.id.autodaub_checkbox);
            // Checkbox deactivated, verify if are enough coins
            if (!autodaubCheckbox.isChecked()) {
                // Get the lounge from repository
                LoungeDTO lounge = mBingoDataSource.getLoungeById(getArguments().getLong("lounge_id"));
                // 1. Determine the autodaub cost.
                int autodaubCost = lounge.getAutodaub_cost(mCardsQuantity);
                // 2. Subtract the autodaub cost
                int resultCost = mBingoDataSource.getLoungesCache().getCoins() - autodaubCost;
                // Check if are enough coins
                if (resultCost < 0) {
                    // Analytics attempt to buy autodaub
                    analyticsAttemptToBuyAutodaubEvent();

                    DialogFragment dialog = AcceptCancelDialogFragment.newFragment(getString(R.string.not_enough_coins), getString(R.string.buy), getString(com.drabenex.bingocrack.lite.R.string.cancel));
                    // Making this fragment the target lets the dialog call back onAccept, which
                    // opens the shop.
                    dialog.setTargetFragment(ChooseTypeFragment.this, NO_ONE_DIALOG);
                    dialog.show(getFragmentManager(), "coins_dialog");

                } else {
                    // Default behavior
                    autodaubCheckbox.setChecked(true);
                }
            } else {
                autodaubCheckbox.setChecked(false);
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener mCardsNumberGroupCheckedChangedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only the card buttons change the quantity; the label refresh runs for any checked
            // change.
            if (checkedId == R.id.cards_number_1) {
                ChooseTypeFragment.this.mCardsQuantity = 1;
            } else if (checkedId == R.id.cards_number_2) {
                ChooseTypeFragment.this.mCardsQuantity = 2;
            }
            setTextAutodaubCost();
        }
    };

    // Listener para los radio buttons
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mSoundManager.play(R.raw.sfx_boton_done);
        }
    };

    private View.OnClickListener mPlayButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle args = getArguments();
            String bingoType;
            // Get the room type info

            RadioGroup group = (RadioGroup) getView().findViewById(R.id.bingo_type_group);
            // Anything other than the 75 button, including no selection, plays 90 ball.
            if (group.getCheckedRadioButtonId() == R.id.bingo_type_75) {
                bingoType = "BINGO75";
            } else {
                bingoType = "BINGO90";
            }

            // Tickets needed verification.
            if (mCardsCost[mCardsQuantity - 1] > mBingoDataSource.getLoungesCache().getTickets()) {
                // Analytics.
                analyticsAttemptToStartGame();

                displayGetMoreTicketsDialog();
            } else {

                CheckBox autoDaubCheckBox = (CheckBox) getView().findViewById(R.id.autodaub_checkbox);

                // 1. Get user coins
                int coins = mBingoDataSource.getLoungesCache().getCoins();

                // 2. If autodaub is selected verify if are suficient coins.
                if (autoDaubCheckBox.isChecked()) {
                    // 2.1 Get Lounge.
                    LoungeDTO loungeDTO = mBingoDataSource.getLoungeById(getArguments().getLong("lounge_id"));
                    // 2.2 Subtract autodaub cost with the user coins.
                    coins -= loungeDTO.getAutodaub_cost(mCardsQuantity);
                }

                // 3. If the result is < 10 show the tip dialog
                if (coins < 10) {
                    // 3.1 Bundle with the selected cards quantity and bingo type.
                    Bundle bundle = new Bundle();
                    bundle.putInt("cards_quantity", mCardsQuantity);
                    bundle.putString("bingo_type", bingoType);
                    // 3.2 Generate the dialog sending the bundle with the information.
                    DialogFragment dialog = TipAcceptCancelDialogFragment.newFragment(getString(R.string.buy_more_coins), getString(R.string.buy_more_coins_txt, coins > 0 ? coins : 0), getString(R.string.buy), getString(com.drabenex.bingocrack.lite.R.string.no_thanks), getString(R.string.buy_more_coins_txt_02), bundle);
                    dialog.setTargetFragment(ChooseTypeFragment.this, NO_ONE_DIALOG);
                    dialog.show(getFragmentManager(), "coins_dialog");
                } else {
                    // 3.3 In any other case start the room.
                    // Start to get the room.
                    fireGetRoomTask(args.getLong("lounge_id"), autoDaubCheckBox.isChecked(), mCardsQuantity, bingoType);
                    // Default behavior
                    mSoundManager.play(R.raw.sfx_boton_play);

                }
            }
        }
    };

    /**
     * Disables Play so a second tap cannot start another request, runs getRoom off the main thread
     * under a loading dialog, and re-enables the button on success or failure. On success the host
     * is told first and then the room id and options are saved. isAutodaud is the autodaub flag
     * passed to getRoom.
     */
    private void fireGetRoomTask(final long loungeId, final boolean isAutodaud, final int cardsQuantity, final String bingoType) {
        // Let's send the correct params and proceed to get the room.
        // And disable the play button.
        final Button playButton = (Button) getView().findViewById(com.drabenex.bingocrack.lite.R.id.play_button);
        playButton.setEnabled(false);

        new AuthDialogErrorManagedAsyncTask<ChooseTypeFragment, RoomDTO>(getString(com.drabenex.bingocrack.lite.R.string.loading)) {

            @Override
            public RoomDTO doInBackground() {
                return mBingoDataSource.getRoom(loungeId, isAutodaud, cardsQuantity, bingoType);
            }

            @Override
            protected void onPostExecute(ChooseTypeFragment fragment, RoomDTO room) {
                // Runs with the fragment passed to execute, so the host callbacks are read from
                // that fragment.
                super.onPostExecute(fragment, room);
                // 1. Call proper method for coming into the room.
                fragment.mCallbacks.onPlaySelected(fragment.getArguments().getLong("lounge_id"), bingoType, room);
                // 2. Save room
                mBingoDataSource.savePlayingRoomInfo(room.getId(), isAutodaud, cardsQuantity);
                // 3. Enable the play button.
                playButton.setEnabled(true);
            }

            @Override
            protected void onException(ChooseTypeFragment currentHost, Exception exception) {
                super.onException(currentHost, exception);
                // 1. Enable the play button.
                playButton.setEnabled(true);
            }

        }.execute(this);
    }


    /**
     * Shows the autodaub cost for the current card count; it needs the lounge to exist and
     * mAutodaubCost to be set.
     */
    private void setTextAutodaubCost() {
        LoungeDTO loungeDTO = mBingoDataSource.getLoungeById(getArguments().getLong("lounge_id"));
        mAutodaubCost.setText(String.valueOf(loungeDTO.getAutodaub_cost(mCardsQuantity)));
    }


    /**
     * Opens the ticket dialog; when it ends, coins may have changed, so autodaub is unchecked if
     * they no longer cover its cost for the current card count.
     */
    private void displayGetMoreTicketsDialog() {
        GetMoreTicketsDialogFragment notEnoughTicketsDialogFragment = GetMoreTicketsDialogFragment.getNewFragment("notEnoughTicketsDialogAttemptPlay");
        notEnoughTicketsDialogFragment.setTicketsUpdatedListener(new IDialogEndedListener() {
            @Override
            public void onDialogEnded(boolean result) {

                // Let's validate the user can still have autodauber with the current coins and cards selected.
                if (mBingoDataSource.getLoungesCache().getCoins() < mBingoDataSource.getLoungeById(getArguments().getLong("lounge_id")).getAutodaub_cost(mCardsQuantity)) {
                    CheckBox autoDaubCheckBox = (CheckBox) getView().findViewById(R.id.autodaub_checkbox);
                    autoDaubCheckBox.setChecked(false);
                }
            }
        });

        notEnoughTicketsDialogFragment.show(getFragmentManager(), "not_enough_tickets_dialog");
        mSoundManager.play(R.raw.sfx_boton_done);
    }

    /**
     * Every method here does nothing, so calls made through these callbacks have no effect.
     */
    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {

            @Override
            public void onLobbySelected() {

            }

            @Override
            public void onPlaySelected(long loungeID, String loungeType, RoomDTO room) {

            }

            @Override
            public void onGoToShop(String from) {

            }

            @Override
            public void onGoToChooseTypeHelp(long loungeID, int resource) {

            }
        };
    }


    /**
     * Navigation requests sent to the host: back to lobby, into a room, to the shop with a source
     * tag, and to the help screen.
     */
    public static interface Callbacks {

        public void onLobbySelected();

        public void onPlaySelected(long loungeID, String loungeType, RoomDTO room);

        public void onGoToShop(String from);

        public void onGoToChooseTypeHelp(long loungeID, int resource);
    }


    @Override
    public void onAccept(Bundle args) {
        mCallbacks.onGoToShop("before_game_not_enough_popup");
    }

    @Override
    public void onNoThanks(Bundle args) {
        Bundle arguments = getArguments();

        CheckBox autoDaubCheckBox = (CheckBox) getView().findViewById(R.id.autodaub_checkbox);

        fireGetRoomTask(arguments.getLong("lounge_id"), autoDaubCheckBox.isChecked(), args.getInt("cards_quantity"), args.getString("bingo_type"));

        mSoundManager.play(R.raw.sfx_boton_play);
    }

    @Override
    public void onBuy(Bundle args) {
        mCallbacks.onGoToShop("before_game_suggestion_popup");
    }

    private void analyticsAttemptToBuyAutodaubEvent() {
        // Analytics
        AttemptToBuyAutodaubEvent attemptToBuyAutodaub = new AttemptToBuyAutodaubEvent();
        mAnalyticsLogger.tagEvent(attemptToBuyAutodaub);
    }

    /**
     * Tags the failed start with the lounge as "room_name_" plus its id, e.g. lounge 7 gives
     * "room_name_7".
     */
    private void analyticsAttemptToStartGame() {
        LoungeDTO mLounge = mBingoDataSource.getLoungeById(getArguments().getLong("lounge_id"));
        // Analytics Attempt Start Game.
        AttemptToStartGameEvent attemptToStartGameEvent = new AttemptToStartGameEvent();
        attemptToStartGameEvent.setLounge("room_name_" + mLounge.getId());
        mAnalyticsLogger.tagEvent(attemptToStartGameEvent);
    }
}
