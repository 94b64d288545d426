package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.media.audiofx.Visualizer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Stand-in for the device's audio capture range, which Robolectric's Visualizer lacks: a device
 * that captures 128 to 1024 bytes, named in robolectric.properties.
 */
@Implements(Visualizer.class)
public class ShadowCaptureSizeRange extends ShadowVisualizer
{
	@Implementation
	protected static int[] getCaptureSizeRange()
	{
		return new int[] { 128, 1024 };
	}
}
