/*
 * Robolectric tests that drive the graph parameters screen, pass a function to the calculator and
 * back, and draw the plot onto a bitmap canvas so the lines, circles and text it draws can be
 * checked. graficar and dibujar do the work of the surface host and the drawing thread. tocar and
 * dosDedos feed touch events, and curvaIdentidad checks a plot of f(x) = x. Values entered on the
 * parameters screen are still there when a new instance is built within the same test.
 */
package graficas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static your.principal.namespace.CalculadoraActivityTest.clic;
import static your.principal.namespace.CalculadoraActivityTest.texto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import your.principal.namespace.CalculadoraActivity;
import your.principal.namespace.R;

/**
 * The graph parameters screen and the plot.
 */
@RunWith(RobolectricTestRunner.class)
public class GraficasTest {

	private static EditText campo(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	@Test
	public void functionFromTheCalculatorIsPlotted() {
		// Focusing the f(x) field, with no click, starts the calculator for a result. The
		// calculator then opens with sin(x) already typed.
		GraficaParametrosActivity parametros = Robolectric.buildActivity(GraficaParametrosActivity.class).setup().get();
		campo(parametros, R.id.txtFX).requestFocus();
		Intent pedido = shadowOf(parametros).getNextStartedActivityForResult().intent;
		assertEquals("crearGraficaFX", pedido.getStringExtra("tipo"));
		ActivityController<CalculadoraActivity> controlador = Robolectric.buildActivity(CalculadoraActivity.class, pedido)
				.setup();
		CalculadoraActivity calculadora = controlador.get();
		assertEquals("sin(x)", texto(calculadora, R.id.lblOperacion));
		// AC, cos, mode and the closing bracket give cos(x), so in this request btnMode enters the
		// variable x.
		clic(calculadora, R.id.btnAc, R.id.btnCos, R.id.btnMode, R.id.btnCierra);
		// What was typed outlives a pause, such as a locked screen.
		controlador.pause().resume();
		clic(calculadora, R.id.btnIgual);
		// Robolectric does not carry the result between these two separately built activities, so
		// the test passes the calculator's result intent to the parameters screen itself.
		shadowOf(parametros).receiveResult(pedido, Activity.RESULT_OK, shadowOf(calculadora).getResultIntent());
		assertEquals("cos(x)", campo(parametros, R.id.txtFX).getText().toString());

		clic(parametros, R.id.btnGraficar);
		Intent grafica = shadowOf(parametros).getNextStartedActivity();
		assertEquals(GraficaActivity.class.getName(), grafica.getComponent().getClassName());
		assertEquals("cos(x)", grafica.getStringExtra("fx"));
		// 1 is the spacing field's starting value, since the test never typed one.
		assertEquals("1", grafica.getStringExtra("espacio"));
	}

	@Test
	public void spacingMustBeANumberAboveZero() {
		GraficaParametrosActivity parametros = Robolectric.buildActivity(GraficaParametrosActivity.class).setup().get();
		// Blank text, a lone point and zero are each rejected: the errorEspacio alert shows and no
		// graph screen starts.
		for (String espacio : new String[] { " ", ".", "0" }) {
			campo(parametros, R.id.txtEspacio).setText(espacio);
			clic(parametros, R.id.btnGraficar);
			assertNull(shadowOf(parametros).getNextStartedActivity());
			assertEquals(parametros.getString(R.string.errorEspacio),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
		// An origin with no digits is taken as 0, as a blank one is.
		campo(parametros, R.id.txtEspacio).setText("1");
		campo(parametros, R.id.txtPosX).setText("-");
		clic(parametros, R.id.btnGraficar);
		assertEquals("0", shadowOf(parametros).getNextStartedActivity().getStringExtra("posX"));
	}

	@Test
	public void pickedColourAndValuesAreKeptBetweenVisits() {
		ActivityController<GraficaParametrosActivity> controller = Robolectric
				.buildActivity(GraficaParametrosActivity.class).setup();
		GraficaParametrosActivity parametros = controller.get();
		// Tapping the colour label opens a picker whose children 1 and 3 are SeekBars. Setting
		// them to 0 and 255 and pressing OK gives the colour 0xff0000ff asserted below.
		clic(parametros, R.id.lblColorFX);
		AlertDialog selector = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup barras = (ViewGroup) shadowOf(selector).getView();
		((SeekBar) barras.getChildAt(1)).setProgress(0);
		((SeekBar) barras.getChildAt(3)).setProgress(255);
		selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button click is delivered through the main looper, so the looper must be
		// idled before the label's colour changes.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xff0000ff, ((ColorDrawable) parametros.findViewById(R.id.lblColorFX).getBackground()).getColor());

		campo(parametros, R.id.txtEspacio).setText("2");
		clic(parametros, R.id.radio_Negro);
		// Destroying this instance and building a new one shows that the spacing, the radio choice
		// and the colour are restored from storage, not kept only in memory.
		controller.pause().stop().destroy();

		GraficaParametrosActivity otra = Robolectric.buildActivity(GraficaParametrosActivity.class).setup().get();
		assertEquals("2", campo(otra, R.id.txtEspacio).getText().toString());
		assertTrue(((android.widget.RadioButton) otra.findViewById(R.id.radio_Negro)).isChecked());
		assertEquals(0xff0000ff, ((ColorDrawable) otra.findViewById(R.id.lblColorFX).getBackground()).getColor());
	}

	/** Draws one frame as the drawing thread does, and returns what was drawn. */
	private static ShadowCanvas dibujar(SurfaceViewGrafica grafica) {
		// 480 x 800 matches the layout that graficar gives the view, so the asserted coordinates
		// are the same pixels the view computes with.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		grafica.onDraw(canvas);
		return shadowOf(canvas);
	}

	private static void tocar(SurfaceViewGrafica grafica, float x, float y) {
		// A down and then an up at the same point make a tap. Both events use time 0.
		grafica.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		grafica.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Asserts that every segment of f lies on y = x, as Plot maps it with the origin centred. */
	private static void curvaIdentidad(ShadowCanvas dibujo, int color) {
		int segmentos = 0;
		for (int i = 0; i < dibujo.getLinePaintHistoryCount(); i++) {
			ShadowCanvas.LinePaintHistoryEvent linea = dibujo.getDrawnLine(i);
			if (linea.paint.getColor() == color) {
				// With the origin centred on 480 x 800 and the same scale on both axes, a point
				// (v, v) lands at (240 + s·v, 400 − s·v) for a scale s. So startX + startY is 640
				// for every point on y = x. Only the start of each segment is checked.
				assertEquals(640, linea.startX + linea.startY, 0.01);
				segmentos++;
			}
		}
		// Requiring over 100 segments in the curve colour stops the check from passing on an empty
		// or nearly empty curve.
		assertTrue(segmentos > 100);
	}

	/** Opens the plot of f(x) = x on a 480 x 800 surface. */
	private static SurfaceViewGrafica graficar() {
		// Only fx holds an expression. With spacing 1 and the origin at 0,0, the grid is centred,
		// as curvaIdentidad assumes.
		Intent intent = new Intent().putExtra("fx", "x").putExtra("gx", "").putExtra("hx", "")
				.putExtra("espacio", "1").putExtra("posX", "0").putExtra("posY", "0").putExtra("colorFX", 0xffff0000)
				.putExtra("tipoFondo", 1);
		SurfaceViewGrafica grafica = Robolectric.buildActivity(GraficaActivity.class, intent).setup().get().grafica;
		grafica.layout(0, 0, 480, 800);
		// Robolectric makes no surface: the test plays the host's part.
		grafica.surfaceCreated(grafica.getHolder());
		// Stopping the drawing thread right after surfaceCreated leaves dibujar as the only caller
		// of onDraw, so each frame the test checks is one it drew itself.
		grafica.destroythread();
		grafica.surfaceChanged(grafica.getHolder(), 0, 480, 800);
		return grafica;
	}

	@Test
	public void plotDrawsGridCurveAndZooms() {
		SurfaceViewGrafica grafica = graficar();
		ShadowCanvas dibujo = dibujar(grafica);
		curvaIdentidad(dibujo, 0xffff0000);
		// The first text drawn is the label "1", at x = 335.
		assertEquals("1", dibujo.getDrawnTextEvent(0).text);
		assertEquals(320, dibujo.getDrawnTextEvent(0).x - 15, 0);

		// The buttons stand at the bottom right: zoom out, zoom in, selection and home.
		tocar(grafica, 370, 775);
		// A tap at 370 changes the first label to 0.7, a tap at 236 restores 1, and a tap at 437
		// gives 2. The curve check after the last tap shows both axes still scale together.
		assertEquals("0.7", dibujar(grafica).getDrawnTextEvent(0).text);
		tocar(grafica, 236, 775);
		assertEquals("1", dibujar(grafica).getDrawnTextEvent(0).text);
		tocar(grafica, 437, 775);
		dibujo = dibujar(grafica);
		assertEquals("2", dibujo.getDrawnTextEvent(0).text);
		curvaIdentidad(dibujo, 0xffff0000);
	}

	private static MotionEvent dosDedos(int accion, float x1, float x2) {
		MotionEvent.PointerProperties[] dedos = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		// Both pointers start with id 0. Giving the second one id 1 makes them two distinct
		// fingers.
		dedos[1].id = 1;
		MotionEvent.PointerCoords[] puntos = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		puntos[0].x = x1;
		puntos[0].y = 400;
		puntos[1].x = x2;
		puntos[1].y = 400;
		// Both fingers lie at y = 400. The event has a pointer count of 2 and precision 1, and the
		// other fields are zero.
		return MotionEvent.obtain(0, 0, accion, 2, dedos, puntos, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void selectionShowsValuesAndPinchZooms() {
		SurfaceViewGrafica grafica = graficar();
		dibujar(grafica);
		// The tap at 303 turns on selection. The press at (320, 300) then puts the marker on the
		// curve at x = 1, which is drawn at y = 320 because y = x keeps x + y = 640.
		tocar(grafica, 303, 775);
		grafica.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 320, 300, 0));
		ShadowCanvas dibujo = dibujar(grafica);
		assertEquals(320, dibujo.getDrawnCircle(0).centerY, 0);
		String textos = "";
		for (int i = 0; i < dibujo.getTextHistoryCount(); i++)
			textos += dibujo.getDrawnTextEvent(i).text + ";";
		assertTrue(textos, textos.contains("x    = 1.0;f(x)= 1.0;"));
		grafica.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 320, 300, 0));
		// The second tap at 303 turns selection off again, so the following gestures act as
		// pinches.
		tocar(grafica, 303, 775);

		// Spreading two fingers by more than a fifteenth of the width zooms in.
		grafica.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 400, 0));
		grafica.onTouchEvent(dosDedos(MotionEvent.ACTION_POINTER_2_DOWN, 200, 280));
		// The gap between the fingers grows from 80 to 180 pixels. That is more than 480 / 15 = 32
		// pixels wider, so the step label drops to 0.7.
		grafica.onTouchEvent(dosDedos(MotionEvent.ACTION_MOVE, 100, 280));
		assertEquals("0.7", dibujar(grafica).getDrawnTextEvent(0).text);
		// The second finger alone pinching back zooms out.
		grafica.onTouchEvent(dosDedos(MotionEvent.ACTION_MOVE, 100, 180));
		// Moving the second finger to 180 shrinks the gap from 180 to 80 pixels, and the step
		// label returns to 1.
		assertEquals("1", dibujar(grafica).getDrawnTextEvent(0).text);
	}
}
