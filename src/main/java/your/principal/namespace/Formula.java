/*
 * Holds a formula as text and turns it into a value-filled expression by substituting user input
 * for its variables one at a time. Variables are a comma-separated list, and _contador points at
 * the one to ask for next: getPreguntaVariable builds the prompt, RemplazarVariable puts the
 * entered value in parentheses into the final formula and advances the counter, and _completo
 * turns true once every variable has been filled. The constructors that take a formula, or
 * SetExpresion, set the variable list, working copy and counter this sequence needs. The
 * final-formula getters drop the leading "result=" part, which getLetraResultado1 and
 * getLetraResultado2 return separately.
 */
package your.principal.namespace;

import java.util.Locale;

public class Formula {
    private int _codigo;
    private boolean _completo;
    private int _contador;
    private String _expresion;
    private String _formula1;
    private String _formula2;
    private String _formulaFinal;
    private String _formulaFinal2;
    private int _numeroVariables;
    private String _presentacion;
    private String _tipo;
    private String _titulo;
    private String _tituloEN;
    private String _tituloES;
    private String _variables;

    /**
     * Keeps both titles, the two formula variants and tipo, but leaves _formulaFinal, the variable
     * count and the counter unset, so SetFormulaFinal or SetExpresion has to run before
     * GetFormulaFinal or RemplazarVariable.
     */
    public Formula(int codigo, String tituloEN, String tituloES, String formula1, String formula2, String presentacion, String variables, String tipo) {
        SetCodigo(codigo);
        SetTituloEN(tituloEN);
        SetTituloES(tituloES);
        SetFormula1(formula1);
        SetFormula2(formula2);
        SetPresentacion(presentacion);
        SetVariables(variables);
        SetTipo(tipo);
    }

    /**
     * Same as the previous constructor but with no second formula: formula2 becomes "", so
     * getLetraResultado2 returns "".
     */
    public Formula(int codigo, String tituloEN, String tituloES, String formula1, String presentacion, String variables, String tipo) {
        SetCodigo(codigo);
        SetTituloEN(tituloEN);
        SetTituloES(tituloES);
        SetFormula1(formula1);
        SetFormula2("");
        SetPresentacion(presentacion);
        SetVariables(variables);
        SetTipo(tipo);
    }

    public Formula(String formula, String presentacion, String variables) {
        SetTitulo("");
        SetPresentacion(presentacion);
        SetFormula1(formula);
        SetFormulaFinal(formula);
        SetFormula2("");
        SetFormulaFinal2("");
        SetVariables(variables);
        // Counts comma-separated names: "a,b,c" gives 3, and an empty list still gives 1 because
        // splitting "" yields one element.
        SetNumeroVariables(GetVariables().split(",").length);
        this._contador = 0;
    }

    public Formula(String titulo, String formula, String presentacion, String variables) {
        SetTitulo(titulo);
        SetPresentacion(presentacion);
        SetFormula1(formula);
        SetFormulaFinal(formula);
        SetFormula2("");
        SetFormulaFinal2("");
        SetVariables(variables);
        SetNumeroVariables(GetVariables().split(",").length);
        this._contador = 0;
    }

    public Formula(String titulo, String formula, String formula2, String presentacion, String variables) {
        SetTitulo(titulo);
        SetPresentacion(presentacion);
        SetFormula1(formula);
        SetFormulaFinal(formula);
        SetFormula2(formula2);
        SetFormulaFinal2(formula2);
        SetVariables(variables);
        SetNumeroVariables(GetVariables().split(",").length);
        this._contador = 0;
    }

    /**
     * Leaves every string null; SetExpresion can fill the variables, formula, presentation and
     * counter afterwards.
     */
    public Formula() {
        this._completo = false;
    }

    public String getTitulo() {
        return this._titulo;
    }

    public void SetTitulo(String titulo) {
        this._titulo = titulo;
    }

    public void RemplazarVariable(String valor) {
        if (!getTipo().equals("1")) {
            String expr = GetFormulaFinal();
            String exprNueva = "";
            Parseador parseador = new Parseador();
            String[] funciones = parseador.getFunciones();
            int tamano = 0;
            // For any tipo other than "1", walks the expression with its "result=" part stripped,
            // token by token. Only a one-character token equal to the current variable becomes
            // "(valor)": with variable "x" and valor 3, the token "x" is emitted as "(3)".
            for (int pos = 0; pos < expr.length(); pos += tamano) {
                tamano = 0;
                // Tries lengths 6 down to 1 against funciones[cont - 1], so the longest known
                // token wins and a letter inside a longer name is copied as part of that name
                // rather than replaced.
                for (byte cont = 6; tamano == 0 && cont > 0; cont--) {
                    if (pos + cont <= expr.length() && funciones[cont - 1].indexOf(expr.substring(pos, pos + cont)) != -1) {
                        tamano = cont;
                    }
                }
                if (tamano > 0) {
                    String var = expr.substring(pos, pos + tamano);
                    if (tamano == 1 && var.equals(getVariable())) {
                        var = "(" + valor + ")";
                    }
                    exprNueva = exprNueva + var;
                } else {
                    // No token matched here, so pos jumps to the end and the rest of the
                    // expression is not copied into exprNueva.
                    pos = expr.length();
                }
            }
            SetFormulaFinal(exprNueva);
        } else {
            // For tipo "1", replaceAll treats the variable name as a regular expression and
            // replaces every occurrence in the whole stored text, including inside longer names,
            // so variable names must not contain regex metacharacters.
            this._formulaFinal = this._formulaFinal.replaceAll(getVariable(), "(" + valor + ")");
            if (!this._formulaFinal2.equals("")) {
                this._formulaFinal2 = this._formulaFinal2.replaceAll(getVariable(), "(" + valor + ")");
            }
        }
        IncrementarContador();
        // With variables "a,b", the second call brings the counter to 2, which equals the count,
        // and the formula is marked complete.
        if (GetContador() >= GetNumeroVariables()) {
            this._completo = true;
        }
    }

