/*
 * Holds one event payload, set once and possibly null.
 */
package com.drabenex.bingocrack.datasource.events;

public class BingoEvent<T> {
	
	private T mValue;
	
	public BingoEvent(T value){
		
		mValue = value;
	}
	
	public T getValue(){
		
		return mValue;
	}

}
