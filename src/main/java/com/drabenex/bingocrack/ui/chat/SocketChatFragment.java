/*
 * Chat screen over an injected SocketChat: a ListView whose adapter reads messages straight from
 * the bean, plus a text field and a send button. The onNewChat listener, registered in onResume
 * and removed in onPause, refreshes the list and scrolls to the end on each new message. The
 * button, the keyboard send action and the Enter key all call sendChat. Tapping another user's
 * avatar opens SimpleDialog to mute or unmute that user. Create instances through getNewFragment
 * so the generated subclass injects the bean and runs the @UiThread code.
 */
package com.drabenex.bingocrack.ui.chat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.SocketChat;
import com.drabenex.bingocrack.datasource.dto.ChatMessageSDTO;
import com.drabenex.bingocrack.ui.game.IOnBackPressedListener;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.widget.KeyboardNotificatorRelativeLayout;
import com.drabenex.tools.widgetv2.CustomFontButton;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Clase que maneja la logica de la pantalla de chat
 * 
 */

@EFragment
public class SocketChatFragment extends Fragment implements IOnBackPressedListener, KeyboardNotificatorRelativeLayout.IKeyboardChanged {
    private ListView mListview;
    private CustomFontButton mBtnSend;
    private EditText mInputMessage;
    private ChatAdapter mChatAdapter;
    public final static String TAG = "SocketChatFragment";
    /**
     * Set by the generated SocketChatFragment_ subclass; an instance of this class created
     * directly keeps it null.
     */
    @Bean
    SocketChat mSocketChat;
    /**
     * Refreshes the whole list and scrolls to the end; the message id is not used.
     */
    SocketChat.ISocketChatEvents onNewChat = new SocketChat.ISocketChatEvents() {
        @Override
        public void onNewMessage(int messageID) {
            mChatAdapter.notifyDataSetChanged();
            mListview.setSelection(mChatAdapter.getCount());
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_socket_fragment, container, false);
        rootView.setBackgroundColor(0xb2000000);

        mBtnSend = (CustomFontButton) rootView.findViewById(R.id.btn_send);
        // The button starts disabled and greyed; the text watcher set up by handleTextInput
        // recolours and enables it as text comes and goes.
        mBtnSend.setEnabled(false);
        mBtnSend.setClickable(false);
        if (getActivity() != null)
            mBtnSend.setTextColor(getResources().getColor(R.color.chat_button_text_color_disabled));

        mBtnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendChat();
            }
        });

        mInputMessage = (EditText) rootView.findViewById(R.id.input_message);
        handleTextInput();
        // Only the send action is handled; returning false for other actions lets the field apply
        // its default behaviour.
        mInputMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                case EditorInfo.IME_ACTION_SEND:
                    sendChat();
                    return true;
                }
                return false;
            }
        });

        // Reacting only to ACTION_DOWN keeps one Enter press, which also produces an ACTION_UP,
        // from sending twice.
        mInputMessage.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    sendChat();
                    return true;
                }
                return false;
            }
        });

        rootView.findViewById(R.id.btn_plus).setVisibility(View.GONE);

        mChatAdapter = new ChatAdapter();
        mListview = (ListView) rootView.findViewById(R.id.chat_list);
        mListview.setAdapter(mChatAdapter);

        // Must run after mBtnSend and mInputMessage are assigned, since it dereferences both.
        enableInputMessage();

        ImageButton exitButton=(ImageButton)rootView.findViewById(com.drabenex.bingocrack.lite.R.id.exit_button); 
        exitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If getActivity returns null or the activity's back handling throws, the fragment
				// removes itself instead.
				try {
					getActivity().onBackPressed();
				} catch (Exception e) {
					SocketChatFragment.this.onBackPressed();
				}
			}
		});

        // Keyboard show and hide events arrive in onKeyboardShown and onKeyboardHidden, which keep
        // the list scrolled to the newest message.
        KeyboardNotificatorRelativeLayout relativeLayout = (KeyboardNotificatorRelativeLayout) rootView.findViewById(R.id.chat_root);
        relativeLayout.addKeyboardStateChangedListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        // The listener is attached first so messages arriving while the screen is visible refresh
        // the list; the jump to the end shows the newest messages on return.
        mSocketChat.addListener(onNewChat);
        if (mListview != null && mChatAdapter != null)
            mListview.setSelection(mChatAdapter.getCount());
        super.onResume();
    }

    @Override
    public void onPause() {
        // Mirrors onResume: unregisters the listener so no list updates fire while paused, and
        // hides the soft keyboard. Any failure there, such as a null activity, is ignored.
        mSocketChat.setChatCount(0);
        mSocketChat.removeListener(onNewChat);
        if (mInputMessage != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mInputMessage.getApplicationWindowToken(), 0);
            } catch (Exception e) {

            }
        }
        super.onPause();
    }

    /**
     * Blank or whitespace-only text is ignored without feedback; otherwise the untrimmed text is
     * sent, so "  hi " goes as is. An ended game shows a toast instead of sending. On a failed
     * send the text stays in the field for another try.
     */
    protected void sendChat() {
        if (!mInputMessage.getText().toString().trim().equals("")) {
            if (!mSocketChat.isGameEnded()) {
                if (mSocketChat.sendMessage(mInputMessage.getText().toString())) {
                    mInputMessage.getText().clear();
                } else {
                    Toast.makeText(getActivity(), R.string.chat_expire, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.chat_ended, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads counts and rows from mSocketChat on every call instead of holding its own list, so
     * notifyDataSetChanged is enough after new messages arrive.
     */
    public class ChatAdapter extends BaseAdapter {
        /**
         * Caches the colour picked for each user id, so a user keeps the same colour while this
         * adapter lives.
         */
        HashMap<Long, Integer> colors = new HashMap<Long, Integer>();
        int lastUsedColor = 0;

        @Override
        public int getCount() {
            return mSocketChat != null ? (mSocketChat.getMessages() != null ? mSocketChat.getMessages().size() : 0) : 0;
        }

        @Override
        public ChatMessageSDTO getItem(int position) {
            // Any failure, such as an out-of-range position, is logged and yields null.
            ChatMessageSDTO chat = null;
            try {
                chat = mSocketChat.getMessages().get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return chat;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when the list has no recycled view to reuse.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.chat_socket_message, parent, false);
            }

            final ChatMessageSDTO message = getItem(position);
            TextView text = (TextView) convertView.findViewById(com.drabenex.bingocrack.lite.R.id.message);
            text.setText(message.getMessage());
            TextView username = (TextView) convertView.findViewById(android.support.design.R.id.title);
            username.setText(message.getUser().getUsername());
            if (message.getUser().getUsername() == null) {
                username.setVisibility(View.GONE);
            } else {
                username.setVisibility(View.VISIBLE);
            }
            setUsernameColor(username, message.getUser().getId());

            CustomViewSwitcher sw = (CustomViewSwitcher) convertView.findViewById(R.id.image_switcher);
            // Rows are recycled, so a listener left from a previous message is cleared here and
            // set again only for other users' messages.
            sw.setOnClickListener(null);
            // User chat message; messages without a username come from the server
            if (message.getUser().getUsername() != null) {
                AvatarView icon = (AvatarView) convertView.findViewById(android.support.design.R.id.icon);
                // Own messages get no click listener, so the user cannot open the mute dialog on
                // themselves.
                if (message.getUser().getId() != mSocketChat.getUser().getId()) {
              		// The id and name are stored on the switcher so the shared blockClickListener
              		// can read them back from the clicked view.
              		sw.setUserId(message.getUser().getId());
              		sw.setUserName(message.getUser().getUsername());
              		
                    sw.setOnClickListener(blockClickListener);
                }
                // Adapts the message's user to IUserPopulable for AvatarView, taking name, id and
                // Facebook id from the user. It returns no photo URL and sets the show-picture
                // flag to true.
                icon.displayIconImage(new IUserPopulable() {

                    private static final long serialVersionUID = 1865853264968160553L;

                    @Override
                    public boolean isFbShowPicture() {
                        return true;
                    }

                    @Override
                    public String getPhotoUrl() {
                        return null;
                    }

                    @Override
                    public String getName() {
                        return message.getUser().getUsername();
                    }

                    @Override
                    public Long getId() {
                        return message.getUser().getId();
                    }

                    @Override
                    public String getFacebookId() {
                        return message.getUser().getFacebook_id();
                    }
                });
                // Child 0 shows the avatar for user messages; child 1 is shown for server messages
                // without a username.
                sw.setDisplayedChild(0);

            } else {
                sw.setDisplayedChild(1);
            }

            TextView hour = (TextView) convertView.findViewById(R.id.hour);
            hour.setText(message.getCreationDate());
            return convertView;
        }

        /**
         * One listener serves all rows. It casts the clicked view back to CustomViewSwitcher to
         * get the stored id and name, and any failure, such as a detached fragment, is silently
         * dropped.
         */
        private View.OnClickListener blockClickListener = new View.OnClickListener() {
			
					
			@Override
			public void onClick(View v) {
					try {
						Long userId = ((CustomViewSwitcher)v).getUserId();
						String userName = ((CustomViewSwitcher)v).getUserName();
						SimpleDialog dialog = new SimpleDialog(mSocketChat, userId, userName);
						dialog.show(getFragmentManager(), "CONFIRM");
					}catch (Exception e) {}
				
			}
		};

		/**
		 * The current user always gets blue_electric. Other users get their cached colour or the
		 * next of six palette entries. The first new user gets orange_dark, the sixth gets
		 * blue_light through the default case, and the seventh wraps back to orange_dark, so users
		 * can share a colour.
		 */
		private void setUsernameColor(TextView username, long id) {

            if (mSocketChat.getUser().getId() == id) {
                username.setTextColor(getActivity().getResources().getColor(R.color.blue_electric));
            } else {
                if (colors.containsKey(id)) {
                    username.setTextColor((colors.get(id)));
                } else {

                    int color;

                    switch (lastUsedColor) {
                    case 0:
                        color = getActivity().getResources().getColor(R.color.orange_dark);
                        break;
                    case 1:
                        color = getActivity().getResources().getColor(R.color.red_dark);
                        break;
                    case 2:
                        color = getActivity().getResources().getColor(R.color.green_dark);
                        break;
                    case 3:
                        color = getActivity().getResources().getColor(R.color.purple);
                        break;
                    case 4:
                        color = getActivity().getResources().getColor(R.color.orange);
                        break;
                    default:
                        color = getActivity().getResources().getColor(R.color.blue_light);
                        break;
                    }

                    colors.put(id, color);

                    username.setTextColor(color);

                    if (lastUsedColor == 5) {
                        lastUsedColor = 0;
                    } else {
                        lastUsedColor++;
                    }
                }

            }

        }

    }

    /**
     * Removes this fragment with a transaction and returns true. If the commit throws, for example
     * once the activity state has been saved, it returns false.
     */
    @Override
    public boolean onBackPressed() {
        try {
            getFragmentManager().beginTransaction().remove(SocketChatFragment.this).commit();
            return true;
        } catch (Exception e) {

        }
        return false;

    }

    public static SocketChatFragment getNewFragment() {
        return new SocketChatFragment_();
    }

    /**
     * Makes the field fully interactive, clears any focus so it starts unfocused with the hint
     * visible, and enables the send button.
     */
    private void enableInputMessage() {
        mInputMessage.setEnabled(true);
        mInputMessage.setFocusable(true);
        mInputMessage.setFocusableInTouchMode(true);
        mInputMessage.setClickable(true);
        mInputMessage.invalidate();
        mInputMessage.clearFocus();
        mInputMessage.setHint(getString(R.string.write_message));
        mBtnSend.setEnabled(true);
        mBtnSend.setFocusable(true);

    }

    /**
     * Only afterTextChanged acts. Non-blank trimmed text enables the button, makes it clickable
     * and recolours it, and empty text reverses all three. The watcher skips this while detached,
     * since getResources would throw.
     */
    private void handleTextInput() {
        mInputMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = mInputMessage.getText().toString().trim();
                if (getActivity() != null) {
                    if (text != null && text.length() > 0) {
                        mBtnSend.setEnabled(true);
                        mBtnSend.setClickable(true);
                        mBtnSend.setTextColor(getResources().getColor(R.color.chat_button_text_color_enabled));
                    } else {
                        mBtnSend.setEnabled(false);
                        mBtnSend.setClickable(false);
                        mBtnSend.setTextColor(getResources().getColor(R.color.chat_button_text_color_disabled));
                    }
                }
            }
        });

    }

    /**
     * Both keyboard callbacks re-scroll, since showing or hiding the keyboard resizes the list and
     * can push the newest message out of view.
     */
    @Override
    public void onKeyboardHidden() {
        scroll();
    }

    @Override
    public void onKeyboardShown() {
        scroll();
    }

    @UiThread
    protected void scroll() {
        mListview.setSelection(mChatAdapter.getCount());
    }
   
    
    /**
     * Takes constructor arguments, so the system cannot recreate it;
     * it only works when shown directly.
     */
    @SuppressLint("ValidFragment") 
    public static class SimpleDialog extends DialogFragment{

    	private SocketChat mSocketChat;
    	private Long mUserId;
    	private String mUserName;

    	
    	
    	// Mientras recibe el id lo usa y el nombre para mostrar
    	public SimpleDialog(SocketChat socketChat, Long userId, String userName) {
    		mSocketChat = socketChat;
    		mUserId  = userId;
    		mUserName = userName;
    	}

    	
    	/**
    	 * Reads the muted state at click time, not when the dialog was built, then toggles it and
    	 * closes the dialog.
    	 */
    	DialogInterface.OnClickListener onConfirm = new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			
    			//si no esta en el Mute empunta a mutear si no a desmutear
    			if(!mSocketChat.isUserMuted(mUserId)) {
    				mSocketChat.muteUser(mUserId);
    				
    			}else {
    				mSocketChat.unMuteUser(mUserId);
    			}
    			dismiss();
    		}
    	};
    	
    	
    	/**
    	 * The action text goes on the positive button and the body message is null, so the dialog
    	 * shows only two buttons. The negative button has no listener and only dismisses.
    	 */
    	@Override
    	public Dialog onCreateDialog(Bundle savedInstanceState) {
    		
    		//dependiendo si esta mutiado muestro el dialog para desmutear o mutear
    		String message;
    		if(mSocketChat.isUserMuted(mUserId)) {
    			message = getString(R.string.unmuted_user,mUserName);
    		}else {
    			message = getString(R.string.mute_user,mUserName);
    		}
    		
    		return new AlertDialog.Builder(getActivity())
    				.setMessage(null)
    				.setPositiveButton(message, onConfirm)
    				.setNegativeButton(getString(com.drabenex.bingocrack.lite.R.string.cancel), null)
    				.create();
    	}
    }

    
}
