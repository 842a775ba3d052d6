package your.principal.namespace;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings that CalculadoraActivity.onResume reads from the default preferences.
 */
public class Preferencias extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencias);
	}
}
