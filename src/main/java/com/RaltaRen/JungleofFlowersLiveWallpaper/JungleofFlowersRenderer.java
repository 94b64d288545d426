/*
 * Java side of a native renderer. It loads the jof_native library, gives the native code the APK
 * path and cache directory at construction, and forwards surface, frame, touch and setting calls
 * to native methods. A shared audio Visualizer supplies FFT and waveform bytes on each frame while
 * it is enabled, along with the music stream's relative volume. draw and onVisibilityChanged read
 * the visualizer, so onCreate must have run before either is called.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.opengl.GLES11;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;

class JungleofFlowersRenderer implements GLWallpaperService.IRenderer 
{
	private Context mContext;
	private int m_Width;
	private int m_Height;
	
	static 
	{
		// Loaded when the class is first initialised, before any native method below can be
		// called.
		System.loadLibrary("jof_native");
	}
	
	static private String TAG = "Jungle of Flowers LWP";
	
	public JungleofFlowersRenderer(Context context)
	{
		mContext = context;
		
		PackageManager packageManager = context.getPackageManager(); 
		  
		//Get application info otherwise I wouldn't be able to find native code
		ApplicationInfo applicationInfo; 
		  
		try 
		{
			// Looks up this app's own package to find the APK path, and a failed lookup is
			// rethrown as a RuntimeException, so construction fails.
			applicationInfo = packageManager.getApplicationInfo("com.RaltaRen.JungleofFlowersLiveWallpaper", 0);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		    
			//If I don't have info of the application itself, I can't continue
		    throw new RuntimeException("Unable to locate assets, aborting...");
		}
	
		//sourceDir holds the path of the whole apk
		String apkFilePath = applicationInfo.sourceDir;
		
		File f = context.getCacheDir();
		String CacheDir = f.getAbsolutePath();

		// Because this call is made in the constructor, it runs before any other native method can
		// be called on this instance.
		initJNI(apkFilePath, CacheDir);
	}
	
	/**
	 * Static, so all renderer instances share one visualizer, and a later renderer's onCreate
	 * releases and replaces it.
	 */
	private static Visualizer m_Visualizer;

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) 
	{ 
		//Start the audio visualizer. The one a previous renderer started is released first, as this
		//one takes its place for every engine.
		if (m_Visualizer != null)
		{
			m_Visualizer.release();
		}
		// Session 0 attaches the visualizer to the global audio output mix.
		m_Visualizer = new Visualizer(0);
		int[] captureSizes = Visualizer.getCaptureSizeRange();
		// Asks for 1024 samples, clamped to the device maximum at index 1 of getCaptureSizeRange.
		// The capture size is set while the visualizer is disabled, then capture is enabled again.
		int captureSize = 1024;
		if (captureSize>captureSizes[1])
		{
			captureSize = captureSizes[1];
		}
		m_Visualizer.setEnabled(false);
		m_Visualizer.setCaptureSize (captureSize);
		m_Visualizer.setEnabled(true);
	}
	
	@Override
	public void onVisibilityChanged(boolean visible) 
	{
		// Capture stops while the wallpaper is hidden, and draw skips the audio upload whenever
		// the visualizer is disabled.
		m_Visualizer.setEnabled(visible);
	}

	
	@Override
	public void onSurfaceCreated(SurfaceHolder surfaceHolder, int width, int height)
	{ 
		m_Width = width;
		m_Height = height;

		init (m_Width, m_Height);
	}
	
	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{ 
		m_Width = width;
		m_Height = height;
		
		changeRenderBufferSize (m_Width, m_Height);
	}

	@Override
	public void draw() 
	{
		// Volume is sent on each frame as a ratio, so level 9 of a maximum 15 gives 0.6.
		AudioManager aM = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

        int iVolume = aM.getStreamVolume(AudioManager.STREAM_MUSIC);
        int iMaxVolume = aM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        
        // A fixed level stands in when the stream reports no max volume.
        float fRelativeVolume = 0.6F;
        if (iMaxVolume > 0)
        {
        	fRelativeVolume = (float)iVolume / (float)iMaxVolume;
        }
        setVolume(fRelativeVolume);
		
        if (m_Visualizer.getEnabled())
		{
	        // Both buffers are allocated on each frame at the current capture size, then passed
	        // with the sampling rate to native code before the frame step.
	        int captureSize = m_Visualizer.getCaptureSize();
	        
	        byte[] fft = new byte[captureSize];
	        byte[] waveform = new byte[captureSize];
	        
	        m_Visualizer.getFft (fft);
	        m_Visualizer.getWaveForm(waveform);
	        
	        setFFTWaveForm(fft, waveform, captureSize, m_Visualizer.getSamplingRate());
		}
	
		// The native update runs before the viewport is set and the scene is rendered, so the
		// frame shows the updated state.
		framemove();
	
		// The viewport is reset on each frame from the last size stored by onSurfaceCreated or
		// onSurfaceChanged.
		GLES11.glViewport(0, 0, m_Width, m_Height);

		render();
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) 
	{
		cleanup();
	}

	@Override
	public void onDestroy() 
	{
		releaseJNI();
	}

	@Override
	public void onTouchEvent(MotionEvent event)
	{
		float fx = event.getX();
		float fy = event.getY();
		// Touch actions map to 1 for down, 2 for move and 0 for up, and any other action also
		// sends 0.
		int iEvent = 0;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			iEvent = 1;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			iEvent = 2;
		}
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			iEvent = 0;
		}
		
		onTouchEvent (fx, fy, iEvent);
	}
	
	/**
	 * Native entry points, whose names and signatures must match the library's exported JNI
	 * functions.
	 */
	private native void initJNI(String apkFilePath, String CacheDir);
	private native void releaseJNI();
	private native void init(int width, int height);
	private native void framemove();
	private native void changeRenderBufferSize(int width, int height);
	private native void render();
	private native void cleanup();

	public native void setFFTWaveForm (byte[] fft, byte[] waveform, int captureSize, int samplingRate);
	
	public native void onTouchEvent(float fx, float fy, int iEvent);
	
	public native void setWaveFormRenderMode (int iMode);
	public native void setWaveFormRendererSize (float fSize);
	public native void setWaveFormRendererAmplitudeFac (float fAmplitudeFac);
	public native void setWaveFormRendererColor1 (int color);
	public native void setWaveFormRendererColor2 (int color);
	public native void setWaveFormRendererOpacity (float fOpacity);
	
	public native void setCamHeight (float fCamHeight);
	public native void setCamMode (int iCamMode);
	public native void setFlower (String flowerfilename);
	public native void setBGColors (float r1, float g1, float b1, float r2, float g2, float b2);
	public native void setLengthFac (float fLengthFac);
	public native void setVelocityFac (float fVelocityFac);
	public native void setBranchingFac (float fBranchingFac);
	public native void setLeafSizeFac (float fLeafSizeFac);
	public native void setExcitementbyMusic (boolean bExcitementbyMusic);
	public native void setExcitement (float fExcitement);
	public native void setPollenSizeFac (float fPollenSizeFac);
	public native void setBeeSizeFac (float fSize);
	public native void setButterflySizeFac (float fSize);
	public native void setVolume (float fVolume);
	
}
