/*
 * Shows a ListView of languages in a PopupWindow positioned from an anchor view. The constructor
 * inflates the content and binds a FlagsAdapter to the given selection listener. Each show call
 * creates a new PopupWindow, sized from the anchor down to the display bottom, and dismiss
 * releases it. A dismiss listener set with setOnDismissListener fires at most once and is then
 * cleared.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.drabenex.R;
import com.drabenex.gamescommon.language.Language;

import java.util.List;

public class FlagsListLayout {
    public interface OnItemFlagSelectListener {
        void selectFlag(int pos);
    }
    private final Context mContext;
    /**
     * Null until show creates it and again after dismiss; initPopUp dereferences it, so it needs
     * show to have run first.
     */
    private PopupWindow popUp = null;
    private RelativeLayout contentView;
    private ListView listView;
    private final LayoutInflater mInflater;
    private View mView;
    private FlagsAdapter adapter;
    private PopupWindow.OnDismissListener onDismissListener;

    public FlagsListLayout(Context context, View v, OnItemFlagSelectListener selectListener, List<Language> flags){
        super();
        mView = v;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        contentView = (RelativeLayout) mInflater.inflate(R.layout.flags_list_layout, null);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        listView = (ListView) contentView.findViewById(R.id.list_languages);
        adapter = new FlagsAdapter(flags, selectListener);
        listView.setAdapter(adapter);
    }

    public void initPopUp(){
        // Not focusable but touchable outside. With a background drawable set, a touch outside the
        // popup dismisses it.
        popUp.setFocusable(false);
        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);
        popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }
    public void show(){
        // Zero measure specs are UNSPECIFIED, so this yields the list's natural height, which is
        // used for the vertical offset below.
        contentView.measure(0, 0);
        final int height = contentView.getMeasuredHeight() ;
        int[] xy = new int[2];
        mView.getLocationInWindow(xy);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Height runs from the anchor's top to the display bottom, minus the anchor height,
        // subtracted twice on the Kindle Fire branch. Example: display 800, anchor y 500, anchor
        // height 60 gives 240, or 180 on that branch.
        if (isKindleFire())
            popUp = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, display.getHeight() - xy[1] - mView.getHeight()*2);
        else
            popUp = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, display.getHeight() - xy[1] - mView.getHeight());
        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null){
                    onDismissListener.onDismiss();
                }
                // Cleared after the first dismissal, so a later popup from the same object needs
                // the listener set again.
                onDismissListener = null;
            }
        });
        initPopUp();
        // Example: content height 200 gives a displacement of 50, so the popup's top is placed 150
        // px below the anchor's top and 10 px left of its left edge.
        final int displacement = height / 4;
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, xy[0] -10, xy[1] + height - displacement);
    }

    public void dismiss(){
        if (popUp != null){
            popUp.dismiss();
            popUp = null;
        }
    }

    public void updateFlagList(List<Language> flagList){
        adapter.setFlagsList(flagList);
    }

    private boolean isKindleFire(){
        return Build.MANUFACTURER.equals("Amazon")
                && (Build.MODEL.equals("Kindle Fire")
                || Build.MODEL.startsWith("KF"));
    }

    public void setOnDismissListener(
            PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
