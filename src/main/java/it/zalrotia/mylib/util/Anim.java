/*
 * Builds horizontal TranslateAnimations whose distances are fractions of the parent width, each
 * lasting DURATION milliseconds.
 */
package it.zalrotia.mylib.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class Anim {

	private static final long DURATION = 300;

	/**
	 * La view esce verso destra e resta fuori (per chiudere l'activity a fine animazione).
	 */
	public static Animation slideToRight() {
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		anim.setDuration(DURATION);
		// Accelerating on the way out and decelerating on the way in puts the fastest motion at
		// the screen edge.
		anim.setInterpolator(new AccelerateInterpolator());
		// Keeps the view drawn one parent width to the right after the end. Without it, the view
		// would jump back into place when the animation finishes.
		anim.setFillAfter(true);
		return anim;
	}

	/**
	 * La view entra da sinistra.
	 */
	public static Animation slideFromLeft() {
		// Starts one parent width to the left and ends at the view's layout position, so no
		// fill-after is needed.
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		anim.setDuration(DURATION);
		anim.setInterpolator(new DecelerateInterpolator());
		return anim;
	}

}
