/*
 * A ViewFlipper addressed by page index: currentPage and showPage read and set the displayed
 * child.
 */
package com.cyratia.stracks;

import android.content.Context;
import android.widget.ViewFlipper;

class Pager extends ViewFlipper {
	Pager(Context context) {
		super(context);
	}

	int currentPage() {
		return getDisplayedChild();
	}

	void showPage(int page, boolean animate) {
		setDisplayedChild(page);
	}
}
