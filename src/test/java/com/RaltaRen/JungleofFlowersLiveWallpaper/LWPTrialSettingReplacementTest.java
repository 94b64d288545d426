/*
 * Robolectric test that starts the trial settings screen and checks its dialog. The dialog must
 * show the trial description text, each button must start a view intent for its fixed address, and
 * cancelling must finish the activity.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LWPTrialSettingReplacementTest
{
	@Test
	public void theTrialDialogOpensTheStorePageAndTheSiteAndCancellingClosesTheScreen()
	{
		LWPTrialSettingReplacement activity = Robolectric.buildActivity(LWPTrialSettingReplacement.class).setup().get();
		// The activity shows its dialog during setup, so the latest dialog is the trial one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.trial_version_descryption), ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());

		dialog.findViewById(R.id.get_full_version_button_id).performClick();
		// getNextStartedActivity takes the intent off the queue, so the next call returns the one
		// started by the second button.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.RaltaRen.JungleofFlowersLiveWallpaper", intent.getDataString());

		dialog.findViewById(R.id.visit_us_button_id).performClick();
		assertEquals("http://www.studio-site.example", shadowOf(activity).getNextStartedActivity().getDataString());

		dialog.cancel();
		// The cancel handling runs from the main-looper queue, so the queue is drained before the
		// check that the activity is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
