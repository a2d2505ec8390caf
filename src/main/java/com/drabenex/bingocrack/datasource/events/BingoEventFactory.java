/*
 * Turns a socket event name and its argument array into a typed BingoEvent, choosing the payload
 * type from the name: an integer, a split ball list, a game status, winners or a chat message.
 * Only the first argument is read. Names it does not recognise give an event whose value is null.
 * Failures while building the status, winners or chat payload also give a null value, so in those
 * cases callers still receive an event object.
 */
package com.drabenex.bingocrack.datasource.events;

import com.drabenex.bingocrack.datasource.dto.ChatMessageSDTO;
import com.drabenex.bingocrack.datasource.dto.GameStatusDTO;
import com.drabenex.bingocrack.datasource.dto.WinnerDTO;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class BingoEventFactory {			
	
	public static BingoEvent<?> createEvent(String eventName, Object[] arguments){
				
		BingoEvent<?> bingoEvent = null;
				if (eventName.equals(BingoEventsManager.BINGOS_LEFT)|| eventName.equals(BingoEventsManager.LINES_LEFT) 
										|| eventName.equals(BingoEventsManager.TOTAL_CARDS)	|| eventName.equals(BingoEventsManager.TOTAL_PLAYERS)
										|| eventName.equals(BingoEventsManager.TIME_REBOOTED)) {
					//single integer events
					int newValue = Integer.valueOf((String)arguments[0]);
					bingoEvent = new BingoEvent<Integer>(newValue);
				} else if (eventName.equals(BingoEventsManager.NEW_BALL)) {
					// A comma-separated string such as "12,45" yields the array {"12", "45"}.
					String[] balls = ((String)arguments[0]).split(",");	
					bingoEvent = new BingoEvent<String[]>(balls);				
				} else if (eventName.equals(BingoEventsManager.GAME_STATUS)) {
					try {
						// Objects that are already built, as the simulate methods pass them, are
						// used as is; otherwise the argument must be a JSONObject.
						if (GameStatusDTO.class.isInstance(arguments[0])) {
							return new BingoEvent<GameStatusDTO>((GameStatusDTO) arguments[0]);
						} else {
							GameStatusDTO gameStatus = new GameStatusDTO(((JSONObject) arguments[0]));
							bingoEvent = new BingoEvent<GameStatusDTO>(gameStatus);
						}
					} catch (Exception e) {
						bingoEvent = new BingoEvent<Object>(null);
					}
				} else if (eventName.equals(BingoEventsManager.ALL_WINNERS)) {
					try {
						if (Winners.class.isInstance(arguments[0])) {
							return new BingoEvent<Winners>((Winners) arguments[0]);
						} else {					
							JSONArray array = (JSONArray)arguments[0];
							Winners winners = new Winners();
							for(int i=0 ; i<array.length() ; i++) {
								JSONObject json = array.getJSONObject(i);
								winners.addWinner((new Gson()).fromJson(json.toString(), WinnerDTO.class));
							}
							
							bingoEvent = new BingoEvent<Winners>(winners);
						}
					} catch (Exception e) {
						bingoEvent = new BingoEvent<Object>(null);
					}
				} else if (eventName.equals(BingoEventsManager.CHAT_MESSAGES)) {
					
					//message event
					try {
						ChatMessageSDTO message = (new Gson()).fromJson(arguments[0].toString(), ChatMessageSDTO.class);
						
						bingoEvent = new BingoEvent<ChatMessageSDTO>(message);
					} catch (Exception e) {
						bingoEvent = new BingoEvent<Object>(null);
					}
				} else {
					bingoEvent = new BingoEvent<Object>(null);
				}
		return bingoEvent;		
	}
}
