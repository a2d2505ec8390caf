/*
 * Defines tests that decide whether a banner item may be shown. Two tests load the stored close
 * record for the current user and banner, then wait a number of days after the last close that
 * grows with the close count. One waits along the Fibonacci sequence; the other follows a fixed
 * table that stops after three closes. A third test accepts only items whose action the validator
 * reports as available. The banner filter shows an item only when every test accepts it.
 */
package com.drabenex.gamescommon.dashboard.impl.banner.filter;

import android.content.Context;

import com.drabenex.gamescommon.dashboard.impl.banner.BannerActionValidator;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;
import com.drabenex.tools.utils.ServerUtils;

import java.util.concurrent.TimeUnit;

public interface BannerFilterCondition {

	public boolean itemAccepted(Context ctx, BannerItemDTO itemDto);
	
	static abstract class BannerClosedCondition implements BannerFilterCondition {
		
		private DtoPersistanceManager mDtoPersistanceManager;
		private long mUserId;
		
		public BannerClosedCondition(DtoPersistanceManager dtoPersistanceManager, long userId) {
			this.mDtoPersistanceManager = dtoPersistanceManager;
			this.mUserId = userId;
		}

		/**
		 * Items that cannot be closed are always accepted, and so are closeable items with no
		 * stored record. Only a record that is found reaches the subclass rule.
		 */
		public boolean itemAccepted(Context ctx, BannerItemDTO itemDto) {
			boolean result = true;
			if (itemDto.isCloseable()){
				String dtoKey = BannerClosedInfo.generateDtoKey(mUserId, itemDto.getId());
				BannerClosedInfo dto = this.mDtoPersistanceManager.getDtoIfPresent(dtoKey, BannerClosedInfo.class);
				if (dto != null) {
					result = itemAccepted(ctx, dto);
				}
			}
			return result;
		}
		
		protected abstract boolean itemAccepted(Context ctx, BannerClosedInfo dto);
	}

	static class FibonacciCondition extends BannerClosedCondition {

		public FibonacciCondition(DtoPersistanceManager dtoPersistanceManager, long userId) {
			super(dtoPersistanceManager, userId);
		}

		@Override
		protected boolean itemAccepted(Context ctx, BannerClosedInfo dto) {
			boolean result = true;
			if (dto.getCloseCount() != 0) {
				// Waits fibonacci(count + 1) days, which gives 1, 2, 3 and 5 days after the first,
				// second, third and fourth close.
				int timeToRepeat = fibonacci(dto.getCloseCount() + 1);
				long diffInMillies = ServerUtils.getServerTimeNow(ctx).getTime() - dto.getLastCloseDate().getTime();
				// Counts whole days, truncated, so 47 hours since the last close count as 1 day.
				long diffDaysLastClose = TimeUnit.DAYS.convert(diffInMillies, TimeUnit.MILLISECONDS);
				if (diffDaysLastClose < timeToRepeat) {
					result = false;
				}
			}
			return result;
		}

		private int fibonacci(int n) {
			if (n==0) {
				return 0;
			}
			else if (n==1) {
				return 1;
			}
			else {
				return fibonacci(n-1)+fibonacci(n-2);
			}
		}
			
		
	}
	
	static class StaticClosedCondition extends BannerClosedCondition {

		public StaticClosedCondition(DtoPersistanceManager dtoPersistanceManager, long userId) {
			super(dtoPersistanceManager, userId);
		}

		@Override
		protected boolean itemAccepted(Context ctx, BannerClosedInfo dto) {
			// Starts as rejected, so a count of four or more, or a negative count, hides the
			// banner for good.
			boolean result = false;
			if (dto.getCloseCount() < 4) {
				if (dto.getCloseCount() == 0){
					result = true;
				}
				else {
					long diffInMillies = ServerUtils.getServerTimeNow(ctx).getTime() - dto.getLastCloseDate().getTime();
					long diffDaysLastClose = TimeUnit.DAYS.convert(diffInMillies, TimeUnit.MILLISECONDS);
					switch (dto.getCloseCount()) {
					case 1:
						if (diffDaysLastClose >= 1) result = true;
						break;
					case 2:
						if (diffDaysLastClose >= 4) result = true;
						break;
					case 3:
						if (diffDaysLastClose >= 10) result = true;
						break;
					}
				}
			}
			return result;
		}

	}

	static class ActionAvailableCondition implements BannerFilterCondition {

		private BannerActionValidator mBannerActionValidator;

		public ActionAvailableCondition(BannerActionValidator bannerActionValidator) {
			this.mBannerActionValidator = bannerActionValidator;
		}

		public boolean itemAccepted(Context ctx, BannerItemDTO dto) {
			boolean result = true;
			// A null action is rejected before the validator is asked.
			if (dto.getAction() == null || !mBannerActionValidator.isBannerActionAvailable(ctx, dto)) {
				result = false;
			}
			return result;
		}
		
	}
	
	
}
