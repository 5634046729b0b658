/*
 * One-shot pre-draw listener: it calls onLayoutChanged, unregisters itself in a finally block even
 * if that throws, and returns true so the frame still draws.
 */
package ru.ps.tibetastrology;

import android.view.ViewTreeObserver;

class PreDrawRemover implements ViewTreeObserver.OnPreDrawListener {

	final BaseActivity activity;

	PreDrawRemover(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {

		try {
			activity.onLayoutChanged();

		} finally {
			activity.contentView.getViewTreeObserver().removeOnPreDrawListener(
					PreDrawRemover.this);
		}
		return true;
	}

}
