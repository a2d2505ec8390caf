/*
 * Displays one bingo lounge inside the dashboard. The lounge is looked up by the id in the
 * arguments, or taken from the mock dashboard in tutorial mode, and after views are bound its
 * background, character area, title, stats, buttons and payouts are filled in once. Each resume
 * re-reads the lounge so its loading, locked or unlocked state picks the overlays, the button page
 * and whether character animations run; pause dismisses any open dialog and stops them. Play and
 * unlock are forwarded to the parent, which the casts require to be a DashBoardFragment; the
 * unlock dialog answers through onAccept.
 */
package com.drabenex.bingocrack.ui.dashboard.lounge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.bingocrack.analytics.priority1.AttemptToBuyUnlockLoungeEvent;
import com.drabenex.bingocrack.analytics.priority1.BuyUnlockLoungeEvent;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.dynamiccontent.Lounge;
import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.IBundleConstants;
import com.drabenex.bingocrack.ui.dashboard.DashBoardFragment;
import com.drabenex.bingocrack.ui.dashboard.DashBoardHelper;
import com.drabenex.bingocrack.ui.dashboard.tutorial.QuickActionWindow;
import com.drabenex.bingocrack.ui.owl.OwlView;
import com.drabenex.gamescommon.animations.IAnimatedView;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.utils.ViewUtils;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.utils.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(resName = "lounge_fragment")
public class LoungeFragment extends Fragment implements IBundleConstants, AcceptDialogFragment.IDialogOnAcceptListener {

    public static final String TAG = "LoungeFragment";
    QuickActionWindow mQuickActionWindow = null;
    @Bean
    BingoDataSource mBingoDataSource;
    @Bean
    DynamicContentManager mDynamicContentManager;
    @Bean
    SoundManager mSoundManager;
    @Bean
    AnalyticsLogger mAnalyticsLogger;

    /**
     * Argument key for the tutorial flag, read by isTutorial with a false default.
     */
    private static final String FOR_TUTORIAL = "for tutorial";

    /**
     * Keeps the last unlock dialog shown so onPause can dismiss it.
     */
    private AcceptCancelDialogFragment mDialog;

    /**
     * Only the lounge id and the tutorial flag go into the arguments, not the DTO, so every
     * getLoungeDTO call fetches the current lounge from DynamicContentManager; the "lounge_id" key
     * must match the one read in getLoungeDTO and playButtonClicked.
     */
    public static LoungeFragment newFragment(LoungeDTO pLoungeDTO, boolean pForTutorial) {
        LoungeFragment frag = new LoungeFragment_();
        Bundle bundle = new Bundle();
        bundle.putLong("lounge_id", pLoungeDTO.getId());
        bundle.putBoolean(FOR_TUTORIAL, pForTutorial);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // When no lounge is found for the id the fragment removes itself; afterViews and onResume
        // also check for null, since they can still run before the removal takes effect.
        if (getLoungeDTO() == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }

    }


    @AfterViews
    protected void afterViews() {

        View view = getView();
        final LoungeDTO loungeDTO = getLoungeDTO();
        if (loungeDTO != null) {
            inflateLocalLounge(view, loungeDTO);
        }
    }

    /**
     * The background bitmap is set before the rest, and the character callbacks below pass this
     * same background view to getAnimationStep when sizing their spacer.
     */
    private void inflateLocalLounge(View view, final LoungeDTO loungeDTO) {
        // Render lounge first time
        final ImageView background = (ImageView) view.findViewById(R.id.background_image);
        background.setImageBitmap(loungeDTO.getLoungeConfig().getBackgroundBitmap(mDynamicContentManager));

        inflateLeftPart(view, loungeDTO);
        inflateLoungeTitle(view, loungeDTO);
        inflateButtons(view, loungeDTO);
        inflatePayouts(view, loungeDTO);

    }

