/*
 * Collects winner records and also files each one under line or bingo winners by its call type;
 * other call types stay only in the full list. setWinners appends through addWinner, so calling it
 * twice adds the same winners again rather than replacing them.
 */
package com.drabenex.bingocrack.datasource.events;

import com.drabenex.bingocrack.datasource.dto.WinnerDTO;

import java.util.ArrayList;
import java.util.List;

public class Winners {

	private List<WinnerDTO> mWinners;
	private List<WinnerDTO> mLineWinners;
	private List<WinnerDTO> mBingoWinners;
	
	public Winners(){
		
		mWinners = new ArrayList<WinnerDTO>();
		mLineWinners = new ArrayList<WinnerDTO>();
		mBingoWinners = new ArrayList<WinnerDTO>();
	}
	
	public void addWinner(WinnerDTO winner) {
		
		mWinners.add(winner);
		
		if(winner.getCallType().equals("LINE")){
			mLineWinners.add(winner);
		}else if(winner.getCallType().equals("BINGO")){
			mBingoWinners.add(winner);
		}		
	}
	
	public void setWinners(List<WinnerDTO> winners){
		
		for (WinnerDTO winner : winners) {
			addWinner(winner);
		}
	}
	
	/**
	 * Returns the internal list itself, so changes made by callers affect this object.
	 */
	public List<WinnerDTO> getWinners(){
		
		return mWinners;
	}
	
	public List<WinnerDTO> getLineWinners(){
		
		return mLineWinners;
	}
	
	public List<WinnerDTO> getBingoWinners(){
		
		return mBingoWinners;
	}
}
