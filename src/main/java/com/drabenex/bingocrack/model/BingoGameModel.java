/*
 * Holds the client-side state of one bingo game: the player's cards, the called balls, the bingo
 * and line calls, and the power-ups used during play. Each setCalledBalls update removes called
 * numbers from every card's power-up pool. chooseRandomPowerUpNumber then draws from that pool for
 * the current power-up and records the result in two lists. One list is drained by
 * getAndCleanUsedPowerUps for reporting, and the other keeps the full history that checkPowerUp
 * searches. Autodaub hits follow the same pattern: a counter that can be drained, plus a running
 * total.
 */
package com.drabenex.bingocrack.model;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.dto.CallDTO;
import com.drabenex.bingocrack.datasource.dto.CardDTO;
import com.drabenex.bingocrack.datasource.dto.PlayerDTO;
import com.drabenex.bingocrack.datasource.dto.PowerUpOutputDTO;
import com.drabenex.bingocrack.model.board.Bingo75Model;
import com.drabenex.bingocrack.model.board.Bingo90Model;
import com.drabenex.bingocrack.model.board.IBingoBoardModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BingoGameModel {

	/**
	 * Power-up codes handled on the client; getCurrentPowerUp replaces any other code in mPowerUps
	 * with COE or XPE.
	 */
	public static final String ME = "ME";
	public static final String COE = "COE";
	public static final String XPE = "XPE";
	public static final String BI = "BI";
	public static final String DME = "DME";

	/**
	 * Marker drawables; the constructor picks one at random for each game.
	 */
	private static int[] sTileMarkers = { R.drawable.game_marcador_rojo_1,
			R.drawable.game_marcador_violeta_1, R.drawable.game_marcador_azul_1 };

	private long mLoungeId;
	private long mRoomId;
	private boolean mAutodaub;
	private int mTileMarkerResource;
	private CardDTO[] mCards;
	private String mBingoType;
	private String[] mPowerUps;
	/**
	 * Length of the called-balls array two updates back, compared against the previous array by
	 * setCalledBalls.
	 */
	private int mLastSize;
	private int mStuckBallsAmount;
	private boolean mHasLastSize;
	private String[] mCalledBalls;
	private String[] mBalls;
	private int mIntervalToCallBalls;
	private int mPowerUpHitToUse;
	private int mGameStartCards;
	private int mGameStartPlayers;
	private int mGameStartLines;
	private int mGameStartBingos;

	/**
	 * Both lists receive the same PowerUpOutputDTO objects; only the API list is emptied, by
	 * getAndCleanUsedPowerUps.
	 */
	private List<PowerUpOutputDTO> mAPIUsedPowerUps;
	private List<PowerUpOutputDTO> mAllUsedPowerUps;
	private List<CallDTO> falseDaubs;
	private long gameStartTime;
	private int mCorrectDaubsCounter;

	private PlayerDTO mResultPlayerDTO;
	private boolean mLevelUp;
	private int mPowerUpProgressBarCounter;
	private int mCurrentPowerUpIndex;

	/**
	 * Card ids are not checked for duplicates, so a repeated id still counts toward the card total
	 * in addBingoCall.
	 */
	private List<Integer> mBingosCall = new ArrayList<Integer>();
	private int mLinesCall;
	private int mCardsQuantity;

	public BingoGameModel(long loungeId, long roomId, boolean autodaub, String bingoType, CardDTO[] cards, String[] powerUps, String[] balls, int intervalToCallBalls, int powerUpHitToUse, int cardsQuantity) {
		mLoungeId = loungeId;
		mRoomId = roomId;
		mAutodaub = autodaub;
		mBingoType = bingoType;
		mCards = cards;
		mPowerUps = powerUps;
		mLastSize = 0;
		mStuckBallsAmount = 0;
		mBalls = balls;
		mIntervalToCallBalls = intervalToCallBalls;
		mPowerUpHitToUse = powerUpHitToUse;
		mCardsQuantity = cardsQuantity;


        mAPIUsedPowerUps = new ArrayList<PowerUpOutputDTO>();
        mAllUsedPowerUps = new ArrayList<PowerUpOutputDTO>();
        // Each card's available power-up numbers are initialised here, so cards and every entry in
        // it must be non-null.
        for (int i = 0; i < cards.length; i++) {
            CardDTO cardDTO = cards[i];
            cardDTO.initAvailablePowerUpNumbers();
        }

		mTileMarkerResource = sTileMarkers[new Random().nextInt(sTileMarkers.length)];
		// These counters are declared near the end of the class and are reset together here.
		mAPIAutodaubIngameHits = 0;
		mAllUsedAutodaubIngameHits = 0;
	}

	/*
	 * addBingoCall returns true while there are still cards without a bingo call
	 */
	public boolean addBingoCall(int cardId) {
		mBingosCall.add(cardId);
		// With 3 cards, the first two calls return true and the third returns false.
		return mBingosCall.size() < mCards.length;
	}
	
	public int getBingosCalls() {
		return mBingosCall.size();
	}
	
	public List<Integer> getBingosCallsCards() {
		return mBingosCall;
	}
	
	/**
	 * Counts line calls without a card id; it returns false once the count reaches the number of
	 * cards.
	 */
	public boolean addLineCall() {
		mLinesCall++;
		return mLinesCall < mCards.length;
	}
	
	public int getLinesCalls() {
		return mLinesCall;
	}

	public long getLoungeId() {
		return mLoungeId;
	}

	public boolean isAutodaub() {
		return mAutodaub;
	}

	public int getLastSize() {
		return mLastSize;
	}

	public String getBingoType() {
		return mBingoType;
	}

	public CardDTO[] getCards() {
		return mCards;
	}

	public long getRoomId() {
		return mRoomId;
	}

	public static IBingoBoardModel getBoardModel(String bingoType) {
		// Any type other than "BINGO75", including an unknown one, gets a Bingo90Model; a null
		// bingoType throws NullPointerException.
		if (bingoType.equals("BINGO75")) {
			return new Bingo75Model();
		}
		else {
			return new Bingo90Model();
		}
	}

	public void setResultPlayerDTO(PlayerDTO resultPlayerDTO) {
		mResultPlayerDTO = resultPlayerDTO;
	}

	public PlayerDTO getResultPlayerDTO() {
		return mResultPlayerDTO;
	}

	public boolean isLevelUp() {
		return mLevelUp;
	}

	public void setLevelUp(boolean levelUp) {
		mLevelUp = levelUp;
	}
	
	public void setPowerUpProgressBarCounter(int counter) {
		mPowerUpProgressBarCounter = counter;
	}
	
	public int getPowerUpProgressBarCounter() {
		return mPowerUpProgressBarCounter;
	}

	public String[] getPowerUps() {
		return mPowerUps;
	}
	
	public String getCurrentPowerUp() {
		// mCurrentPowerUpIndex starts at 0 and moves only through selectNextPowerUp; callers must
		// keep it inside mPowerUps, or the array access throws.
		String currentPowerUp = mPowerUps[mCurrentPowerUpIndex];
		if (!clientSupportsPowerUp(currentPowerUp)) {
			currentPowerUp = new Random().nextBoolean() ? COE : XPE;
			// The substitute is written back, so later calls for the same index return the same
			// code.
			mPowerUps[mCurrentPowerUpIndex] = currentPowerUp;
		}
		return currentPowerUp;
	}

	private static boolean clientSupportsPowerUp(String powerUp) {
		return powerUp.equals(ME) || powerUp.equals(COE) || powerUp.equals(XPE) || powerUp.equals(BI) || powerUp.equals(DME);
	}

	public void selectNextPowerUp() {
		mCurrentPowerUpIndex++;
	}

	public void setCalledBalls(String[] calledBalls) {
		// The first update only stores the array. The second records the first array's length.
		// From the third update on, a growth of 2 or more between the previous two arrays counts
		// as stuck. For example, with sizes 3, 4, 7, 8, the update to 8 compares 7 with 4 and
		// increments the counter.
		if (mCalledBalls != null)
		{
			if (mHasLastSize && mCalledBalls.length - mLastSize >= 2)
				mStuckBallsAmount++;
			mLastSize = mCalledBalls.length;
			mHasLastSize = true;
		}
		mCalledBalls = calledBalls;
		// Newly called numbers are removed from every card's power-up pool so they cannot be
		// chosen.
		for (int i = 0; i < mCards.length; i++) {
			CardDTO cardDTO = mCards[i];
			cardDTO.disablePowerUpNumbers(calledBalls);
		}
	}

	public String[] getCalledBalls() {
		return mCalledBalls;
	}

	public int getStuckBallsAmount() {
		return mStuckBallsAmount;
	}

	public boolean powerUpEnoughNumbers() {
		int size = 0;
		for (int i = 0; i < mCards.length; i++) {
			CardDTO cardDTO = mCards[i];
			size += cardDTO.getAvailablePowerUpNumbers().size();
		}
		// True if at least one card still has an available power-up number.
		return size > 0;
	}

	/**
	 * pCardId must match a card. Otherwise getAvailablePowerUpNumbers returns null and the size
	 * check throws.
	 */
	public List<String> chooseRandomPowerUpNumber(int pCardId) {
		List<String> numbers = new ArrayList<String>();
		String number = getRamdomPowerUpNumber(pCardId);
		if (number != null)
			numbers.add(number);
		// Only DME takes a second, different number from the same card; nothing is disabled
		// between the two draws.
		if(getCurrentPowerUp().equals(DME))
		{
			String scnNumber = getRamdomPowerUpNumber(pCardId, number);
			if (scnNumber != null)
				numbers.add(scnNumber);
		}
		// A power-up is recorded even if numbers is empty because the card's pool was exhausted.
		addPowerUp(getCurrentPowerUp(), numbers, pCardId);

		return numbers;
	}
	
	private void addPowerUp(String pPowerUp, List<String> pNumbers, int pCardId)
	{
		// Only the first card with a matching id is used; if no card matches, nothing is recorded.
		for (int i = 0; i < mCards.length; i++) {
			CardDTO cardDTO = mCards[i];
			if (cardDTO.getId() == pCardId)
			{
				// Chosen numbers leave the pool, so later power-ups on this card cannot pick them
				// again.
				cardDTO.disablePowerUpNumbers(pNumbers);
				PowerUpOutputDTO powerUpDTO = new PowerUpOutputDTO(pPowerUp, pNumbers, pCardId);
				mAPIUsedPowerUps.add(powerUpDTO);
				mAllUsedPowerUps.add(powerUpDTO);
				break;
			}
		}
	}

	private String getRamdomPowerUpNumber(int pCardId) {
		String res = null;
		List<String> availablePowerUpNumbers = getAvailablePowerUpNumbers(pCardId);
		if (availablePowerUpNumbers.size() > 0) 
		{
			int index = new Random().nextInt(availablePowerUpNumbers.size());
			res = availablePowerUpNumbers.get(index);
		}
		return res;
	}

	/**
	 * Draws until the result differs from pNumber. For example, with pool {"12","40"} and pNumber
	 * "12", drawing "12" repeats the loop and drawing "40" returns it. A pool of one returns null,
	 * even when its only number differs from pNumber.
	 */
	private String getRamdomPowerUpNumber(int pCardId, String pNumber) {
		String res = null;
		List<String> availablePowerUpNumbers = getAvailablePowerUpNumbers(pCardId);
		if (availablePowerUpNumbers.size() > 0) {
			do {
				int index = new Random().nextInt(availablePowerUpNumbers.size());
				res = availablePowerUpNumbers.get(index);
				if (res == null || availablePowerUpNumbers.size() == 1) {
					return null;
				}
			} 
			while (res.equals(pNumber));
		}
		return res;
	}

	private List<String> getAvailablePowerUpNumbers(int pCardId) {
		List<String> res = null;
		for (int i = 0; i < mCards.length; i++) {
			CardDTO cardDTO = mCards[i];
			if (cardDTO.getId() == pCardId) {
				res = cardDTO.getAvailablePowerUpNumbers();
				break;
			}
		}
		return res;
	}

	public int getTileMarkerResource() {
		return mTileMarkerResource;
	}

	public String checkPowerUp(int pCardId, String pNumber) {
		String res = null;
		// The break leaves only the inner loop, so the last matching entry in the history wins;
		// the result is null if the number was never given a power-up on that card.
		for (PowerUpOutputDTO powerUpDTO : mAllUsedPowerUps) {
			if (powerUpDTO.getCard_id() == pCardId) {
				for (String num : powerUpDTO.getNumbers()) {
					if (num.equals(pNumber)) {
						res = powerUpDTO.getPower_up();
						break;
					}
				}	
			}
		}
		return res;
	}



	public List<PowerUpOutputDTO> getAndCleanUsedPowerUps() {
		// The caller gets a copy, and power-ups added later go into the next batch.
		List<PowerUpOutputDTO> result = new ArrayList<PowerUpOutputDTO>(mAPIUsedPowerUps);
		mAPIUsedPowerUps.clear();
		return result;
	}

	public int getCorrectDaubsCounter() {
		return mCorrectDaubsCounter;
	}

	public void setCorrectDaubsCounter(int correctDaubsCoutner) {
		mCorrectDaubsCounter = correctDaubsCoutner;
	}

	public void setGameStartTime(long startTime) {
		gameStartTime = startTime;
	}

	public long getTotalGameTime() {
		long currentTime = System.currentTimeMillis();
		// Whole seconds since setGameStartTime; a start of 10000 ms and a current time of 75500 ms
		// give 65. Without a start time the base is 0.
		long elapsedTime = (currentTime - gameStartTime) / 1000;
		return elapsedTime;
	}

	public List<PowerUpOutputDTO> getAllUsedPowerUps() {
		return mAllUsedPowerUps;
	}

	public List<CallDTO> getFalseDaubs() {
		return falseDaubs;
	}

	public void setFalseDaubs(List<CallDTO> falseDaubs) {
		this.falseDaubs = falseDaubs;
	}

	public String[] getBalls() {
		String[] strings = new String[0];
		// Returns an empty array instead of null, so callers can iterate without a null check.
		if (mBalls != null) {
			strings = mBalls;
		}
		return strings;
	}

	public void setBalls(String[] mBalls) {
		this.mBalls = mBalls;
	}

	public int getIntervalToCallBalls() {
		return mIntervalToCallBalls;
	}

	public void setIntervalToCallBalls(int mIntervalToCallBalls) {
		this.mIntervalToCallBalls = mIntervalToCallBalls;
	}

	public int getPowerUpHitToUse() {
		return mPowerUpHitToUse;
	}

	public void setPowerUpHitToUse(int mPowerUpHitToUse) {
		this.mPowerUpHitToUse = mPowerUpHitToUse;
	}

	public int getGameStartLines() {
		return mGameStartLines;
	}

	public void setGameStartLines(int mGameStartLines) {
		this.mGameStartLines = mGameStartLines;
	}

	public int getGameStartBingos() {
		return mGameStartBingos;
	}

	public void setGameStartBingos(int mGameStartBingos) {
		this.mGameStartBingos = mGameStartBingos;
	}

	public int getGameStartPlayers() {
		return mGameStartPlayers;
	}

	public void setGameStartPlayers(int mGameStartPlayers) {
		this.mGameStartPlayers = mGameStartPlayers;
	}

	public int getGameStartCards() {
		return mGameStartCards;
	}

	public void setGameStartCards(int mGameStartCards) {
		this.mGameStartCards = mGameStartCards;
	}

	public int getCardsQuantity() {
		return mCardsQuantity;
	}

	private int mAPIAutodaubIngameHits;
	private int mAllUsedAutodaubIngameHits;

	/**
	 * Both counters rise; only the API counter is reset, by getAndCleanAPIAutodaubIngameHits.
	 */
	public void addAutodaubIngameHit() {
		mAPIAutodaubIngameHits++;
		mAllUsedAutodaubIngameHits++;
	}

	public int getAllUsedAutodaubIngameHits() {
		return mAllUsedAutodaubIngameHits;
	}

	/**
	 * Returns the hits since the previous call and starts a new count at zero.
	 */
	public int getAndCleanAPIAutodaubIngameHits() {
		int APIAutodaubIngameHits = mAPIAutodaubIngameHits;
		mAPIAutodaubIngameHits = 0;
		return APIAutodaubIngameHits;
	}
}
