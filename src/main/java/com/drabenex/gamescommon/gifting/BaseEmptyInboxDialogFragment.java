/*
 * Dialog shown for an empty gift inbox. It fills a grid with profile pictures of up to
 * RANDOM_USERS Facebook friends. Each onCreateView requests random friends from FacebookManager.
 * The callback refills the mRandomUsers list that ImageAdapter shares, then notifies it. Closing
 * the dialog by any route reports false to the optional IDialogEndedListener.
 */
package com.drabenex.gamescommon.gifting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drabenex.R;
import com.drabenex.bingocrack.ui.IDialogEndedListener;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.gamescommon.user.UserUtils;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.graph.FacebookUser;
import com.drabenex.tools.widget.RoundedRelativeLayout;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;
import com.drabenex.tools.widgetv2.CustomLinearButton;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class BaseEmptyInboxDialogFragment extends BaseDialogFragment {
    /**
     * Both the number of friends requested and the fixed number of grid cells.
     */
    public static final int RANDOM_USERS = 10;
    protected CustomLinearButton mCloseDialogButton;
    protected View mAcceptButton;
    protected GridView friendsGridView;
    @Bean
    protected FacebookManager mFacebookManager;
    @Bean
    protected FacebookActions mFacebookActions;
    private List<FacebookUser> mRandomUsers;
    private ImageAdapter mAdapter;
    private IDialogEndedListener mDialogListener;
    private View.OnClickListener mCloseDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            dismiss();
        }
    };

    public static BaseEmptyInboxDialogFragment getNewFragment() {
        return new BaseEmptyInboxDialogFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter keeps a reference to this same list, so clearing and refilling it in the
        // callback is enough for the grid to change.
        mRandomUsers = new ArrayList<>();
        mAdapter = new ImageAdapter(mRandomUsers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.empty_inbox_dialog_fragment, container, false);
        mCloseDialogButton = (CustomLinearButton) view.findViewById(R.id.empty_inbox_dialog_close_button);
        mCloseDialogButton.setOnClickListener(mCloseDialogListener);
        mAcceptButton = view.findViewById(R.id.empty_inbox_dialog_accept_button);
        friendsGridView = (GridView) view.findViewById(R.id.friends_grid_view);
        friendsGridView.setAdapter(mAdapter);

        // Runs on each view creation, so a recreated view asks for a fresh random set.
        loadRandomFriends();

        return view;
    }

    private void loadRandomFriends() {
        mFacebookManager.loadRandomFriends(RANDOM_USERS, this, new FacebookManager.FacebookRequestCallback<List<FacebookUser>>() {
            @Override
            public void onCompleted(List<FacebookUser> result) {
                mRandomUsers.clear();
                // If fewer than RANDOM_USERS friends come back, the remaining cells keep the
                // default icon because getItem returns null for them.
                mRandomUsers.addAll(result);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                // On error the list stays as it was, so the grid keeps showing default icons.
                Logger.d("EmptyInbox", "Error " + message);
            }
        });
    }

    public void setDialogEndedListener(IDialogEndedListener dialogListener) {
        this.mDialogListener = dialogListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, whether from the close button or otherwise, reports false before the
        // dialog is torn down.
        if (mDialogListener != null) {
            mDialogListener.onDialogEnded(false);
        }
        super.onDismiss(dialog);
    }

    private class ImageAdapter extends BaseAdapter {

        private List<FacebookUser> mUsersList;

        public ImageAdapter(List<FacebookUser> usersList) {
            mUsersList = usersList;
        }

        @Override
        public int getCount() {
            // Always RANDOM_USERS cells, whatever has loaded, so the grid is fully laid out before
            // results arrive.
            return RANDOM_USERS;
        }

        @Override
        public FacebookUser getItem(int position) {
            // Positions past the loaded users yield null, which getView treats as an empty avatar
            // slot.
            return position < mUsersList.size() ? mUsersList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoundedRelativeLayout view;
            if (convertView == null) {
                view = (RoundedRelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_inbox_avatar_layout, parent, false);
            } else {
                view = (RoundedRelativeLayout) convertView;
            }
            FacebookUser user = getItem(position);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            if (user != null) {
                String facebookId = user.getId();
                // The picture URL is sized from the cell's current width, and the default icon
                // shows as a placeholder while Glide loads it.
                String url = UserUtils.getFacebookImageUrl(facebookId, view.getWidth());
                Glide.with(view.getContext()).load(url).dontAnimate().placeholder(R.drawable.facebook_profile_default_icon).into(image);
            } else {
                // Resources come from the enclosing fragment, so this needs the fragment to be
                // attached.
                image.setImageDrawable(getResources().getDrawable(R.drawable.facebook_profile_default_icon));
            }
            return view;
        }
    }
}
