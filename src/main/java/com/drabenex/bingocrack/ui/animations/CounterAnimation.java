/*
 * Animates a TextView counting between two numbers, with an optional suffix and a sound on each
 * tick. animateNumber derives the tick interval and the duration, then a CountDownTimer rewrites
 * the text on every tick. setFinalValue writes the end value, and it is called directly when both
 * numbers are equal.
 */
package com.drabenex.bingocrack.ui.animations;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.sounds.SoundManager;

public class CounterAnimation {
	private static int ANIMATION_MIN_SPEED = 1000;
	private static int ANIMATION_MAX_DURATION = 2000; 
	private static int ANIMATION_MIN_TICK = 60;

	public static void animateNumber(final TextView t, final long fromValue, final long toValue, final String string, final SoundManager sound) {
		final long total_value = toValue-fromValue > 0 ? toValue-fromValue: (toValue-fromValue)*(-1);
		if (total_value == 0) {
			setFinalValue(t, fromValue, toValue, string);
		} else {
			t.setText(String.valueOf(fromValue)+string);
			
			final long sign = (toValue-fromValue > 0) ? 1 : -1;
			// Worked: 0 to 5 gives 5000 > 2000, so delta = max(60, 400) = 400 and duration = 2000.
			// For 0 to 2, 2000 is not above 2000, so delta = 1000 and duration = 2000. For 0 to
			// 100, delta is 60 and duration is capped at 2000.
			final long delta = total_value*ANIMATION_MIN_SPEED > ANIMATION_MAX_DURATION ? Math.max(ANIMATION_MIN_TICK, ANIMATION_MAX_DURATION/total_value) : ANIMATION_MIN_SPEED;
			final long duration = Math.min(ANIMATION_MAX_DURATION, delta * total_value );
			new CountDownTimer(duration , delta){
				@Override
				public void onTick(long millisUntilFinished) {
					if (sound != null) 
					    sound.play(R.raw.sfx_scroll);
					t.setText((fromValue + (sign * (total_value * (duration-millisUntilFinished))/duration))+string);
				}
	
				@Override
				public void onFinish() {
					setFinalValue(t, fromValue, toValue, string);
				}
			}.start();
		}
	}
	
	public static void animateNumber(final TextView view, final long from, final long to, final SoundManager sound){
		animateNumber(view, from, to, "", sound);
	}

	private static void setFinalValue(final TextView t, final long fromValue, final long toValue, final String string ) {
		int maxLength =4;
		// Values of 10000 or more show "999+" and drop the suffix; smaller values show toValue
		// plus the suffix.
		if(toValue >= Math.pow(10,maxLength)){
			 // here we have to set the max visibles digits of total tickets
			 Double maxCantTicketsVisibles = (Math.pow(10,3) -1);
			 t.setText(String.valueOf(maxCantTicketsVisibles.intValue())+"+");
		}else{
			t.setText(String.valueOf(toValue)+string);
		}		
	}	
}
