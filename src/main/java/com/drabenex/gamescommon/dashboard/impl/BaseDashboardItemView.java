/*
 * Builds one vertical dashboard row. The constructor inflates the layout and caches the opponent
 * label, avatar and flag image, and populateView later fills them from a game item. inflateLayout
 * runs inside initViews, so a subclass that overrides it to supply another layout must still
 * provide views with the same three ids. populateView sets every cached view again on each call,
 * so a recycled row can be rebound.
 */
package com.drabenex.gamescommon.dashboard.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.impl.converter.IGameSectionConvertable;
import com.drabenex.gamescommon.dashboard.impl.populator.GamePopulator;
import com.drabenex.gamescommon.dashboard.impl.populator.IGamePopulable;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.language.LanguageResourceMapper;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.view.AvatarView;

/**
 * T must be both section-convertable and populable, which lets populateView read the opponent,
 * language code and random-opponent flag from one item.
 */
public class BaseDashboardItemView<T extends IGameSectionConvertable & IGamePopulable> extends LinearLayout {

    protected AvatarView mTileLeftView;
    protected TextView mOpponentTextView;
    protected ImageView mDashboarItemFlagImage;


    public BaseDashboardItemView(Context context) {
        super(context);
        initViews();
    }

    protected void inflateLayout() {
        inflate(getContext(), R.layout.dashboard_item_layout, this);
    }

    protected void initViews(){
        inflateLayout();

        mOpponentTextView = (TextView) findViewById(R.id.opponent_text_view);
        mTileLeftView = (AvatarView) findViewById(R.id.tile_left_view);
        mDashboarItemFlagImage = (ImageView)findViewById(R.id.dashboard_item_flag_image);

        setOrientation(VERTICAL);
    }

    /**
     * A new ImageClickListener is attached on every call and replaces the one from the row's
     * previous item, so taps report this item's opponent.
     */
    public void populateView(T item, GamePopulator.IPopulatorImageClickListener imageClickListener) {
        mOpponentTextView.setText(getOpponentName(item));
        mTileLeftView.setOnClickListener(new ImageClickListener(item.getOpponent(), imageClickListener));
        mTileLeftView.displayIconImage(item.getOpponent());

        // With no language code the flag is made INVISIBLE, not GONE, so it keeps its space in the
        // row. The flag-present branch sets it visible again.
        if (item.getLanguageCode() != null) {
            mDashboarItemFlagImage.setVisibility(View.VISIBLE);
            mDashboarItemFlagImage.setImageDrawable(getResources().getDrawable(getFlagResource(item.getLanguageCode())));
            mDashboarItemFlagImage.setContentDescription(getResources().getString(getFlagLanguageResource(item.getLanguageCode())));
        } else {
            mDashboarItemFlagImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both lookups go through LanguageResourceMapper.getByCode: this one gives the flag drawable,
     * the next gives the string used as its content description.
     */
    protected int getFlagResource(Language language) {
        LanguageResourceMapper resourceMapper = LanguageResourceMapper.getByCode(language);
        return resourceMapper.getFlagResource();
    }

    protected int getFlagLanguageResource(Language language) {
        LanguageResourceMapper resourceMapper = LanguageResourceMapper.getByCode(language);
        return resourceMapper.getNameResource();
    }

    /**
     * The checks run in this order: an item that is itself a UserDTO gives its own name, a
     * random-opponent item gives the localized button label, and otherwise the opponent's name is
     * used. With no opponent the result is an empty string, so the label is cleared and not left
     * stale.
     */
    public String getOpponentName(T item) {
        if (item instanceof UserDTO) {
            return ((UserDTO) item).getName();

        } else if (item.isRandomOpponent()) {
            return getContext().getString(R.string.button_random_opponent);

        } else if (item.getOpponent() != null){
            return item.getOpponent().getName();

        } else {
            return "";
        }
    }

}
