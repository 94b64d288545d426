/*
 * Keeps a float preference from 0 to 1 and shows it as a seekbar position scaled by the seekbar's
 * max. The stored float is read when the dialog is bound, and progress divided by max is written
 * back only when the dialog closes with the positive button.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Stores a float from 0 to 1 under its key, picked on a seekbar in a dialog.
 */
public class SliderPreference extends DialogPreference
{
	private SeekBar mSeekBar;

	public SliderPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setDialogLayoutResource(R.layout.slider_dialog_layout);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index)
	{
		return a.getFloat(index, 0.5F);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
	{
		if (!restorePersistedValue)
		{
			persistFloat((Float) defaultValue);
		}
	}

	@Override
	protected void onBindDialogView(View view)
	{
		super.onBindDialogView(view);
		mSeekBar = (SeekBar) view.findViewById(R.id.seekBar_slider);
		// Rounds to whole steps: with a max of 100, a stored 0.333 becomes 33.
		mSeekBar.setProgress(Math.round(getPersistedFloat(0.5F) * mSeekBar.getMax()));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
		if (positiveResult)
		{
			// Float division, so 75 of 100 is stored as 0.75.
			persistFloat((float) mSeekBar.getProgress() / mSeekBar.getMax());
		}
	}
}
