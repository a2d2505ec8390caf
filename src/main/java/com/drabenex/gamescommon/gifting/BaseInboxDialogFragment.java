/*
 * Base for a dialog that shows a player's gift inbox and lets them accept everything at once. The
 * host activity must implement Callbacks, which is captured on attach and told on dismiss whether
 * gifts were accepted and how many remain. The inbox data, counters and update flag are restored
 * after recreation, and setMessages must have been called before the accept button is used.
 * Accepting starts the received-gift and asked-gift requests together, and only the asked path
 * schedules the delayed close, either on success or when nothing is pending.
 */
package com.drabenex.gamescommon.gifting;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.drabenex.R;
import com.drabenex.gamescommon.analytics.CommonUserInfoKeys;
import com.drabenex.gamescommon.analytics.attribute.SocialSendExtraLiveAttributes;
import com.drabenex.gamescommon.analyticsevent.ClickSendTickets;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.gifting.dto.GiftItemDTO;
import com.drabenex.gamescommon.gifting.dto.GiftsDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.social.GiftingManager;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;
import com.drabenex.tools.widgetv2.CustomLinearButton;
import com.drabenex.useranalytics.UserInfoAnalytics;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;

@EFragment
public abstract class BaseInboxDialogFragment extends BaseDialogFragment {

    /**
     * Milliseconds delayAndCloseDialog waits before dismissing, so 2000 gives two seconds.
     */
    public static final int TIME_BEFORE_CLOSE = 2000;

    /**
     * This field and the ones below are saved with the fragment state and restored on recreation;
     * both accept paths dereference mInbox, so it must be non-null by then.
     */
    @InstanceState
    protected GiftsDTO mInbox;

    /**
     * Set once received gifts are accepted, then handed to onInboxClosed as giftsReceived.
     */
    @InstanceState
    protected boolean giftItemUpdated = false;

    /**
     * Count of unaccepted received gifts; when it is zero or less the received-success handler
     * changes nothing, and this class only ever resets it to zero.
     */
    @InstanceState
    protected int mRemainingGifts;

    /**
     * Count of unanswered asks; when it is zero or less no asked-gift request is sent and the
     * dialog just closes after the delay.
     */
    @InstanceState
    protected int mRemainingAsks;

    protected CustomLinearButton mCloseDialogButton;
    protected Button mAcceptButton;

    protected ListView mMessagesListView;
    protected BaseAdapter mMessagesListAdapter;

    @Bean
    protected CommonDataSource mCommonDataSource;

    @Bean
    protected GiftingManager mGiftingManager;

    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    @Bean
    protected FacebookManager mFacebookManager;

    @Bean
    protected CredentialsManager mCredentialsManager;

    /**
     * Host listener; null while detached, which onDismiss checks before reporting.
     */
    protected Callbacks mCallbacks;

    @Override
    public void onAttach(final Activity activity) {
        try {
            // A host that does not implement Callbacks fails here with a RuntimeException, so the
            // problem surfaces at attach time instead of at dismiss.
            mCallbacks = (Callbacks) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " debe implementar BaseInboxDialogFragment.Callbacks.");
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to a gone activity and onDismiss stops
        // reporting.
        mCallbacks = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbox_dialog_fragment, container, false);

        mCloseDialogButton = (CustomLinearButton) view.findViewById(R.id.inbox_dialog_close_button);
        mCloseDialogButton.setOnClickListener(mCloseDialogListener);

