/*
 * Shows a dialog for getting more bingo tickets: a three-slot mini shop that spends coins on
 * ticket packs, and buttons to ask friends for tickets or send them through Facebook gifting. The
 * DIALOG_TYPE argument picks the title and owl and is read again for analytics. Once the views are
 * ready, a task fetches the product list to fill the slots, while loadOwl scales the owl and
 * resizes the text area beside it. A product click checks the cached coins and opens a confirm
 * dialog that hands the pack back to onAccept in a Bundle. onAccept runs the purchase task, which
 * notifies the tickets-updated listener and dismisses the dialog.
 */
package com.drabenex.bingocrack.ui.gifting;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.priority1.AttemptToBuyTicketsEvent;
import com.drabenex.bingocrack.analytics.priority1.BuyTicketsEvent;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.dto.DashboardDTO;
import com.drabenex.bingocrack.datasource.errorhandler.BingoException;
import com.drabenex.bingocrack.social.BingoFacebookActions;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.IDialogEndedListener;
import com.drabenex.bingocrack.ui.owl.LoserOwlView;
import com.drabenex.bingocrack.ui.owl.WinnerOwlView;
import com.drabenex.bingocrack.ui.shop.dto.BingoProductListDTO;
import com.drabenex.bingocrack.ui.shop.dto.TicketProductDTO;
import com.drabenex.gamescommon.analyticsevent.AttemptToBuyTicketsNoTicketsPopup;
import com.drabenex.gamescommon.analyticsevent.BuyTicketsNoTicketsPopup;
import com.drabenex.gamescommon.analyticsevent.ClickAskFriendsNoTicketsPopup;
import com.drabenex.gamescommon.analyticsevent.EffectiveFacebookConnection;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.gifting.dto.GiftActionDTO;
import com.drabenex.gamescommon.gifting.dto.GiftItemDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.shop.dto.ProductDTO;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.gamescommon.social.GiftingManager;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.CustomImageButton;
import com.drabenex.tools.widget.CustomLinearButton;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;
import com.drabenex.tools.widgetv2.CustomFontButton;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class GetMoreTicketsDialogFragment extends BaseDialogFragment implements AcceptDialogFragment.IDialogOnAcceptListener {

    /**
     * Argument key for the dialog type; any value other than GET_MORE_TICKETS_DIALOG gets the
     * no-more-tickets title and the loser owl, and a missing value makes the equals calls on it
     * throw.
     */
    public static final String DIALOG_TYPE = "dialogType";
    public static final String GET_MORE_TICKETS_DIALOG = "getMoreTicketsDialog";
    public static final String NOT_ENOUGH_TICKETS_DIALOG_ATTEMPT_PLAY = "notEnoughTicketsDialogAttemptPlay";
    public static final String NOT_ENOUGH_TICKETS_DIALOG_JUST_PLAY = "notEnoughTicketsDialogJustPlay";
    /**
     * These two values are not passed to getNewFragment here; they only choose the Facebook flow
     * in checkFacebookLinkAndShowDialog.
     */
    public static final String ASK_GIFT_DIALOG = "askGiftDialog";
    public static final String SEND_GIFT_DIALOG = "sendGiftDialog";
    /**
     * Bundle keys that carry the chosen pack through the confirm dialog and back into onAccept.
     */
    private static final String TICKET_ID = "TICKET_ID";
    private static final String TICKET_COINS_PRICE = "TICKET_COINS_PRICE";
    private static final String TICKET_AMOUNT = "TICKET_AMOUNT";
    @Bean
    FacebookManager mFacebookManager;
    @Bean
    CredentialsManager mCredentialsManager;
    @Bean
    AnalyticsLogger mAnalyticsLogger;
    @Bean
    BingoFacebookActions mBingoFacebookActions;
    @Bean
    CommonDataSource mCommonDataSource;
    @Bean
    BingoDataSource mBingoDataSource;
    @Bean
    ErrorMapper mErrorMapper;
    @Bean
    GiftingManager mGiftingManager;
    /**
     * Optional; set through setTicketsUpdatedListener and told onDialogEnded(true) only after a
     * purchase succeeds.
     */
    private IDialogEndedListener mTicketsUpdatedListener;
    private LinearLayout miniShop;
    /**
     * Slot views in display order; index i here matches index i in ticketsList, which
     * onProductsLoaded fills and onProductListener reads.
     */
    private RelativeLayout[] products;
    private List<TicketProductDTO> ticketsList;

    @Bean
    SoundManager mSoundManager;

    /**
     * Owl container whose unscaled width and height loadOwl reads to size the text area.
     */
    private RelativeLayout mOwlsSwitcher;

    /**
     * Google Play billing test product IDs, appended to the loaded list only in debug builds.
     */
    private String[] mDebugProductIds = new String[] { "android.test.purchased", "android.test.canceled",
            "android.test.refunded", "android.test.item_unavailable" };

    //listeners
    private View.OnClickListener onCloseListener = new View.OnClickListener() {
        public void onClick(View v) {
            dismiss();
        }
    };
    private View.OnClickListener onProductListener = new View.OnClickListener() {

        public void onClick(View v) {
            // The clicked view's tag picks the pack: "2" maps to index 1, "3" to index 2, and any
            // other tag, "1" included, to index 0.
            String product = (String) (v).getTag();
            int index = 0;
            if (product.equals("2")) {
                index = 1;
            }
            else if (product.equals("3")) {
                index = 2;
            }
            // Id, price and amount all come from the same ticketsList entry, so the confirm dialog
            // and the purchase refer to one pack.
            int ticketId = ticketsList.get(index).getId();
            int coinsPrice = ticketsList.get(index).getCoins();
            int ticketAmount = ticketsList.get(index).getTickets();

            // Coins are checked against the cached dashboard, not the server; for example, a pack
            // costing 200 with 150 cached coins goes to the toast branch and opens no dialog.
            DashboardDTO dashBoardDTO = mBingoDataSource.getLoungesCache();
            int userCoins = dashBoardDTO.getCoins();
            if (userCoins >= coinsPrice) {
                mSoundManager.play(R.raw.sfx_boton_done);
                Bundle bundle = new Bundle();
                bundle.putInt(TICKET_ID, ticketId);
                bundle.putInt(TICKET_COINS_PRICE, coinsPrice);
                bundle.putInt(TICKET_AMOUNT, ticketAmount);

                // The pack travels in the Bundle so onAccept can buy it without reading the click
                // state again.
                AcceptCancelDialogFragment dialog = AcceptCancelDialogFragment
                        .newFragment(getString(R.string.purchase_confirm),
                                getString(R.string.purchase_confirm_txt, ticketAmount, String.valueOf(coinsPrice)),
                                getString(R.string.buy),
                                getString(com.drabenex.bingocrack.lite.R.string.cancel),
                                bundle);
                // Making this fragment the target is how the confirm dialog finds the onAccept
                // listener when the user accepts.
                dialog.setTargetFragment(GetMoreTicketsDialogFragment.this, 0);
                dialog.show(getFragmentManager(), "buy_tickets_dialog");
            }
            else {
                // Not enough coins: play the failure sound, show a toast and log the attempted
                // amount, without making a server call.
                mSoundManager.play(R.raw.sfx_no_coins);
                Toast.makeText(getActivity(), getString(R.string.buy_more_coins), Toast.LENGTH_SHORT).show();

                //Analytics
                analyticsAttemptToBuyTicketsNoTicketsPopup(ticketAmount);
            }
        }
    };
    private View.OnClickListener onAskYourFriendsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The reason logged depends on how the dialog was opened: header click, attempt to
            // play, or otherwise the zero-tickets case.
            if (getArguments().getString(DIALOG_TYPE).equals(GET_MORE_TICKETS_DIALOG)) {
                analyticsClickAskFriendsNoTicketsPopup("click_header");
            }
            else if (getArguments().getString(DIALOG_TYPE).equals(NOT_ENOUGH_TICKETS_DIALOG_ATTEMPT_PLAY)) {
                analyticsClickAskFriendsNoTicketsPopup("attempt_to_play");
            }
            else {
                analyticsClickAskFriendsNoTicketsPopup("0tickets");
            }

            // Both the ask and the send buttons go through the Facebook link check before any
            // gifting screen opens.
            checkFacebookLinkAndShowDialog(ASK_GIFT_DIALOG);
        }
    };
    private View.OnClickListener onSendTicketsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkFacebookLinkAndShowDialog(SEND_GIFT_DIALOG);
        }
    };

    public static GetMoreTicketsDialogFragment getNewFragment(String dialogType) {
        GetMoreTicketsDialogFragment f = new GetMoreTicketsDialogFragment_();

        Bundle args = new Bundle();
        args.putString(DIALOG_TYPE, dialogType);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.get_more_tickets_dialog_fragment, container, false);

        mOwlsSwitcher = (RelativeLayout) view.findViewById(R.id.switcher_owls);

        // The type decides the title and owl; the get-more owl gets setUncompleteAnimation before
        // it is made visible.
        if (getArguments().getString(DIALOG_TYPE).equals(GET_MORE_TICKETS_DIALOG)) {
            ((CustomFontTextView) view.findViewById(R.id.get_more_tickets_dialog_title)).
                    setText(getString(R.string.get_more_tickets));

            final WinnerOwlView winnerOwlView = (WinnerOwlView) view.findViewById(R.id.owl_winner);
            winnerOwlView.setUncompleteAnimation();
            winnerOwlView.setVisibility(View.VISIBLE);
        }
        else {
            ((CustomFontTextView) view.findViewById(R.id.get_more_tickets_dialog_title)).
                    setText(getString(R.string.no_more_tickets));

            final LoserOwlView loserOwlView = (LoserOwlView) view.findViewById(R.id.owl_loser);
            loserOwlView.setVisibility(View.VISIBLE);
        }

        miniShop = (LinearLayout) view.findViewById(R.id.mini_shop);

        ((CustomFontButton) view.findViewById(R.id.get_more_tickets_dialog_accept_button)).setOnClickListener(onSendTicketsListener);
        ((CustomFontButton) view.findViewById(R.id.get_more_tickets_dialog_accept_button)).setText(R.string.send_ticket);
        ((CustomFontButton) view.findViewById(R.id.ask_gift)).setOnClickListener(onAskYourFriendsListener);
        ((CustomImageButton) view.findViewById(R.id.get_more_tickets_dialog_close_button)).setOnClickListener(onCloseListener);

        // Products
        products = new RelativeLayout[3];
        // Each slot and each of the three buy buttons share onProductListener, which tells them
        // apart only by their tags.
        products[0] = (RelativeLayout) view.findViewById(R.id.product_01);
        products[0].setOnClickListener(onProductListener);
        products[1] = (RelativeLayout) view.findViewById(R.id.product_02);
        products[1].setOnClickListener(onProductListener);
        products[2] = (RelativeLayout) view.findViewById(R.id.product_03);
        products[2].setOnClickListener(onProductListener);

        //Mini shop buy tickets buttons
        ((CustomLinearButton) view.findViewById(R.id.buy_tickets_button_1)).setOnClickListener(onProductListener);
        ((CustomLinearButton) view.findViewById(R.id.buy_tickets_button_2)).setOnClickListener(onProductListener);
        ((CustomLinearButton) view.findViewById(R.id.buy_tickets_button_3)).setOnClickListener(onProductListener);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return view;
    }

    /**
     * Runs after the views are bound, so loadOwl can use getView(); the product task starts first
     * and loadOwl runs while it loads.
     */
    @AfterViews
    protected void loadProducts() {
        loadProductsTask();
        loadOwl();
    }

    private void loadOwl() {
        // Scale factor read from resources and used both for the owl animation and for the sizes
        // of the text area.
        final float owlScalePercentage = getResources().getDimension(R.dimen.get_more_tickets_dialog_owl_scale_percentage);

        final RelativeLayout mDialogTextContent = (RelativeLayout) getView().findViewById(R.id.get_more_tickets_dialog_content);
        final RelativeLayout mCustomContentContainer = (RelativeLayout) getView().findViewById(R.id.popup_not_enough_tickets);

        // A zero-duration scale with fillAfter resizes the owl at once and keeps that size, and
        // its end callback triggers the layout step.
        final Animation a = new ScaleAnimation(0f, owlScalePercentage, 0f, owlScalePercentage);
        a.setDuration(0);
        a.setFillAfter(true);

        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The resize is posted so it runs after the current callback, reading the
                // container and switcher sizes at that point.
                mDialogTextContent.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams dialogTextContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // View animations change only drawing, not layout bounds, so the
                        // switcher's layout size is multiplied by the scale; for example, height
                        // 400 at scale 0.5 gives a minimum of 200.
                        mDialogTextContent.setMinimumHeight((int) (mOwlsSwitcher.getHeight() * owlScalePercentage));
                        // The text area takes the width left beside the scaled owl: a 600-wide
                        // container and 300-wide switcher at scale 0.5 give 600 - 150 = 450,
                        // aligned to the right edge.
                        dialogTextContentParams.width = mCustomContentContainer.getWidth() -
                                (int) (mOwlsSwitcher.getWidth() * owlScalePercentage);
                        dialogTextContentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        mDialogTextContent.setLayoutParams(dialogTextContentParams);
                        mDialogTextContent.invalidate();
                    }
                });
            }
        });

        // Only the loser owl is scaled in the no-tickets types; the get-more type scales the whole
        // switcher.
        if (!getArguments().getString(DIALOG_TYPE).equals(GET_MORE_TICKETS_DIALOG)) {
            final RelativeLayout loserOwlView = (LoserOwlView) getView().findViewById(R.id.owl_loser);
            loserOwlView.startAnimation(a);
        }
        else {
            mOwlsSwitcher.startAnimation(a);
        }
    }

    public void onAccept(Bundle extras) {
        // Only bundles holding a ticket id come from this fragment's confirm dialog; null or other
        // extras are ignored.
        if (extras != null && extras.containsKey(TICKET_ID)) {
            mSoundManager.play(R.raw.sfx_boton_done);

            //Analytics
            BuyTicketsEvent buyTickets = new BuyTicketsEvent();
            // The buy event is logged before the request starts, with "had" read from the cached
            // ticket count.
            buyTickets.setBought(String.valueOf(extras.getInt(TICKET_AMOUNT)));
            buyTickets.setHad(String.valueOf(mBingoDataSource.getLoungesCache().getTickets()));
            mAnalyticsLogger.tagEvent(buyTickets);

            fireBuyTicketsTask(extras.getInt(TICKET_ID), extras.getInt(TICKET_AMOUNT));
        }
    }

    /**
     * Buys the pack on the server inside a loading-dialog task; host-specific callbacks receive
     * this fragment as currentHost.
     */
    private void fireBuyTicketsTask(final int ticketId, final int ticketsBought) {
        new AuthDialogErrorManagedAsyncTask<GetMoreTicketsDialogFragment, Void>(
                getString(com.drabenex.bingocrack.lite.R.string.loading)) {

            @Override
            public Void doInBackground() {
                mBingoDataSource.buyTickets(ticketId);
                return null;
            }

            @Override
            protected void onException(GetMoreTicketsDialogFragment currentHost, Exception e) {
                // on error code 2011, inform the buy attempt
                if (e instanceof BingoException) {
                    // For every BingoException the task's error display is switched off before
                    // super handles it; other exceptions keep the default.
                    setShowError(false);
                    if (((BingoException) e).getCode() == 2011) {
                        AttemptToBuyTicketsEvent attemptToBuyTickets = new AttemptToBuyTicketsEvent();
                        attemptToBuyTickets.setAttemptToBought(String.valueOf(ticketsBought));
                        attemptToBuyTickets.setHad(String.valueOf(mBingoDataSource.getLoungesCache().getTickets()));
                        mAnalyticsLogger.tagEvent(attemptToBuyTickets);
                    }
                }
                // super runs after the analytics so the base class still handles the failure
                // whatever the error code.
                super.onException(currentHost, e);
            }

            @Override
            protected void onPostExecute(GetMoreTicketsDialogFragment currentHost, Void result) {
                // The base post-execute runs first, then the toast, the analytics and the
                // listener, and the dialog is dismissed last.
                super.onPostExecute(currentHost, result);
                Toast.makeText(currentHost.getActivity(), currentHost.getString(R.string.buy_tickets, ticketsBought), Toast.LENGTH_SHORT).show();

                //Analytics
                analyticsBuyTicketsNoTicketsPopup(ticketsBought);

                // The listener is told tickets changed only on success; a null listener skips the
                // notification.
                if (mTicketsUpdatedListener != null) {
                    mTicketsUpdatedListener.onDialogEnded(true);
                }
                GetMoreTicketsDialogFragment.this.dismiss();
            }
        }.execute(this);
    }

    private void checkFacebookLinkAndShowDialog(final String dialogType) {
        // Users not signed in to Facebook go through linking first, and signed-in users open the
        // gifting screen directly.
        if (!mFacebookManager.isSignedIn()) {
            // Without an attached activity the link flow cannot start, so the click does nothing.
            if (getActivity() != null) {

                if (dialogType.equals(ASK_GIFT_DIALOG)) {
                    mBingoFacebookActions.setReasonPopup("click_ask_friends");
                }
                else {
                    mBingoFacebookActions.setReasonPopup("click_send_tickets");
                }

                // Only a successful link logs the connection and continues to the gifting screen;
                // the reason set just before tags that flow.
                mBingoFacebookActions.checkLinkAndExecuteAction(getActivity(), new FacebookActions.FacebookActionCallback() {
                    public void onLinkSuccess() {
                        if (dialogType.equals(ASK_GIFT_DIALOG)) {
                            analyticsEffectiveFacebookConnection(
                                    "click_ask_friends");
                            showAskGift();
                        }
                        else {
                            analyticsEffectiveFacebookConnection("click_send_tickets");
                            showSendGifts();
                        }
                    }

                    // Cancel and error do nothing, so the dialog stays open and the user can try
                    // again.
                    public void onLinkCancelled() {
                    }

                    @Override
                    public void onLinkError() {
                    }
                });
            }
        }
        else if (dialogType.equals(ASK_GIFT_DIALOG)) {
            // The ask flow, then the send flow, both reached without linking when already signed
            // in.
            showAskGift();
        }
        else {
            showSendGifts();
        }
    }

    private void showAskGift() {
        String message;
        // The request message uses the Facebook name when there is one, otherwise the account
        // username.
        if (mCredentialsManager.getFacebookName() == null) {
            message = getString(R.string.user_request, mCredentialsManager.getUsername());
        }
        else {
            message = getString(R.string.user_request, mCredentialsManager.getFacebookName());
        }

        // The ask interval comes from the cached dashboard; the gifting manager shows the friend
        // picker and reports back through the callback.
        mGiftingManager.chooseFromFBAndPostAction(this,
                message,
                GiftActionDTO.Action.ASK, mBingoDataSource.getLoungesCache().getTimeBetweenAskGift(),
                GiftItemDTO.GiftType.TICKET,
                new GiftingManager.IGiftingResult() {

                    public void onError(Exception error) {
                        // Error and success both close this dialog, so it never stays open after a
                        // gifting attempt.
                        GetMoreTicketsDialogFragment.this.dismiss();
                    }

                    public void onSuccess() {
                        GetMoreTicketsDialogFragment.this.dismiss();
                    }
                });
    }

    private void showSendGifts() {
        String message;

        if (mCredentialsManager.getFacebookName() == null) {
            // Same name fallback as showAskGift, but the name is joined to the sent-ticket text
            // with a space.
            message = mCredentialsManager.getUsername() + " " + getString(com.drabenex.bingocrack.lite.R.string.user_sent_ticket);
        }
        else {
            message = mCredentialsManager.getFacebookName() + " " + getString(com.drabenex.bingocrack.lite.R.string.user_sent_ticket);
        }

        // Uses the send interval, not the ask interval, and likewise dismisses on both outcomes.
        mGiftingManager.chooseFromFBAndPostAction(this,
                message,
                GiftActionDTO.Action.SEND, mBingoDataSource.getLoungesCache().getTimeBetweenGift(),
                GiftItemDTO.GiftType.TICKET,
                new GiftingManager.IGiftingResult() {
                    public void onSuccess() {
                        GetMoreTicketsDialogFragment.this.dismiss();
                    }

                    public void onError(Exception error) {
                        GetMoreTicketsDialogFragment.this.dismiss();
                    }
                });
    }

    /**
     * Fetches the product list in a loading-dialog task and passes it to onProductsLoaded on the
     * host.
     */
    private void loadProductsTask() {
        new AuthDialogErrorManagedAsyncTask<GetMoreTicketsDialogFragment, ProductListDTO>(
                getString(com.drabenex.bingocrack.lite.R.string.loading)) {

            @Override
            public ProductListDTO doInBackground() {
                return getApiProductList();
            }

            @Override
            protected void onPostExecute(GetMoreTicketsDialogFragment currentHost, ProductListDTO result) {
                super.onPostExecute(currentHost, result);

                // add debug data
                if (StaticConfiguration.isDebug()) {
                    // Each debug product gets only an id and a discount of 15 and goes into the
                    // generic list, not into the ticket list the slots read.
                    for (String id : mDebugProductIds) {
                        ProductDTO item = new ProductDTO();
                        item.setProductId(id);
                        item.setDiscount(15);
                        result.getList().add(item);
                    }
                }

                // Results go through currentHost, the fragment given to execute.
                currentHost.onProductsLoaded(result);
            }

            // A failed fetch hides the whole mini shop, leaving the ask and send buttons usable.
            protected void onException(GetMoreTicketsDialogFragment currentHost, Exception e) {
                miniShop.setVisibility(View.GONE);
            }
        }.execute(this);
    }

    protected void onProductsLoaded(ProductListDTO result) {
        try {
            // A result that is not a BingoProductListDTO throws here and ends in the catch, which
            // hides the mini shop.
            BingoProductListDTO bingoShopDto = (BingoProductListDTO) result;
            ticketsList = bingoShopDto.getTicket_list();
            // Always reads three entries; a list shorter than three throws inside the try, so the
            // catch hides the whole shop, not only the missing slots.
            for (int i = 0; i < 3; i++) {
                // A null entry hides only its own slot; for example, an entry with 10 tickets at
                // 200 coins shows "10" plus the plural text and the price "200".
                if (ticketsList.get(i) != null) {
                    String prodDesc = ticketsList.get(i).getTickets() + " " + getString(R.string.ticket_plural);
                    ((CustomFontTextView) products[i].findViewById(R.id.ticket_desc)).setText(prodDesc);
                    // Each slot shows its price in a differently named view, so the switch picks
                    // the id by slot index.
                    String coinsAmount = "" + ticketsList.get(i).getCoins();
                    switch (i) {
                    case 0:
                        ((CustomFontTextView) products[i].findViewById(R.id.buy_tickets_1)).setText(coinsAmount);
                        break;
                    case 1:
                        ((CustomFontTextView) products[i].findViewById(R.id.buy_tickets_2)).setText(coinsAmount);
                        break;
                    default:
                        ((CustomFontTextView) products[i].findViewById(R.id.buy_tickets_3)).setText(coinsAmount);
                        break;
                    }
                }
                else {
                    // hide
                    products[i].setVisibility(
                            View.GONE);
                }
            }
        }
        catch (Exception ex) {
            // Any failure while filling the slots hides the whole mini shop rather than leaving
            // some slots half filled.
            miniShop.setVisibility(View.GONE);
        }
    }

    /**
     * Separate protected hook that the task's doInBackground calls to fetch the product list.
     */
    protected ProductListDTO getApiProductList() {
        return mBingoDataSource.getProductList();
    }

    /**
     * Replaces any earlier listener; passing null turns the purchase notification off.
     */
    public void setTicketsUpdatedListener(IDialogEndedListener ticketsUpdatedListener) {
        mTicketsUpdatedListener = ticketsUpdatedListener;
    }

    /**
     * Each analytics helper builds one event, sets its single field and tags it with the shared
     * logger.
     */
    private void analyticsClickAskFriendsNoTicketsPopup(String reason) {
        ClickAskFriendsNoTicketsPopup clickAskFriends = new ClickAskFriendsNoTicketsPopup();
        clickAskFriends.setReasonPopup(reason);
        mAnalyticsLogger.tagEvent(clickAskFriends);
    }

    /**
     * Called only from the purchase task's success path, with the amount of the pack bought.
     */
    private void analyticsBuyTicketsNoTicketsPopup(int bought) {
        BuyTicketsNoTicketsPopup buyTickets = new BuyTicketsNoTicketsPopup();
        buyTickets.setBought(bought);
        mAnalyticsLogger.tagEvent(buyTickets);
    }

    /**
     * Called only when cached coins are below the pack price, with the amount the user tried to
     * buy.
     */
    private void analyticsAttemptToBuyTicketsNoTicketsPopup(int attemptToBuy) {
        AttemptToBuyTicketsNoTicketsPopup attemptToBuyTickets = new AttemptToBuyTicketsNoTicketsPopup();
        attemptToBuyTickets.setAttemptToBuy(attemptToBuy);
        mAnalyticsLogger.tagEvent(attemptToBuyTickets);
    }

    /**
     * Logged only after a Facebook link made from this dialog succeeds, with the ask or send
     * reason.
     */
    private void analyticsEffectiveFacebookConnection(String reasonPopup) {
        EffectiveFacebookConnection effectiveFacebookConnection = new EffectiveFacebookConnection();
        effectiveFacebookConnection.setReasonPopup(reasonPopup);
        mAnalyticsLogger.tagEvent(effectiveFacebookConnection);
    }
}
