/*
 * Shows a dialog listing received ticket gifts followed by friends' requests for help, where each
 * row's button accepts that one item and a main button accepts everything at once. The caller gets
 * an instance from getNewFragment and hands over the inbox with setMessages before the view is
 * built. The list adapter then counts the remaining gifts and asks. Each successful gifting
 * callback marks items READ, lowers or zeroes those counters and redraws the rows. When both
 * counters reach zero, or when the accept-all path finishes, the dialog dismisses itself after a
 * short delay, and on dismissal the listener is told whether tickets changed.
 */
package com.drabenex.bingocrack.ui.gifting;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.ui.IDialogEndedListener;
import com.drabenex.gamescommon.analyticsevent.ClickSendTickets;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.gifting.dto.GiftsDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.social.GiftingManager;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.widget.CustomImageButton;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;

@EFragment
public class InboxDialogFragment extends BaseDialogFragment{

    public static final String INBOX_DIALOG = "inbox_dialog";

    @Bean
    BingoDataSource mBingoDataSource;

    @Bean
    FacebookManager mFacebookManager;

    @Bean
    GiftingManager mGiftingManager;

    @Bean
    ErrorMapper mErrorMapper;

    @Bean
    CredentialsManager mCredentialsManager;

    @Bean
    AnalyticsLogger mAnalyticsLogger;

    @Bean
    CommonDataSource mCommonDataSource;

    @Bean
    DynamicContentManager mDynamicContentManager;

    private CustomImageButton mCloseDialogButton;
    private Button mAcceptButton;
    private ListView mMessagesListView;
    private ListAdapter mMessagesListAdapter;
    private RelativeLayout mDialogImage;
    // Kept over a recreation, which does not call setMessages again.
    @InstanceState
    GiftsDTO mInbox;
    /**
     * Starts at the full length of the inbox gift array when the adapter is built, drops by one
     * per single accept and is zeroed by accept-all; with mRemainingAsks it decides when the
     * dialog closes itself.
     */
    private int mRemainingGifts;
    /**
     * Same as mRemainingGifts but for the asks array, counted from the same adapter constructor.
     */
    private int mRemainingAsks;
    /**
     * Milliseconds between the closing success callback and the actual dismissal.
     */
    public static final int TIME_BEFORE_CLOSE = 2000;

    /**
     * Supplied by the caller and not saved, so it is lost when the fragment is recreated.
     */
    private IDialogEndedListener mDialogEndedListener;

    /**
     * Set by a successful received-gift accept (single or all) and by the accept-all asks
     * callback, but not by a single ask's send; reported to the listener on dismiss.
     */
    private boolean ticketsUpdated = false;

