/*
 * Replacement for the update downloader's progress bar (outside code that no registry serves): a
 * horizontal progress bar counted from 0 to its max count.
 */
package com.update.download;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class WMProgressBar extends ProgressBar {

	public WMProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public void setMaxCount(float maxCount) {
		setMax((int) maxCount);
	}

	public void setCurrentCount(float currentCount) {
		setProgress((int) currentCount);
	}
}
