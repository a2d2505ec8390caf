/*
 * Shows a four-row action menu for a chat partner: follow or unfollow, block or unblock, delete
 * conversation, and cancel. The first two labels are chosen from two boolean arguments. Each tap
 * is forwarded to a ChatDialogListener and tagged as a ChatEvent through an AnalyticsLogger.
 * setChatDialogListener must be called before the dialog can pause, be dismissed or receive a tap,
 * because the listener and logger are used there without a null check. setUserState only changes
 * the labels the next time the dialog is built.
 */
package com.drabenex.gamescommon.chat.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.drabenex.R;
import com.drabenex.gamescommon.analyticsevent.ChatEvent;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;

public class ChatDialogFragment extends BaseDialogFragment {

    /**
     * Bundle keys shared by newInstance, setUserState and onCreateDialog, so all three read and
     * write the same two flags.
     */
    private static final String IS_BLOCKED = "is_blocked";
    private static final String IS_FAVOURITE = "is_favourite";
    private ChatDialogListener listener;

    /**
     * Set only through setChatDialogListener and used to tag one CHAT_MORE_ACTIONS event per tap,
     * plus a CHAT_DELETE event on delete.
     */
    AnalyticsLogger mAnalyticsLogger;


    public static ChatDialogFragment newInstance(boolean isBlocked, boolean isFavourite) {
        ChatDialogFragment frag = new ChatDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_BLOCKED, isBlocked);
        args.putBoolean(IS_FAVOURITE, isFavourite);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives activity recreation, which keeps the listener and logger;
        // they are plain fields, not arguments, and would otherwise be lost.
        setRetainInstance(true);
    }

    public void setChatDialogListener(ChatDialogListener listener, AnalyticsLogger analyticsLogger) {
        this.listener = listener;
        this.mAnalyticsLogger = analyticsLogger;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is told the menu is gone on pause as well as on dismissal.
        listener.onDismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onDismiss();
    }

    /**
     * Replaces the whole arguments bundle; nothing redraws here, and the new flags appear only
     * when onCreateDialog runs again.
     */
    public void setUserState(boolean isBlocked, boolean isFavourite) {
        Bundle args = new Bundle();
        args.putBoolean(IS_BLOCKED, isBlocked);
        args.putBoolean(IS_FAVOURITE, isFavourite);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A missing key reads as false, which gives the Follow and Block labels.
        final boolean isFavourite = getArguments().getBoolean(IS_FAVOURITE);
        final boolean isBlocked = getArguments().getBoolean(IS_BLOCKED);

        // Each label offers the opposite of the current state: a favourite gets Unfollow, a
        // blocked user gets Unblock.
        int firstRow = isFavourite ? R.string.unfollow : R.string.follow;
        int secondRow = isBlocked ? R.string.player_unblock : R.string.player_block;

        // The array order fixes the indices 0 to 3 that the switch below depends on.
        final String[] items = {getString(firstRow), getString(secondRow), getString(R.string.delete_conversation), getString(R.string.cancel)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                   final ChatEvent event = new ChatEvent(ChatEvent.ChatEventId.CHAT_MORE_ACTIONS);

                   // which is the tapped row's index; for example, row 1 with isBlocked false
                   // records BLOCK and calls onBlockFriend.
                   switch (which) {
                       case 0:
                           if (isFavourite) {
                               listener.onRemoveFriend();
                               event.setAction(ChatEvent.ChatEventAction.UNFOLLOW);
                           } else {
                               event.setAction(ChatEvent.ChatEventAction.FOLLOW);
                               listener.onAddFriend();
                           }
                           break;
                       case 1:
                           if (isBlocked) {
                               event.setAction(ChatEvent.ChatEventAction.UNBLOCK);
                               listener.onUnblockFriend();
                           } else {
                               event.setAction(ChatEvent.ChatEventAction.BLOCK);
                               listener.onBlockFriend();
                           }
                           break;
                       case 2:
                           event.setAction(ChatEvent.ChatEventAction.DELETE_CHAT);
                           listener.onDeleteChat();

                           // Delete also logs a separate CHAT_DELETE event with origin DASHBOARD,
                           // before the shared event below is logged.
                           final ChatEvent chatEvent = new ChatEvent(ChatEvent.ChatEventId.CHAT_DELETE);
                           chatEvent.setFrom(ChatEvent.ChatEventFrom.DASHBOARD);
                           mAnalyticsLogger.tagEvent(chatEvent);
                           break;
                       default:
                           // Cancel, and any other index, dismisses explicitly; the state-loss
                           // variant avoids an IllegalStateException if the activity has already
                           // saved its state.
                           event.setAction(ChatEvent.ChatEventAction.CANCEL);
                           dismissAllowingStateLoss();
                           break;
                   }
                   // Reached after every branch, so each tap logs exactly one CHAT_MORE_ACTIONS
                   // event carrying the chosen action.
                   mAnalyticsLogger.tagEvent(event);
               }
           }
        );
        return builder.create();
    }
}
