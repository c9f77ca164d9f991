package de.norlalin.htd.android.lib.ui.view.slide;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar used as a slide-to-confirm control: releasing it past 85 fires the listener, and it
 * then snaps back to 0.
 */
public class Slider extends AppCompatSeekBar {
	public SlideView.OnSlideCompleteListener slideCompleteListener;
	public Drawable thumbDrawable;
	public SlideView slideView;

	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideListener(SlideView.OnSlideCompleteListener
			slideCompleteListener, SlideView slideView) {
		this.slideCompleteListener = slideCompleteListener;
		this.slideView = slideView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press outside the thumb returns false, so the rest of that gesture is not delivered
		// here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Ensure the initial touch is within the bounds of the thumb
			Rect thumbBounds = thumbDrawable.getBounds();

			if (thumbBounds.contains((int) event.getX(), (int) event.getY())) {
				// Stop parent from intercepting, so it doesn't steal the event
				// before it reaches the SeekBar.
				getParent().requestDisallowInterceptTouchEvent(true);
				super.onTouchEvent(event); // Required to process drag/seek
				return true;
			} else {
				return false;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Releasing above 85 counts as a completed slide; lower values just reset.
			if (getProgress() > 85 && slideCompleteListener != null) {
				slideCompleteListener.onSlideComplete(slideView); //trigger the onslide event
			}
			getParent().requestDisallowInterceptTouchEvent(false);
			// Resets on every release, whether the slide completed or not.
			setProgress(0);//reset on touch up
			return true;
		} else {
			super.onTouchEvent(event);

			return true;
		}
	}

	@Override
	public void setThumb(Drawable thumb) {
		this.thumbDrawable = thumb;

		super.setThumb(thumb);
	}

	@Override
	public Drawable getThumb() {
		return super.getThumb();
	}
}
