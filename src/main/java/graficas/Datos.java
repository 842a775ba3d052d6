/*
 * Samples up to three expressions taken from a Marco over the x range [minX, maxX) and keeps the
 * results as point lists. CrearDatos must run before getDatos, because it builds the parser and
 * fills all three lists. An empty expression yields a null list instead of an empty one.
 */
package graficas;

import java.util.ArrayList;

import your.principal.namespace.Parseador;

public class Datos {
	private Parseador _miparser;
	private Marco _m;
	private float _maxX;
	private float _minX;
	private ArrayList<Punto> _lista1;
	private ArrayList<Punto> _lista2;
	private ArrayList<Punto> _lista3;

	public void CrearDatos(float minX, float maxX, Marco m) {
		_m = m;
		_minX = minX;
		_maxX = maxX;
		_miparser = new Parseador();
		// One parser serves all three lists, and each ObtenerDatos call hands it that list's
		// expression before sampling.
		_miparser.setMode(2);

		_lista1 = ObtenerDatos(0);
		_lista2 = ObtenerDatos(1);
		_lista3 = ObtenerDatos(2);

	}

	private ArrayList<Punto> ObtenerDatos(int indice) {
		ArrayList<Punto> lista = new ArrayList<>();
		String[] expresiones = _m.Expresiones();
		float y;
		if (expresiones[indice].equals("")) {
			lista = null;
		} else {

			_miparser.setUltimaParseada(expresiones[indice]);

			Punto p;

			int numPuntos;

			// Point count grows with Espacio: 70 up to 2, 80 above 2 up to 5, and 90 beyond that.
			// Only a NaN reaches the final else.
			if (_m.Espacio() < 1) {
				numPuntos = 70;
			} else if (_m.Espacio() >= 1 && _m.Espacio() <=2) {
				numPuntos = 70;
			} else if (_m.Espacio() > 2 && _m.Espacio() <= 5) {
				numPuntos = 80;
			} else if (_m.Espacio() > 5) {
				numPuntos = 90;
			} else {
				numPuntos = 80;
			}

			// Espacio 1 gives a step of 1/70 ≈ 0.0143, and Espacio 3 gives 3/80 = 0.0375.
			float incremento = _m.Espacio() / numPuntos;

			for (float i = _minX; i < _maxX; i += incremento) {
				// An x where evaluation throws is simply skipped, so a list can have gaps or be
				// empty.
				try {
					y = (float) (_miparser.f(i));
					p = new Punto(i, y);
					lista.add(p);

				} catch (Exception e2) {

				}
			}
		}

		return lista;
	}

	public ArrayList<Punto> getDatos(int indice) {
		if (indice == 0) // lista 1
			return _lista1;
		else if (indice == 1) // lista 2
			return _lista2;
		else if (indice == 2)// lista 3
			return _lista3;

		// Any index other than 0, 1 or 2 returns null, the same as an empty expression.
		return null;
	}

}
