/*
 * Keeps a colour preference as one packed int and edits it in a dialog that is rebuilt on every
 * click. onClick reads the stored colour, splits it into red, green and blue, and hands each part
 * to a Channel, which ties a seekbar to a text field. Any seekbar move repaints the swatch from
 * all three seekbars. The seekbars are the only source of the picked colour: OK packs their
 * progress values back with Color.rgb and persists them, while Cancel only dismisses, so nothing
 * is stored until OK.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

/**
 * Stores a colour as an int under its key. A click opens a dialog of red, green and blue seekbars
 * (0-255), each kept in step with its number field, and a swatch of the colour.
 */
public class ColorPickerPreference extends Preference implements View.OnClickListener
{
	/**
	 * These fields are replaced on each click, and pickedColor and showColor read them, so both
	 * may run only after onClick has built the dialog.
	 */
	private Dialog mDialog;
	private Channel mRed;
	private Channel mGreen;
	private Channel mBlue;
	private View mSwatch;

	public ColorPickerPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Persists at once without opening the dialog; Color.rgb packs an opaque colour, so (205, 4,
	 * 4) is stored with alpha 255.
	 */
	public void setColor(int r, int g, int b)
	{
		persistInt(Color.rgb(r, g, b));
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index)
	{
		// An XML default is read as an int, and black is used when the attribute gives none.
		return a.getInt(index, Color.BLACK);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
	{
		// When nothing is stored yet, the XML default is written so that getPersistedInt finds it
		// later; the cast relies on onGetDefaultValue having returned an Integer.
		if (!restorePersistedValue)
		{
			persistInt((Integer) defaultValue);
		}
	}

	@Override
	protected void onClick()
	{
		mDialog = new Dialog(getContext());
		mDialog.setTitle(getTitle());
		// The content view has to be set before the findViewById calls below, or they find
		// nothing.
		mDialog.setContentView(R.layout.color_picker_dialog_layout);
		mSwatch = mDialog.findViewById(R.id.button_color);
		int color = getPersistedInt(Color.BLACK);
		// Each Channel sets its start value before it attaches its listeners, so building the
		// three channels raises no callbacks and does not paint the swatch.
		mRed = new Channel(R.id.seekBar_red, R.id.editText_red, Color.red(color));
		mGreen = new Channel(R.id.seekBar_green, R.id.editText_green, Color.green(color));
		mBlue = new Channel(R.id.seekBar_blue, R.id.editText_blue, Color.blue(color));
		mDialog.findViewById(R.id.button_ok).setOnClickListener(this);
		mDialog.findViewById(R.id.button_cancel).setOnClickListener(this);
		// Paints the stored colour once all three seekbars exist, since no listener has done it
		// yet.
		showColor();
		mDialog.show();
	}

	@Override
	public void onClick(View v)
	{
		// OK and Cancel share this handler; any click other than OK closes the dialog without
		// storing anything.
		if (v.getId() == R.id.button_ok)
		{
			persistInt(pickedColor());
		}
		mDialog.dismiss();
	}

	private int pickedColor()
	{
		// Reads the seekbars and not the text fields, because typed text reaches a seekbar only
		// when it parses as a number.
		return Color.rgb(mRed.mSeekBar.getProgress(), mGreen.mSeekBar.getProgress(), mBlue.mSeekBar.getProgress());
	}

	private void showColor()
	{
		mSwatch.setBackgroundColor(pickedColor());
	}

	// One colour channel: a seekbar and its number field, each following the other.
	private class Channel implements SeekBar.OnSeekBarChangeListener, TextWatcher
	{
		final SeekBar mSeekBar;
		final EditText mEditText;

		/**
		 * The start value goes into both widgets before the listeners are added, so neither widget
		 * echoes it to the other.
		 */
		Channel(int seekBarId, int editTextId, int value)
		{
			mSeekBar = (SeekBar) mDialog.findViewById(seekBarId);
			mEditText = (EditText) mDialog.findViewById(editTextId);
			mSeekBar.setProgress(value);
			mEditText.setText(Integer.toString(value));
			mSeekBar.setOnSeekBarChangeListener(this);
			mEditText.addTextChangedListener(this);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			String text = Integer.toString(progress);
			// The check stops a round trip: typing 20 sets progress 20, and this callback finds
			// the field already reads 20, so it leaves the text and cursor alone. A typed 05 is
			// rewritten as 5, and a number above the seekbar's max is clamped by the seekbar and
			// written back as that max.
			if (!text.equals(mEditText.getText().toString()))
			{
				mEditText.setText(text);
			}
			// Repaints from all three seekbars, so a change from either widget of any channel
			// shows on the swatch.
			showColor();
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			try
			{
				// Typed numbers go only to the seekbar; its own listener then repaints and, if the
				// text differs, normalises it.
				mSeekBar.setProgress(Integer.parseInt(s.toString()));
			}
			catch (NumberFormatException e)
			{
				// An empty field leaves the seekbar where it is.
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
	}
}
