/*
 * Robolectric tests of the settings activity that open preference dialogs by clicking their list
 * rows and then check what reaches the shared preferences file. They cover a background preset
 * writing both colours, and an edited colour switching the preset to Custom. They also cover the
 * colour dialog keeping seekbars and fields in step and storing only on OK, and the slider storing
 * its progress as a fraction.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JungleofFlowersLiveWallpaperSettingsTest
{
	private JungleofFlowersLiveWallpaperSettings mActivity;
	private SharedPreferences mPrefs;

	@Before
	public void startSettings()
	{
		mActivity = Robolectric.buildActivity(JungleofFlowersLiveWallpaperSettings.class).setup().get();
		// Opens the file under the wallpaper's preferences name, so the assertions see the values
		// the wallpaper reads.
		mPrefs = mActivity.getSharedPreferences(JungleofFlowersLiveWallpaper.SHARED_PREFS_NAME, 0);
	}

	// Clicks the preference's row in the list, as a person would, and returns the dialog it opens.
	private Dialog click(String key)
	{
		ListAdapter adapter = mActivity.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// Rows are matched by identity with the preference object. The click goes through the
			// list so that the activity's own click handling opens the dialog.
			if (adapter.getItem(i) == mActivity.findPreference(key))
			{
				mActivity.getListView().performItemClick(null, i, i);
			}
		}
		return ShadowDialog.getLatestDialog();
	}

	private SeekBar seekBar(Dialog dialog, int id)
	{
		return (SeekBar) dialog.findViewById(id);
	}

	@Test
	public void aBackgroundPresetSetsBothColoursAndAPickedColourSwitchesToCustom()
	{
		((ListPreference) mActivity.findPreference("background")).setValue("Red Sky");
		assertEquals(Color.rgb(205, 4, 4), mPrefs.getInt("bg_color_1", 0));
		assertEquals(Color.rgb(252, 239, 35), mPrefs.getInt("bg_color_2", 0));

		Dialog dialog = click("bg_color_2");
		// Blue 200 replaces the preset's 35 while red 252 and green 239 stay, and bg_color_1 is
		// left unchanged.
		seekBar(dialog, R.id.seekBar_blue).setProgress(200);
		dialog.findViewById(R.id.button_ok).performClick();
		assertEquals("Custom", mPrefs.getString("background", null));
		assertEquals(Color.rgb(205, 4, 4), mPrefs.getInt("bg_color_1", 0));
		assertEquals(Color.rgb(252, 239, 200), mPrefs.getInt("bg_color_2", 0));
	}

	@Test
	public void theColourDialogKeepsSeekbarsAndFieldsInStepAndStoresOnOkOnly()
	{
		Dialog dialog = click("color_2");
		// color_2 starts as black, so red starts at 0.
		assertEquals(0, seekBar(dialog, R.id.seekBar_red).getProgress());
		seekBar(dialog, R.id.seekBar_red).setProgress(10);
		assertEquals("10", ((EditText) dialog.findViewById(R.id.editText_red)).getText().toString());
		((EditText) dialog.findViewById(R.id.editText_green)).setText("20");
		assertEquals(20, seekBar(dialog, R.id.seekBar_green).getProgress());
		// Cancel drops both edits, and the stored value stays black.
		dialog.findViewById(R.id.button_cancel).performClick();
		assertEquals(Color.BLACK, mPrefs.getInt("color_2", 0));

		dialog = click("color_2");
		// The new dialog is built from the stored value, so the red 10 from the cancelled dialog
		// is gone.
		assertEquals(0, seekBar(dialog, R.id.seekBar_red).getProgress());
		((EditText) dialog.findViewById(R.id.editText_blue)).setText("30");
		dialog.findViewById(R.id.button_ok).performClick();
		assertEquals(Color.rgb(0, 0, 30), mPrefs.getInt("color_2", 0));
	}

	@Test
	public void theSliderStoresAFloatFromZeroToOne()
	{
		// 0.333 is the stored default, and with the max of 100 implied by 75 giving 0.75, it
		// rounds to 33 below.
		assertEquals(0.333F, mPrefs.getFloat("pollen_size", 0), 0);
		AlertDialog dialog = (AlertDialog) click("pollen_size");
		assertEquals(33, seekBar(dialog, R.id.seekBar_slider).getProgress());
		seekBar(dialog, R.id.seekBar_slider).setProgress(75);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running queued main-looper work lets the dialog finish closing, which is when
		// SliderPreference persists its value.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0.75F, mPrefs.getFloat("pollen_size", 0), 0);
	}
}
