/*
 * A runnable trace rather than a check: it takes one engine through creation, a 480 by 800
 * surface, about 100 ms of visible frames, three touches and teardown. It then prints the whole
 * log file. It asserts nothing, so it passes whatever the log holds.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the wallpaper, playing the system's part, and prints what the renderer was told.
 * Run it with: mvn test -Dtest=WallpaperExample
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperExample
{
	@Test
	public void run() throws Exception
	{
		JungleofFlowersLiveWallpaper service = Robolectric.setupService(JungleofFlowersLiveWallpaper.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		// Set before onSurfaceCreated, which reads the size from this frame.
		holder.getSurfaceFrame().set(0, 0, 480, 800);
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++)
		{
			// Each touch is 50 px further right: x is 100, 150 and 200, all at y 400.
			engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), actions[i], 100 + 50 * i, 400, 0));
		}
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		File log = new File(service.getCacheDir(), "jof_native.log");
		// Read after onDestroy, so the teardown lines are included.
		System.out.println("--- " + log + "\n" + new String(Files.readAllBytes(log.toPath())));
	}
}
