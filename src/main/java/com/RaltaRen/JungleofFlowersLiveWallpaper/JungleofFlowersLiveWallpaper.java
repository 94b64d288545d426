/*
 * Hosts the live wallpaper service. Each engine request builds a fresh engine and renderer pair,
 * wires the renderer into both the engine and the service, and then pushes the saved settings into
 * the renderer. The engine listens on a named preference file. At start and on every later change
 * it re-reads every setting, maps label strings to file names or mode numbers, and scales slider
 * floats into renderer factors. Engine and renderer sit in static fields, so only the latest pair
 * is tracked, and an older engine gets a hidden-visibility call before it is replaced.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

public class JungleofFlowersLiveWallpaper extends GLWallpaperService
{
	/**
	 * Preference file name shared with the settings activity, which opens the same file through
	 * this constant.
	 */
	public static final String SHARED_PREFS_NAME = "JungleofFlowersSettings";
	
	/**
	 * Static, so a newly requested engine overwrites the previously tracked one and only the
	 * latest engine and renderer stay reachable here.
	 */
	static CJungleofFlowersEngine mEngine = null;
	static JungleofFlowersRenderer mRenderer = null;
	
	@Override 
	public WallpaperService.Engine onCreateEngine() 
	{
		// The engine being replaced is sent a hidden-visibility call before the static fields move
		// on to the new pair.
		if(mEngine != null)
		{
			mEngine.onVisibilityChanged(false);
		}

		mEngine = new CJungleofFlowersEngine();
		mRenderer = new JungleofFlowersRenderer(this);
		// The renderer must be set before init_prefs runs, because the preference handler fetches
		// it through get_renderer and does nothing unless it is a JungleofFlowersRenderer.
		mEngine.set_renderer(mRenderer);
		set_renderer(mRenderer);

		mEngine.init_prefs();
		return mEngine;
	} 	

	
	/**
	 * Compares the device's reported GL ES version against a fixed threshold.
	 */
	private boolean detectOpenGLES11() 
	{
	    ActivityManager am =(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
	    ConfigurationInfo info = am.getDeviceConfigurationInfo();
	    return (info.reqGlEsVersion >= 0x00010001);
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
	    // A failed check is only logged, and service creation goes on regardless.
	    if (!detectOpenGLES11()) 
	    {
	    	Log.e("JungleofFlowersWallpaper", "Device does not support OpenGLES 1.1");
	    }
	}
		
	/**
	 * Engine that carries the renderer and feeds it every stored preference, both at start and
	 * whenever the preference file changes.
	 */
	class CJungleofFlowersEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener
	{  
	    private SharedPreferences mPrefs;


	    CJungleofFlowersEngine() 
	    {
			super();
		}
	    
	    @Override
	    public void onVisibilityChanged (boolean visible) 
	    {
	        super.onVisibilityChanged (visible);
	    }

	    @Override
	    public void onDestroy() 
	    {
	        // mPrefs is set only in init_prefs, so this relies on init_prefs having run, which
	        // onCreateEngine does before returning the engine.
	        mPrefs.unregisterOnSharedPreferenceChangeListener(this);
	        super.onDestroy();
	    }

	   
	    public void init_prefs() 
	    {
	    	// The name must match the one the settings activity uses, or the two would read
	    	// different files.
	    	mPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

	        mPrefs.registerOnSharedPreferenceChangeListener(this);
	        // Calling the handler with a null key pushes every stored value, or its default, into
	        // the renderer once, because the handler ignores the key and re-reads everything.
	        onSharedPreferenceChanged(mPrefs, null);
	    }
	    
	    @Override
	    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) 
		{ 
			// Every setting is re-applied whatever key changed, and the defaults here are used for
			// keys never saved. Each label test is a separate if, so an unknown label leaves that
			// renderer setting as it was.
			String style = prefs.getString("flower_style", "Style 4");
			String camera = prefs.getString("camera", "Camera 1");
			String bg_style = prefs.getString("background", "Black");
			String bg_style_black = "Black";
			String bg_style_white = "White";
			String bg_style_dark_gray = "Dark Gray";
			String bg_style_light_gray = "Light Gray";
			String bg_style_dark_sky = "Dark Sky";
			String bg_style_gray_sky = "Gray Sky";
			String bg_style_blue_sky = "Blue Sky";
			String bg_style_red_sky = "Red Sky";
			
			IRenderer renderer = get_renderer();
			
			if (renderer instanceof JungleofFlowersRenderer)
			{
				if (style.equals("Style 1"))
				{
					((JungleofFlowersRenderer)renderer).setFlower("savegame0.jof");
				}
				if (style.equals("Style 2"))
				{
					((JungleofFlowersRenderer)renderer).setFlower("savegame1.jof");
				}
				if (style.equals("Style 3"))
				{
					((JungleofFlowersRenderer)renderer).setFlower("savegame2.jof");
				}
				if (style.equals("Style 4"))
				{
					((JungleofFlowersRenderer)renderer).setFlower("savegame3.jof");
				}
				if (style.equals("Style 5"))
				{
					((JungleofFlowersRenderer)renderer).setFlower("savegame4.jof");
				}
				if (style.equals("Style 6"))
				{
					((JungleofFlowersRenderer)renderer).setFlower("savegame5.jof");
				}
				if (style.equals("Style 7"))
				{
					((JungleofFlowersRenderer)renderer).setFlower("savegame6.jof");
				}
				if (style.equals("Style 8"))
				{
					((JungleofFlowersRenderer)renderer).setFlower("savegame7.jof");
				}
				
				
				// The stored value is centred and doubled: 0.5 gives height 0, 0 gives -1, and 1
				// gives +1.
				float f = prefs.getFloat("camera_height", 0.5F);
				((JungleofFlowersRenderer)renderer).setCamHeight(2.0F*(f-0.5F));
				
				if (camera.equals("Camera 1"))
				{
					((JungleofFlowersRenderer)renderer).setCamMode(0);
				}
				if (camera.equals("Camera 2"))
				{
					((JungleofFlowersRenderer)renderer).setCamMode(1);
				}
				if (camera.equals("Camera 3"))
				{
					((JungleofFlowersRenderer)renderer).setCamMode(2);
				}
				
				// Each preset passes two RGB triples as 0-255 values. Plain presets repeat one
				// colour, and the sky presets use a different second colour. The settings screen
				// copies the same triples into its colour pickers.
				if (bg_style.equals(bg_style_black))
				{
					((JungleofFlowersRenderer)renderer).setBGColors(0,0,0, 0,0,0);
				}
				if (bg_style.equals(bg_style_white))
				{
					((JungleofFlowersRenderer)renderer).setBGColors(255,255,255, 255,255,255);
				}
				if (bg_style.equals(bg_style_dark_gray))
				{
					((JungleofFlowersRenderer)renderer).setBGColors(50,50,50, 50,50,50);
				}
				if (bg_style.equals(bg_style_light_gray))
				{
					((JungleofFlowersRenderer)renderer).setBGColors(180,180,180, 180,180,180);
				}
				if (bg_style.equals(bg_style_dark_sky))
				{
					((JungleofFlowersRenderer)renderer).setBGColors(0,0,0, 255,255,255);
				}
				if (bg_style.equals(bg_style_blue_sky))
				{
					((JungleofFlowersRenderer)renderer).setBGColors(34,75,137, 255,252,237);
				}
				if (bg_style.equals(bg_style_gray_sky))
				{
					((JungleofFlowersRenderer)renderer).setBGColors(70,70,70, 255,252,237);
				}
				if (bg_style.equals(bg_style_red_sky))
				{
					((JungleofFlowersRenderer)renderer).setBGColors(205,4,4, 252,239,35);
				}
				// Custom splits the two stored packed colours into channels, and mid gray
				// 127,127,127 is the fallback for either colour when it is missing.
				if (bg_style.equals("Custom"))
				{
					int color1 = prefs.getInt("bg_color_1", Color.rgb (127, 127,127));
					int color2 = prefs.getInt("bg_color_2", Color.rgb (127, 127,127));
					((JungleofFlowersRenderer)renderer).setBGColors(Color.red(color1), Color.green(color1), Color.blue(color1),
							Color.red(color2), Color.green(color2), Color.blue(color2));
				}
				
				// Length maps 0..1 to 0.5..1.0, so the default 0.5 gives 0.75.
				f = prefs.getFloat("flower_length", 0.5F);
				((JungleofFlowersRenderer)renderer).setLengthFac(0.5F + 0.5F*f);
				
				// Velocity maps 0..1 to about 0.333..0.999, so the default 0.5 gives about 0.666.
				f = prefs.getFloat("growing_velocity", 0.5F);
				((JungleofFlowersRenderer)renderer).setVelocityFac(0.333F + 0.666F*f);
				
				// Branching maps to 0.5..1.0, and leaf size below maps to 0.5..1.5, where the
				// default 0.5 gives 1.0.
				f = prefs.getFloat("branching_complexity", 0.5F);
				((JungleofFlowersRenderer)renderer).setBranchingFac(0.5F + 0.5F*f);
				
				f = prefs.getFloat("leaf_size", 0.5F);
				((JungleofFlowersRenderer)renderer).setLeafSizeFac(0.5F + 1.0F*f);
				
				// Pollen, bee and butterfly sizes share one formula, 0.5*(1+3f): the default 0.333
				// gives about 1.0, 0 gives 0.5 and 1 gives 2.0.
				f =  prefs.getFloat("pollen_size", 0.333F);
				((JungleofFlowersRenderer)renderer).setPollenSizeFac(0.5F * (1.0F + 3.0F*f));
				
				// The four visualization labels map to render modes 0 to 3, with Off as 0.
				String visualizationStyle = prefs.getString("visualization_style", "Waveform");
				if (visualizationStyle.equals("Off"))
				{
					((JungleofFlowersRenderer)renderer).setWaveFormRenderMode(0);
				}
				if (visualizationStyle.equals("Waveform"))
				{
					((JungleofFlowersRenderer)renderer).setWaveFormRenderMode(1);
				}
				if (visualizationStyle.equals("Spectrum"))
				{
					((JungleofFlowersRenderer)renderer).setWaveFormRenderMode(2);
				}
				if (visualizationStyle.equals("Equalizer"))
				{
					((JungleofFlowersRenderer)renderer).setWaveFormRenderMode(3);
				}

				f =  prefs.getFloat("bee_size", 0.333F);
				((JungleofFlowersRenderer)renderer).setBeeSizeFac(0.5F * (1.0F + 3.0F*f));
				
				f =  prefs.getFloat("butterfly_size", 0.333F);
				((JungleofFlowersRenderer)renderer).setButterflySizeFac(0.5F * (1.0F + 3.0F*f));
				
				// Panel size, amplitude and opacity go to the renderer unscaled.
				f = prefs.getFloat("panel_size", 1.0F);
				((JungleofFlowersRenderer)renderer).setWaveFormRendererSize(f);
				
				f = prefs.getFloat("amplitude", 0.5F);
				((JungleofFlowersRenderer)renderer).setWaveFormRendererAmplitudeFac(f);
				
				// Colours are packed ARGB ints passed through unchanged.
				int color = prefs.getInt("color_1", Color.WHITE);
				((JungleofFlowersRenderer)renderer).setWaveFormRendererColor1(color);
				
				color = prefs.getInt("color_2", Color.BLACK);
				((JungleofFlowersRenderer)renderer).setWaveFormRendererColor2(color);
				
				f = prefs.getFloat("opacity", 1.0F);
				((JungleofFlowersRenderer)renderer).setWaveFormRendererOpacity(f);
				
				
				// The music-driven excitement flag and the excitement level are passed through as
				// stored.
				boolean b = prefs.getBoolean("excitement_by_music", true);
				((JungleofFlowersRenderer)renderer).setExcitementbyMusic(b);
				
				f = prefs.getFloat("excitement", 0.5F);
				((JungleofFlowersRenderer)renderer).setExcitement(f);
			}
		}

	    
	} 
}
