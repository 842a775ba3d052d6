/*
 * Checks that the package's launcher entry resolves through the package manager to a
 * CalculadoraActivity, which, started with that same intent, shows DEG and DEC in its mode and
 * base labels.
 */
package your.principal.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher intent resolves through the package manager to CalculadoraActivity,
 * which comes up with its keypad in DEG mode and base 10.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherStartsTheCalculator() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("your.principal.namespace");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0);
		// resolveActivity gives null when no activity of the package takes MAIN with LAUNCHER.
		assertNotNull(info);
		Intent start = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// asSubclass throws ClassCastException when the resolved activity is not a
		// CalculadoraActivity, so a launcher pointing elsewhere fails here.
		CalculadoraActivity activity = (CalculadoraActivity) Robolectric
				.buildActivity(Class.forName(info.activityInfo.name).asSubclass(CalculadoraActivity.class), start)
				.setup().get();
		assertEquals("DEG", ((TextView) activity.findViewById(R.id.lblMode)).getText().toString());
		assertEquals("DEC", ((TextView) activity.findViewById(R.id.lblSistemaBase)).getText().toString());
		System.out.println("Started " + info.activityInfo.name);
	}
}
