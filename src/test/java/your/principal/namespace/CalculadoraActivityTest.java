/*
 * Robolectric tests that press the calculator's keys by id, read its labels and follow the screens
 * it opens: memories, constants, settings, help, about, graphs and formulas. Results are fed back
 * through the shadow activity. The static helpers clic, texto, elegir and abierta are shared with
 * GraficasTest. A fresh activity is set up before each test. reanudar pauses and resumes it, so
 * that settings written in the meantime are read again on resume.
 */
package your.principal.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import graficas.GraficaParametrosActivity;

/**
 * The calculator screen's jobs, driven through its keys and the screens that they open.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculadoraActivityTest {

	/**
	 * Kept so a test can put the same instance through lifecycle steps such as pause and resume.
	 */
	private ActivityController<CalculadoraActivity> controller;
	private CalculadoraActivity calculadora;

	@Before
	public void iniciar() {
		controller = Robolectric.buildActivity(CalculadoraActivity.class).setup();
		calculadora = controller.get();
	}

	/** Clicks the keys in order. */
	public static void clic(Activity activity, int... ids) {
		// Every id must exist in the activity's layout; a missing view makes findViewById return
		// null and the click throw.
		for (int id : ids)
			activity.findViewById(id).performClick();
	}

	public static String texto(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Chooses a row of a list, as a tap on it does. */
	static void elegir(Activity activity, int id, int posicion) {
		ListView lista = (ListView) activity.findViewById(id);
		// The row view comes from the adapter, so the click goes through the list's
		// OnItemClickListener, with the position used as both index and id.
		lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, posicion);
	}

	/** Builds the activity that origen started last, from its intent. */
	public static <T extends Activity> T abierta(Activity origen, Class<T> clase) {
		// getNextStartedActivity removes the intent it returns, so calls must follow the order in
		// which the activity started the screens.
		Intent intent = shadowOf(origen).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	/** Hands a finished screen's result back to the calculator. */
	private void devolver(Activity elegida) {
		// peek leaves the request queued, and the result goes back under that same request, so the
		// calculator receives the request code it used.
		Intent pedido = shadowOf(calculadora).peekNextStartedActivityForResult().intent;
		shadowOf(calculadora).receiveResult(pedido, Activity.RESULT_OK, shadowOf(elegida).getResultIntent());
	}

	private void reanudar() {
		controller.pause().resume();
	}

	@Test
	public void evaluatesAndChainsOnAns() {
		// 7*6 = 42. A + pressed after a result starts from ans, so +1 shows ans+1 and gives 43.
		clic(calculadora, R.id.btnSiete, R.id.btnPor, R.id.btnSeis, R.id.btnIgual);
		assertEquals("42", texto(calculadora, R.id.lblResultado));
		clic(calculadora, R.id.btnMas, R.id.btnUno, R.id.btnIgual);
		assertEquals("ans+1", texto(calculadora, R.id.lblOperacion));
		assertEquals("43", texto(calculadora, R.id.lblResultado));
		// 2^70 = 1.1805916207174113E21: the exponent moves into lblIndice.
		clic(calculadora, R.id.btnDos, R.id.btnPow, R.id.btnSiete, R.id.btnCero, R.id.btnIgual);
		assertEquals("21", texto(calculadora, R.id.lblIndice));
		// The mantissa is cut to ten significant digits, 1.180591621, before "x10".
		assertTrue(texto(calculadora, R.id.lblResultado).startsWith("1.180591621x10"));
	}

	@Test
	public void mistakeShowsTheParserMessageUntilRegresar() {
		// "5+*" is not a valid expression. Pressing = again keeps the message, and ← clears it.
		clic(calculadora, R.id.btnCinco, R.id.btnMas, R.id.btnPor, R.id.btnIgual);
		assertEquals(" Error in expression, press ←", texto(calculadora, R.id.lblResultado));
		clic(calculadora, R.id.btnIgual);
		assertEquals(" Error in expression, press ←", texto(calculadora, R.id.lblResultado));
		clic(calculadora, R.id.btnRegresar);
		assertEquals("", texto(calculadora, R.id.lblResultado));

		// The cursor keys move by token. In sin(30), ← steps left past ")" and DEL removes the 0,
		// leaving sin(3) with the cursor at 5. Two more ← go to 4 and then jump over "sin(" to 0,
		// and → comes back to 4.
		clic(calculadora, R.id.btnAc, R.id.btnSen, R.id.btnTres, R.id.btnCero, R.id.btnCierra);
		EditText operacion = (EditText) calculadora.findViewById(R.id.lblOperacion);
		clic(calculadora, R.id.btnRegresar, R.id.btnDel);
		assertEquals("sin(3)", texto(calculadora, R.id.lblOperacion));
		clic(calculadora, R.id.btnRegresar, R.id.btnRegresar);
		assertEquals(0, operacion.getSelectionEnd());
		clic(calculadora, R.id.btnSiguiente);
		assertEquals(4, operacion.getSelectionEnd());
	}

	@Test
	public void modeCyclesAnglesAndIsKept() {
		// sin of 90 is 1 in the starting mode, so the calculator starts in degrees. One press of
		// mode gives RAD, where sin(90 rad) ≈ 0.893996664, and another press gives GRAD.
		clic(calculadora, R.id.btnSen, R.id.btnNueve, R.id.btnCero, R.id.btnCierra, R.id.btnIgual);
		assertEquals("1", texto(calculadora, R.id.lblResultado));
		clic(calculadora, R.id.btnMode);
		assertEquals("RAD", texto(calculadora, R.id.lblMode));
		clic(calculadora, R.id.btnSen, R.id.btnNueve, R.id.btnCero, R.id.btnCierra, R.id.btnIgual);
		assertEquals("0.893996664", texto(calculadora, R.id.lblResultado));
		clic(calculadora, R.id.btnMode);
		assertEquals("GRAD", texto(calculadora, R.id.lblMode));

		// A new activity also shows GRAD, so the mode is stored and read back when the calculator
		// is created.
		CalculadoraActivity otra = Robolectric.buildActivity(CalculadoraActivity.class).setup().get();
		assertEquals("GRAD", texto(otra, R.id.lblMode));
	}

	@Test
	public void otherBasesConvertAnsAndComputeInHex() {
		// Turning on cheBase_N and resuming shows the HEX indicator. SHIFT+÷ then shows ans = 26
		// as 1A.
		PreferenceManager.getDefaultSharedPreferences(calculadora).edit().putBoolean("cheBase_N", true).commit();
		reanudar();
		assertEquals("HEX", texto(calculadora, R.id.lblHex));
		clic(calculadora, R.id.btnDos, R.id.btnSeis, R.id.btnIgual);
		clic(calculadora, R.id.btnShift, R.id.btnDivicion);
		assertEquals("HEX", texto(calculadora, R.id.lblSistemaBase));
		assertEquals("1A", texto(calculadora, R.id.lblResultado));
		// The decimal point is disabled in HEX. btnHyp enters the digit A, so A+5 gives F, that is
		// 15.
		assertFalse(calculadora.findViewById(R.id.btnPunto).isEnabled());
		clic(calculadora, R.id.btnHyp, R.id.btnMas, R.id.btnCinco, R.id.btnIgual);
		assertEquals("A+5", texto(calculadora, R.id.lblOperacion));
		assertEquals("F", texto(calculadora, R.id.lblResultado));

		// SHIFT+− switches to BIN, where 15 reads 1111 and the digit 2 is disabled.
		clic(calculadora, R.id.btnShift, R.id.btnMenos);
		assertEquals("BIN", texto(calculadora, R.id.lblSistemaBase));
		assertEquals("1111", texto(calculadora, R.id.lblResultado));
		assertFalse(calculadora.findViewById(R.id.btnDos).isEnabled());

		// A negative answer keeps its value through the bases, and once they are turned off.
		clic(calculadora, R.id.btnCero, R.id.btnMenos, R.id.btnUno, R.id.btnIgual, R.id.btnShift, R.id.btnPor);
		// 0−1 gives −1, and it still reads -1 after SHIFT+×.
		assertEquals("-1", texto(calculadora, R.id.lblResultado));
		clic(calculadora, R.id.btnShift, R.id.btnDivicion);
		PreferenceManager.getDefaultSharedPreferences(calculadora).edit().putBoolean("cheBase_N", false).commit();
		reanudar();
		// With the bases turned off, ans+1 = 0, which proves that ans still held −1.
		clic(calculadora, R.id.btnMas, R.id.btnUno, R.id.btnIgual);
		assertEquals("0", texto(calculadora, R.id.lblResultado));
	}

	@Test
	public void memoriesStoreAnsAndRecallIt() {
		clic(calculadora, R.id.btnSiete, R.id.btnPor, R.id.btnSeis, R.id.btnIgual);
		// SHIFT+π opens the memories screen to store ans, shown as 42.0. Choosing row 2 stores it
		// and closes that screen.
		clic(calculadora, R.id.btnShift, R.id.btnPi);
		MemoriasActivity guardar = abierta(calculadora, MemoriasActivity.class);
		assertEquals("42.0", texto(guardar, R.id.lblValor));
		elegir(guardar, R.id.LstOpciones, 2);
		assertTrue(guardar.isFinishing());
		// Pausing and resuming the calculator matches how it behaves while the memories screen
		// covers it.
		reanudar();

		// AC and SHIFT+M1 open the memories screen to recall. Row 2 inserts M_c, and M_c+1 gives
		// 43.
		clic(calculadora, R.id.btnAc, R.id.btnShift, R.id.btnM1);
		MemoriasActivity obtener = abierta(calculadora, MemoriasActivity.class);
		elegir(obtener, R.id.LstOpciones, 2);
		devolver(obtener);
		assertEquals("M_c", texto(calculadora, R.id.lblOperacion));
		clic(calculadora, R.id.btnMas, R.id.btnUno, R.id.btnIgual);
		assertEquals("43", texto(calculadora, R.id.lblResultado));
	}

	@Test
	public void constantIsInsertedAndEvaluates() {
		clic(calculadora, R.id.btnDos, R.id.btnIgual);
		// The preceding 2= shows that the chosen constant starts a new expression rather than
		// being added to ans. Row 1 inserts [g].
		clic(calculadora, R.id.btnShift, R.id.btnPunto);
		ConstantesActivity constantes = abierta(calculadora, ConstantesActivity.class);
		elegir(constantes, R.id.LstOpciones, 1);
		devolver(constantes);
		assertEquals("[g]", texto(calculadora, R.id.lblOperacion));
		clic(calculadora, R.id.btnIgual);
		assertEquals("9.80665", texto(calculadora, R.id.lblResultado));
	}

	@Test
	public void historiesInsertTheChosenEntry() {
		clic(calculadora, R.id.btnDos, R.id.btnMas, R.id.btnTres, R.id.btnIgual);
		clic(calculadora, R.id.btnCuatro, R.id.btnPor, R.id.btnCinco, R.id.btnIgual);

		// SHIFT+ANS lists past expressions newest first, so item 1 is 2+3. A long press on = lists
		// past results the same way, so item 1 there is 5.
		clic(calculadora, R.id.btnShift, R.id.btnAns);
		AlertDialog operaciones = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("4*5", shadowOf(operaciones).getItems()[0].toString());
		shadowOf(operaciones).clickOnItem(1);
		assertEquals("2+3", texto(calculadora, R.id.lblOperacion));

		clic(calculadora, R.id.btnAc);
		calculadora.findViewById(R.id.btnIgual).performLongClick();
		AlertDialog resultados = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("20", shadowOf(resultados).getItems()[0].toString());
		shadowOf(resultados).clickOnItem(1);
		assertEquals("5", texto(calculadora, R.id.lblOperacion));
	}

	@Test
	public void settingsTakeEffectOnResume() {
		// Menu item 0 opens the settings. Rounding to 2 places, the thousands separator, full
		// screen and keep-screen-on all take effect after resuming, and 2000000/3 shows as
		// 666,666.67.
		shadowOf(calculadora).clickMenuItem(0);
		PreferenceActivity preferencias = abierta(calculadora, Preferencias.class);
		assertNotNull(preferencias.findPreference("lstRedondear"));
		PreferenceManager.getDefaultSharedPreferences(calculadora).edit().putString("lstRedondear", "2")
				.putBoolean("cheSeparadorMiles", true).putBoolean("chePantallaCompleta", true)
				.putBoolean("cheMantenerPantalla", true).commit();
		reanudar();
		int flags = calculadora.getWindow().getAttributes().flags;
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		clic(calculadora, R.id.btnDos, R.id.btnCero, R.id.btnCero, R.id.btnCero, R.id.btnCero, R.id.btnCero,
				R.id.btnCero, R.id.btnDivicion, R.id.btnTres, R.id.btnIgual);
		assertEquals("666,666.67", texto(calculadora, R.id.lblResultado));
	}

	@Test
	public void menuOpensStoreHelpAboutGraphsAndFormulas() {
		// Items 1 and 2 each ask for confirmation before opening a store page. The positive click
		// is delivered through the looper, hence the idle.
		shadowOf(calculadora).clickMenuItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.example.kalpro",
				shadowOf(calculadora).getNextStartedActivity().getDataString());
		shadowOf(calculadora).clickMenuItem(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=your.principal.namespace",
				shadowOf(calculadora).getNextStartedActivity().getDataString());

		// Items 4, 5, 3 and 6 open help, about, graphs and formulas. Each is checked right after
		// it is started, so abierta finds it next.
		shadowOf(calculadora).clickMenuItem(4);
		Ayuda ayuda = abierta(calculadora, Ayuda.class);
		assertEquals("file:///android_asset/ayuda.html",
				shadowOf((WebView) ayuda.findViewById(R.id.webView)).getLastLoadedUrl());

		shadowOf(calculadora).clickMenuItem(5);
		About about = abierta(calculadora, About.class);
		assertEquals("Calculadora 1.0", texto(about, R.id.lblTitulo));
		clic(about, R.id.btnCerrar);
		assertTrue(about.isFinishing());

		shadowOf(calculadora).clickMenuItem(3);
		abierta(calculadora, GraficaParametrosActivity.class);
		shadowOf(calculadora).clickMenuItem(6);
		abierta(calculadora, FormulaActivity.class);
	}

	@Test
	@Config(qualifiers = "land")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so the rows get the heights a device gives
	public void landscapeGraphKeyOpensTheGraphs() {
		// In landscape, the = key and the graph key must both lie wholly inside the window and be
		// at least 20 dp tall.
		View ventana = calculadora.getWindow().getDecorView();
		float dp = calculadora.getResources().getDisplayMetrics().density;
		for (int id : new int[] { R.id.btnIgual, R.id.btnGrap }) {
			View tecla = calculadora.findViewById(id);
			int[] posicion = new int[2];
			tecla.getLocationInWindow(posicion);
			assertTrue(posicion[1] >= 0 && posicion[1] + tecla.getHeight() <= ventana.getHeight());
			assertTrue(posicion[0] >= 0 && posicion[0] + tecla.getWidth() <= ventana.getWidth());
			assertTrue(tecla.getHeight() >= 20 * dp);
		}
		// Here the graph key opens the graph parameters screen directly.
		clic(calculadora, R.id.btnGrap);
		abierta(calculadora, GraficaParametrosActivity.class);
	}
}
