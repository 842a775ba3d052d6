/*
 * Full-screen activity that takes the plot settings from its intent extras and parses the three
 * function texts. It builds a SurfaceViewGrafica from the results and forwards every lifecycle
 * step to that view's thread. A function that fails to parse becomes an empty expression, which
 * the sampling code in Datos treats as "draw nothing" for that slot.
 */
package graficas;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import your.principal.namespace.Parseador;

public class GraficaActivity extends Activity {
	private int tipoFondo;
	SurfaceViewGrafica grafica;
	String fx;
	String gx;
	String hx;
	float espacio;
	int posX;
	int posY;
	int colorFX;
	int colorGX;
	int colorHX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must run before the view is built, because the fields it fills feed the constructor.
		// With no extras, the strings stay null and the numbers stay 0.
		RecibirParametros();

		String[] operaciones = new String[3];
		String[] expresiones = new String[3];

		operaciones[0] = fx;
		operaciones[1] = gx;
		operaciones[2] = hx;

		Parseador miparser = new Parseador();
		miparser.setMode(2);

		// Each function is parsed in its own try block, so a bad g(x) blanks only its own slot and
		// leaves f(x) and h(x) intact.
		try {

			expresiones[0] = miparser.parsear(operaciones[0], 10);
		} catch (Exception e) {
			expresiones[0] = "";
		}

		try {
			expresiones[1] = miparser.parsear(operaciones[1], 10);
		} catch (Exception e) {
			expresiones[1] = "";
		}

		try {

			expresiones[2] = miparser.parsear(operaciones[2], 10);
		} catch (Exception e) {
			expresiones[2] = "";
		}

		grafica = new SurfaceViewGrafica(this, expresiones, espacio, posX,
				posY, colorFX, colorGX, colorHX, tipoFondo);

		setContentView(grafica);

	}

	@Override
	protected void onResume() {
		// The thread resumes here and is stopped in both onPause and onStop, so every path that
		// hides the screen halts drawing.
		grafica.resumethread();
		super.onResume();
	}

	@Override
	protected void onPause() {
		grafica.stopthread();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The thread is torn down before the superclass runs its destroy step.
		grafica.destroythread();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		grafica.stopthread();
		super.onStop();
	}

	private void RecibirParametros() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			fx = bundle.getString("fx");
			gx = bundle.getString("gx");
			hx = bundle.getString("hx");
			// These values arrive as text and parse errors are not caught here. The sending screen
			// ensures that each of them holds a number.
			espacio = Float.parseFloat(bundle.getString("espacio"));
			posX = Integer.parseInt(bundle.getString("posX"));
			posY = Integer.parseInt(bundle.getString("posY"));
			// Colours and the background type arrive as ints. Bundle.getInt returns 0 for a
			// missing key.
			colorFX = bundle.getInt("colorFX");
			colorGX = bundle.getInt("colorGX");
			colorHX = bundle.getInt("colorHX");
			tipoFondo = bundle.getInt("tipoFondo");
		}
	}
}
