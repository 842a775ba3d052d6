/*
 * Draws one touch button anchored to the bottom-right of the given view, switching between a
 * normal and a pressed bitmap according to the selected flag. Its position is fixed in the
 * constructor from the view size, and isCollition tests touches against that box.
 */
package graficas;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Boton {

	private boolean _seleccionar;
	private int x, y;
	private Bitmap bmpNormal; //imagen normal del boton
	private Bitmap bmpPrecionado; //imagen precionado del boton  
	private int ancho; //ancho del boton
	private int alto; //alto del boton
	private int tipo; //tipo de boton
	private int margen;

	public Boton(SurfaceViewGrafica gameView, Bitmap bmpNormal, Bitmap bmpPrecionado, int tipo) {
		_seleccionar = false;
		this.bmpNormal = bmpNormal;
		this.bmpPrecionado = bmpPrecionado;
		ancho = bmpNormal.getWidth();
		alto = bmpNormal.getHeight();
		_seleccionar = false;
		this.tipo = tipo;
		// Margin is 40% of the bitmap width, using integer division: a 50 px wide button gets
		// 50*40/100 = 20.
		margen = ancho * 40 / 100;
		// tipo counts slots in from the right edge: with a view width of 800, ancho 50 and margen
		// 20, tipo 1 gives x = 730 and tipo 2 gives x = 660.
		x = gameView.getWidth() - (ancho * tipo) - (margen * tipo);
		// Leaves a gap of 4% of the button height below it: with a view height of 480 and alto 50,
		// y = 480 - 50 - 2 = 428.
		y = gameView.getHeight() - alto - ((alto * 4) / 100);
	}

	public void setSeleccionar(boolean seleccionar) {
		_seleccionar = seleccionar;
	}

	private void update() {
	}

	public void onDraw(Canvas canvas) {
		if (_seleccionar) {
			canvas.drawBitmap(bmpPrecionado, x, y, null);
		} else {
			canvas.drawBitmap(bmpNormal, x, y, null);
		}
	}

	/**
	 * Bounds are strict, so a touch exactly on an edge is not a hit.
	 */
	public boolean isCollition(float x2, float y2) {
		return x2 > x && x2 < x + ancho && y2 > y && y2 < y + alto;
	}
}