    private View.OnClickListener mCloseDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           dismiss();
        }
    };

    /**
     * Returns the generated subclass so injection and state saving take place; setMessages must
     * still be called on the result before it is shown.
     */
    public static InboxDialogFragment getNewFragment(){
        return new InboxDialogFragment_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbox_dialog_fragment, container, false);

        mDialogImage = (RelativeLayout)view.findViewById(com.drabenex.R.id.inbox_dialog_head_image);
        mDynamicContentManager.addAnimation(DynamicContentManager.LocalAnimation.OWL_MAIL, mDialogImage);

        mCloseDialogButton = (CustomImageButton) view.findViewById(R.id.inbox_dialog_close_button);
        mCloseDialogButton.setOnClickListener(mCloseDialogListener);

        mAcceptButton = (Button) view.findViewById(R.id.inbox_dialog_accept_button);
        // Both requests start together. Only the asks path schedules the close: at once when no
        // unread asks remain, otherwise after its success, whether or not the received-gifts
        // callback has arrived.
        mAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptAllReceivedGifts();
                acceptAllAskedGifts();
            }
        });

        mMessagesListView = (ListView) view.findViewById(R.id.inbox_dialog_items);

        // The adapter constructor reads mInbox and sets both remaining counters. setMessages()
        // must therefore run before the view is first created, or this throws on a null inbox.
        mMessagesListAdapter = new ListAdapter(getActivity());

        mMessagesListView.setAdapter(mMessagesListAdapter);
        mMessagesListView.setScrollingCacheEnabled(false);
        mMessagesListView.setAnimationCacheEnabled(false);

        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog backdrop.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return view;
    }

    /**
     * On a fresh fragment this must come before onCreateView, whose adapter reads the inbox and
     * sets both counters from it.
     */
    public void setMessages(GiftsDTO messages){
        this.mInbox = messages;
    }

    private void acceptAllReceivedGifts(){
        // Passes null where the single-row path passes one gift id.
        mGiftingManager.acceptReceivedGifts(this, null, new GiftingManager.IGiftingResult() {
            @Override
            public void onSuccess() {
                ticketsUpdated = true;
                GiftsDTO.Gift[] gifts = mInbox.getGifts();

                // Rows change only if some gifts still count as remaining. For example, after
                // three single accepts have brought the counter from 3 to 0, a later accept-all
                // success sets ticketsUpdated but leaves the rows and counter alone.
                if (gifts != null && mRemainingGifts > 0) {
                    for (int i = 0; i < gifts.length; i++) {
                        gifts[i].setState(GiftsDTO.GiftState.READ);
                    }

                    mRemainingGifts = 0;
                    mMessagesListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    private void acceptAllAskedGifts() {
        // Final so the success callback can mark the same array entries read.
        final GiftsDTO.Gift[] asks = mInbox.getAsks();
        if (asks != null && mRemainingAsks > 0 ) {

            ArrayList<String> facebookIds = new ArrayList<String>();
            // Only asks not yet read are sent. On success every ask is marked read, and one
            // analytics event is logged per ask not read before.
            for (int i = 0; i < asks.length; i++) {
                if (asks[i].getState() != GiftsDTO.GiftState.READ)
                    facebookIds.add(asks[i].getSender().getFacebook_id());
            }

            // The same text the single-row send uses: the user's Facebook name, a space, then the
            // sent-ticket string.
            String message = mCredentialsManager.getFacebookName() + " " + getString(R.string.user_sent_ticket);
            // Passes null as the ask id, as the received-gifts call does, together with every
            // unread sender id collected above.
            mGiftingManager.acceptAskedGifts(this, message, null, facebookIds.toArray(new String[facebookIds.size()]), new GiftingManager.IGiftingResult() {
                @Override
                public void onSuccess() {
                    ticketsUpdated = true;
                    for (int i = 0; i < asks.length; i++) {
                        if (asks[i].getState() != GiftsDTO.GiftState.READ)
                            analyticsClickSendTickets();
                        asks[i].setState(GiftsDTO.GiftState.READ);
                    }

                    // Zeroed directly instead of counted down, since every ask is now READ.
                    mRemainingAsks = 0;
                    mMessagesListAdapter.notifyDataSetChanged();
                    delayAndCloseDialog();
                }

                @Override
                public void onError(Exception exception) {

                }
            });
        } else {
            // Reached when the inbox has no asks or none remain, so the dialog closes on the delay
            // without any asks request.
            delayAndCloseDialog();
        }
    }

    /**
     * The close is posted on the fragment's view; with no view left, nothing is scheduled. The
     * 2000 ms delay leaves the rows shown as read before dismissal. By then the screen may have
     * been recreated, which leaves this fragment detached, or left, after its state was saved.
     */
    private void delayAndCloseDialog(){
        View view = getView();
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }, TIME_BEFORE_CLOSE);
    }

    /**
     * The button is made INVISIBLE rather than GONE so it keeps its space in the row, and the tilt
     * image is shown in its place.
     */
    private void changeToRead(ViewHolder viewHolder) {
        if(viewHolder != null) {
            viewHolder.acceptSendButton.setVisibility(View.INVISIBLE);
            viewHolder.tiltImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses changeToRead; the image is GONE here, so a recycled row previously shown as read is
     * reset.
     */
    private void changeToUnread(ViewHolder viewHolder) {
        if(viewHolder != null) {
            viewHolder.acceptSendButton.setVisibility(View.VISIBLE);
            viewHolder.tiltImage.setVisibility(View.GONE);
        }
    }

    /**
     * Held in each row's tag so a recycled row reuses its looked-up subviews instead of searching
     * again.
     */
    private class ViewHolder {
        RelativeLayout inboxItem;
        TextView contactName;
        AvatarView contactImage;
        TextView messageReseived;
        Button acceptSendButton;
        ImageView tiltImage;
    }

    /**
     * Presents gifts and asks as one list with gifts first. With 2 gifts and 3 asks, getCount is
     * 5, positions 0–1 are gifts, and positions 2–4 map to asks 0–2 by subtracting 2.
     */
    private class ListAdapter extends BaseAdapter {

        private Context mContext;
        private GiftsDTO.Gift[] mGifts;
        private GiftsDTO.Gift[] mAsks;

        /**
         * A null array becomes an empty one with a zero counter, so getCount and getView never
         * meet null. The counters take full lengths even when some items are already READ: an
         * inbox of 3 gifts with 1 read starts mRemainingGifts at 3.
         */
        public ListAdapter(Context context) {
            this.mContext = context;
            mGifts = mInbox.getGifts();
            if (mGifts == null) {
                mGifts = new GiftsDTO.Gift[0];
                mRemainingGifts = 0;
            } else{
                mRemainingGifts = mGifts.length;
            }

            mAsks = mInbox.getAsks();
            if ( mAsks == null) {
                mAsks = new GiftsDTO.Gift[0];
                mRemainingAsks = 0;
            } else{
                mRemainingAsks = mAsks.length;
            }
        }

        @Override
        public int getCount() {
            return mGifts.length + mAsks.length;
        }

        /**
         * Rows are resolved by position inside getView, so these placeholders return null and 0
         * for every position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(com.drabenex.R.layout.inbox_item, null);
                viewHolder = new ViewHolder();

                viewHolder.inboxItem = (RelativeLayout) convertView.findViewById(com.drabenex.R.id.inbox_item);
                viewHolder.contactName = (TextView) convertView.findViewById(com.drabenex.R.id.inbox_item_sender_name);
                viewHolder.contactImage = (AvatarView) convertView.findViewById(com.drabenex.R.id.account_image);
                viewHolder.messageReseived = (TextView) convertView.findViewById(com.drabenex.R.id.inbox_item_sender_message);
                viewHolder.tiltImage = (ImageView) convertView.findViewById(com.drabenex.R.id.inbox_item_tilt);
                viewHolder.acceptSendButton = (Button) convertView.findViewById(com.drabenex.R.id.inbox_item_accept_send_button);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final GiftsDTO.Gift selectedGift;

            // Picks the gift or ask array by position and sets the matching text, label and button
            // style; the ask branch offsets the index by the gift count.
            if (position < mGifts.length){
                selectedGift = mGifts[position];
                viewHolder.messageReseived.setText(getResources().getString(R.string.user_sent_ticket));
                viewHolder.acceptSendButton.setText(getResources().getString(R.string.accept));
                viewHolder.acceptSendButton.setBackgroundResource(com.drabenex.R.drawable.button_states_green);
            }
            else{
                selectedGift = mAsks[position - mGifts.length];
                viewHolder.messageReseived.setText(getResources().getString(com.drabenex.R.string.user_needs_help));
                viewHolder.acceptSendButton.setText(getResources().getString(com.drabenex.R.string.send));
                viewHolder.acceptSendButton.setBackgroundResource(com.drabenex.R.drawable.button_states_blue_facebook);
            }
            // Set on every bind, like every other row field here, because a recycled row still
            // carries the previous item's values.
            viewHolder.inboxItem.setBackgroundColor(0xFFE6E6E6);
            viewHolder.contactName.setText(selectedGift.getSender().getFacebook_name());
            viewHolder.contactImage.displayIconImage(selectedGift.getSender());

            // Both branches set both the button and the image, so a reused row never keeps the
            // other state's visibility.
            if (selectedGift.getState() == GiftsDTO.GiftState.READ) {
               changeToRead(viewHolder);
            }
            else {
               changeToUnread(viewHolder);
            }

            // The position is captured at click time. The callback updates the gift state and
            // redraws the rows from it.
            viewHolder.acceptSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < mGifts.length){
                        mGiftingManager.acceptReceivedGifts(InboxDialogFragment.this, selectedGift.getId(), new GiftingManager.IGiftingResult() {
                            @Override
                            public void onSuccess() {
                                selectedGift.setState(GiftsDTO.GiftState.READ);
                                notifyDataSetChanged();
                                // Decremented after redrawing; the close check below reads the
                                // counter after the decrement.
                                mRemainingGifts--;
                                ticketsUpdated = true;
                                if(noMoreUnresolvedItems()){
                                    delayAndCloseDialog();
                                }
                            }

                            @Override
                            public void onError(Exception exception) {

                            }
                        });
                    }
                    else{
                        // Logged on click, before the request, while the accept-all path logs only
                        // after success and only for asks that were unread.
                        analyticsClickSendTickets();
                        // A one-element id array, matching the array parameter the accept-all path
                        // fills with many ids.
                        String[] facebookId = {selectedGift.getSender().getFacebook_id()};
                        String message = mCredentialsManager.getFacebookName() + " " + getString(R.string.user_sent_ticket);
                        mGiftingManager.acceptAskedGifts(InboxDialogFragment.this, message, selectedGift.getId(), facebookId, new GiftingManager.IGiftingResult() {
                            @Override
                            public void onSuccess() {
                                selectedGift.setState(GiftsDTO.GiftState.READ);
                                notifyDataSetChanged();
                                // Unlike the gift branch, this success does not set
                                // ticketsUpdated.
                                mRemainingAsks--;
                                if(noMoreUnresolvedItems()){
                                    delayAndCloseDialog();
                                }
                            }

                            @Override
                            public void onError(Exception exception) {

                            }
                        });
                    }

                }
            });
            return convertView;
        }


        /**
         * True only when both counters are zero; with 1 gift and 1 ask, accepting the gift leaves
         * 0 + 1 = 1, and accepting the ask then gives 0 and schedules the close.
         */
        private boolean noMoreUnresolvedItems() {
            return (mRemainingGifts + mRemainingAsks == 0);
        }
    }

    public void setDialogEndedListener(IDialogEndedListener DialogEndedListener) {
        this.mDialogEndedListener = DialogEndedListener;
    }

    /**
     * The listener receives whether any accept succeeded in this dialog. A dialog recreated by the
     * system has no listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDialogEndedListener != null) {
            mDialogEndedListener.onDialogEnded(ticketsUpdated);
        }
    }

    /**
     * Zero until the adapter is built in onCreateView, since int fields start at 0.
     */
    public int getRemainingGiftsCount(){
        return mRemainingGifts;
    }

    /**
     * Like getRemainingGiftsCount, this reads 0 until onCreateView has built the adapter.
     */
    public int getRemainingAsksCount(){
        return mRemainingAsks;
    }

    /**
     * Logs one ClickSendTickets event per call, with no data taken from the ask.
     */
    private void analyticsClickSendTickets() {
        ClickSendTickets event = new ClickSendTickets();
        mAnalyticsLogger.tagEvent(event);
    }
}
