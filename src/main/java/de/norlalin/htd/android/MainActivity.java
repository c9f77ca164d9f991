/*
 * Shows a splash screen, then hands over to HTDActivity. onCreate registers the splash drawable
 * with ObjServer and starts SplashActivity for a result, passing the portal URL. onActivityResult
 * clears that drawable and, unless the splash was canceled, starts HTDActivity with the URL plus
 * the launching intent's extras; it finishes this activity in either case.
 */
package de.norlalin.htd.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.SplashActivity;

public class MainActivity extends Activity {

	public static final String HTD_URL = "https://www.transitportal.example/portals/dataportal";
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		ObjServer.setSplashScreen(null);
		
		if (resultCode != Activity.RESULT_CANCELED) {
			Intent htdActivity = new Intent(this, HTDActivity.class);
			htdActivity.putExtra("url", HTD_URL);
			// Added after the url extra, so a "url" extra on the launching intent overrides
			// HTD_URL.
			htdActivity.putExtras(getIntent());
			startActivity(htdActivity);
		}
		
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ObjServer.setSplashScreen(getResources().getDrawable(R.drawable.splash));
		
		Intent splashActivity = new Intent(this, SplashActivity.class);
		
		splashActivity.putExtra("url", HTD_URL);

		startActivityForResult(splashActivity, 1);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
