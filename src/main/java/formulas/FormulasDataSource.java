/*
 * Stores and reads Formula rows in the SQLite table defined by MySQLiteHelper. open() must run
 * before any other method, because it is the only place that sets the database field. Each read
 * maps a row to a Formula through cursorToFormula, which relies on the column order in allColumns
 * and picks the displayed title by language. Tipo separates predefined formulas ("1") from user
 * formulas ("2"). ValidaFre and ExistenTodasFormulas count rows of one tipo to answer yes/no
 * questions.
 */
package formulas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import your.principal.namespace.Formula;

public class FormulasDataSource {

  // Atributos de base de datos
  private SQLiteDatabase database;
  private MySQLiteHelper dbHelper;
  /**
   * The order here fixes the indexes 0 to 7 that cursorToFormula reads, so the two must change
   * together.
   */
  private String[] allColumns = { MySQLiteHelper.COLUMNA_CODIGO,
      MySQLiteHelper.COLUMNA_TITULOEN, MySQLiteHelper.COLUMNA_TITULOES, MySQLiteHelper.COLUMNA_FORMULA1,MySQLiteHelper.COLUMNA_FORMULA2,MySQLiteHelper.COLUMNA_PRESENTACION,MySQLiteHelper.COLUMNA_VARIABLES, MySQLiteHelper.COLUMNA_TIPO };

  public FormulasDataSource(Context context) {
    dbHelper = new MySQLiteHelper(context);
  }

  public void open() throws SQLException {
    // The first call creates the database file and runs MySQLiteHelper.onCreate; it may throw if
    // the database cannot be opened.
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    // Closing the helper closes the database, but the field still holds it, so open() must be
    // called again before further use.
    dbHelper.close();
  }

  public void createFormula(Formula formula) 
  {
    ContentValues values = new ContentValues();
    
    // Añadimos todos los valores a insertar
    if (formula.getCodigo() == -1)
    	values.put(MySQLiteHelper.COLUMNA_CODIGO, MaximoCodigo()+1);
    else
    	values.put(MySQLiteHelper.COLUMNA_CODIGO, formula.getCodigo());
    
    values.put(MySQLiteHelper.COLUMNA_TITULOEN, formula.getTituloEN());
    values.put(MySQLiteHelper.COLUMNA_TITULOES, formula.getTituloES());
    values.put(MySQLiteHelper.COLUMNA_FORMULA1,formula.GetFormula1());
    values.put(MySQLiteHelper.COLUMNA_FORMULA2, formula.GetFormula2());
    values.put(MySQLiteHelper.COLUMNA_PRESENTACION, formula.GetPresentacion());
    values.put(MySQLiteHelper.COLUMNA_VARIABLES, formula.GetVariables());
    values.put(MySQLiteHelper.COLUMNA_TIPO, formula.getTipo());
    
    // SQLiteDatabase.insert signals a failed row, such as a duplicate Codigo, by returning -1
    // rather than throwing.
    database.insert(MySQLiteHelper.TABLA_FORMULAS, null, values);
  }

  public void updateFormula(Formula formula)
  {
	    ContentValues values = new ContentValues();
	    
	    // Añadimos todos los valores a actualizar
	    
	    values.put(MySQLiteHelper.COLUMNA_TITULOEN, formula.getTituloEN());
	    values.put(MySQLiteHelper.COLUMNA_TITULOES, formula.getTituloES());
	    values.put(MySQLiteHelper.COLUMNA_FORMULA1,formula.GetFormula1());
	    values.put(MySQLiteHelper.COLUMNA_FORMULA2, formula.GetFormula2());
	    values.put(MySQLiteHelper.COLUMNA_PRESENTACION, formula.GetPresentacion());
	    values.put(MySQLiteHelper.COLUMNA_VARIABLES, formula.GetVariables());
	    values.put(MySQLiteHelper.COLUMNA_TIPO, formula.getTipo()); 
	    
	    // Codigo is left out of the values, so the key never changes; a key with no row updates
	    // nothing.
	    String[] args = { String.valueOf(formula.getCodigo())};
	    database.update(MySQLiteHelper.TABLA_FORMULAS, values, "Codigo=?", args);
	  }
  
  public void BorrarTodos()
  {
	  // Removes predefined and user formulas alike.
	  database.delete(MySQLiteHelper.TABLA_FORMULAS, null, null);
  }
  
