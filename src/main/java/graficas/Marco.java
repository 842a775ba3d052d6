/*
 * Plain holder for the view settings of a plot: size, centre, grid spacing, grid count, a point x,
 * a selection flag, the parsed expressions and the screen orientation. Datos reads Espacio to
 * choose its sampling step and Expresiones to pick what to sample. Every value except the
 * orientation can be changed after construction. The constructor routes the values through the
 * setters.
 */
package graficas;

public class Marco {
	private float _ancho;
	private float _alto;
	private float _centro_x;
	private float _centro_y;
	private float _espacio;
	private float _num_cuadrosx;
	private float _x_punto;
	private boolean _seleccion;
	/**
	 * Stored and returned by reference, so changes made through either side show up in the other.
	 * Datos reads slots 0 to 2, and an empty string means that slot has no function.
	 */
	private String[] _expresiones;
	/**
	 * Set only in the constructor, and no setter exists for it.
	 */
	private int _pantallaOrentacion;

	public Marco(float ancho, float alto, float centro_x, float centro_y,
			float espacio, float num_cuadrosx, float x_punto,
			boolean seleccion, String[] expresiones, int pantallaOrientacion) {
		setAncho(ancho);
		setAlto(alto);
		setCentroX(centro_x);
		setCentroY(centro_y);
		setEspacio(espacio);
		setNumCuadrosX(num_cuadrosx);
		setXPunto(x_punto);
		setSeleccion(seleccion);
		setExpresiones(expresiones);
		_pantallaOrentacion=pantallaOrientacion;
	}

	public void setAncho(float ancho) {
		_ancho = ancho;
	}

	public float Ancho() {
		return _ancho;
	}

	public void setAlto(float alto) {
		_alto = alto;
	}

	public float Alto() {
		return _alto;
	}

	public void setCentroX(float centro_x) {
		_centro_x = centro_x;
	}

	public float CentroX() {
		return _centro_x;
	}

	public void setCentroY(float centro_y) {
		_centro_y = centro_y;
	}

	public float CentroY() {
		return _centro_y;
	}

	public void setEspacio(float espacio) {
		_espacio = espacio;
	}

	/**
	 * Datos divides this value by 70, 80 or 90 to get its x step.
	 */
	public float Espacio() {
		return _espacio;
	}

	public void setNumCuadrosX(float num_cuadros) {
		_num_cuadrosx = num_cuadros;
	}

	public float NumCuadrosX() {
		return _num_cuadrosx;
	}

	public void setXPunto(float x_punto) {
		_x_punto = x_punto;
	}

	public float XPunto() {
		return _x_punto;
	}

	public void setSeleccion(boolean seleccion) {
		_seleccion = seleccion;
	}

	public boolean Seleccion() {
		return _seleccion;
	}

	public void setExpresiones(String[] expresiones) {
		_expresiones = expresiones;
	}

	public String[] Expresiones() {
		return _expresiones;
	}
	
	public int PantallaOrientacion(){
		return _pantallaOrentacion;
	}
}
