/*
 * Pairs a label (posicion) with a value (valor) for list rows; the two helpers cut those strings
 * into keys passed between screens.
 */
package your.principal.namespace;

public class Memoria {
    private String _posicion;
    private String _valor;

    public Memoria(String posicion, String valor) {
        SetPosicion(posicion);
        SetValor(valor);
    }

    public Memoria() {
    }

    public String getPosicion() {
        return this._posicion;
    }

    /**
     * Needs at least three characters: "M_a= " yields "M_a".
     */
    public String getPosicionSinIgual() {
        return this._posicion.substring(0, 3);
    }

    public void SetPosicion(String posicion) {
        this._posicion = posicion;
    }

    public String getValor() {
        return this._valor;
    }

    public void SetValor(String valor) {
        this._valor = valor;
    }

    public String getConstante() {
        // Needs an "=" in valor: "G= 6.67428 E-11" yields "G".
        return this._valor.substring(0, this._valor.indexOf("="));
    }
}
