/*
 * Narrows a list of banner items to those that every condition in its list accepts, keeping the
 * items in their original order.
 */
package com.drabenex.gamescommon.dashboard.impl.banner.filter;

import android.content.Context;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

import java.util.ArrayList;
import java.util.List;

public class BannerFilter {
	
	private List<BannerFilterCondition> conditions = new ArrayList<BannerFilterCondition>();
	
	public List<BannerFilterCondition> getConditions() {
		return conditions;
	}

	public void setConditions(List<BannerFilterCondition> conditions) {
		this.conditions = conditions;
	}

	/**
	 * Returns a new list and leaves the input unchanged. With no conditions, every item is kept.
	 * Checking stops at an item's first rejecting condition, so later conditions are never asked
	 * about that item.
	 */
	public List<BannerItemDTO> applyFilter(Context ctx, List<BannerItemDTO> items) {
		List<BannerItemDTO> itemsToShow = new ArrayList<BannerItemDTO>();
		for (BannerItemDTO itemDto : items) {
			boolean result = true;
			for (BannerFilterCondition bannerFilterCondition : conditions) {
				if (!bannerFilterCondition.itemAccepted(ctx, itemDto)) {
					result = false;
					break;
				}
			}
			if (result) {
				itemsToShow.add(itemDto);
			}
		}
		return itemsToShow;
	}

}
