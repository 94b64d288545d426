/*
 * Shows a dialog with no title bar and two buttons in place of a settings screen. Each button
 * opens a web address through a VIEW intent. The cancel listener is attached right after the
 * dialog is shown, and cancelling it runs the activity's back handling.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class LWPTrialSettingReplacement extends Activity implements DialogInterface.OnCancelListener
{
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		// Uses the base Activity's back handling, which by default finishes the activity, so
		// cancelling the dialog also closes the screen behind it.
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The dialog is shown before the activity sets its own layout, and it stays on top of that
		// layout.
		LWPTrialSettingReplacementDialog Dialog = new LWPTrialSettingReplacementDialog(this);
		Dialog.show();
		Dialog.setOnCancelListener(this);
		
		setContentView(R.layout.trial_setting_replacement_layout);
	}

	
	public class LWPTrialSettingReplacementDialog extends Dialog implements android.view.View.OnClickListener 
	{
		private Button m_GetFullVersionButton;
		private Button m_VisitUsButton;
	    
	    public LWPTrialSettingReplacementDialog(Context context) 
	    {
	    	super(context);
	    	
	    	requestWindowFeature(Window.FEATURE_NO_TITLE); 
	        setContentView(R.layout.trial_setting_replacement_dialog_layout);
	        
	        m_GetFullVersionButton = (Button)findViewById(R.id.get_full_version_button_id);
	        m_VisitUsButton = (Button)findViewById(R.id.visit_us_button_id);
	        
	        m_GetFullVersionButton.setOnClickListener(this);
	        m_VisitUsButton.setOnClickListener(this);
	    }
	
		@Override
		public void onClick(View v) 
		{
			// Clicks are told apart by comparing the view with the two stored buttons. The
			// full-version address comes from a string resource, and the other address is fixed in
			// code.
			if (v == m_GetFullVersionButton)
			{
				Intent browserIntent = new Intent("android.intent.action.VIEW", 
							Uri.parse(LWPTrialSettingReplacement.this.getString(R.string.get_full_version_android_market_url)));
				LWPTrialSettingReplacement.this.startActivity(browserIntent);
			}
			if (v == m_VisitUsButton)
			{
				Intent browserIntent = new Intent("android.intent.action.VIEW", 
						Uri.parse("http://www.studio-site.example"));
				LWPTrialSettingReplacement.this.startActivity(browserIntent);
			}
		}
	}
}
