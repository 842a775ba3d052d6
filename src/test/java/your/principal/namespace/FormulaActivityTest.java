/*
 * Drives the formula screens through Robolectric from a CalculadoraActivity set up before each
 * test. Its M1 key starts FormulaActivity. Choosing a formula finishes that screen, and the
 * calculator, once paused and resumed, asks for each variable and shows the results in its labels.
 * User formulas are written in AdminFormulaActivity, whose formula field opens a second
 * calculator, and are run or deleted from their row's context menu. FormulasDataSource is opened
 * directly to add a formula and to evaluate the whole library with Parseador.
 */
package your.principal.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static your.principal.namespace.CalculadoraActivityTest.abierta;
import static your.principal.namespace.CalculadoraActivityTest.clic;
import static your.principal.namespace.CalculadoraActivityTest.elegir;
import static your.principal.namespace.CalculadoraActivityTest.texto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import formulas.AdminFormulaActivity;
import formulas.FormulasDataSource;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The formula library and the user's formulas, from the calculator's M1 key.
 */
@RunWith(RobolectricTestRunner.class)
public class FormulaActivityTest {

	/**
	 * Kept so the tests can pause and resume the calculator; after that cycle its labels show the
	 * formula chosen on the formula screen.
	 */
	private ActivityController<CalculadoraActivity> controller;
	private CalculadoraActivity calculadora;

	@Before
	public void iniciar() {
		controller = Robolectric.buildActivity(CalculadoraActivity.class).setup();
		calculadora = controller.get();
	}

	/**
	 * M1 starts FormulaActivity, and the helper hands back that started activity for the test to
	 * drive.
	 */
	private FormulaActivity abrirFormulas() {
		clic(calculadora, R.id.btnM1);
		return abierta(calculadora, FormulaActivity.class);
	}

	/** Chooses an entry of a user formula's context menu, as a long press on its row does. */
	private static void menuContextual(FormulaActivity formulas, int opcion) {
		ListView lista = (ListView) formulas.findViewById(R.id.LstMisOpciones);
		// Lays out the rows so that getChildAt(0), the first user formula, exists to be
		// long-pressed; entry 1 runs the formula and entry 2 asks to delete it.
		shadowOf(lista).populateItems();
		lista.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(opcion);
		// Runs the work posted to the main looper, so the chosen entry's effects land before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void predefinedFormulaAsksEachVariableAndShowsBothResults() {
		FormulaActivity formulas = abrirFormulas();
		elegir(formulas, R.id.LstOpciones, 0);
		assertTrue(formulas.isFinishing());
		controller.pause().resume();
		assertEquals("a*x^2+b*x+c=0", texto(calculadora, R.id.lblOperacion));
		assertEquals("Enter value and press =: a ? ", texto(calculadora, R.id.lblResultado));
		clic(calculadora, R.id.btnUno, R.id.btnIgual);
		assertEquals("Enter value and press =: b ? ", texto(calculadora, R.id.lblResultado));
		// With a = 1, roots 2 and 1 need b = -3 and c = 2, so π then 3 gives b = -3 here, and 2
		// then = gives c.
		clic(calculadora, R.id.btnPi, R.id.btnTres, R.id.btnIgual, R.id.btnDos, R.id.btnIgual);
		assertEquals("x1= 2 x2= 1", texto(calculadora, R.id.lblResultado));
		clic(calculadora, R.id.btnIgual);
		assertEquals("Enter value and press =: a ? ", texto(calculadora, R.id.lblResultado));
	}

