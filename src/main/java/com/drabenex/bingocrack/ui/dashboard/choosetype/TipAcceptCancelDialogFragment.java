/*
 * A two-button dialog that adds a tip line to the accept/cancel dialog of its base class and
 * routes button taps to a typed listener. newFragment packs the texts, the tip and a
 * caller-supplied info bundle into the fragment arguments. onCreateView reads the tip back and
 * replaces the button handlers: accept calls onBuy and cancel calls onNoThanks on the target
 * fragment, passing the bundle under "info_string". The close button only dismisses.
 */
package com.drabenex.bingocrack.ui.dashboard.choosetype;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.tools.widget.CustomImageButton;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

public class TipAcceptCancelDialogFragment extends AcceptCancelDialogFragment{

    private static final String TIP_KEY = "tip_string";


    public static TipAcceptCancelDialogFragment newFragment(String title, String message, String acceptString, String cancelString, String tipText, Bundle infoBundle){
        TipAcceptCancelDialogFragment frag = new TipAcceptCancelDialogFragment();
        Bundle bundle = getBundle(title, message, acceptString, cancelString, tipText, infoBundle);
        frag.setArguments(bundle);
        return frag;
    }

    protected static Bundle getBundle(String title, String message, String acceptString, String cancelString,
    String tipText, Bundle infoBundle){
        // Delegates to the base class's five-argument overload, then adds the tip to the same
        // bundle.
        Bundle bundle = getBundle(title, message, acceptString, cancelString, infoBundle);
        bundle.putString(TIP_KEY, tipText);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        TextView textView = (TextView)view.findViewById(R.id.tip_text_view);
        textView.setText(getArguments().getString(TIP_KEY));
        Button acceptButton = (Button) view.findViewById(com.drabenex.bingocrack.lite.R.id.accept_button);
        // These listeners are set after super.onCreateView, so they replace any the base class
        // attached to the same buttons.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is reached only through getTargetFragment. With no target, or one
                // not implementing the interface, the tap only dismisses, and only when
                // dismissOnButtonClick allows it.
                if(getTargetFragment() instanceof IDialogOnTipAcceptCancelListener){
                    IDialogOnTipAcceptCancelListener listener = (IDialogOnTipAcceptCancelListener)getTargetFragment();
                    listener.onBuy(getArguments().getBundle("info_string"));
                }
                if(dismissOnButtonClick()) dismiss();
            }
        });

        Button cancelButton = (Button) view.findViewById(com.drabenex.bingocrack.lite.R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getTargetFragment() instanceof IDialogOnTipAcceptCancelListener){
                    IDialogOnTipAcceptCancelListener listener = (IDialogOnTipAcceptCancelListener)getTargetFragment();
                    listener.onNoThanks(getArguments().getBundle("info_string"));
                }
                if(dismissOnButtonClick()) dismiss();
            }
        });

        // Closes without calling either listener method.
        CustomImageButton redCancelButton = (CustomImageButton) view.findViewById(R.id.custom_content_dialog_close_button);
        redCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return view;
    }

    @Override
    protected int getViewResource() {
        // The layout must provide tip_text_view, both buttons and the close button, because
        // onCreateView dereferences each lookup without a null check.
        return  R.layout.tip_accept_cancel_dialog;
    }

    /**
     * Extends the base accept listener with purchase and decline callbacks that both receive the
     * info bundle from the arguments.
     */
    public interface IDialogOnTipAcceptCancelListener extends AcceptDialogFragment.IDialogOnAcceptListener {
        public void onBuy(Bundle bundle);
        public void onNoThanks(Bundle bundle);
    }
}
