/*
 * Card that shows a user's avatar, online status, name, flag, distance, age, shared-friend count
 * and an invite button, filled from an IUserAvatarInfo. Every setUser overload ends in the
 * three-argument one, which shows a placeholder when the user has no name and only the icon when
 * showUserInfo is false. Otherwise it fills each field and hides those whose values are null.
 * Invite clicks go to a callback that is dropped on detach, and onMeasure keeps the card square.
 */
package com.drabenex.gamescommon.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.IUserAvatarInfo;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.nationality.NationalityManager;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "user_info_avatar_view")
public class UserInfoAvatarView extends FrameLayout{

    @ViewById
    protected AvatarView userIcon;

    @ViewById
    protected View userStatus;

    @ViewById
    protected TextView username;

    @ViewById
    protected TextView usernameAt;

    @ViewById
    protected ImageView flag;

    @ViewById
    protected TextView distance;

    @ViewById
    protected TextView age;

    @ViewById
    protected TextView sharedFriends;

    @ViewById
    protected View sharedFriendsIcon;

    @ViewById
    protected Button inviteButton;

    @ViewById
    protected View userInfo;

    private OnInviteCallback mCallback;

    public UserInfoAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public UserInfoAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoAvatarView(Context context) {
        super(context);
    }

    public static UserInfoAvatarView createAvatarView(Context context, IUserAvatarInfo user) {
        return createAvatarView(context, user, "");
    }

    public static UserInfoAvatarView createAvatarView(Context context, IUserAvatarInfo user, final String name) {
        // init reaches the @ViewById fields through setUser, so the instance comes from
        // UserInfoAvatarView_.build, not from a plain constructor.
        UserInfoAvatarView avatarView = UserInfoAvatarView_.build(context);
        avatarView.init(user, name);
        return avatarView;
    }

    private void init(IUserAvatarInfo user, final String name) {
        setBackgroundResource(R.drawable.item_background_simple);

        // A null user leaves the card with only its background.
        if (user != null) {
            setUser(user, name);
        }
    }

    public void setUser(IUserAvatarInfo user, boolean showUserInfo) {
        setUser(user, "", showUserInfo);
	}

	public void clearView(){

	}

    public void setUser(IUserAvatarInfo user) {
        setUser(user, "");
    }

    public void setUser(IUserAvatarInfo user, String name) {
		setUser(user, name, true);
	}