    private void inflateLeftPart(View view, final LoungeDTO loungeDTO) {

        final ImageView background = (ImageView) view.findViewById(R.id.background_image);

        // Three cases: a local theme inflates its character layout into owl_container; a lounge
        // still loading shows an egg-crack animation driven by download progress; any other lounge
        // gets a dynamic animation keyed by its id.
        if (loungeDTO.getLoungeConfig().isLocalTheme()) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            inflater.inflate(loungeDTO.getLoungeConfig().getThemeCharacter(), (ViewGroup) view.findViewById(com.drabenex.R.id.owl_container));
        } else if (loungeDTO.isLoading()) {

            final LinearLayout egg = (LinearLayout) view.findViewById(com.drabenex.R.id.owl_container_dynamic);
            final CustomFontTextView percent = (CustomFontTextView) view.findViewById(com.drabenex.R.id.loading_percent);
            final CustomFontTextView loungeLoading = (CustomFontTextView) view.findViewById(com.drabenex.R.id.loading_lounge_of_total);

            // Once the egg animation is shown, a zero-width spacer whose height comes from
            // getAnimationStep(true, background, 0) is appended below it; any failure is only
            // logged.
            mDynamicContentManager.addAnimation(DynamicContentManager.LocalAnimation.EGG_CRACK, egg, new DynamicContentManager.IOnAnimationShown() {
                @Override
                public void onException(Exception e) {
                }

                @Override
                public void onAnimationShow(IAnimatedView view) {
                    try {
                        RelativeLayout step = new RelativeLayout(egg.getContext());
                        step.setLayoutParams(new LinearLayout.LayoutParams(0, mDynamicContentManager.getAnimationStep(true, background, 0)));
                        egg.addView(step);
                    } catch (Exception e) {
                        Logger.e(TAG, "" + e.getMessage());
                    }

                }
            });


            // Progress callbacks update the label, the percentage and the egg frame; posting to
            // the egg view runs these updates on the UI thread whatever thread reports progress.
            mDynamicContentManager.setProgressListener(new Lounge.IOnProgressChangeListener() {
                @Override
                public void onNewProgress(int currentProgress) {
                    updateAnimation(currentProgress);
                }

                protected void updateAnimation(final int newProgress) {
                    egg.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mDynamicContentManager.setLoungeCurrentOfTotalText(loungeLoading);
                                percent.setText(newProgress + "%");
                                // If the tagged animated view is not yet in the container,
                                // findViewWithTag yields null and the resulting exception is
                                // caught and logged. Example: progress 40 sets the text "40%" and
                                // calls skipTo(40).
                                IAnimatedView animation = (IAnimatedView) egg.findViewWithTag("animated_view_tag");
                                animation.skipTo(newProgress);
                            } catch (Exception e) {
                                Logger.e(TAG, "Error al mostar animacion del huevo " + e);
                            }
                        }
                    });
                }

                @Override
                public void onError(int code) {
                    setErrorMessage();
                }

                // On a load error the current-of-total label is hidden and the percentage text is
                // replaced with the room-load error string.
                private void setErrorMessage() {
                    egg.post(new Runnable() {
                        @Override
                        public void run() {
                            loungeLoading.setVisibility(View.INVISIBLE);
                            percent.setText(com.drabenex.R.string.error_load_room);
                        }
                    });

                }
            });


        } else {

            final LinearLayout egg = (LinearLayout) view.findViewById(com.drabenex.R.id.owl_container_dynamic);
            final long id = loungeDTO.getId();

            mDynamicContentManager.addAnimation(id, egg, new DynamicContentManager.IOnAnimationShown() {
                @Override
                public void onException(Exception e) {
                }

                @Override
                public void onAnimationShow(IAnimatedView view) {
                    // An unlocked lounge plays its animation; a locked one is held at position 0.
                    // A spacer sized by getAnimationStep(false, background, id) follows, as in the
                    // loading case.
                    if (!loungeDTO.isLocked()) {
                        view.start();
                    } else {
                        view.skipTo(0);
                    }
                    RelativeLayout step = new RelativeLayout(egg.getContext());
                    int s = mDynamicContentManager.getAnimationStep(false, background, id);
                    step.setLayoutParams(new LinearLayout.LayoutParams(0, s));
                    egg.addView(step);
                }
            });

        }


    }

    private void inflateLoungeTitle(View view, final LoungeDTO loungeDTO) {

        final CustomFontTextView themeNameTextView = (CustomFontTextView) view.findViewById(com.drabenex.R.id.theme_name_textview);
        final ImageView themeNameImageView = (ImageView) view.findViewById(com.drabenex.R.id.theme_name_image);

        DashBoardHelper.setLoungeTextViewProperties(getActivity(), themeNameImageView, themeNameTextView, loungeDTO.getLoungeConfig(), mDynamicContentManager);

    }

    private void inflateButtons(View view, final LoungeDTO loungeDTO) {

        try {
            // Stats are filled only when the lounge is not loading. Any exception here, such as an
            // empty card cost array at index 0, is logged and the button setup below still runs.
            if (!loungeDTO.isLoading()) {
                TextView locked = ((TextView) view.findViewById(com.drabenex.R.id.locked_text));
                locked.setText(getString(com.drabenex.R.string.locked).toUpperCase());
                TextView entryFee = ((TextView) view.findViewById(com.drabenex.R.id.payout_tickets_textview));
                // The entry fee shown is the first card cost; the coins payout shown is the
                // maximum of the payout range.
                entryFee.setText(String.valueOf(loungeDTO.getCard_costs()[0]));
                TextView xp = ((TextView) view.findViewById(com.drabenex.R.id.xp_per_daub_textview));
                xp.setText(loungeDTO.getXp_per_daub() + " " + getString(com.drabenex.R.string.xp));
                TextView bingoProb = ((TextView) view.findViewById(com.drabenex.R.id.bingo_prob_factor_75_textview));
                bingoProb.setText(loungeDTO.getStringBingo_prob_factor_75() + " %");
                TextView coins = ((TextView) view.findViewById(com.drabenex.R.id.payout_coins_textview));
                coins.setText(String.valueOf(loungeDTO.getPayout_coins().getMax()));
            }
        } catch (Exception e) {
            Logger.e(TAG, "Detalles de la sala" + e);
        }

        // PLAY button

        Button playButton = (Button) view.findViewById(R.id.play_button);
        playButton.setText(getString(com.drabenex.R.string.play).toUpperCase());

        // UNLOCK Button

        TextView unblockLoungetext = (TextView) view.findViewById(com.drabenex.R.id.unlock_button_text);
        unblockLoungetext.setText(getString(com.drabenex.R.string.unlock).toUpperCase());

        // Same view as unblockLoungetext, cast again to CustomFontTextView so refitText can shrink
        // the label to the button_unblock dimension.
        CustomFontTextView unblockLoungetext2 = (CustomFontTextView) view.findViewById(com.drabenex.R.id.unlock_button_text);


        unblockLoungetext2.refitText(getActivity().getResources().getDimensionPixelSize(com.drabenex.R.dimen.button_unblock));
        TextView unblockPrice = (TextView) view.findViewById(com.drabenex.R.id.unlock_button_text_coins);
        unblockPrice.setText(loungeDTO.getUnlock_coins_price() + "");


        // Payouts start hidden for a locked real lounge; checkRoomLockedState shows them again
        // once it is unlocked and not in the tutorial.
        if (!isTutorial() && loungeDTO.getId() != 0 && loungeDTO.isLocked()) {
            view.findViewById(com.drabenex.R.id.lounge_payouts).setVisibility(View.GONE);
        }

    }

    private void inflatePayouts(View view, final LoungeDTO loungeDTO) {

        // In the tutorial or for lounge id 0, both the button switcher and the payouts stay
        // hidden; checkRoomLockedState shows payouts only under the opposite condition, so this
        // stays consistent.
        if (isTutorial() || loungeDTO.getId() == 0) {
            // it is tutorial, dont show the payouts:
            view.findViewById(com.drabenex.R.id.switcher_buttons).setVisibility(View.GONE);
            view.findViewById(com.drabenex.R.id.lounge_payouts).setVisibility(View.GONE);
        }

    }

    private boolean isTutorial() {
        return getArguments().getBoolean(FOR_TUTORIAL, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the lounge on every resume lets a lounge that finished loading or was
        // unlocked while away show its new state.
        LoungeDTO loungeDTO = getLoungeDTO();
        if (loungeDTO != null) {
            checkRoomLockedState(getView(), loungeDTO);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        stopAnimations();
    }

    /**
     * Loading hides the locked overlays, keeps the button switcher's space but makes it invisible,
     * and shows the loading messages. Locked shows the gradient with the required level, switches
     * to button child 1 and restores the character's parts. Unlocked hides the overlays, switches
     * to child 0, shows payouts for real lounges and starts the character animations.
     */
    private void checkRoomLockedState(View view, final LoungeDTO pLoungeDTO) {

        final ViewSwitcher vsButtons = (ViewSwitcher) view.findViewById(com.drabenex.R.id.switcher_buttons);

        if (pLoungeDTO.isLoading()) {
            view.findViewById(com.drabenex.R.id.blocked_gradient_view).setVisibility(View.GONE);
            vsButtons.setVisibility(View.INVISIBLE);
            view.findViewById(com.drabenex.R.id.blocked_gradient_view).setVisibility(View.GONE);
            view.findViewById(com.drabenex.R.id.lounge_locked).setVisibility(View.INVISIBLE);
            view.findViewById(com.drabenex.R.id.loading_messages).setVisibility(View.VISIBLE);
        } else if (pLoungeDTO.isLocked()) {
            view.findViewById(com.drabenex.R.id.blocked_gradient_view).setVisibility(View.VISIBLE);
            TextView blockedTextView = (TextView) view.findViewById(com.drabenex.R.id.blocked_textview);
            blockedTextView.setText(String.valueOf(pLoungeDTO.getRequired_level()));
            vsButtons.setDisplayedChild(1);
            showOwl();
        } else {
            view.findViewById(com.drabenex.R.id.blocked_gradient_view).setVisibility(View.GONE);
            view.findViewById(com.drabenex.R.id.lounge_locked).setVisibility(View.INVISIBLE);
            vsButtons.setDisplayedChild(0);
            if (!isTutorial() && pLoungeDTO.getId() != 0) {
                view.findViewById(com.drabenex.R.id.lounge_payouts).setVisibility(View.VISIBLE);
            }
            startAnimations();
        }
    }

    private void startAnimations() {
        OwlView charcacterImage = getOwlView();
        if (charcacterImage != null) {
            charcacterImage.startAnimations();
        }
    }

    private void showOwl() {
        OwlView charcacterImage = getOwlView();
        if (charcacterImage != null) {
            charcacterImage.loadLostParts();
        }
    }

    private void stopAnimations() {
        OwlView charcacterImage = getOwlView();
        if (charcacterImage != null) {
            charcacterImage.stopAnimations();
        }
    }

    /**
     * Returns null while the fragment has no view, which makes startAnimations, showOwl and
     * stopAnimations do nothing in that case.
     */
    private OwlView getOwlView() {
        OwlView owlView = null;
        View view = getView();
        if (view != null) {
            owlView = (OwlView) view.findViewById(com.drabenex.R.id.character_image);
        }
        return owlView;
    }

    /*Buton de play*/

    @Click(resName = "play_button")
    protected void playButtonClicked() {
        Bundle bundle = getArguments();
        // The parent receives the raw lounge id from the arguments, which in the tutorial is the
        // id passed to newFragment, not that of the mock lounge.
        DashBoardFragment dashboardFragment = (DashBoardFragment) getParentFragment();
        dashboardFragment.onLoungeSelected(bundle.getLong("lounge_id"));
        mSoundManager.play(com.drabenex.R.raw.sfx_boton_play);
    }

    /**
     * With no value, AndroidAnnotations resolves the view id from the method name.
     */
    @Click
    protected void unlockButtonClicked() {
        LoungeDTO loungeDTO = getLoungeDTO();
        // The coin check only picks the dialog: enough coins gives a confirmation with Accept, too
        // few gives a message with Buy; both report to the same onAccept.
        if (mBingoDataSource.enoughCoins(loungeDTO.getUnlock_coins_price())) {
            // there are money
            mDialog = AcceptCancelDialogFragment.newFragment(getString(com.drabenex.R.string.unlock_confirm_txt), getString(R.string.accept), getString(R.string.cancel));
            mSoundManager.play(com.drabenex.R.raw.sfx_boton_done);
        } else {
            mDialog = AcceptCancelDialogFragment.newFragment(getString(com.drabenex.R.string.not_enough_coins), getString(com.drabenex.R.string.buy), getString(R.string.cancel));
            mSoundManager.play(com.drabenex.R.raw.sfx_no_coins);
        }
        // Making this fragment the target lets the dialog deliver acceptance to onAccept, while it
        // is shown on the parent's fragment manager.
        mDialog.setTargetFragment(this, 0);
        mDialog.show(getParentFragment().getFragmentManager(), "unblock_dialog");
    }

    @Override
    public void onAccept(Bundle pData) {
        LoungeDTO loungeDTO = getLoungeDTO();
        DashBoardFragment dashboardFragment = (DashBoardFragment) getParentFragment();
        // Coins are checked again at accept time to choose between unlocking and the shop.
        // Example: price 500 and 300 coins opens the shop with source
        // "unlock_lounge_not_enough_popup" and logs an attempt event.
        if (mBingoDataSource.enoughCoins(loungeDTO.getUnlock_coins_price())) {
            analyticsBuyUnlockLoungeEvent();
            dashboardFragment.onUnblockLounge(loungeDTO.getId());
        } else {
            dashboardFragment.onGoToShop("unlock_lounge_not_enough_popup");
            analyticsAttemptToBuyUnlockLoungeEvent();
        }
    }

    private LoungeDTO getLoungeDTO() {
        if (isTutorial()) {
            // In the tutorial the first lounge of the mock dashboard is always returned, whatever
            // id the arguments hold.
            return DashBoardFragment.getDashboardDTOMock(getActivity().getApplicationContext()).getLounges().get(0);
        } else {
            Bundle bundle = getArguments();
            return mDynamicContentManager.getLoungeById(bundle.getLong("lounge_id"));
        }
    }

    private void analyticsBuyUnlockLoungeEvent() {
        BuyUnlockLoungeEvent buyUnlockLounge = new BuyUnlockLoungeEvent();
        // The lounge label is built from the id, so lounge 3 is tagged "room_name_3"; the attempt
        // event below uses the same form.
        buyUnlockLounge.setLounge("room_name_" + getLoungeDTO().getId());
        mAnalyticsLogger.tagEvent(buyUnlockLounge);
    }

    private void analyticsAttemptToBuyUnlockLoungeEvent() {
        AttemptToBuyUnlockLoungeEvent attemptToBuyUnlockLounge = new AttemptToBuyUnlockLoungeEvent();
        attemptToBuyUnlockLounge.setLounge("room_name_" + getLoungeDTO().getId());
        mAnalyticsLogger.tagEvent(attemptToBuyUnlockLounge);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds drawables across the view hierarchy and then requests a garbage collection to
        // free the bitmaps loaded for this lounge.
        ViewUtils.unbindDrawables(getView());
        System.gc();
    }

}
