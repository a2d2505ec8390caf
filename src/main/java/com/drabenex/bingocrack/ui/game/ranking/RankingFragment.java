/*
 * Shows two lists of winners, bingo and line, for the current lounge and refreshes them from
 * "all_winners" events. onCreateView creates both adapters only when a bingo model exists, and it
 * hides the lines section for BINGO75 games. The listener registered in onResume and removed in
 * onPause pushes each event's two lists into the adapters. Rows belonging to the signed-in user,
 * matched by username or Facebook id, get a highlighted background.
 */
package com.drabenex.bingocrack.ui.game.ranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.dto.WinnerDTO;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager;
import com.drabenex.bingocrack.datasource.events.Winners;
import com.drabenex.bingocrack.model.BingoGameModel;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.view.AvatarView;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class RankingFragment extends Fragment
{
	@Bean
	BingoEventsManager mEventsManager;

	@Bean
	SoundManager mSoundManager;

	@Bean
	CredentialsManager mCredentialsManager;

	private ListAdapter mLinesAdapter;
	private ListAdapter mBingosAdapter;

	@Bean
	BingoDataSource mBingoDataSource;

	private int mLoungeId;

	public static Fragment getNewFragment()
	{
		return new RankingFragment_();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		View returnView = inflater.inflate(R.layout.ranking_fragment, container, false);

		BingoGameModel bingoModel = mBingoDataSource.getBingoModel();
		
		if (bingoModel != null)
		{
			// Cast to int and kept for reading each winner's won coins and tickets in this lounge.
			mLoungeId = (int) bingoModel.getLoungeId();

			// Only the section is hidden; the lines adapter below is still created and fed by
			// events.
			if (bingoModel.getBingoType().equals("BINGO75"))
				returnView.findViewById(R.id.lines_section).setVisibility(View.GONE);

			ListView bingosVertical = (ListView) returnView.findViewById(R.id.bingos_scroll);
			mBingosAdapter = new ListAdapter();
			bingosVertical.setAdapter(mBingosAdapter);

			ListView linesVertical = (ListView) returnView.findViewById(R.id.lines_scroll);
			mLinesAdapter = new ListAdapter();
			linesVertical.setAdapter(mLinesAdapter);
		}
		return returnView;

	}

	private class ListAdapter extends BaseAdapter
	{
		/**
		 * Stays null until the first event arrives, which is why getCount reports 0 for null.
		 */
		private List<WinnerDTO> mWinners = null;

		public ListAdapter()
		{
		}

		/**
		 * Keeps the caller's list reference and asks the ListView to redraw.
		 */
		public void setList(List<WinnerDTO> winners)
		{
			mWinners = winners;
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return mWinners == null ? 0 : mWinners.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		/**
		 * Every row is disabled, so rows cannot be selected or clicked.
		 */
		@Override
		public boolean isEnabled(int position)
		{
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ranking_item, null);

				holder = new ViewHolder();
				holder.txtUserName = (TextView) convertView.findViewById(R.id.user_name);
				holder.txtIndex = (TextView) convertView.findViewById(R.id.item_index);
				holder.txtTickets = (TextView) convertView.findViewById(R.id.item_tickets);
				holder.txtCoins = (TextView) convertView.findViewById(R.id.item_coins);
				holder.accountAvatar = (AvatarView) convertView.findViewById(R.id.account_image);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// getCount bounds the position, so mWinners is non-null and the index is in range
			// whenever a row is requested.
			final WinnerDTO winner = mWinners.get(position);

			holder.txtUserName.setText(winner.getUsername());

			// The username match ignores case; the Facebook id is compared only when the winner
			// has one.
			if (winner.getUsername().equalsIgnoreCase(mCredentialsManager.getUsername())
					|| (winner.getFacebookId() != null && winner.getFacebookId().equalsIgnoreCase(mCredentialsManager.getFacebookId())))
			{
				// The background is set in both branches because recycled rows would otherwise
				// keep a highlight from an earlier user.
				convertView.setBackgroundResource(R.drawable.table_item_stressed);
			}
			else
			{
				convertView.setBackgroundColor(getResources().getColor(R.color.transparent));
			}

			holder.txtIndex.setText(String.valueOf(winner.getPosition()));

            holder.txtCoins.setText(String.valueOf(winner.getWonCoins(mLoungeId)));
            holder.txtTickets.setText(String.valueOf(winner.getWonTickets(mLoungeId)));

			// A fresh adapter object is built for each row from the winner's name and Facebook id,
			// with a fixed id of -1 and no photo URL.
			holder.accountAvatar.displayIconImage(new IUserPopulable(){

				private static final long serialVersionUID = 1L;

				@Override
				public String getName()
				{
					return winner.getUsername();
				}

				@Override
				public String getFacebookId()
				{
					return winner.getFacebookId();
				}

				@Override
				public boolean isFbShowPicture()
				{
					return true;
				}

				@Override
				public String getPhotoUrl()
				{
					return null;
				}

				@Override
				public Long getId()
				{
					return -1L;
				}

			});

			return convertView;
		}

		private class ViewHolder
		{
			TextView txtUserName;
			TextView txtIndex;
			TextView txtTickets;
			TextView txtCoins;
			AvatarView accountAvatar;
		}
	}

	/**
	 * The null checks cover the case where onCreateView found no bingo model and never created the
	 * adapters.
	 */
	private BingoEventsManager.IEventListener<Winners> mAllWinnersListener = new BingoEventsManager.IEventListener<Winners>()
	{
		@Override
		public void onNewEvent(Winners event)
		{
			List<WinnerDTO> winners = event.getBingoWinners();
			if (mBingosAdapter != null)
				mBingosAdapter.setList(winners);

			winners = event.getLineWinners();
			if (mLinesAdapter != null)
				mLinesAdapter.setList(winners);

			// getView returns null once the fragment's view is gone, so the redraw is skipped
			// then.
			View view = getView();
            if(view != null)
			    view.invalidate();
		}
	};

	@Override
	public void onResume()
	{
		mSoundManager.playAppBackgroundMusic();
		super.onResume();

		// Paired with the unregister in onPause, so winner events reach the lists only while the
		// fragment is resumed.
		mEventsManager.register(mAllWinnersListener, "all_winners");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mEventsManager.unregister(mAllWinnersListener, "all_winners");
	}
}
