/*
 * Displays one banner. bind fills the title, description and image from a banner DTO and a bitmap,
 * and shows the close button only for closeable banners. Taps on the image or the close button go
 * to the Callbacks holder. getBanner returns the DTO last bound, so handlers can tell which banner
 * was touched. The view fields are looked up by the dashboard_banner_view layout ids, so bind must
 * run only after those views exist.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "dashboard_banner_view") public class BannerItemView extends RelativeLayout {

	public interface Callbacks {

		void onClose(BannerItemView bannerItemView);

		void onClick(BannerItemView bannerItemView);

	}

	@ViewById(resName = "banner_title") TextView mBannerTitle;
	@ViewById(resName = "banner_description") TextView mBannerDescription;
	@ViewById(resName = "banner_close_button") View mBannerCloseButton;
	@ViewById(resName = "banner_image") ImageView mBannerImage;
	private Callbacks mCallbacks;

	private BannerItemDTO mBannerItem;

	public BannerItemView(Context context) {
		super(context);
	}

	@AfterViews void afterViews() {
		// Fills the parent, so each banner takes the whole pager page.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	public void bind(BannerItemDTO bannerItem, Bitmap bitmapImage) {
		mBannerItem = bannerItem;
		mBannerTitle.setText(bannerItem.getTitle());
		mBannerDescription.setText(bannerItem.getText());
		mBannerImage.setImageBitmap(bitmapImage);
		// GONE rather than INVISIBLE, so the button takes no layout space on a banner that cannot
		// be closed.
		if (bannerItem.isCloseable()) {
			mBannerCloseButton.setVisibility(View.VISIBLE);
		}
		else {
			mBannerCloseButton.setVisibility(View.GONE);
		}
	}

	public BannerItemDTO getBanner() {
		return mBannerItem;
	}

	@Click(resName = "banner_close_button") public void onClose() {
		// A tap that arrives before setCallbacks has been called is dropped without notice.
		if (mCallbacks != null) {
			mCallbacks.onClose(this);
		}
	}

	@Click(resName = "banner_image") public void onClick() {
		if (mCallbacks != null) {
			mCallbacks.onClick(this);
		}
	}

}
