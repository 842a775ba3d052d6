/*
 * Shows the app name followed by the installed version name in lblTitulo, and closes the screen
 * when btnCerrar is tapped.
 */
package your.principal.namespace;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the app's name and version; btnCerrar closes it.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		TextView lblTitulo = (TextView) findViewById(R.id.lblTitulo);
		// Stays empty if the package lookup throws, so the title then reads the app name followed
		// by a single space.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		lblTitulo.setText(getResources().getString(R.string.app_name) + " " + version);

		Button btnCerrar = (Button) findViewById(R.id.btnCerrar);
		btnCerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends only this screen, so the screen that opened it shows again.
				finish();
			}
		});
	}
}
