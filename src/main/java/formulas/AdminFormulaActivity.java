/*
 * Provides the screen for creating or editing a user formula and saving it through
 * FormulasDataSource. The "codigo" extra picks the mode: -1 starts an empty form, and any other
 * value loads that stored formula into the name and formula fields. Focusing the formula field
 * opens CalculadoraActivity with the current text, and onActivityResult writes the returned
 * "Operacion" back into the field. Saving builds a Formula of tipo "2", derives its variable list
 * from the text after "=", and validates it. It then inserts or updates the row and closes the
 * screen, opening the datasource only around each database use.
 */
package formulas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Locale;

import your.principal.namespace.CalculadoraActivity;
import your.principal.namespace.Formula;
import your.principal.namespace.Parseador;
import your.principal.namespace.R;

public class AdminFormulaActivity extends Activity 
{

	FormulasDataSource datasource;
	EditText txtFormula;
    /**
     * Key of the formula being edited, or -1 for a new one; with no extras it keeps the int
     * default 0.
     */
    int _codigo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.activity_admin_formulas);
      
      datasource = new FormulasDataSource(this);
     
      final Button btnGuardar = (Button) findViewById(R.id.btnGuardar);
      final Button btnCancelar = (Button) findViewById(R.id.btnCancelar);
      final EditText txtNombre = (EditText) findViewById(R.id.txtNombre);
      txtFormula = (EditText) findViewById(R.id.txtFormula);
      
      
      Bundle bundle = getIntent().getExtras();
      if (bundle!=null)
      {
    	  // Bundle.getInt returns 0 when the key is absent, so a missing "codigo" is treated as an
    	  // existing formula with key 0.
    	  _codigo = bundle.getInt("codigo");
    	  if  (_codigo != -1)
    	  {
	    	    datasource.open();
	    	    try
	    	    {
	    	    	// The device language is passed so the loaded title is the Spanish one for
	    	    	// "es" and the English one otherwise.
	    	    	Formula formula = datasource.ObtenerFormula(_codigo,Locale.getDefault().getLanguage());
	    	    	txtNombre.setText(formula.getTitulo());
	    	    	txtFormula.setText(formula.GetFormula1());
	    	    }
	    	    catch (Exception e)
	    	    {
	    	    	datasource.close();
	    	    	finish();
	    	    }
	    	       
	            datasource.close();
	            setTitle(R.string.editarFormula);
    	  }
    	  else
    		  setTitle(getResources().getString(R.string.crearFormula));
      }
      
      
      
      // Al enfocar la fórmula se abre la calculadora con la fórmula actual
      txtFormula.setOnFocusChangeListener(new View.OnFocusChangeListener(){
    		@Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) 
		        {
		        	// Moving focus to the name field means the formula field loses focus, so
		        	// focusing it again later fires this listener again.
		        	txtNombre.requestFocus();
		        	Intent i = new Intent(AdminFormulaActivity.this, CalculadoraActivity.class);
					i.putExtra("tipo","crearFormula");
					i.putExtra("formula", txtFormula.getText().toString());
					// Request code 0 is not checked on return; any result intent with data
					// replaces the formula text.
					startActivityForResult(i, 0);
		        }
		    }
		    }); 
      
      
      btnGuardar.setOnClickListener(new View.OnClickListener() 
      {
    	  public void onClick(View v)
    	  {
    		    Formula formula = new Formula();
    		    
    		    formula.SetCodigo(_codigo);
    		    // The one name is stored as both titles, so either language shows the same title.
    		    formula.SetTituloEN(txtNombre.getText().toString());
    		    formula.SetTituloES(txtNombre.getText().toString());
    		    formula.SetFormula1(txtFormula.getText().toString());
    		    formula.SetFormula2("");
    		    // The presentation text is the raw formula text, and Formula2 is left empty.
    		    formula.SetPresentacion(txtFormula.getText().toString());
    		    // The result is "-1" when there is no "=", "" when no variable letter is found or
    		    // a token is not recognized, and otherwise a list such as "a,b".
    		    formula.SetVariables(getVariables(formula.GetFormula1()));
    		    // Tipo "2" marks a user formula; predefined ones use "1".
    		    formula.SetTipo("2");
    		    
    		    if (Validar(formula))
    		    {
	    		    datasource.open();
	    		    
	    		    try
	    		    {
	    		    	// Key -1 makes createFormula assign MaximoCodigo()+1; any other key
	    		    	// updates the existing row in place.
	    		    	if (formula.getCodigo() == -1)
	    		    		datasource.createFormula(formula);
	    		    	else
	    		    	{
	    		    		formula.SetCodigo(_codigo);
	    		    		datasource.updateFormula(formula);
	    		    	}
	    		    }
	    		    catch (Exception e)
	    		    {
	    		    	datasource.close();
	     				finish();
	    		    }
	    		       
	    		    datasource.close();
	     				finish();
	     				
    		    }
    	  }
      });
      
      btnCancelar.setOnClickListener(new View.OnClickListener() 
      {
    	  public void onClick(View v)
    	  {
     				finish();
    	  }
      });
    }
	
	/**
	 * Checks run in order and only the first failure is shown: no "=", then no variables, then a
	 * blank name. For example, "x" with name "Area" fails the first check and returns false.
	 */
	private boolean Validar(Formula formula)
	{	
		boolean res = false;
		if (formula.GetVariables().equals("-1"))
		{
			MostraError(getResources().getString(R.string.digiteigual));
		}
		else if(formula.GetVariables().equals(""))
		{
			MostraError(getResources().getString(R.string.digitevariable));
		}
		else if(formula.getTituloEN().trim().length()==0)
		{
			MostraError(getResources().getString(R.string.digitenombre));
		}
		else
		{
			
			res = true;
		}
		return res;
	}
	
	/**
	 * Shows a dialog whose OK button dismisses it; the method returns at once without waiting for
	 * the user.
	 */
	private void MostraError(String s)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);        
        
        alert.setTitle(getResources().getString(R.string.error));
        alert.setMessage(s); // Muestra el error

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.cancel();
            }
        });

        final AlertDialog alertDialog = alert.create();
        
        alertDialog.show();
	}
	
	 @Override
	 public void onActivityResult (int requestCode, int resultCode, Intent data) 
	 { 
	     // Result and request codes are ignored; a returned intent alone is enough to overwrite
	     // the field.
	     if (data != null)
	     {
	    	 String operacion = data.getStringExtra("Operacion");
	    	 
	    	 txtFormula.setText(operacion);
	    	 
	     }
	 }
	 
	 
	 /**
	  * Scans the text after the first "=" from left to right. At each position it tries token
	  * lengths 6 down to 1 and keeps the first substring found inside funciones[length-1], so
	  * longer tokens win over single letters. Single-character tokens that appear in letras are
	  * gathered once each, in order of first appearance, joined by commas.
	  */
	 private String getVariables(String formula)
     {
		 String variables="";
		 String letras = "a b c d e f g h i j k l m n o p q r s t u v w x y";
		 String var="";
			int tamano;
			
			Parseador parseador = new Parseador();
			String funciones[] = parseador.getFunciones();
			
			int posigual = formula.indexOf("=");
			
			if (posigual != -1)
			{
				String expr= formula.substring(posigual+1,formula.length());
			
				for (int pos=0;pos < expr.length();pos+= tamano)
				{
					tamano=0;
					
					// Requires funciones to hold at least six entries; the bound check keeps
					// substring inside expr near the end.
					for (byte cont=6;tamano==0 && cont > 0 ;cont --)
						if (pos+cont <= expr.length())
						if (funciones[cont-1].indexOf(expr.substring(pos,pos+cont)) != -1)
							tamano=cont;
					
					var = expr.substring(pos,pos+tamano); 
					
					// With no matching length the position cannot advance, so the scan stops and
					// reports no variables.
					if (tamano==0)
					{
						// Elemento no reconocido: no hay variables válidas
						return "";
					}
					else
					{
						 if (tamano==1 && letras.indexOf(var)!= -1 && variables.indexOf(var)==-1)
						 {
							 if (variables.length()==0)
								variables+=var;
							 else
								variables+= ","+var;
						 }
					}
				}
			}
			else
				return "-1";
		 	
		 	return variables;
     }
   
}
