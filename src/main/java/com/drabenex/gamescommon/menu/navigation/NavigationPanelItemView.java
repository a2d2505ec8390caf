/*
 * Android row view that renders one NavigationPanelItem in the navigation panel.
 * AndroidAnnotations inflates the named layout, binds the child views and injects the preference
 * and credentials beans in its generated subclass, so instances must come from that subclass for
 * the fields to be set. configure runs after binding and sets the background selector. loadData
 * can be called repeatedly to rebind the row: it sets the title, toggles the sticker and counter,
 * and picks which switcher child is shown, either an avatar loaded with Glide for profile items or
 * the static icon.
 */
package com.drabenex.gamescommon.menu.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.user.UserUtils;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "navigation_panel_item_layout")
public class NavigationPanelItemView extends RelativeLayout {

    @ViewById(resName = "icon_switcher")
    protected ViewSwitcher iconSwitcher;

    @ViewById(resName = "icon_item")
    protected ImageView icon;

    @ViewById(resName = "avatar")
    protected ImageView avatar;

    @ViewById(resName = "text_item")
    protected CustomFontTextView title;

    @ViewById(resName = "new_item")
    protected View newText;

    @ViewById(resName = "counter_item")
    protected TextView counter;

    @Bean
    protected DrabenexGamesPreferences mPreferences;

    @Bean
    protected CredentialsManager mCredentialsManager;

    public NavigationPanelItemView(Context context) {
        super(context);
    }

    public NavigationPanelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    protected void configure() {
        setBackgroundResource(R.drawable.navigation_panel_item_states);
    }

    public void loadData(NavigationPanelItem item) {
        title.setText(item.getText());

        boolean showNewText = item.newTextEnabled();
        // The sticker uses GONE rather than INVISIBLE, so a hidden sticker frees its space in the
        // layout.
        if (showNewText) {
            newText.setVisibility(View.VISIBLE);
        } else {
            newText.setVisibility(View.GONE);
        }

        final int counterValue = item.getCounter();
        // Only exactly zero hides the counter, so any other value is shown as text, for example -2
        // displays "-2".
        if (counterValue == 0) {
            counter.setVisibility(View.GONE);
        } else {
            counter.setText(String.valueOf(counterValue));
            counter.setVisibility(View.VISIBLE);
        }

        // Only PROFILE items try a remote picture, and all other types take the static icon branch
        // at the end.
        if (item.getConfiguration().getType() == NavigationPanelItemType.PROFILE) {

            // Check if the user has a profile picture.
            String photoUrl = mCredentialsManager.getPhotoUrl();
            // A stored photo URL takes priority over the Facebook id, and each source is used only
            // when its string is non-empty.
            if (!TextUtils.isEmpty(photoUrl)) {
                final String url = UserUtils.getUserPictureUrl(mCredentialsManager.getPhotoUrl(), avatar.getWidth());
                // The item's icon serves as both placeholder and error image, so the row still
                // shows something while loading or when the load fails.
                Glide.with(getContext())
                        .load(url)
                        .dontAnimate()
                        .placeholder(item.getIconResource())
                        .error(item.getIconResource())
                        .into(avatar);
                // Child 1 is the one in use whenever the avatar ImageView is the Glide target, and
                // child 0 when the static icon is set.
                iconSwitcher.setDisplayedChild(1);
            } else {
                // Check if the user has a facebook picture.
                String facebookId = mCredentialsManager.getFacebookId();
                if (!TextUtils.isEmpty(facebookId)) {
                    final String url = UserUtils.getFacebookImageUrl(mCredentialsManager.getFacebookId(), avatar.getWidth());
                    Glide.with(getContext())
                            .load(url)
                            .dontAnimate()
                            .placeholder(item.getIconResource())
                            .error(item.getIconResource())
                            .into(avatar);
                    iconSwitcher.setDisplayedChild(1);

                    // If not, then show the default resource.
                } else {
                    // Clearing cancels any Glide request still targeting the icon view, so a load
                    // from an earlier binding cannot later overwrite the static resource.
                    Glide.clear(icon);
                    icon.setImageResource(item.getIconResource());
                    iconSwitcher.setDisplayedChild(0);
                }
            }
        } else {
            Glide.clear(icon);
            icon.setImageResource(item.getIconResource());
            iconSwitcher.setDisplayedChild(0);
        }
    }

    public void setText(String text) {
        title.setText(text);
    }

    /**
     * This changes only the static icon and leaves the switcher as it is, so on a profile row that
     * is showing the avatar the new image stays hidden.
     */
    public void setImage(int iconResource) {
        icon.setImageResource(iconResource);
    }
}
