/*
 * Robolectric tests that drive the wallpaper service and its engine the way the system would and
 * then read back the log file in the cache directory. They check that starting the engine passes
 * the APK path, the cache directory and every stored setting. They check that frames with music
 * volume and capture data are drawn only while visible, and that a new engine releases the
 * previous Visualizer. They also check that touch actions arrive with their codes and that any
 * changed setting makes all settings be applied again. Calls are verified by counting whole lines
 * in the log.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JungleofFlowersLiveWallpaperTest
{
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void freshProcess()
	{
		// Each test starts the service as a new process would, with no earlier engine to hide.
		JungleofFlowersLiveWallpaper.mEngine = null;
	}

	private SharedPreferences prefs()
	{
		return mContext.getSharedPreferences(JungleofFlowersLiveWallpaper.SHARED_PREFS_NAME, 0);
	}

	private List<String> log() throws Exception
	{
		// The file is read again on every call, so later counts include every line written since
		// the service started.
		return Files.readAllLines(new File(mContext.getCacheDir(), "jof_native.log").toPath());
	}

	private long count(String line) throws Exception
	{
		// Matches whole lines only, so render does not count lines that only begin with it.
		return log().stream().filter(line::equals).count();
	}

	private WallpaperService.Engine startEngine()
	{
		// Starting this way already writes the init and settings lines, as the first test shows,
		// even though the engine's onCreate is not called here.
		return Robolectric.setupService(JungleofFlowersLiveWallpaper.class).onCreateEngine();
	}

	@Test
	public void startHandsTheApkAndEveryStoredSettingToTheRenderer() throws Exception
	{
		prefs().edit().putString("background", "Blue Sky").putString("flower_style", "Style 2").commit();
		startEngine();
		List<String> log = log();
		// The first line must be the init call, with the APK source path and the cache directory
		// separated by spaces.
		assertEquals("initJNI " + mContext.getApplicationInfo().sourceDir + " " + mContext.getCacheDir(), log.get(0));
		assertTrue(log.contains("setFlower savegame1.jof"));
		assertTrue(log.contains("setBGColors 34 75 137 255 252 237"));
		assertTrue(log.contains("setCamHeight 0"));
		assertTrue(log.contains("setWaveFormRenderMode 1"));
		assertTrue(log.contains("setExcitementbyMusic 1"));
		// Exactly one setExcitement line at start means the settings were applied once; the counts
		// of three and five in the change test build on this.
		assertEquals(1, count("setExcitement 0.5"));
	}

	@Test
	public void framesAreDrawnWithTheMusicWhileVisibleOnly() throws Exception
	{
		AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// A third of the max volume, found by integer division, so setVolume gets a fraction. The
		// same division below predicts the logged text: for example, a max of 15 gives 5, and 5/15
		// is formatted by %g as 0.333333.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3, 0);
		float volume = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		WallpaperService.Engine engine = startEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		// The shadow surface frame is set here because onSurfaceCreated reads its size from it.
		holder.getSurfaceFrame().set(0, 0, 480, 800);
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		// Having a surface is not enough; nothing is drawn until the engine is shown.
		assertEquals(0, count("render"));

		engine.onVisibilityChanged(true);
		// 100 ms of main-looper time at a 33 ms frame delay allows several frames. At least 3 are
		// required, and each must come with its own framemove and setVolume line.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		long frames = count("render");
		assertTrue(frames >= 3);
		assertEquals(frames, count("framemove"));
		assertEquals(frames, count(String.format("setVolume %g", volume)));
		// Audio arrives as a capture of 1024, the largest size in the capture range the Visualizer
		// reports under test.
		assertTrue(log().stream().anyMatch(line -> line.startsWith("setFFTWaveForm 1024 ")));

		engine.onVisibilityChanged(false);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// An unchanged render count after hiding shows that the loop stopped.
		assertEquals(frames, count("render"));

		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		List<String> log = log();
		// init has to come before changeRenderBufferSize, and both carry the 480 by 800 size.
		assertTrue(log.indexOf("init 480 800") < log.indexOf("changeRenderBufferSize 480 800"));
		// Teardown has to end the log with cleanup followed by releaseJNI.
		assertEquals("cleanup", log.get(log.size() - 2));
		assertEquals("releaseJNI", log.get(log.size() - 1));
	}

	@Test
	public void aNewEngineReleasesThePreviousVisualizer() throws Exception
	{
		WallpaperService.Engine first = startEngine();
		first.onCreate(first.getSurfaceHolder());
		Field field = JungleofFlowersRenderer.class.getDeclaredField("m_Visualizer");
		field.setAccessible(true);
		// field.get(null) reads a static field, so every engine shares this one Visualizer slot.
		Visualizer previous = (Visualizer) field.get(null);
		WallpaperService.Engine second = startEngine();
		second.onCreate(second.getSurfaceHolder());
		// A released Visualizer throws IllegalStateException when used, which shows that creating
		// the second engine released the first one's Visualizer.
		assertThrows(IllegalStateException.class, previous::getEnabled);

		// The earlier engine, shown again after the later one is gone, captures with the new one.
		second.onDestroy();
		// After the second engine is gone, showing the first one again must leave an enabled
		// Visualizer in the shared field.
		first.onVisibilityChanged(true);
		assertTrue(((Visualizer) field.get(null)).getEnabled());
	}

	@Test
	public void touchesReachTheRendererWithTheirCodes() throws Exception
	{
		WallpaperService.Engine engine = startEngine();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL };
		for (int action : actions)
		{
			engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 20, 0));
		}
		List<String> log = log();
		// DOWN is passed as 1, MOVE as 2, and UP and CANCEL both as 0, with the coordinates
		// unchanged.
		assertEquals(List.of("onTouchEvent 10 20 1", "onTouchEvent 10 20 2", "onTouchEvent 10 20 0", "onTouchEvent 10 20 0"),
				log.subList(log.size() - 4, log.size()));
	}

	@Test
	public void aChangedSettingReappliesEverySetting() throws Exception
	{
		startEngine();
		prefs().edit().putInt("bg_color_1", android.graphics.Color.rgb(1, 2, 3)).putString("background", "Custom").commit();
		// With background Custom, the first colour comes from bg_color_1, so 1 2 3 leads the line.
		assertTrue(log().contains("setBGColors 1 2 3 127 127 127"));
		// Each changed key makes the settings apply again in full, so one commit of two keys adds
		// two lines to the one from start.
		assertEquals(3, count("setExcitement 0.5"));

		prefs().edit().putString("camera", "Camera 3").commit();
		prefs().edit().putString("camera", "Camera 9").commit();
		List<String> log = log();
		// reduce keeps the last matching line, which is the one written for the Camera 9 change.
		assertEquals("setCamMode 2", log.stream().filter(line -> line.startsWith("setCamMode")).reduce((a, b) -> b).get());
		// Two more single-key commits add one line each, which brings three up to five.
		assertEquals(5, count("setExcitement 0.5"));
	}
}
