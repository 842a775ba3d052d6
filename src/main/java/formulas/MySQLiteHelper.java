/*
 * Defines the single Formulas table and the column-name constants that FormulasDataSource uses for
 * its queries. SQLiteOpenHelper calls onCreate once, on the first open, to build the table.
 * Raising the version makes the next open call onUpgrade, which drops the table and recreates it
 * empty, so all formulas are lost.
 */
package formulas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

  public static final String TABLA_FORMULAS = "Formulas";
  public static final String COLUMNA_CODIGO = "Codigo";
  public static final String COLUMNA_TITULOEN = "TituloEN";
  public static final String COLUMNA_TITULOES = "TituloES";
  public static final String COLUMNA_FORMULA1 = "Formula1";
  public static final String COLUMNA_FORMULA2 = "Formula2";
  public static final String COLUMNA_PRESENTACION = "Presentacion";
  public static final String COLUMNA_VARIABLES = "Variables";
  public static final String COLUMNA_TIPO = "Tipo";
  
  /**
   * Number of predefined rows that ExistenTodasFormulas expects before it reports the set as
   * complete.
   */
  public static final int TOTAL_FORMULAS = 101;
  
  

  private static final String DATABASE_NAME = "DB_Kal_Free.db";
  
  //Modificar para actualizar la base de datos
  private static final int DATABASE_VERSION = 1;

  // Sentencia SQL de creación de la tabla
  private static final String DATABASE_CREATE = "create table " 
      + TABLA_FORMULAS + "(" 
	  + COLUMNA_CODIGO  + " integer primary key, " 
      + COLUMNA_TITULOEN+ " text not null, " 
	  + COLUMNA_TITULOES+ " text  null, " 
      + COLUMNA_FORMULA1 + " text not null, " 
	  + COLUMNA_FORMULA2 + " text  null, " 
      + COLUMNA_PRESENTACION + " text not null, "
      + COLUMNA_VARIABLES + " text not null ,"
      + COLUMNA_TIPO + " text not null " // 1= Predefinidas          2 = Usuario
      + "  );";

  public MySQLiteHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(MySQLiteHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
        + newVersion + ", which will destroy all old data");
    // Drops every row, including user formulas, before onCreate rebuilds the empty table.
    db.execSQL("DROP TABLE IF EXISTS " + TABLA_FORMULAS);
    onCreate(db);
  }

}
