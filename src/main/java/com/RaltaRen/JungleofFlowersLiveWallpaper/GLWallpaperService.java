/*
 * Runs a render loop for live wallpaper engines over EGL and passes every lifecycle, touch and
 * frame event to an IRenderer. The engine builds the EGL display, context and window surface when
 * the surface is created. drawFrame then calls the renderer, swaps buffers and reposts itself
 * through a Handler while the wallpaper is visible and a surface exists. Surface creation and each
 * visibility change call drawFrame, so showing the wallpaper restarts the loop and hiding it ends
 * the loop. Surface or engine destruction cancels the pending frame before teardown. An engine
 * needs set_renderer before onCreate, because each callback calls its renderer directly.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.graphics.Rect;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Wallpaper service whose engines draw through an IRenderer on an OpenGL ES 1.1 context.
 */
public abstract class GLWallpaperService extends WallpaperService
{
	/**
	 * Inside GLEngine this field is shadowed by the engine's own mRenderer, which it does not set.
	 */
	private IRenderer mRenderer;

	public void set_renderer(IRenderer renderer)
	{
		mRenderer = renderer;
	}

	public IRenderer get_renderer()
	{
		return mRenderer;
	}

	/**
	 * Calls follow the engine's lifecycle, and draw comes once per frame while the wallpaper is
	 * visible.
	 */
	public interface IRenderer
	{
		void onCreate(SurfaceHolder surfaceHolder);
		void onVisibilityChanged(boolean visible);
		void onSurfaceCreated(SurfaceHolder surfaceHolder, int width, int height);
		void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);
		void draw();
		void onSurfaceDestroyed(SurfaceHolder surfaceHolder);
		void onDestroy();
		void onTouchEvent(MotionEvent event);
	}

	public class GLEngine extends Engine
	{
		// About 30 frames a second, drawn on the engine's own thread.
		private static final int FRAME_DELAY_MS = 33;

		/**
		 * The Handler is bound to the thread that builds the engine, so queued frames run on that
		 * thread, where the EGL context was made current.
		 */
		private final Handler mHandler = new Handler();
		private final Runnable mDrawFrame = new Runnable()
		{
			@Override
			public void run()
			{
				drawFrame();
			}
		};
		private IRenderer mRenderer;
		/**
		 * Starts false, so no frame is drawn until the system reports the wallpaper visible.
		 */
		private boolean mVisible = false;
		/**
		 * The EGL_NO_* values mean nothing is built yet; drawFrame compares mSurface with
		 * EGL_NO_SURFACE to decide whether it may draw.
		 */
		private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
		private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
		private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;

		public void set_renderer(IRenderer renderer)
		{
			mRenderer = renderer;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder)
		{
			super.onCreate(surfaceHolder);
			// Without this, onTouchEvent is not called.
			setTouchEventsEnabled(true);
			mRenderer.onCreate(surfaceHolder);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder)
		{
			super.onSurfaceCreated(holder);
			mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			// The major and minor versions are written to index 0 and index 1 of the same array.
			EGL14.eglInitialize(mDisplay, version, 0, version, 1);
			// Asks for an OpenGL ES 1.x renderable config with a depth buffer of at least 16 bits,
			// and takes only the first match.
			int[] configAttribs = { EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES_BIT, EGL14.EGL_DEPTH_SIZE, 16, EGL14.EGL_NONE };
			EGLConfig[] configs = new EGLConfig[1];
			int[] numConfigs = new int[1];
			EGL14.eglChooseConfig(mDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0);
			// Client version 1 matches EGL_OPENGL_ES_BIT above and gives an ES 1.x context.
			int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL14.EGL_NONE };
			mContext = EGL14.eglCreateContext(mDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
			mSurface = EGL14.eglCreateWindowSurface(mDisplay, configs[0], holder, new int[] { EGL14.EGL_NONE }, 0);
			// The context has to be current on this thread before the renderer's onSurfaceCreated
			// makes GL calls.
			EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);

			Rect frame = holder.getSurfaceFrame();
			mRenderer.onSurfaceCreated(holder, frame.width(), frame.height());
			// Draws at once if the wallpaper is already visible; otherwise drawFrame returns and
			// the loop waits for onVisibilityChanged(true).
			drawFrame();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			super.onSurfaceChanged(holder, format, width, height);
			mRenderer.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible)
		{
			mVisible = visible;
			mRenderer.onVisibilityChanged(visible);
			// Hiding also goes through drawFrame: it removes the pending frame and then fails the
			// visibility check, so the loop stops.
			drawFrame();
		}

		@Override
		public void onTouchEvent(MotionEvent event)
		{
			mRenderer.onTouchEvent(event);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder)
		{
			// Cancelled first, so no queued frame can draw on a surface that is being torn down.
			mHandler.removeCallbacks(mDrawFrame);
			mRenderer.onSurfaceDestroyed(holder);
			// The renderer has had onSurfaceDestroyed while the context was still current; only
			// now is the context unbound and destroyed.
			EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			EGL14.eglDestroySurface(mDisplay, mSurface);
			EGL14.eglDestroyContext(mDisplay, mContext);
			EGL14.eglTerminate(mDisplay);
			// Resetting the field keeps a later drawFrame, for example from a visibility change,
			// from drawing.
			mSurface = EGL14.EGL_NO_SURFACE;
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy()
		{
			mHandler.removeCallbacks(mDrawFrame);
			mRenderer.onDestroy();
			super.onDestroy();
		}

		// Draws one frame and schedules the next while the wallpaper is visible and has a surface.
		private void drawFrame()
		{
			// Removing first keeps at most one frame queued when several callbacks call drawFrame
			// in a row.
			mHandler.removeCallbacks(mDrawFrame);
			if (mVisible && mSurface != EGL14.EGL_NO_SURFACE)
			{
				mRenderer.draw();
				EGL14.eglSwapBuffers(mDisplay, mSurface);
				// The 33 ms run from the end of one frame to the start of the next, so the real
				// rate drops below 30 when draw takes time.
				mHandler.postDelayed(mDrawFrame, FRAME_DELAY_MS);
			}
		}
	}
}
