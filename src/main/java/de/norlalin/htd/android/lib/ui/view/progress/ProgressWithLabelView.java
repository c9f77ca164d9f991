/*
 * Supplies a layout resource through getLayoutId and binds its label TextView in onViewCreated.
 * Both setLabel overloads then write into that view, one from a string resource id and one from a
 * plain string.
 */
package de.norlalin.htd.android.lib.ui.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;

public final class ProgressWithLabelView extends InflatedFrameLayout {

	public ProgressWithLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProgressWithLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressWithLabelView(Context context) {
		super(context);
	}

	/**
	 * Stays null until onViewCreated assigns it, so setLabel must not be called before then.
	 */
	public TextView label;

	@Override
	public void onViewCreated(View layoutView, AttributeSet attrs) {
		label = layoutView.findViewById(R.id.progress_label);
	}

	public void setLabel(int labelStringId) {
		label.setText(labelStringId);
	}

	public void setLabel(String label) {
		this.label.setText(label);
	}

	@Override
	public int getLayoutId() {
		return R.layout.view_progress_with_label;
	}
}
