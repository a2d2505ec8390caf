/*
 * Base dialog for sending a gift to chosen inactive friends. Subclasses supply the list adapter,
 * title, Facebook request message and gift type. The send button joins the Facebook ids from the
 * two checked lists, app users first, into one array and hands it to GiftingManager. Success or
 * cancel reports false to the listener and dismisses; failure shows a toast and leaves the dialog
 * open. The checked lists survive recreation through @InstanceState.
 */
package com.drabenex.gamescommon.gifting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.bingocrack.ui.IDialogEndedListener;
import com.drabenex.gamescommon.gifting.dto.GiftItemDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.social.GiftingManager;
import com.drabenex.tools.widgetv2.CustomLinearButton;
import com.drabenex.utils.Logger;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;

@EFragment
public abstract class BaseInactiveFriendsDialogFragment extends DialogFragment {

    @Bean
    protected GiftingManager mGiftingManager;
    protected IDialogEndedListener mDialogEndedListener;
    @InstanceState
    protected ArrayList<UserDTO> mCheckedAppUsers;
    @InstanceState
    protected ArrayList<UserDTO> mCheckedNonAppUsers;
    private ListView mListView;
    private BaseAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close it, so only the close button or a successful
        // send ends the dialog.
        setCancelable(false);
        // @InstanceState fields come back from the saved bundle on recreation; on first creation
        // they are null and start empty here.
        if (mCheckedAppUsers == null) {
            mCheckedAppUsers = new ArrayList<>();
        }
        if (mCheckedNonAppUsers == null) {
            mCheckedNonAppUsers = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inactive_friends_dialog_fragment, container, false);
        // The transparent window background lets the layout's own shape show, and dropping the
        // title feature leaves no title bar.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        mListView = (ListView) view.findViewById(R.id.inactive_friends_listview);
        // The subclass's adapter is created once per view and is reachable afterwards through
        // getListAdapter.
        mAdapter = newAdapter();
        mListView.setAdapter(mAdapter);

        TextView titleTextView = (TextView) view.findViewById(R.id.inactive_friends_title);
        titleTextView.setText(getTitle());

        CustomLinearButton cancelLinearButton = (CustomLinearButton) view.findViewById(R.id.inactive_friends_dialog_close_button);
        cancelLinearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogEndedListener != null) {
                    mDialogEndedListener.onDialogEnded(false);
                }
                dismiss();
            }
        });

        Button button = (Button) view.findViewById(R.id.inactive_friends_dialog_send_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending with nothing checked does nothing, so no request is made with an empty
                // id array.
                if (mCheckedAppUsers.size() > 0 || mCheckedNonAppUsers.size() > 0) {
                    fireSendTask();
                }
            }
        });
        return view;
    }


    private void fireSendTask() {
        int index;
        // For example, 2 checked app users and 3 non-app users give an array of 5, with app ids at
        // 0–1 and non-app ids at 2–4.
        String[] receptorFacebookIds = new String[mCheckedAppUsers.size() + mCheckedNonAppUsers.size()];

        for (int i = 0; i < mCheckedAppUsers.size(); i++) {
            index = i;
            receptorFacebookIds[index] = mCheckedAppUsers.get(i).getFacebook_id();
        }

        for (int i = 0; i < mCheckedNonAppUsers.size(); i++) {
            index = i + mCheckedAppUsers.size();
            receptorFacebookIds[index] = mCheckedNonAppUsers.get(i).getFacebook_id();

        }

        // The fragment itself is passed to GiftingManager. The listener is told false on success
        // as well as on cancel.
        mGiftingManager.sendGiftToSelectedFriends(this, getFacebookRequestMessage(), receptorFacebookIds, getGiftType(), new GiftingManager.IGiftingResult() {
            @Override
            public void onSuccess() {
                if (mDialogEndedListener != null) {
                    mDialogEndedListener.onDialogEnded(false);
                }
                dismiss();
            }

            @Override
            public void onError(Exception e) {
                // The dialog stays open after an error, so the same selection can be sent again.
                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_LONG).show();
                Logger.d("Facebook", e.getMessage());
            }
        });

    }

    public void setDialogEndedListener(IDialogEndedListener listener) {
        this.mDialogEndedListener = listener;
    }

    /**
     * Null until onCreateView has run.
     */
    public ListView getListView() {
        return mListView;
    }

    public BaseAdapter getListAdapter() {
        return mAdapter;
    }

    /**
     * Called on each onCreateView; it must return a new adapter for the list.
     */
    protected abstract BaseAdapter newAdapter();

    protected abstract String getTitle();

    protected abstract String getFacebookRequestMessage();

    protected abstract GiftItemDTO.GiftType getGiftType();

}
