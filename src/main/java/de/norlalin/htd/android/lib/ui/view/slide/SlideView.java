/*
 * A FrameLayout that holds the slider and its label from SvSlideViewBinding, and hands the
 * slide-complete listener on to the slider.
 */
package de.norlalin.htd.android.lib.ui.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import de.norlalin.htd.android.lib.databinding.SvSlideViewBinding;

/**
 * Slide-to-confirm control: a {@link Slider} with a label. A slide to the end calls the listener.
 */
public class SlideView extends FrameLayout {

	public interface OnSlideCompleteListener {
		void onSlideComplete(SlideView slideView);
	}

	public final SvSlideViewBinding binding;

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated straight into this view.
		binding = SvSlideViewBinding.inflate(LayoutInflater.from(context), this);
	}

	public Slider getSlider() {
		return binding.svSlider;
	}

	public void setText(String text) {
		binding.svText.setText(text);
	}

	public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
		// The slider gets this view along with the listener, so the callback receives this
		// SlideView.
		binding.svSlider.setSlideListener(listener, this);
	}
}