	@Test
	public void userFormulaIsCreatedRunAndDeleted() {
		clic(calculadora, R.id.btnM1);
		// Built from the intent M1 started, with its own controller, so the list can be paused and
		// resumed later.
		ActivityController<FormulaActivity> lista = Robolectric.buildActivity(FormulaActivity.class,
				shadowOf(calculadora).getNextStartedActivity()).setup();
		FormulaActivity formulas = lista.get();
		clic(formulas, R.id.btnNuevo);
		AdminFormulaActivity admin = abierta(formulas, AdminFormulaActivity.class);
		((EditText) admin.findViewById(R.id.txtNombre)).setText("Double");
		EditText txtFormula = (EditText) admin.findViewById(R.id.txtFormula);
		txtFormula.setText("2*a");
		clic(admin, R.id.btnGuardar);
		// Saving a formula without "=" shows the digiteigual message and leaves the screen open.
		assertEquals(admin.getString(R.string.digiteigual),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(admin.isFinishing());

		// The formula field opens the calculator: MODE gives letters, M1 types "=", OK returns.
		txtFormula.requestFocus();
		CalculadoraActivity creador = abierta(admin, CalculadoraActivity.class);
		clic(creador, R.id.btnAc, R.id.btnMode, R.id.btnMenos, R.id.btnM1, R.id.btnDos, R.id.btnPor, R.id.btnMode,
				R.id.btnSqrt);
		assertEquals("y=2*a", texto(creador, R.id.lblOperacion));
		clic(creador, R.id.btnIgual);
		assertTrue(creador.isFinishing());
		// Robolectric does not return a finished activity's result by itself, so the test hands
		// creador's result intent to admin with RESULT_OK, which fills the formula field.
		shadowOf(admin).receiveResult(shadowOf(admin).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(creador).getResultIntent());
		assertEquals("y=2*a", txtFormula.getText().toString());
		clic(admin, R.id.btnGuardar);
		assertTrue(admin.isFinishing());

		// The pause and resume reload the list, so the saved formula appears as row 0.
		lista.pause().resume();
		assertEquals("Double", ((ListView) formulas.findViewById(R.id.LstMisOpciones)).getAdapter().getItem(0));
		menuContextual(formulas, 1);
		assertTrue(formulas.isFinishing());
		controller.pause().resume();
		// 7 then = sets a = 7, giving 2*7 = 14.
		clic(calculadora, R.id.btnSiete, R.id.btnIgual);
		assertEquals("y= 14", texto(calculadora, R.id.lblResultado));

		formulas = abrirFormulas();
		menuContextual(formulas, 2);
		AlertDialog confirmar = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(formulas.getString(R.string.confirmaEliminar), shadowOf(confirmar).getMessage());
		confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((ListView) formulas.findViewById(R.id.LstMisOpciones)).getAdapter().isEmpty());
	}

	@Test
	public void freeEditionKeepsOneUserFormula() {
		FormulaActivity formulas = abrirFormulas();
		// One user formula written straight to the store is enough: New then starts no screen and
		// shows the upgrade toast instead.
		FormulasDataSource datos = new FormulasDataSource(formulas);
		datos.open();
		datos.createFormula(new Formula(-1, "Mine", "Mía", "y=a+1", "y=a+1", "a", "2"));
		datos.close();
		clic(formulas, R.id.btnNuevo);
		assertNull(shadowOf(formulas).getNextStartedActivity());
		assertEquals(formulas.getString(R.string.mensajeUpgrade), ShadowToast.getTextOfLatestToast());
	}

	/** Sample values that keep every predefined formula inside its domain. */
	private static final String[] VALORES = { "1", "9", "2", "3" };

	@Test
	public void libraryHas101FormulasThatEvaluate() {
		FormulaActivity formulas = abrirFormulas();
		FormulasDataSource datos = new FormulasDataSource(formulas);
		datos.open();
		assertTrue(datos.ExistenTodasFormulas());
		List<Formula> lista = datos.getAllFormulas("es", "1");
		datos.close();
		assertEquals(101, lista.size());
		assertEquals("Ecuación cuadrática", lista.get(0).getTitulo());
		for (Formula guardada : lista) {
			Formula formula = new Formula("", guardada.GetFormula1(), guardada.GetFormula2(),
					guardada.GetPresentacion(), guardada.GetVariables());
			formula.SetTipo(guardada.getTipo());
			// Variables are replaced in order by VALORES, so a formula with more than four
			// variables would run past the array and fail; getCompleto() must be true afterwards.
			for (int i = 0; i < formula.GetNumeroVariables(); i++)
				formula.RemplazarVariable(VALORES[i]);
			assertTrue(formula.getCompleto());
			evaluar(guardada, formula.GetFormulaFinal());
			if (!formula.GetFormula2().equals(""))
				evaluar(guardada, formula.GetFormulaFinal2());
		}
	}

	/**
	 * Mode 1 is the degree mode. A parser ArithmeticException becomes a failure naming the
	 * formula's code and expression, so the loop reports which formula broke.
	 */
	private static void evaluar(Formula guardada, String expresion) {
		Parseador parseador = new Parseador();
		parseador.setMode(1);
		try {
			parseador.parsear(expresion, 10);
			parseador.f(0);
		} catch (ArithmeticException e) {
			throw new AssertionError(guardada.getCodigo() + " " + expresion + ": " + e.getMessage());
		}
	}
}