	public void setUser(final IUserAvatarInfo user, String name, boolean showUserInfo) {

		// user must be non-null. A null name gives a waiting placeholder; INVISIBLE, not GONE,
		// keeps the hidden views' space in the layout.
		if (user.getName() == null) {
            userIcon.showWaitingImage("");
            userInfo.setVisibility(View.INVISIBLE);
            inviteButton.setVisibility(View.INVISIBLE);
        }
		else {
	        userInfo.setVisibility(View.VISIBLE);
	        
	        // A switch on a null enum throws NullPointerException, so null is checked first and
	        // hides the status dot instead.
	        if (user.getOnlineStatus() != null) {
    	        switch (user.getOnlineStatus()) {
    	        case OFFLINE:
    	            userStatus.setBackgroundResource(R.drawable.user_avatar_status_disconnected);
    	            break;
    	            
    	        case IDLE:
                    userStatus.setBackgroundResource(R.drawable.user_avatar_status_idle);
                    break;
    	            
    	        case ONLINE:
                    userStatus.setBackgroundResource(R.drawable.user_avatar_status_connected);
                    break;
    	        }
    	        userStatus.setVisibility(View.VISIBLE);
	        }
	        else
	            userStatus.setVisibility(View.INVISIBLE);
			
			// The status dot has been set above even in this icon-only mode. All text and the
			// button are made INVISIBLE so the layout does not shift.
			if(!showUserInfo){
				userIcon.displayIconImage(user);
				username.setVisibility(View.INVISIBLE);
				usernameAt.setVisibility(View.INVISIBLE);
				flag.setVisibility(View.INVISIBLE);
				distance.setVisibility(View.INVISIBLE);
				age.setVisibility(View.INVISIBLE);
				sharedFriends.setVisibility(View.INVISIBLE);
		        inviteButton.setVisibility(View.INVISIBLE);
		        sharedFriendsIcon.setVisibility(View.INVISIBLE);

			}
			else{

				// A non-empty name overrides the user's own name. The secondary line shows the
				// visible username only when it differs ignoring case: "Ann" against "ann" hides
				// it, but "Ann" against "annie88" shows it.
				if (name != null && !name.equals("")) {
			          userIcon.displayIconImage(user);
			          username.setText(name);
			          try{
				          // Only UserDTO instances supply a visible username. Any other
				          // implementation throws ClassCastException, and the secondary line is
				          // hidden.
				          UserDTO userdto = (UserDTO) user;
				          String visibleName = userdto.getVisibleUsername();
				          if (name.compareToIgnoreCase(visibleName)!=0){
				        	  usernameAt.setVisibility(View.VISIBLE);
				        	  usernameAt.setText(visibleName);
				          }
				          else{
				        	  usernameAt.setVisibility(View.GONE);
				          }
			          }
			          catch(ClassCastException e){
			        	  usernameAt.setVisibility(View.GONE);
			          }
			        }
			        else {
			          userIcon.displayIconImage(user);
			          username.setText(user.getName());
			          usernameAt.setVisibility(View.GONE);
			        }
				
				if (user.getNationality()!=null){
					flag.setVisibility(View.VISIBLE);
					Drawable flagDrawable = NationalityManager.getFlag(getContext(), user.getNationality());
					flag.setImageDrawable(flagDrawable);
				}
				else
					flag.setVisibility(View.GONE);
				
				if (user.getDistance() != null) {
					distance.setVisibility(View.VISIBLE);
					// The raw distance is divided by 1000 and formatted with two decimals in the
					// default locale; for example, 1500 becomes "1.50" inside the
					// opponents_distance string.
					distance.setText(getContext().getString(R.string.opponents_distance, String.format("%.2f", user.getDistance() / 1000.)));

				}
				else
					distance.setVisibility(View.GONE);
				
				if (user.getAge() != null) {
					age.setVisibility(View.VISIBLE);
					age.setText(Integer.toString(user.getAge()));
				}
				else 
					age.setVisibility(View.GONE);
				
				// Here the count and its icon become INVISIBLE, not GONE, unlike flag, distance
				// and age, so their space is kept.
				if (user.getFriendsInCommon() != null) {
			          sharedFriendsIcon.setVisibility(View.VISIBLE);
			          sharedFriends.setVisibility(View.VISIBLE);
			          sharedFriends.setText(user.getFriendsInCommon().toString());
			        }
			        else {
			          sharedFriendsIcon.setVisibility(View.INVISIBLE);
			          sharedFriends.setVisibility(View.INVISIBLE);
			        }
				
				if (user.getIsAppUser()) {
					inviteButton.setVisibility(View.INVISIBLE);
				}
				else {
					inviteButton.setVisibility(View.VISIBLE);
					
				    switch (user.getInvitationStatus()) {
				    
				      case NOT_INVITED:
				        // Only this state attaches a click listener. It captures the user and
				        // reads mCallback at click time, so a callback set later is still used,
				        // and a click after detach does nothing.
				        inviteButton.setPressed(false);
				        inviteButton.setEnabled(true);
				        inviteButton.setFocusable(true);
				        inviteButton.setText(R.string.invite);
				        
				        inviteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mCallback != null) {
                                    mCallback.onInvite(user);
                                }
                            }
                        });
				        
				        break;
				        
				      case INVITING:
				        // INVITING and INVITED look alike: pressed, disabled and not focusable.
				        // They differ only in the label.
				        inviteButton.setPressed(true);
				        inviteButton.setEnabled(false);
				        inviteButton.setFocusable(false);
				        inviteButton.setText(R.string.invite);
				        break;
				        
				      case INVITED:
				        inviteButton.setPressed(true);
				        inviteButton.setEnabled(false);
				        inviteButton.setFocusable(false);
				        inviteButton.setText(R.string.invited);
				        break;
				    }
				}
			}
		}
		
    }

    public void setInviteCallback(OnInviteCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the callback on detach stops the view from holding the listener after it leaves
        // the window.
        mCallback = null;
        super.onDetachedFromWindow();
    }

    public interface OnInviteCallback {

        public void onInvite(IUserAvatarInfo userInfo);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // A width larger than a non-zero height is replaced by the height spec, then both
        // dimensions use the width spec, so the result is square. For example, 300x200 gives
        // 200x200, and 200x300 also gives 200x200.
        if ( w > h && h >0 ) {
            widthMeasureSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
