package graficas;

/**
 * A point of a curve, in axis units.
 */
public class Punto {
	private float _x;
	private float _y;

	public Punto(float x, float y) {
		_x = x;
		_y = y;
	}

	public float X() {
		return _x;
	}

	public float Y() {
		return _y;
	}
}