        mAcceptButton = (Button) view.findViewById(R.id.inbox_dialog_accept_button);
        mAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both requests start without waiting for each other; closing the dialog is driven
                // by the asked path alone.
                acceptAllReceivedGifts();
                acceptAllAskedGifts();
            }
        });

        mMessagesListView = (ListView) view.findViewById(R.id.inbox_dialog_items);
        mMessagesListView.setScrollingCacheEnabled(false);
        mMessagesListView.setAnimationCacheEnabled(false);

        // Clears the dialog window's default background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    /**
     * Must run before the accept button is clicked, because both accept methods read mInbox; the
     * value is also kept as instance state.
     */
    public void setMessages(GiftsDTO giftsDTO) {
        mInbox = giftsDTO;
    }

    private void acceptAllReceivedGifts() {
        // On success every received gift is marked READ, the counter drops to zero and the list
        // redraws; an error leaves the state and dialog unchanged.
        mGiftingManager.acceptReceivedGifts(this, null, new GiftingManager.IGiftingResult() {
            @Override
            public void onSuccess() {
                GiftsDTO.Gift[] gifts = mInbox.getGifts();
                if (gifts != null && mRemainingGifts > 0) {
                    for (int i = 0; i < gifts.length; i++) {
                        gifts[i].setState(GiftsDTO.GiftState.READ);
                    }

                    mRemainingGifts = 0;
                    giftItemUpdated = true;
                    mMessagesListAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onError(Exception ex) {}
        });
    }

    private void acceptAllAskedGifts() {
        final GiftsDTO.Gift[] asks = mInbox.getAsks();

        if ((asks != null) && (mRemainingAsks > 0)) {

            // Only asks not yet READ are collected, so three asks with one already READ send two
            // Facebook ids.
            ArrayList<String> facebookIds = new ArrayList<String>();
            for (int i = 0; i < asks.length; i++) {
                if (asks[i].getState() != GiftsDTO.GiftState.READ) {
                    facebookIds.add(asks[i].getSender().getFacebook_id());
                }
            }

            // The text sent with the tickets is the player's Facebook name, a space, then the
            // localized user_sent_ticket string.
            String message = mCredentialsManager.getFacebookName() + " " + getString(R.string.user_sent_ticket);

            mGiftingManager.acceptAskedGifts(this, message, null, facebookIds.toArray(new String[facebookIds.size()]),
            new GiftingManager.IGiftingResult() {
                @Override
                public void onSuccess() {
                    boolean giftLifeExists = false;

                    // Marks every ask READ, including ones already read above, and checks only the
                    // first item of each ask for a LIFE gift.
                    for (int i = 0; i < asks.length; i++) {
                        asks[i].setState(GiftsDTO.GiftState.READ);
                        if( asks[i].getItems()[0].getType() == GiftItemDTO.GiftType.LIFE ) {
                            giftLifeExists = true;
                        }
                    }
                    mRemainingAsks = 0;
                    mMessagesListAdapter.notifyDataSetChanged();

                    // The analytics event fires at most once per accept, tagged all_requests,
                    // however many life asks were answered.
                    if( giftLifeExists ) {
                        SocialSendExtraLiveAttributes attrs = new SocialSendExtraLiveAttributes( "all_requests" );
                        UserInfoAnalytics.trackCustomEvent(getContext(), CommonUserInfoKeys.SOCIAL_SEND_EXTRA_LIVE, attrs.getAttributes()  );
                    }
                    delayAndCloseDialog();
                }

                @Override
                public void onError(Exception ex) {}
            });
        } else {
            // Nothing to answer, so the dialog only closes after the usual delay.
            delayAndCloseDialog();
        }
    }

    protected void delayAndCloseDialog() {
        // Handler binds to the calling thread's looper, so this must be called from a thread with
        // one, such as the main thread. By the time it runs, the screen may have been recreated,
        // which leaves this fragment detached, or left, after its state was saved.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }, BaseInboxDialogFragment.TIME_BEFORE_CLOSE);
    }

    /**
     * Manual close uses dismiss(), which, unlike the delayed close, is not allowed after the state
     * has been saved.
     */
    private View.OnClickListener mCloseDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            dismiss();
        }
    };

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Reports the result before super.onDismiss, and skips it while detached.
        if (mCallbacks != null) {
            mCallbacks.onInboxClosed(giftItemUpdated, mRemainingGifts);
        }
        super.onDismiss(dialog);
    }

    public int getRemainingGiftsCount() {
        return mRemainingGifts;
    }

    public int getRemainingAsksCount() {
        return mRemainingAsks;
    }

    public interface Callbacks {

        /**
         * giftsReceived carries giftItemUpdated and giftsRemaining carries mRemainingGifts as they
         * stand at dismiss time.
         */
        void onInboxClosed(boolean giftsReceived, int giftsRemaining);
    }

    /**
     * Lets subclasses log a ClickSendTickets event through the injected AnalyticsLogger.
     */
    protected void analyticsClickSendTickets() {
        ClickSendTickets analyticsEvent = new ClickSendTickets();
        mAnalyticsLogger.tagEvent(analyticsEvent);
    }

}
