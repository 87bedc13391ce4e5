/*
 * Shows a fixed screen telling the user no network is available, with no title bar and the screen
 * kept on. Its back button only finishes the activity, and the other lifecycle overrides just call
 * through to the superclass.
 */
package com.velvetia.android;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Screen telling the user that no network connection is available
 *
 */
public class NoNetworkView extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// On inflation failure the activity finishes and returns, so the back button is never
		// looked up.
		try {
			setContentView(R.layout.nonetwork_layout);
		} catch (InflateException e) {
			finish();
			Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show();
			return;
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		backButton = findViewById(R.id.back_button);
		// Closing this screen returns to whichever activity started it.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoNetworkView.this.finish();
			}
		});
		
		
	}

	@Override
	protected void onPause() {
		VelvetiaApp app = (VelvetiaApp) getApplication();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		VelvetiaApp app = (VelvetiaApp) getApplication();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private View backButton;
}