    public String getVariable() {
        String[] variablesSplit = GetVariables().split(",");
        // Returns "" once every variable has been used, so callers get an empty name rather than
        // an exception.
        if (GetContador() < variablesSplit.length) {
            return variablesSplit[GetContador()];
        }
        return "";
    }

    public boolean getCompleto() {
        return this._completo;
    }

    public void setCompleto(boolean completo) {
        this._completo = completo;
    }

    public void setContador(int contador) {
        this._contador = contador;
    }

    public String getPreguntaVariable() {
        String[] variablesSplit = GetVariables().split(",");
        if (GetContador() < variablesSplit.length) {
            // With variables "a,b" and one value already given, an English locale yields "Enter
            // value and press =: b ? ".
            return digitarValor() + variablesSplit[GetContador()] + " ? ";
        }
        return "";
    }

    // Expected form: variables:formula[:presentation]
    public void SetExpresion(String expresion) {
        this._expresion = expresion;
        // With "x,y:x+y:Sum" this sets variables "x,y", formula and working copy "x+y", and
        // presentation "Sum"; with any other count of at least two parts the formula text also
        // serves as presentation, and with fewer than two only _expresion changes.
        String[] expresionsplit = expresion.split(":");
        if (expresionsplit.length >= 2) {
            SetVariables(expresionsplit[0]);
            SetFormula1(expresionsplit[1].trim());
            SetFormulaFinal(expresionsplit[1].trim());
            if (expresionsplit.length == 3) {
                SetPresentacion(expresionsplit[2]);
            } else {
                SetPresentacion(expresionsplit[1]);
            }
            SetNumeroVariables(GetVariables().split(",").length);
            this._contador = 0;
        }
    }

    public String GetExpresion() {
        return this._expresion;
    }

    public void SetVariables(String variables) {
        this._variables = variables;
    }

    public String GetVariables() {
        return this._variables;
    }

    public void SetPresentacion(String presentacion) {
        this._presentacion = presentacion;
    }

    public String GetPresentacion() {
        return this._presentacion;
    }

    public void SetFormula1(String formula1) {
        this._formula1 = formula1;
    }

    public String GetFormula1() {
        return this._formula1;
    }

    public void SetFormula2(String formula2) {
        this._formula2 = formula2;
    }

    public String GetFormula2() {
        return this._formula2;
    }

    public void SetFormulaFinal(String formulaFinal) {
        this._formulaFinal = formulaFinal;
    }

    public String GetFormulaFinal() {
        int indice = this._formulaFinal.indexOf("=");
        // Only an "=" after the first character counts: "y=x+1" yields "x+1", while "=x+1" or a
        // formula without "=" is returned whole.
        if (indice > 0) {
            return this._formulaFinal.substring(indice + 1, this._formulaFinal.length());
        }
        return this._formulaFinal;
    }

    public void SetFormulaFinal2(String formulaFinal2) {
        this._formulaFinal2 = formulaFinal2;
    }

    public String GetFormulaFinal2() {
        int indice = this._formulaFinal2.indexOf("=");
        if (indice > 0) {
            return this._formulaFinal2.substring(indice + 1, this._formulaFinal2.length());
        }
        return this._formulaFinal2;
    }

    public void SetNumeroVariables(int numeroVariables) {
        this._numeroVariables = numeroVariables;
    }

    public int GetNumeroVariables() {
        return this._numeroVariables;
    }

    public void IncrementarContador() {
        this._contador++;
    }

    public int GetContador() {
        return this._contador;
    }

    public String getLetraResultado1() {
        int indice = this._formula1.indexOf("=");
        // Keeps the "=": "y=x+1" yields "y=", and "" is returned when there is no result letter
        // before an "=".
        if (indice > 0) {
            return this._formula1.substring(0, indice + 1);
        }
        return "";
    }

    public String getLetraResultado2() {
        int indice = this._formula2.indexOf("=");
        if (indice > 0) {
            return this._formula2.substring(0, indice + 1);
        }
        return "";
    }

    private String digitarValor() {
        return Locale.getDefault().getLanguage().equals("es") ? "Digite valor y pressione =: " : "Enter value and press =: ";
    }

    public void SetCodigo(int codigo) {
        this._codigo = codigo;
    }

    public int getCodigo() {
        return this._codigo;
    }

    public void SetTituloEN(String tituloEN) {
        this._tituloEN = tituloEN;
    }

    public String getTituloEN() {
        return this._tituloEN;
    }

    public void SetTituloES(String tituloES) {
        this._tituloES = tituloES;
    }

    public String getTituloES() {
        return this._tituloES;
    }

    public void SetTipo(String tipo) {
        this._tipo = tipo;
    }

    public String getTipo() {
        return this._tipo;
    }
}
