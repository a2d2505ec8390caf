/*
 * Shows a dialog for an empty gift inbox that invites the user to send tickets to friends.
 * onCreateView shows a loading dialog and keeps its own view invisible while RANDOM_USERS random
 * Facebook friends are requested. When the request completes, a grid of their avatars is filled;
 * either outcome dismisses the loading dialog and reveals the view. On error no adapter is set, so
 * the grid stays empty. The accept button logs an analytics event and hands friend selection and
 * ticket gifting to GiftingManager, dismissing the dialog whether the gift succeeds or fails.
 */
package com.drabenex.bingocrack.ui.gifting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.lite.R;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.analyticsevent.ClickSendTickets;
import com.drabenex.gamescommon.gifting.dto.GiftActionDTO;
import com.drabenex.gamescommon.gifting.dto.GiftItemDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.social.GiftingManager;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.graph.FacebookUser;
import com.drabenex.tools.widget.CustomImageButton;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;
import com.drabenex.tools.widget.dialog.LoadingDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class EmptyInboxDialogFragment extends BaseDialogFragment {
    public static final String EMPTY_INBOX_DIALOG = "empty_inbox_dialog";
    private GridView friendsGridView;
    private LoadingDialogFragment loadingDialogFragment;
    private CustomImageButton mCloseDialogButton;
    private RelativeLayout mDialogImage;

    @Bean
    FacebookManager mFacebookManager;
    @Bean
    GiftingManager mGiftingManager;
    @Bean
    BingoDataSource mBingoDataSource;
    @Bean
    CredentialsManager mCredentialsManager;
    @Bean
    AnalyticsLogger mAnalyticsLogger;

    @Bean
    DynamicContentManager mDynamicContentManager;

    /**
     * Number of random friends requested from FacebookManager.
     */
    public static final int RANDOM_USERS = 10;

    /**
     * Starts empty in onCreateView and is replaced by the loaded list before the adapter is
     * created. ImageAdapter reads it on every getCount and getView.
     */
    private List<FacebookUser> mRandomFriends;

    private Button mAcceptButton;

    private View.OnClickListener mCloseDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener mAcceptButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analyticsClickSendTickets();
            // The message is the user's Facebook name, a space, then the localized
            // user_sent_ticket text.
            String message = mCredentialsManager.getFacebookName() + " " + getString(R.string.user_sent_ticket);
            // Sends a TICKET gift with the SEND action, paced by the lounges cache's time between
            // gifts. Both onSuccess and onError dismiss the dialog, so a failure closes it without
            // further feedback here.
            mGiftingManager.chooseFromFBAndPostAction(EmptyInboxDialogFragment.this, message,
                    GiftActionDTO.Action.SEND, mBingoDataSource.getLoungesCache().getTimeBetweenGift(),
                    GiftItemDTO.GiftType.TICKET, new GiftingManager.IGiftingResult() {
                        @Override
                        public void onSuccess() {
                            dismiss();
                        }

                        @Override
                        public void onError(Exception e) {
                            dismiss();
                        }
                    });
        }
    };

    public static EmptyInboxDialogFragment getNewFragment(){
        return new EmptyInboxDialogFragment_();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,final ViewGroup container,Bundle savedInstanceState) {
        // Shown before inflation and dismissed in either loadRamdomFriends callback, so every
        // request outcome closes it.
        loadingDialogFragment = LoadingDialogFragment.newFragment(getResources().getString(R.string.loading));
        loadingDialogFragment.show(getFragmentManager(), "loading_empty_inbox_content");

        View view = inflater.inflate(R.layout.empty_inbox_dialog_fragment, container, false);
        // Stays invisible until the friend request ends, so the user never sees a half-filled
        // dialog behind the loading dialog.
        view.setVisibility(View.INVISIBLE);
        friendsGridView = (GridView)view.findViewById(R.id.friends_grid_view);
        mRandomFriends = new ArrayList<>();
        loadRamdomFriends(view);

        mDialogImage = (RelativeLayout) view.findViewById(com.drabenex.R.id.empty_inbox_dialog_head_image);
        // Places the OWL_MAIL animation inside the header container.
        mDynamicContentManager.addAnimation(DynamicContentManager.LocalAnimation.OWL_MAIL, mDialogImage);


        mCloseDialogButton = (CustomImageButton) view.findViewById(R.id.empty_inbox_dialog_close_button);
        mAcceptButton = (Button) view.findViewById(R.id.empty_inbox_dialog_accept_button);

        mCloseDialogButton.setOnClickListener(mCloseDialogListener);
        mAcceptButton.setOnClickListener(mAcceptButtonListener);
        return view;
    }

    private void loadRamdomFriends(final View view ){

        // Both callbacks go through friendsGridView.post, which runs the UI work on the view's UI
        // thread whichever thread delivers the result.
        mFacebookManager.loadRandomFriends(RANDOM_USERS, this,
                new FacebookManager.FacebookRequestCallback<List<FacebookUser>>() {
                    @Override
                    public void onCompleted(List<FacebookUser> facebookUsers) {
                        // Assigned before the adapter is created, so the adapter's first getCount
                        // already sees the loaded list.
                        mRandomFriends = facebookUsers;
                        friendsGridView.post(new Runnable() {
                            @Override
                            public void run() {
                                friendsGridView.setAdapter(new ImageAdapter(getActivity()));
                                loadingDialogFragment.dismiss();
                                view.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError(String s) {
                        friendsGridView.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialogFragment.dismiss();
                                view.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
    }


    /**
     * Builds one rounded avatar per loaded friend. getItem returns null and getItemId returns 0,
     * so items are never looked up through the adapter.
     */
    private class ImageAdapter extends BaseAdapter {

        private Context mContext;

        public ImageAdapter(Context context) {
            this.mContext = context;
        }

        public int getCount() {
            return mRandomFriends.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            AvatarView userImage;
            // The side length is truncated to whole pixels and used for both width and height.
            final int facebookImageSideSize = (int) getResources().getDimension(com.drabenex.R.dimen.empty_inbox_dialog_user_images_side_size);

            // A recycled convertView keeps the square layout params it got when first inflated.
            if (convertView == null) {
                userImage =  ( AvatarView)LayoutInflater.from(getActivity()).inflate(com.drabenex.R.layout.common_user_icon_rounded_gray,null);
                userImage.setLayoutParams(new AbsListView.LayoutParams(facebookImageSideSize, facebookImageSideSize));
            } else {
                userImage = (AvatarView) convertView;
            }


            // A null friend entry leaves the view as inflated or recycled, without calling
            // displayIconImage.
            if( mRandomFriends.get(position) != null )
              userImage.displayIconImage(new IUserPopulable() {
                  private static final long serialVersionUID = -1803405046514557647L;

                  @Override
                  public Long getId() {
                      return -1L;
                  }

                  @Override
                  public String getName() {
                      return null;
                  }

                  @Override
                  public String getFacebookId() {
                      return mRandomFriends.get(position).getId();
                  }

                  @Override
                  public String getPhotoUrl() {
                      return null;
                  }

                  @Override
                  public boolean isFbShowPicture() {
                      return true;
                  }
              });

           return userImage;
       }
    }

    private void analyticsClickSendTickets(){
        // Logs a ClickSendTickets event before the gifting flow starts.
        ClickSendTickets clickSendTickets = new ClickSendTickets();
        mAnalyticsLogger.tagEvent(clickSendTickets);
    }

}