  public void deleteFormula(int codigo) {
    
	  database.delete(MySQLiteHelper.TABLA_FORMULAS, MySQLiteHelper.COLUMNA_CODIGO + " = " + codigo, null);
  }

  public List<Formula> getAllFormulas(String idioma,String tipo)
  {
    List<Formula> formulas = new ArrayList<Formula>();
    
    String[] args = {tipo};
    
    // Tipo is a text column, so the filter compares strings such as "1" or "2".
    Cursor cursor = database.query(MySQLiteHelper.TABLA_FORMULAS, allColumns, MySQLiteHelper.COLUMNA_TIPO + " = ?",
        args, null, null, null);

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) 
    {
      Formula formula = cursorToFormula(cursor,idioma);
      formulas.add(formula);
      cursor.moveToNext();
    }
    // asegurarse de cerrar el cursor
    cursor.close();
    return formulas;
  }
  
  public Formula ObtenerFormula(int codigo,String idioma)
  {
  	String[] args = {String.valueOf(codigo)};
  	Cursor cursor = database.query(MySQLiteHelper.TABLA_FORMULAS, allColumns, MySQLiteHelper.COLUMNA_CODIGO + " = ?",
        args, null, null, null);

    // With no matching row the caller gets this blank Formula rather than null.
    Formula formula = new Formula();
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) 
    {
      formula = cursorToFormula(cursor,idioma);
      cursor.moveToNext();
    }
    // asegurarse de cerrar el cursor
    cursor.close();
    return formula;
  }
  
  
  /**
   * Returns true only when no user formula (tipo "2") exists yet.
   */
  public boolean ValidaFre()
  {
  	String[] args = {"2"};
  	Cursor cursor = database.query(MySQLiteHelper.TABLA_FORMULAS, allColumns, MySQLiteHelper.COLUMNA_TIPO + " = ?",
        args, null, null, null);

    // asegurarse de cerrar el cursor
    if (cursor.getCount() >= 1)
    {
    	 cursor.close();
    	 return false;
    }
    else
    {
    	cursor.close();
    	return true;
    }
  }
  
  public boolean ExistenTodasFormulas()
  {
	  
	  String[] args = {"1"};
	  	Cursor cursor = database.query(MySQLiteHelper.TABLA_FORMULAS, allColumns, MySQLiteHelper.COLUMNA_TIPO + " = ?",
	        args, null, null, null);

	    // True once at least TOTAL_FORMULAS (101) predefined rows exist; for example, 100 rows
	    // returns false.
	    if (cursor.getCount()  <  MySQLiteHelper.TOTAL_FORMULAS)
	    {
	    	 cursor.close();
	    	 return false;
	    }
	    else
	    {
	    	cursor.close();
	    	return true;
	    }
  }
  
  /**
   * The highest Codigo, or 0 with no rows; createFormula gives a new formula the next one.
   */
  public int MaximoCodigo()
  {
	  int max;
	  String query = "SELECT MAX(" + MySQLiteHelper.COLUMNA_CODIGO + ") FROM " + MySQLiteHelper.TABLA_FORMULAS  ;
	  // An aggregate query with no GROUP BY returns exactly one row, even on an empty table.
	  Cursor cursor = database.rawQuery(query, null);
	  cursor.moveToFirst();
	  max = 0;
	  while (!cursor.isAfterLast())
	  {
	    max = cursor.getInt(0);
	    cursor.moveToNext();
	  }
	  cursor.close();
	  return max;
  }
  
  private Formula cursorToFormula(Cursor cursor, String idioma) {
    Formula elemento = new Formula();
    elemento.SetCodigo(cursor.getInt(0));
    elemento.SetTituloEN(cursor.getString(1));
    elemento.SetTituloES(cursor.getString(2));
    elemento.SetFormula1(cursor.getString(3));
    elemento.SetFormula2(cursor.getString(4));
    elemento.SetPresentacion(cursor.getString(5));
    elemento.SetVariables(cursor.getString(6));
    elemento.SetTipo(cursor.getString(7));
    
    // Only "es" selects the Spanish title; every other language code falls back to English.
    if (idioma.equals("es"))
    	elemento.SetTitulo(elemento.getTituloES());
    else
    	elemento.SetTitulo(elemento.getTituloEN());
  
    
    return elemento;
  }
}
