/*
 * Runs a scientific calculator screen: on-screen keys insert tokens at the cursor of an expression
 * field, and the equals key hands the text to Parseador, which evaluates it in the angle mode
 * shown as DEG, RAD or GRAD, in base 10 or in binary, octal or hexadecimal. estadoOperacion ties
 * the key handlers together: 0 while editing, 1 once a result is shown (the next key press clears
 * the field or continues from ans), 2 after an evaluation error. SharedPreferences named
 * "Memorias" hold the last answer, the base, the angle mode and the last ten expressions and
 * results, and onResume reloads them with the user settings before VerificarEstado applies the
 * launch extras. When started with a "tipo" extra to create a formula or a graph function, the
 * equals key returns the typed text to the caller; in formula mode a Formula object asks for each
 * variable in turn and then evaluates the finished expressions.
 */
package your.principal.namespace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import graficas.GraficaParametrosActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Stack;

public class CalculadoraActivity extends Activity {
	/**
	 * estadoOperacion is 0 while the field is edited, 1 once a result or a variable question is
	 * shown (setEstadoOperacion then disables the field), and 2 after Igual caught an exception;
	 * the equals key does nothing in state 2. _sistema_base holds 2, 8, 10 or 16.
	 */
	private int estadoOperacion = 0, _sistema_base;
	/**
	 * _vibrar, _base_n and _separador_miles mirror user settings read in onResume; _esformula
	 * switches the equals and back keys to the variable-by-variable Formula flow.
	 */
	private boolean shift = false, hyp = false, _vibrar, _esformula, _base_n,
			_separador_miles;
	/**
	 * mode is the angle unit passed to Parseador: 1 DEG, 2 RAD, 3 GRAD, cycled by the mode key.
	 * _redondear is the number of fraction digits kept by redondeo and by the thousands formatter,
	 * taken from the lstRedondear setting with 9 as default.
	 */
	private int mode = 1, _redondear;
	/**
	 * Holds the stored memory values a through j as strings, reloaded by ObtenerMemorias on each
	 * resume and handed to every new Parseador.
	 */
	private Object[] _memorias;
	private final int _numeroMemorias = 10;
	EditText lblOperacion;
	Button btnIgual, btnAns, btnExp, btnPunto, btnCero, btnMenos, btnMas,
			btnTres, btnDos, btnUno, btnDivicion, btnPor, btnSeis, btnCinco,
			btnCuatro, btnNueve, btnOcho, btnSiete, btnCuadrado, btnPow,
			btnCierra, btnAbre, btnTan, btnCos, btnSen, btnFact, btnLn, btnLog,
			btnSqrt, btnPi, btnM1, btnMode;
	/**
	 * Shift and Hyp are read at the moment a key is pressed and unchecked by limpiarShiftHyp after
	 * every insertion, so each modifier acts on one key press.
	 */
	ToggleButton btnShift, btnHyp;
	TextView lblShift, lblHyp, lblDec, lblHex, lblOct, lblBin,
			lblSen, lblCos, lblTan, lblEsFormula, lblIndice, lblResultado;
	Vibrator vibrator;

	/**
	 * PilaMemoria holds past results and PilaOperaciones past expressions as strings; Igual caps
	 * each at ten, and they are saved under keys ans0–ans9 and ope0–ope9 with index 0 the newest.
	 */
	Stack PilaMemoria, PilaOperaciones;
	/**
	 * The "tipo" extra of the launching intent; the equals key sends it back with a graph function
	 * so the caller knows whether crearGraficaFX, GX or HX was being edited.
	 */
	private String _tipo = "";
	/**
	 * _HayConstante marks that onActivityResult just inserted a value, or that the screen was
	 * paused, so VerificarEstado keeps the field's text.
	 */
	private boolean _crearFormula = false, _crearGrafica = false,_letras=false,_HayConstante=false;

	/**
	 * Built in onResume from the MemoriaFormulas preferences and read only while getEsFormula is
	 * true.
	 */
	private Formula formula;
	protected AdView adView;

	/**
	 * Every key is re-enabled first, so each call starts from the full layout and then disables
	 * what the new base cannot use; switching from binary to hexadecimal thus restores keys 2–9.
	 * Called from onResume and EstablecerSistemaBase, after onCreate has bound the buttons.
	 */
	public void setSistemaBase(int sistema_base) {

		_sistema_base = sistema_base;
		TextView lblSistemaBase = (TextView) findViewById(R.id.lblSistemaBase);

		// RESTAURAR BOTONES
		btnHyp.setEnabled(true);
		btnSen.setEnabled(true);
		btnCos.setEnabled(true);
		btnTan.setEnabled(true);
		btnAbre.setEnabled(true);
		btnCierra.setEnabled(true);

		btnDos.setEnabled(true);
		btnTres.setEnabled(true);
		btnCuatro.setEnabled(true);
		btnCinco.setEnabled(true);
		btnSeis.setEnabled(true);
		btnSiete.setEnabled(true);
		btnOcho.setEnabled(true);
		btnNueve.setEnabled(true);
		btnExp.setEnabled(true);
		btnPunto.setEnabled(true);
		btnMode.setEnabled(true);

		if (sistema_base == 10) {
			lblSistemaBase.setText("DEC");
			btnHyp.setTextOn("Hyp");
			btnHyp.setTextOff("Hyp");
			btnSen.setText("sin");
			btnCos.setText("cos");
			btnTan.setText("tan");
			btnAbre.setText("(");
			btnCierra.setText(")");
			btnLog.setText("log");
			btnLn.setText("ln");
		} else {
			// Outside base 10 the Hyp, sin, cos, tan and parenthesis keys become the hex digits
			// A–F and log/ln become parentheses, matching what their click handlers insert;
			// exponent notation, the decimal point and the angle mode are switched off because
			// these bases hold integers.
			btnHyp.setTextOn("A");
			btnHyp.setTextOff("A");
			btnSen.setText("B");
			btnCos.setText("C");
			btnTan.setText("D");
			btnAbre.setText("E");
			btnCierra.setText("F");
			btnLog.setText("(");
			btnLn.setText(")");
			btnExp.setEnabled(false);
			btnPunto.setEnabled(false);
			btnMode.setEnabled(false);
			// Binary and octal have no letter digits, so A–F are disabled as well; binary keeps
			// only 0 and 1 below, octal keeps 0–7.
			if (sistema_base == 2 || sistema_base == 8) {
				btnHyp.setEnabled(false);
				btnSen.setEnabled(false);
				btnCos.setEnabled(false);
				btnTan.setEnabled(false);
				btnAbre.setEnabled(false);
				btnCierra.setEnabled(false);
			}
			if (sistema_base == 2) {
				lblSistemaBase.setText("BIN");
				btnDos.setEnabled(false);
				btnTres.setEnabled(false);
				btnCuatro.setEnabled(false);
				btnCinco.setEnabled(false);
				btnSeis.setEnabled(false);
				btnSiete.setEnabled(false);
				btnOcho.setEnabled(false);
				btnNueve.setEnabled(false);
			} else if (sistema_base == 8) {
				lblSistemaBase.setText("OCT");
				btnOcho.setEnabled(false);
				btnNueve.setEnabled(false);
			} else if (sistema_base == 16) {
				lblSistemaBase.setText("HEX");
			}
		}
	}

	/**
	 * Toggles the keypad between its normal labels and the letters a–z used to type formula
	 * variables. Letter keys insert with tipo 4, and AgregarOperacion then calls back here, so
	 * each letter press returns the keypad to its normal labels. Switching back calls
	 * setMensajeHyp so the trig keys show hyperbolic names again if Hyp is checked.
	 */
	private void CambiarLetras()
	{
		if(_letras)
		{
			_letras=false;
			btnSqrt.setText(R.string.sqrt);
			btnPow.setText(R.string.pow);
			btnCuadrado.setText(R.string.cuadrado);
			btnFact.setText("!");
			btnLog.setText("log");
			btnLn.setText("Ln");
			btnHyp.setText("Hyp");
			btnSen.setText("sin");
			btnCos.setText("cos");
			btnTan.setText("tan");
			btnAbre.setText("(");
			btnCierra.setText(")");
			// Posiciones
			btnSiete.setText("7");
			btnOcho.setText("8");
			btnNueve.setText("9");
			btnCuatro.setText("4");
			btnCinco.setText("5");
			btnSeis.setText("6");
			btnPor.setText("x");
			btnDivicion.setText("/");
			btnUno.setText("1");
			btnDos.setText("2");
			btnTres.setText("3");
			btnMas.setText("+");
			btnMenos.setText("-");
			btnCero.setText("0");
		
			setMensajeHyp();
		}else
		{
			_letras=true;
			btnSqrt.setText("a");
			btnPow.setText("b");
			btnCuadrado.setText("c");
			btnFact.setText("d");
			btnLog.setText("e");
			btnLn.setText("f");
			btnHyp.setText("g");
			btnSen.setText("h");
			btnCos.setText("i");
			btnTan.setText("j");
			btnAbre.setText("k");
			btnCierra.setText("l");
			// Posiciones
			btnSiete.setText("m");
			btnOcho.setText("n");
			btnNueve.setText("o");
			btnCuatro.setText("p");
			btnCinco.setText("q");
			btnSeis.setText("r");
			btnPor.setText("s");
			btnDivicion.setText("t");
			btnUno.setText("u");
			btnDos.setText("v");
			btnTres.setText("w");
			btnMas.setText("x");
			btnMenos.setText("y");
			btnCero.setText("z");
		
		}
	}
	/**
	 * Relabels keys for formula creation: equals becomes OK and returns the text, the mode key
	 * toggles letters, and M1 types "="; called from VerificarEstado.
	 */
	public void setCrearFormula() {
		btnIgual.setText("OK");
		btnIgual.setTextColor(Color.RED);
		btnMode.setText("abc");
		btnMode.setTextColor(Color.RED);
		btnM1.setText("=");
	}

	/**
	 * Same relabeling for a graph function: equals becomes OK and the mode key types the variable
	 * "x".
	 */
	public void setCrearGrafica() {
		btnIgual.setText("OK");
		btnIgual.setTextColor(Color.RED);
		btnMode.setText("x");
		btnMode.setTextColor(Color.RED);
	}

	public boolean getLetras() {
		return _letras;
	}
	public int getSistemaBase() {
		return _sistema_base;
	}

	public void setRedondear(int redondear) {
		_redondear = redondear;
	}

	public int getRedondear() {
		return _redondear;
	}

	public void setVibrar(boolean vibrar) {
		_vibrar = vibrar;
	}

	public boolean getVibrar() {
		return _vibrar;
	}

	/**
	 * Also shows "F" in lblEsFormula so the user can see that equals runs the variable-by-variable
	 * flow.
	 */
	public void setEsFormula(boolean esformula) {
		_esformula = esformula;

		if (esformula)
			lblEsFormula.setText("F");
		else
			lblEsFormula.setText("");

	}

	public boolean getEsFormula() {
		return _esformula;
	}

	public void setSeparadorMiles(boolean separado_miles) {
		_separador_miles = separado_miles;
	}

	public boolean getSeparadorMiles() {
		return _separador_miles;
	}

	public boolean getCrearFormula() {
		return _crearFormula;
	}

	/**
	 * Shows or blanks the DEC, HEX, BIN and OCT labels; the operator keys switch base only while
	 * this is true.
	 */
	public void setBase_N(boolean base_n) {
		_base_n = base_n;
		if (base_n) {
			lblHex.setText("HEX");
			lblDec.setText("DEC");
			lblBin.setText("BIN");
			lblOct.setText("OCT");
		} else {
			lblHex.setText("");
			lblDec.setText("");
			lblBin.setText("");
			lblOct.setText("");
		}
	}

	public boolean getBase_N() {
		return _base_n;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since Android refuses window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);

		// Left empty here; onResume fills both from preferences through ObtenerPilaMemoria.
		PilaMemoria = new Stack();
		PilaOperaciones = new Stack();

		/* Crear vibración */
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

		// Enlazar con los EditText
		lblOperacion = (EditText) findViewById(R.id.lblOperacion);
		lblResultado = (TextView) findViewById(R.id.lblResultado);
		lblIndice = (TextView) findViewById(R.id.lblIndice);

		// Enlazar con los Buttons
		btnIgual = (Button) findViewById(R.id.btnIgual);
		btnAns = (Button) findViewById(R.id.btnAns);
		btnExp = (Button) findViewById(R.id.btnExp);
		btnPunto = (Button) findViewById(R.id.btnPunto);
		btnCero = (Button) findViewById(R.id.btnCero);
		btnMenos = (Button) findViewById(R.id.btnMenos);
		btnMas = (Button) findViewById(R.id.btnMas);
		btnTres = (Button) findViewById(R.id.btnTres);
		btnDos = (Button) findViewById(R.id.btnDos);
		btnUno = (Button) findViewById(R.id.btnUno);
		btnDivicion = (Button) findViewById(R.id.btnDivicion);
		btnPor = (Button) findViewById(R.id.btnPor);
		btnSeis = (Button) findViewById(R.id.btnSeis);
		btnCinco = (Button) findViewById(R.id.btnCinco);
		btnCuatro = (Button) findViewById(R.id.btnCuatro);
		btnNueve = (Button) findViewById(R.id.btnNueve);
		btnOcho = (Button) findViewById(R.id.btnOcho);
		btnSiete = (Button) findViewById(R.id.btnSiete);
		btnCuadrado = (Button) findViewById(R.id.btncuadrado);
		btnPow = (Button) findViewById(R.id.btnPow);
		btnCierra = (Button) findViewById(R.id.btnCierra);
		btnAbre = (Button) findViewById(R.id.btnAbre);
		btnTan = (Button) findViewById(R.id.btnTan);
		btnCos = (Button) findViewById(R.id.btnCos);
		btnSen = (Button) findViewById(R.id.btnSen);
		
		
		btnHyp = (ToggleButton) findViewById(R.id.btnHyp);
		btnFact = (Button) findViewById(R.id.btnFact);
		btnLn = (Button) findViewById(R.id.btnLn);
		btnLog = (Button) findViewById(R.id.btnlog);
		btnSqrt = (Button) findViewById(R.id.btnSqrt);
		btnPi = (Button) findViewById(R.id.btnPi);
		final Button btnAc = (Button) findViewById(R.id.btnAc);
		final Button btnDel = (Button) findViewById(R.id.btnDel);
		final Button btnRegresar = (Button) findViewById(R.id.btnRegresar);
		btnM1 = (Button) findViewById(R.id.btnM1);
		Button btnSiguiente = (Button) findViewById(R.id.btnSiguiente);
		btnMode = (Button) findViewById(R.id.btnMode);

		btnShift = (ToggleButton) findViewById(R.id.btnShift);
		lblShift = (TextView) findViewById(R.id.lblShift);

		lblHyp = (TextView) findViewById(R.id.lblHyp);
		lblEsFormula = (TextView) findViewById(R.id.lblEsFormula);

		lblDec = (TextView) findViewById(R.id.lblDec);
		lblHex = (TextView) findViewById(R.id.lblHex);
		lblBin = (TextView) findViewById(R.id.lblBin);
		lblOct = (TextView) findViewById(R.id.lblOct);

		lblSen = (TextView) findViewById(R.id.lblSen);
		lblCos = (TextView) findViewById(R.id.lblCos);
		lblTan = (TextView) findViewById(R.id.lblTan);

		lblOperacion.setCursorVisible(true);
		// Keeps the system keyboard hidden so the field is edited only through the calculator
		// keys, while the visible cursor marks where tokens go.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Publicidad
		adView = (AdView) findViewById(R.id.ad);
		// Loads the ad banner declared in the layout.
		adView.loadAd(new AdRequest());

		 // The graph shortcut button is looked up only in landscape, the orientation whose layout
		 // this code expects to contain it.
		 if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			 Button btnGrap = (Button) findViewById(R.id.btnGrap);
			   btnGrap.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					AbrirGraficas();
					
				}
				  
			   });
			}
		 // A tap on the field would otherwise raise the system keyboard; hiding it keeps the tap
		 // useful just for moving the cursor.
		 lblOperacion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(lblOperacion.getWindowToken(), 0);
						
				
			}
		});

		// Opens MemoriasActivity to pick a stored value; startActivityForResult lets
		// onActivityResult insert the chosen value. Memories are decimal, so other bases get a
		// toast instead.
		btnM1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Vibrar();
				if (getSistemaBase() == 10) {
					Intent i = new Intent(CalculadoraActivity.this,
							MemoriasActivity.class);
					i.putExtra("tipo", "obtener");
					startActivityForResult(i, 0);
					limpiarShiftHyp();
				} else {
					Toast.makeText(CalculadoraActivity.this, "Not - BASE IN ",
							Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});
		btnM1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tap: in formula creation it types "="; with Shift it acts like the long press;
				// otherwise it starts formula mode through AbrirFormulas.
				if (getCrearFormula())
					 AgregarOperacion("=",1);
				else if (btnShift.isChecked()) {
					Vibrar();
					if (getSistemaBase() == 10) {
						Intent i = new Intent(CalculadoraActivity.this,
								MemoriasActivity.class);
						i.putExtra("tipo", "obtener");
						startActivityForResult(i, 0);
						limpiarShiftHyp();
					} else {
						Toast.makeText(CalculadoraActivity.this,
								"Not - BASE IN ", Toast.LENGTH_SHORT).show();
					}
				}else {
					Vibrar();
					AbrirFormulas();
				}
			}
		});

		// Unos
		btnUno.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 10)
					AgregarOperacion("\u03C0",1);
				return true;
			}
		});
		// Digit keys share one pattern: Shift+tap or a long press inserts a decimal-only token
		// such as π, and only in base 10; in letter mode the tap types a variable letter with tipo
		// 4; otherwise the digit is typed with tipo 1, so after a result a new expression starts.
		btnUno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked() && getSistemaBase() == 10)
					AgregarOperacion("\u03C0",1);
				else
					if(getLetras())
						AgregarOperacion("u",4);
					else
						AgregarOperacion("1",1);
			}
		});

		// Dos
		btnDos.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 10)
					AgregarOperacion("[f]",1);
				return true;
			}
		});
		btnDos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked() && getSistemaBase() == 10)
					AgregarOperacion("[f]",1);
				else
					if(getLetras())
						AgregarOperacion("v",4);
					else
						AgregarOperacion("2",1);
			}
		});

		// Tres
		btnTres.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 10)
					AgregarOperacion("[c]",1);
				return true;
			}
		});
		btnTres.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked() && getSistemaBase() == 10)
					AgregarOperacion("[c]",1);
				else
					if(getLetras())
						AgregarOperacion("w",4);
					else
						AgregarOperacion("3",1);
			}
		});

		// Cuatro
		btnCuatro.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 10)
					AgregarOperacion("Na",1);
				return true;
			}
		});
		btnCuatro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked() && getSistemaBase() == 10)
					AgregarOperacion("Na",1);
				else
				if(getLetras())
					AgregarOperacion("p",4);
				else
				  AgregarOperacion("4",1);
			}
		});

		// Cinco
		btnCinco.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 10)
					AgregarOperacion("Me",1);
				return true;
			}
		});
		btnCinco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked() && getSistemaBase() == 10)
					AgregarOperacion("Me",1);
				else
				   if(getLetras())
					   AgregarOperacion("q",4);
				   else
					   AgregarOperacion("5",1);
			}
		});

		// seis
		btnSeis.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 10)
					AgregarOperacion("Mp",1);
				return true;
			}
		});
		btnSeis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked() && getSistemaBase() == 10)
					AgregarOperacion("Mp",1);
				else
				  if(getLetras())
					  AgregarOperacion("r",4);
				  else
					  AgregarOperacion("6",1);
				
			}
		});

		// siete
		btnSiete.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 10)
					AgregarOperacion("G",1);
				return true;
			}
		});
		btnSiete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked() && getSistemaBase() == 10)
					AgregarOperacion("G",1);
				else
				   if(getLetras())
					  AgregarOperacion("m",4);
				   else
				      AgregarOperacion("7",1);
			}
		});

		// Ocho
		btnOcho.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 10)
					AgregarOperacion("[g]",1);
				return true;
			}
		});
		btnOcho.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked() && getSistemaBase() == 10)
					AgregarOperacion("[g]",1);
				else
				   if(getLetras())
					   AgregarOperacion("n",4);
				   else
					  AgregarOperacion("8",1);
			}
		});

		// Nueve
		btnNueve.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 10)
					AgregarOperacion("[h]",1);
				return true;
			}
		});
		btnNueve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked() && getSistemaBase() == 10)
					AgregarOperacion("[h]",1);
				else 
				  if(getLetras())
					AgregarOperacion("o",4);
				  else
			      	AgregarOperacion("9",1);
			}
		});

		// CERO
		btnCero.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 10)
					AgregarOperacion("round(",1);
				return true;
			}
		});
		btnCero.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked())
					AgregarOperacion("round(",1);
				else
					if(getLetras())
						AgregarOperacion("z",4);
					else
						AgregarOperacion("0",1);
			}
		});

		// .
		btnPunto.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase()==10)
					AbrirConstantes();
				return true;
			}
		});
		// Shift+tap or long press opens the constants list; AbrirConstantes itself refuses
		// non-decimal bases.
		btnPunto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked())
					AbrirConstantes();
				else
					AgregarOperacion(".",1);
			}
		});


		btnCierra.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(getSistemaBase()==10)
				   AgregarOperacion("nPr",1);
				return true;
			}
		});

		// In base 10 this types ")" or, with Shift, "nPr"; in hexadecimal it is the digit F; in
		// binary and octal setSistemaBase has disabled it.
		btnCierra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getSistemaBase() == 10) {
					if (btnShift.isChecked()) 
						AgregarOperacion("nPr",1);
					else
					{
						if(getLetras())
							AgregarOperacion("l",4);
						else
							AgregarOperacion(")",1);
					}
				}else if (getSistemaBase() == 16)
					AgregarOperacion("F",1);
				}
		});

		btnAbre.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(getSistemaBase()==10)
					AgregarOperacion("nCr",1);
				return true;
			}
			
		});
		// Mirror of the closing key: "(" or "nCr" in base 10, the hex digit E in base 16.
		btnAbre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getSistemaBase() == 10){
					if (btnShift.isChecked())
						AgregarOperacion( "nCr",1);
					else
					{
						if(getLetras())
							AgregarOperacion( "k",4);
						else
						   AgregarOperacion("(",1);	
					}
				}else if (getSistemaBase() == 16)
					AgregarOperacion("E",1);	

			}
		});

		// POW
		btnPow.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AgregarOperacion("\u207F\u221A",1);
				return true;
			}
		});
		// The power operator uses tipo 2, so pressing it right after a result starts the new
		// expression as "ans^".
		btnPow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked())                                    
					AgregarOperacion("\u207F\u221A",1);
				else
				  if(getLetras())
					  AgregarOperacion( "b",4);
				  else
			         AgregarOperacion("^",2);
			}
		});

		// Cuadrado
		btnCuadrado.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Exponents are typed in the current base: in binary "11" is 3 and "10" is 2, so
				// the cube and square keys still work there.
				if (getSistemaBase() == 2)
					AgregarOperacion( "^11",2);
				else
					AgregarOperacion( "^3",2);
				return true;
			}
		});
		btnCuadrado.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked()) {
					if (getSistemaBase() == 2)
						AgregarOperacion("^11",2);
					else
						AgregarOperacion("^3",2);

				} else {
					if (getSistemaBase() == 2)
						AgregarOperacion("^10",2);
					else
						if(getLetras())
							AgregarOperacion( "c",4);
						else
					       AgregarOperacion("^2",2);
				}
			}
		});

		// pi
		btnPi.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!getCrearFormula()) {
					if (getSistemaBase() == 10) {
						Intent i = new Intent(CalculadoraActivity.this,
								MemoriasActivity.class);
						i.putExtra("tipo", "guardar");
						startActivity(i);
						limpiarShiftHyp();
					} else {
						Toast.makeText(CalculadoraActivity.this,
								"Not - BASE IN ", Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}
		});
		// Tap types the hyphen "-", a different character from the dash "–" typed by the minus
		// key. With Shift, outside formula creation, it opens MemoriasActivity in "guardar" mode
		// without waiting for a result, as the long press does.
		btnPi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked() && !getCrearFormula()) {
					if (getSistemaBase() == 10) {
						Intent i = new Intent(CalculadoraActivity.this,
								MemoriasActivity.class);
						i.putExtra("tipo", "guardar");
						startActivity(i);
						limpiarShiftHyp();
					} else {
						Toast.makeText(CalculadoraActivity.this,
								"Not - BASE IN ", Toast.LENGTH_SHORT).show();
					}
				} else
					AgregarOperacion("-",1);
			}
		});

		// btnRaiz
		btnSqrt.setOnLongClickListener(new View.OnLongClickListener() {
			// Long press inserts a cube root: the index 3, written "11" in binary, before the
			// nth-root sign.
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 2)
					AgregarOperacion("11\u207F\u221A",1);
				else
					AgregarOperacion("3\u207F\u221A",1);
				return true;
			}
		});
		btnSqrt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked()) {
					if (getSistemaBase() == 2)
						AgregarOperacion("11\u207F\u221A",1);
					else
						AgregarOperacion("3\u207F\u221A",1);
				} else{
					if(getLetras())
						AgregarOperacion( "a",4);
					else
				       AgregarOperacion("\u221A(",1);
				}
			}
		});

		// Long press inserts "abs(" in base 10; tap types "fact(", "abs(" with Shift, or the
		// letter d in letter mode.
		btnFact.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 10)
					AgregarOperacion("abs(",1);
				return true;
			}
		});
		btnFact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked())
					AgregarOperacion("abs(",1);
				else
					if(getLetras())
						AgregarOperacion("d",4);
					else
						AgregarOperacion("fact(",1);
			}
		});

		btnLog.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(getSistemaBase()==10)
				   AgregarOperacion("10^",2);
				return true;
			}
		});
		// In base 10 this is log, or "10^" with Shift; in other bases the key is labeled "(" and
		// types it.
		btnLog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getSistemaBase() == 10) {
					if (btnShift.isChecked())
						AgregarOperacion("10^",2);
					else {
						if(getLetras())
							AgregarOperacion("e",4);
						else
							AgregarOperacion("log(",1);
					}
				} else
					AgregarOperacion("(",1);
			}
		});

		btnLn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(getSistemaBase()==10)
				   AgregarOperacion("\u0117",1);
				return true;
			}
		});
		// Types "ln(", "ė" with Shift, the letter f in letter mode, and ")" outside base 10.
		btnLn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getSistemaBase() == 10) {
					if (btnShift.isChecked())
						AgregarOperacion("\u0117",1);
					else
					{
						if(getLetras())
							AgregarOperacion("f",4);
						else
						   AgregarOperacion("ln(",1);	
					}
				}
				else
					AgregarOperacion(")",1);
			}
		});

		// BASE MAS +
		btnMas.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getBase_N())
					EstablecerSistemaBase(8);
				return true;
			}
		});
		// Operators take tipo 2 so an operator after a result continues from ans; in formula mode
		// they take tipo 1, so the shown variable question is not replaced by "ans". With Shift
		// and Base_N on, the four operator keys switch base: + to octal, – to binary, x to
		// decimal, / to hexadecimal.
		btnMas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked()) {
					if (getBase_N())
						EstablecerSistemaBase(8);
				} else {
					if(getLetras())
						AgregarOperacion("x",4);
					else
						if (getEsFormula())
							AgregarOperacion("+",1);
						else
							AgregarOperacion("+",2);
				}
			}
		});

		// BASE MENOS -
		btnMenos.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getBase_N())
					EstablecerSistemaBase(2);
				return true;
			}
		});
		btnMenos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked()) {
					if (getBase_N())
						EstablecerSistemaBase(2);
				} else {
					if(getLetras())
						AgregarOperacion("y",4);
					else
						if (getEsFormula())
							AgregarOperacion("–",1);
						else
							AgregarOperacion("–",2);
				}
			}
		});

		// BASE POR *
		btnPor.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getBase_N())
					EstablecerSistemaBase(10);
				return true;
			}
		});
		btnPor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked()) {
					if (getBase_N())
						EstablecerSistemaBase(10);
				} else {
					if(getLetras())
						AgregarOperacion("s",4);
					else
						if (getEsFormula())
							AgregarOperacion("*",1);
						else
							AgregarOperacion("*",2);
				}
			}
		});

		// BASE DIVICION /
		btnDivicion.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getBase_N())
					EstablecerSistemaBase(16);
				return true;
			}
		});
		btnDivicion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked()) {
					if (getBase_N())
						EstablecerSistemaBase(16);
				} else {
					if(getLetras())
						AgregarOperacion("t",4);
					else
						if (getEsFormula())
							AgregarOperacion("/",1);
						else
							AgregarOperacion("/",2); 
				}
			}
		});

		// BOTON BACK
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Del();
			}
		});

		// Long press opens the options menu; tap clears everything through BorrarTodo, which also
		// leaves formula mode, or opens the menu when Shift is checked.
		btnAc.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Vibrar();
				limpiarShiftHyp();
				openOptionsMenu();
				return true;
			}
		});
		btnAc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Vibrar();
				if (btnShift.isChecked()) {
				    openOptionsMenu();
				    limpiarShiftHyp();
				} else
					BorrarTodo();
			}
		});

		// The ToggleButton flips its checked state before this runs. In hexadecimal the tap types
		// the digit A, and limpiarShiftHyp in AgregarOperacion then unchecks it; in base 10 it
		// updates the trig labels unless letter mode makes it type g.
		btnHyp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Vibrar();
				if (getSistemaBase() == 16)
					AgregarOperacion( "A",1);
				else
					if (getSistemaBase() == 10){
						if(getLetras())
							AgregarOperacion( "g",4);
						else
							setMensajeHyp();	
					}
			}
		});

		// Long press: ShiftHyp 1 (no modifier) gives asin, 4 (Hyp only) gives asinh; with Shift
		// checked the long press inserts nothing.
		btnSen.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (getSistemaBase() == 10) {
					if (ShiftHyp()==1)
						AgregarOperacion( "asin(",1);
					else if (ShiftHyp()==4)
						AgregarOperacion( "asinh(",1);
				}
				
				return true;
			}
		});

		btnSen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Letter mode is checked before the modifiers; then ShiftHyp 1 gives sin, 2
				// (Shift) asin, 3 (Shift and Hyp) asinh, 4 (Hyp) sinh. In hexadecimal this key is
				// the digit B.
				if (getSistemaBase() == 10) {
					if(getLetras())
						AgregarOperacion( "h",4);
					else
					 if (ShiftHyp()==1)
						AgregarOperacion( "sin(",1);
					else if (ShiftHyp()==2)
						AgregarOperacion( "asin(",1);
					else if (ShiftHyp()==3)
						AgregarOperacion( "asinh(",1);
					else if (ShiftHyp()==4)
					    AgregarOperacion( "sinh(",1);
				}
				else if (getSistemaBase() == 16) {
					AgregarOperacion( "B",1);
				}
			}
		});

		btnCos.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
			
				if (getSistemaBase() == 10) {
					if (ShiftHyp()==1)
						AgregarOperacion( "acos(",1);
					else if (ShiftHyp()==4)
						AgregarOperacion( "acosh(",1);
				}
				return true;
			}
		});

		// Same scheme as the sin key, with the hex digit C; the tan key below follows it with D.
		btnCos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getSistemaBase() == 10) {
					if(getLetras())
						AgregarOperacion( "i",4);
					else
					if (ShiftHyp()==1)
						AgregarOperacion( "cos(",1);
					else if (ShiftHyp()==2)
						AgregarOperacion( "acos(",1);
					else if (ShiftHyp()==3)
						AgregarOperacion( "acosh(",1);
					else if (ShiftHyp()==4)
						AgregarOperacion( "cosh(",1);
				}else if (getSistemaBase() == 16) {
					AgregarOperacion( "C",1);
				}
			}
		});

		btnTan.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
		
				if (getSistemaBase() == 10) {
					if (ShiftHyp()==1)
						AgregarOperacion( "atan(",1);
					else if (ShiftHyp()==4)
						AgregarOperacion( "atanh(",1);
				}
				return true;
			}
		});

		btnTan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getSistemaBase() == 10) {
					if(getLetras())
						AgregarOperacion( "j",4);
					else
					 if (ShiftHyp()==1)
						AgregarOperacion( "tan(",1);
					else if (ShiftHyp()==2)
						AgregarOperacion( "atan(",1);
					else if (ShiftHyp()==3)
						AgregarOperacion( "atanh(",1);
					else if (ShiftHyp()==4)
						AgregarOperacion( "tanh(",1);	
				}
				else if (getSistemaBase() == 16) {
					AgregarOperacion( "D",1);
				}
			}
		});

		btnAns.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long press lists past expressions; tap types "ans", which Parseador evaluates
				// from the previous answer passed to it by Igual.
				AbrirHistoriaOperaciones();
				return true;
			}
		});
		btnAns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Vibrar();
				if (btnShift.isChecked())
					AbrirHistoriaOperaciones();
				else
					AgregarOperacion( "ans",1);
			}
		});

		btnExp.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(getSistemaBase() == 10)
				    AgregarOperacion( "%",1);
				return true;
			}
		});
		btnExp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// E starts an exponent; Shift in base 10 types "%" instead.
				if (btnShift.isChecked() && getSistemaBase() == 10)
					AgregarOperacion( "%",1);
				else
					AgregarOperacion( "E",1);
			}
		});

		// SHIFT
		btnShift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Vibrar();
				setMensajeShif();
			}
		});

		
		// MODE
		btnMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Outside the creation modes the key cycles DEG → RAD → GRAD → DEG, updating the
				// label and saving the choice so the next resume restores it.
				Vibrar();
				if(_crearFormula)
				    CambiarLetras();
				else if(_crearGrafica)
					AgregarOperacion("x",2);
				else 
				{
					if (getMode() == 1) {
						setMode(2);
						estableceMode(2);
					} else if (getMode() == 2) {
						setMode(3);
						estableceMode(3);
					} else if (getMode() == 3) {
						setMode(1);
						estableceMode(1);
					}
				}
			
			}
		});

		// Btn Regresar
		btnRegresar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Vibrar();
				// With a result shown outside formula mode, this returns to editing the same
				// expression. In formula mode after a finished run (counter -1) it reloads the
				// working formulas from the originals and restarts the questions; after an error
				// it shows the current question again. While editing, it moves the cursor one
				// token left.
				if (getEstadoOperacion() != 0) {
					if (!getEsFormula()) {
						setEstadoOperacion(0);
						lblResultado.setText("");
						lblIndice.setText("");
					} else if (getEsFormula()
							&& formula.GetContador() == -1) {
						formula.SetFormulaFinal(formula.GetFormula1());
						formula.SetFormulaFinal2(formula
								.GetFormula2());
						formula.setContador(0);
						PreguntaVariable();
					} else if (getEsFormula()
							&& getEstadoOperacion() == 2) {
						if (!formula.getCompleto()) {
							setEstadoOperacion(0);
							lblOperacion.setEnabled(true);
							lblResultado.setText(formula
									.getPreguntaVariable());
							lblIndice.setText("");
						}
					}
				} else {
					MoverCursor(0);
				}

			}
		});
		
		btnSiguiente.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AbrirGraficas();
				return true;
			}
		});
		// Shift+tap or long press opens the graph screen; a plain tap moves the cursor one token
		// right.
		btnSiguiente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Vibrar();
				if (btnShift.isChecked()) {
					AbrirGraficas();
				}else
					MoverCursor(1);
			}
		});

		// btnIgual
		btnIgual.setOnLongClickListener(new View.OnLongClickListener() {
			// Long press, like Shift+tap, lists past results so one can be inserted.
			@Override
			public boolean onLongClick(View v) {
				AbrirHistoriaResultados();
				return true;
			}
		});
		btnIgual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btnShift.isChecked())
					AbrirHistoriaResultados();
				else if (getCrearFormula()) {
					// In a creation mode the typed text goes back to the caller as "Operacion" or,
					// for graphs, as "funcion" plus the launch tipo, and the screen closes.
					Intent resultData = new Intent();
					resultData.putExtra("Operacion", lblOperacion.getText()
							.toString());
					setResult(Activity.RESULT_OK, resultData);
					finish();
				} else if (_crearGrafica) {
					Intent resultData = new Intent();
					resultData.putExtra("funcion", lblOperacion.getText()
							.toString());
					resultData.putExtra("tipo", _tipo);
					setResult(Activity.RESULT_OK, resultData);
					finish();
				}else if(getEstadoOperacion()==2){
					// Con error no se calcula
				}else {
					String resultado;
					Vibrar();
					if (!getEsFormula()) {
						Igual(lblOperacion.getText().toString(), 1);
					} else if (getEsFormula()) {
						// Counter -1 means no run is in progress, so the first press starts asking
						// for variables instead of evaluating.
						if (formula.GetContador() == -1) {
							formula.setContador(0);
							PreguntaVariable();
						} else {
							
								// If the field still shows the formula presentation unchanged, the
								// variable gets "0"; otherwise the typed expression is evaluated
								// and its raw value (tipoRetorno 1) is substituted.
								resultado = "0";
								if (!lblOperacion
										.getText()
										.toString()
										.equals(formula
												.GetPresentacion())) {
									resultado = Igual(lblOperacion
											.getText().toString(), 1);
								}
								// Igual returns a value starting with "Error_" after an exception;
								// the variable is then not replaced and the same question stays
								// open.
								if (!resultado.contains("Error_")) {
									formula
											.RemplazarVariable(resultado);
									if (formula.getCompleto()) // No hay
										// mas
										// variables
									{
										// With one result formula the answer is shown after its
										// letter; with two, both are shown. Evaluation uses
										// tipoRetorno 2 for the formatted value. The working
										// formulas are then reset from the originals and the
										// counter set to -1 so the next press begins a new run.
										lblIndice.setText("");
										// Calcular
										// resultados
										if (formula.GetFormula2()
												.equals("")) {
											String er = Igual(
													formula
															.GetFormulaFinal(),
													2);
											lblResultado.setText(formula.getLetraResultado1()+ " "+ er);
											formula
													.SetFormulaFinal(formula
															.GetFormula1());
										} else {
											String er=formula
											.getLetraResultado1()+ " "+Igual(
													formula
															.GetFormulaFinal(),
													2)+ " "+formula
											.getLetraResultado2() + " " + Igual(
											formula.GetFormulaFinal2(), 2);
											
											lblResultado.setText(er);

											formula
													.SetFormulaFinal(formula
															.GetFormula1());
											formula
													.SetFormulaFinal2(formula
															.GetFormula2());
										}

										lblOperacion.setText(formula
												.GetPresentacion());

										formula.setCompleto(false);
										formula.setContador(-1);

									} else {
										PreguntaVariable();
									}
								}
							
						}
					}

				}
			}
		});
	}

	/**
	 * Deletes one token left of the cursor, and only while editing (state 0). It tries lengths 6
	 * down to 1: the k characters before the cursor are searched for inside funciones[k-1], and
	 * the first hit removes them and moves the cursor back; cont = -1 ends the loop. So if
	 * funciones[3] contains "sin(", a cursor after "2*sin(" removes four characters. With no match
	 * nothing is deleted.
	 */
	private void Del() {
		Vibrar();
		if (!(getEstadoOperacion() == 0))
			return;

		Parseador parseador = new Parseador();
		String expr;
		String[] funciones = parseador.getFunciones();
		expr = lblOperacion.getText().toString();
		int tamano, cont = 6, cursor = lblOperacion.getSelectionEnd();

		while (cont > 0) {
			if ((cursor - cont >= 0)
					&& (funciones[cont - 1].indexOf(expr.substring(cursor - cont,
							cursor)) != -1)) {
				tamano = cont;
				lblOperacion.setText(expr.substring(0, cursor - tamano)
						+ expr.substring(cursor, expr.length()));
				lblOperacion.setSelection(cursor - tamano);
				cont = -1;
			} else
				cont--;
		}

	}

	/**
	 * Moves the cursor over one token with the same longest-first lookup as Del: sentido 0 checks
	 * the text before the cursor and moves left, 1 checks the text after it and moves right. With
	 * no match the cursor stays where it is.
	 */
	private void MoverCursor(int sentido) {

		Parseador parseador = new Parseador();
		String expr;
		String[] funciones = parseador.getFunciones();
		expr = lblOperacion.getText().toString();
		int tamano, cont, cursor = lblOperacion.getSelectionEnd();
		cont = 6;
		if (sentido == 0) {
			while (cont > 0) {
				if ((cursor - cont >= 0)
						&& (funciones[cont - 1].indexOf(expr.substring(cursor
								- cont, cursor)) != -1)) {
					tamano = cont;
					lblOperacion.setSelection(cursor - tamano);
					cont = -1;
				} else
					cont--;
			}
		} else if (sentido == 1) {
			cont = 6;
			while (cont > 0) {
				if ((cursor + cont <= expr.length())
						&& (funciones[cont - 1].indexOf(expr.substring(cursor,
								cursor + cont)) != -1)) {
					tamano = cont;
					lblOperacion.setSelection(cursor + tamano);
					cont = -1;
				} else
					cont--;
			}
		}
	}

	/**
	 * Evaluates expre in the current base and angle mode, shows the result, saves it as the new
	 * ans and pushes result and expression onto the ten-entry histories. tipoRetorno 1 returns the
	 * rounded but unformatted value, 2 the displayed text; a blank expression returns "" and
	 * changes nothing. Any exception shows the text after the first colon of its message, sets
	 * state 2 and returns "Error_+" plus that text.
	 */
	private String Igual(String expre, int tipoRetorno) {
		String resultado, resultadoString, expresion;
		Parseador miparser = new Parseador();
		miparser.setMode(getMode());
		miparser.setMemorias(_memorias);
		expresion = expre;
		int length = expresion.trim().length();

		try {
			if (length > 0) {
				SharedPreferences prefs = getSharedPreferences("Memorias",
						MODE_PRIVATE);
				// The previous answer, stored as text in the current base, is what the token "ans"
				// evaluates to.
				String ansPre = prefs.getString("ans", "0");
				miparser.parsear(expresion,getSistemaBase());
				
				//Base 10
				if (getSistemaBase() == 10) {
					double ans = Double.parseDouble(ansPre);
					resultado = "" + miparser.f(ans);
					SharedPreferences.Editor editor = prefs.edit();
					// ans is saved before rounding, so chained calculations keep full double
					// precision.
					editor.putString("ans", "" + resultado);
					editor.commit();
					resultado = redondeo(Double.parseDouble(resultado),
							getRedondear());
					Double resultadoDouble = Double.parseDouble(resultado);
					resultadoString = "" + resultado;
					// Stack extends Vector, so remove(0) drops the oldest entry at the bottom
					// before the push, keeping ten.
					if (PilaMemoria.size() < 10) {
						PilaMemoria.push(resultado);
					} else {
						PilaMemoria.remove(0);
						PilaMemoria.push(resultado);
					}
					NumberFormat formatter = NumberFormat
							.getInstance(Locale.getDefault());
					// Results in E notation skip the grouping formatter; otherwise, with the
					// thousands setting on, 1234567.5 becomes "1,234,567.5" in an English locale.
					if(resultado.indexOf("E")>0)
					{
						resultadoString = "" + resultado;
					}else
					{
						formatter.setMaximumFractionDigits(getRedondear());
						
						if (getSeparadorMiles())
							resultadoString = formatter.format(resultadoDouble);
						else
							resultadoString = resultado;	
					}
					
				}
				// Base N
				else {
					// In other bases Parseador produces the result text directly, and it is stored
					// unrounded as the new ans.
					resultadoString = miparser.fbase(ansPre,getSistemaBase());
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("ans", resultadoString);
					editor.commit();
					if (PilaMemoria.size() < 10) {
						PilaMemoria.push(resultadoString);
					} else {
						PilaMemoria.remove(0);
						PilaMemoria.push(resultadoString);
					}
					resultado = resultadoString;
				}

				if (PilaOperaciones.size() < 10) {
					PilaOperaciones.push(expresion);
				} else {
					PilaOperaciones.remove(0);
					PilaOperaciones.push(expresion);
				}

				// The exponent moves to lblIndice: "1.5E12" puts "12" there and shows "1.5x10 " as
				// the result.
				if(resultadoString.contains("E") && getSistemaBase()==10)
				{
					int indice = resultadoString.indexOf("E");
					int longintud = resultadoString.length();	
					String potencia = resultadoString.substring(indice+1,longintud);
					lblIndice.setText(potencia);
					resultadoString = resultadoString.substring(0, indice+1);
					resultadoString = resultadoString.replaceAll("E", "x10 ").replaceAll(".0x10", "x10 ");
				}
				
				
				lblResultado.setText(resultadoString);
				setEstadoOperacion(1);
				GuardarPilaMemoria();

				GuardarPilaOperaciones();
				// 1 = valor sin formato, 2 = valor mostrado
				if (tipoRetorno == 1)
				{
					return resultado;
				}
				if (tipoRetorno == 2)
				  return resultadoString;
			}

			return "";
		} catch (Exception e) {
			// The text after the first colon of the exception's toString is its message without
			// the class name.
			String error = "" + e.toString();
			lblResultado.setText(error
					.substring(error.indexOf(":") + 1, error.length()));
			setEstadoOperacion(2);
			return "Error_+" +error
					.substring(error.indexOf(":") + 1, error.length());
		}

	}

	/**
	 * Shows the formula presentation and the question for the next variable. State 1 makes the
	 * next digit key clear the field, but the field is re-enabled right away after
	 * setEstadoOperacion disabled it.
	 */
	private void PreguntaVariable() {
		// Permitir mirar letras en el formualario
		setEstadoOperacion(1);
		lblOperacion.setEnabled(true);
		lblIndice.setText("");
		lblOperacion.setText(formula.GetPresentacion());
		lblResultado.setText(formula.getPreguntaVariable());
	}

	/**
	 * Every insertion calls this to uncheck Shift and Hyp and refresh their labels, so a modifier
	 * never carries over to a second key.
	 */
	private void limpiarShiftHyp() {
		btnShift.setChecked(false);
		btnHyp.setChecked(false);
		setMensajeHyp();
		setMensajeShif();
	}

	/**
	 * Labels change only in base 10, where these keys are trig functions; in other bases they keep
	 * the hex letters set by setSistemaBase.
	 */
	private void setMensajeHyp() {
		if (btnHyp.isChecked()) {
			if(getSistemaBase() == 10)
			{
				lblHyp.setText("HYP");
				btnSen.setText("sinh");
				lblSen.setText("sinh-1");
				btnCos.setText("cosh");
				lblCos.setText("cosh-1");
				btnTan.setText("tanh");
				lblTan.setText("tanh-1");
			}
		} else{
			if(getSistemaBase() == 10)
			{
				lblHyp.setText("");
				btnSen.setText("sin");
				lblSen.setText("sin-1");
				btnCos.setText("cos");
				lblCos.setText("cos-1");
				btnTan.setText("tan");
				lblTan.setText("tan-1");
			}
		}

	}

	private void setMensajeShif() {
		if (btnShift.isChecked()) {
			lblShift.setText("SHIFT");
		} else {
			lblShift.setText("");
		}

	}

	/**
	 * Encodes the modifier state for the trig keys: 1 none, 2 Shift, 3 both, 4 Hyp.
	 */
	private int ShiftHyp() {
		if (!btnShift.isChecked() && !btnHyp.isChecked())
			return 1;
		if (btnShift.isChecked() && !btnHyp.isChecked())
			return 2;
		if (btnShift.isChecked() && btnHyp.isChecked())
			return 3;
		else if (!btnShift.isChecked() && btnHyp.isChecked())
			return 4;
		return 0;
	}

	/**
	 * @param valor
	 *            dato de entrada operacion
	 * @param tipo
	 *            1 = inicializa operacion
	 *            0 = no inicializa
	 *            2 = valor ans
	 *            4 = cambiar letras
	 */
	private void AgregarOperacion(String valor, int tipo) {
		Vibrar();

		// After a result (state 1): tipo 1 clears the field for a new expression; tipo 2 starts it
		// from "ans", so "+" gives "ans+"; tipo 0 and 4 insert into the shown text. In formula
		// mode the result label is kept because it holds the variable question.
		if (getEstadoOperacion() == 1) {
			if (tipo == 1) {
				if (!getEsFormula())
					lblResultado.setText("");
				lblOperacion.setText("");
				lblIndice.setText("");
				setEstadoOperacion(0);
			} else if (tipo == 2) {
				lblOperacion.setText("ans");
				if (!getEsFormula())
					lblResultado.setText("");
				lblIndice.setText("");
				lblOperacion.setSelection(lblOperacion.getText().length());
				setEstadoOperacion(0);
			}
		}

		// Replaces the selection, or inserts at the cursor when nothing is selected; min and max
		// cover a selection made backwards.
		int start = lblOperacion.getSelectionStart();
		int end = lblOperacion.getSelectionEnd();
		lblOperacion.getText().replace(Math.min(start, end),
				Math.max(start, end), valor, 0, valor.length());

		limpiarShiftHyp();
		// A letter typed in letter mode switches the keypad back, so one letter is typed per
		// toggle.
		if(tipo==4)
			CambiarLetras();
	}

	private int getEstadoOperacion() {
		return estadoOperacion;
	}

	private int getMode() {
		return mode;
	}

	/**
	 * Besides clearing the screen this leaves formula mode, so AC also ends a formula run.
	 */
	private void BorrarTodo() {
		setEsFormula(false);
		setEstadoOperacion(0);
		lblResultado.setText("");
		lblIndice.setText("");
		lblOperacion.setText("");
		limpiarShiftHyp();
	}

	/**
	 * A 40 ms pulse per key press, only when the vibration setting is on.
	 */
	private void Vibrar() {
		if (getVibrar())
			vibrator.vibrate(40);
	}

	/**
	 * Sets only the field and the label; estableceMode is what saves the value.
	 */
	private void setMode(int mode) {
		this.mode = mode;
		TextView lblMode = (TextView) findViewById(R.id.lblMode);
		if (mode == 1)
			lblMode.setText("DEG");
		else if (mode == 2)
			lblMode.setText("RAD");
		else if (mode == 3)
			lblMode.setText("GRAD");
	}

	/**
	 * Saved to "Memorias" under "mode" and restored by onResume.
	 */
	private void estableceMode(int mode) {
		final SharedPreferences prefs = getSharedPreferences("Memorias",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("mode", mode);
		editor.commit();
	}

	/**
	 * State 1 disables the field so a shown result is not edited in place; the next key press
	 * clears or continues it through AgregarOperacion.
	 */
	private void setEstadoOperacion(final int estado) {
		estadoOperacion = estado;
		if (estado == 1)
			lblOperacion.setEnabled(false);
		else
			lblOperacion.setEnabled(true);
	}

	/**
	 * Rounds to decimales fraction digits, half-even, and drops trailing zeros. Double.toString
	 * gives E notation for large and small values; exponents 0–9 are rounded as plain decimals, so
	 * 1.2345E7 with 9 digits becomes "12345000.000000000" and then "12345000". Other exponents
	 * round only the mantissa and rejoin it: 1.23456789012E-5 becomes 1.23456789E-5. Zero returns
	 * "0".
	 */
	private String redondeo(double numero, int decimales) {
		String resultado;
		if (numero == 0) {
			resultado = "0";
		} else {
			String valor = "" + numero;
			if (valor.indexOf('E') > 0) {
				int indice,longintud,exponente;
				String parte1,parte2 = "";
				indice = valor.indexOf("E");
				longintud = valor.length();
				parte1 = valor.substring(0, indice);
				parte2 = valor.substring(indice, longintud);
				exponente = Integer.parseInt(valor.substring(indice+1, longintud));
				
				if(exponente<=9 && exponente>=0)
				{
					BigDecimal big = new BigDecimal(valor);
					big = big.setScale(decimales, RoundingMode.HALF_EVEN);
					resultado = big.toString();
					resultado = QuitarCerosDerecha(resultado);
				}else
				{
					BigDecimal big = new BigDecimal(parte1);
					big = big.setScale(decimales, RoundingMode.HALF_EVEN);
					Double notacionCientifica = Double.parseDouble(big.toString() + parte2);
					resultado = notacionCientifica.toString(); 
				}
				
						
			} else {
				BigDecimal big = new BigDecimal(valor);
				big = big.setScale(decimales, RoundingMode.HALF_EVEN);
				resultado = big.toString();
				resultado = QuitarCerosDerecha(resultado);
			}
		}
		return resultado;
	}

	@Override
	public void onResume() {
		// Settings may have changed in Preferencias, so each resume reapplies fullscreen,
		// keep-screen-on, rounding, vibration, the base toggle and thousands separators, then
		// reloads memories, base, formula, angle mode and histories before VerificarEstado runs
		// last.
		super.onResume();

		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);

		if (pref.getBoolean("chePantallaCompleta", false)) {
			try {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				
			} catch (Exception e) {
			}
		} else {
			try {
				
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
			} catch (Exception e) {
			}

		}

		if (pref.getBoolean("cheMantenerPantalla", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// lstRedondear is stored as a string, hence the parse.
		setRedondear(Integer.parseInt(pref.getString("lstRedondear", "9")));
		setVibrar(pref.getBoolean("cheVibrar", true));
		setBase_N(pref.getBoolean("cheBase_N", false));
		setSeparadorMiles(pref.getBoolean("cheSeparadorMiles", false));

		final SharedPreferences prefs = getSharedPreferences("Memorias",
				MODE_PRIVATE);

		ObtenerMemorias();
		// With Base_N off, the base is forced back to 10 and saved, so enabling it later starts in
		// DEC. An answer left in another base is converted back to base 10 from it.
		if (getBase_N())
			setSistemaBase(prefs.getInt("sistema_base", 10));
		else {
			final SharedPreferences prefedit = getSharedPreferences(
					"Memorias", MODE_PRIVATE);
			SharedPreferences.Editor editoredit = prefedit.edit();
			if (prefedit.getInt("sistema_base", 10) != 10) {
				// _sistema_base is set to the stored base first because ConvertirBaseN parses ans
				// from the current base.
				_sistema_base = prefedit.getInt("sistema_base", 10);
				editoredit.putString("ans", ConvertirBaseN(prefedit.getString("ans", "0"), 10));
			}
			editoredit.putInt("sistema_base", 10);
			editoredit.commit();
			setSistemaBase(10);
		}
		// Formula mode is set by AbrirFormulas before FormulaActivity opens. If the saved Formula
		// is still "Ninguna", the marker AbrirFormulas wrote, no formula was chosen and formula
		// mode ends; otherwise a new Formula starts asking for its variables.
		if(getSistemaBase() ==10 && getEsFormula())
		{
			final SharedPreferences prefFormula = getSharedPreferences(
					"MemoriaFormulas", MODE_PRIVATE);
			String _formula = prefFormula.getString("Formula", "Ninguna");
			String _formula2 = prefFormula.getString("Formula2", "");
			String presentacion = prefFormula.getString("Presentacion",
					"Ninguna");
			String variables = prefFormula.getString("Variables", "Ninguna");
			String formulaTipo = prefFormula.getString("FormulaTipo","0");

			if (!_formula.equals("Ninguna")) {
				
				BorrarTodo();
				setEsFormula(true);
				formula = new Formula("", _formula, _formula2, presentacion,
						variables);
				formula.SetTipo(formulaTipo);
				PreguntaVariable();
			} else
				setEsFormula(false);
		}

		final SharedPreferences prefe = getSharedPreferences("Memorias",
				MODE_PRIVATE);
		setMode(prefe.getInt("mode", 1));
		// Histories come back from preferences on each resume, replacing what is in memory.
		ObtenerPilaMemoria();

		VerificarEstado();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any vibration still running when the screen goes away.
		vibrator.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();
		vibrator.cancel();
		// The field keeps what was typed, so the next VerificarEstado does not reload it.
		_HayConstante=true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0–7 are the cases handled in onOptionsItemSelected.
		menu.add(0, 0, 0, getResources().getString(R.string.configurar))
				.setIcon(android.R.drawable.ic_menu_preferences);

		menu.add(0, 1, 1, getResources().getString(R.string.actualizar))
				.setIcon(android.R.drawable.ic_menu_add);

		menu.add(0, 2, 2, getResources().getString(R.string.valorar));

		menu.add(0, 3, 3, getResources().getString(R.string.graficas));

		menu.add(0, 4, 4, getResources().getString(R.string.ayuda))
				.setIcon(android.R.drawable.ic_menu_help);

		menu.add(0, 5, 5, getResources().getString(R.string.acercade))
				.setIcon(android.R.drawable.ic_menu_info_details);

		menu.add(0, 6, 6, getResources().getString(R.string.formulas))
				.setIcon(android.R.drawable.ic_menu_agenda);

		menu.add(0, 7, 7, getResources().getString(R.string.historiaOperaciones))
				.setIcon(android.R.drawable.ic_menu_recent_history);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		switch (item.getItemId()) {
		case 0:
			// Settings are not opened while formula mode is on.
			if (!getEsFormula()){
				startActivity(new Intent(this, Preferencias.class));
			}
			res = true;
			break;
		case 1:
			Upgrade();
			res = true;
			break;
		case 2:
			Valorar();
			res = true;
			break;
		case 3:
			AbrirGraficas();
			res = true;
			break;
		case 4:
			startActivity(new Intent(this, Ayuda.class));
			res = true;
			break;
		case 5: {
			Intent i = new Intent(this, About.class);
			startActivity(i);
			res = true;
			break;
		}
		case 6:
			AbrirFormulas();
			res = true;
			break;
		case 7:
			AbrirHistoriaOperaciones();
			res = true;
			break;
		}

		return res;
	}

	/**
	 * Offers to open a store page; if starting the store URI throws, the same page is opened
	 * through its web address.
	 */
	private void Upgrade() {

		// Upgrade
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getResources().getString(R.string.actualizar) + " "
				+ "Kal Pro");
		alert.setMessage(getResources().getString(R.string.mensajeUpgrade));
		alert.setPositiveButton(getResources()
				.getString(R.string.actualizar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.kalpro"));
					startActivity(intent);
				} catch (Exception e) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("https://play.google.com/store/apps/details?id=com.example.kalpro"));
					startActivity(intent);
				}
			}
		});

		alert.setNegativeButton(getResources()
				.getString(R.string.Cancelar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog=alert.create();

		alertDialog.show();
	}

	/**
	 * Same dialog pattern as Upgrade, pointing at this app's own store page.
	 */
	private void Valorar() {

		// Valorar App
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getResources().getString(R.string.valorar) + " " + "App");
		alert.setMessage(getResources().getString(R.string.opinar));
		alert.setPositiveButton(getResources()
				.getString(R.string.valorar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://details?id=your.principal.namespace"));
					startActivity(intent);
				} catch (Exception e) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("https://play.google.com/store/apps/details?id=your.principal.namespace"));
					startActivity(intent);
				}
			}
		});

		alert.setNegativeButton(getResources()
				.getString(R.string.Cancelar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog=alert.create();

		alertDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Constants and memory pickers return their value as "Resultado"; it starts a new entry
		// (tipo 1). The flag stops the onResume that follows from reloading the launch text over
		// it.
		if (data != null) {
			String resultado = data.getStringExtra("Resultado");
			AgregarOperacion(resultado, 1);
			_HayConstante=true;
		}
	}

	/**
	 * Popping writes the newest result to ans0 and older ones to higher indexes; popping empties
	 * the stack, so it is rebuilt from the clone afterwards.
	 */
	private void GuardarPilaMemoria() {
		final SharedPreferences prefs = getSharedPreferences("Memorias",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		int tamanoPila = PilaMemoria.size();
		Stack PilaTemporal = (Stack) PilaMemoria.clone();
		for (int i = 0; i < tamanoPila; i++) {
			if (!PilaMemoria.isEmpty())
				editor.putString("ans" + i, PilaMemoria.pop().toString());
		}
		editor.commit();
		PilaMemoria = (Stack) PilaTemporal.clone();
	}

	private void GuardarPilaOperaciones() {
		final SharedPreferences prefs = getSharedPreferences("Memorias",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		int tamanoPila = PilaOperaciones.size();
		Stack PilaTemporal = (Stack) PilaOperaciones.clone();
		for (int i = 0; i < tamanoPila; i++) {
			if (!PilaOperaciones.isEmpty())
				editor.putString("ope" + i, PilaOperaciones.pop().toString());
		}
		editor.commit();
		PilaOperaciones = (Stack) PilaTemporal.clone();
	}

	/**
	 * Reads index 9 down to 0 and pushes, so ans0, the newest, ends on top as GuardarPilaMemoria
	 * left it; empty keys are skipped.
	 */
	private void ObtenerPilaMemoria() {
		PilaMemoria.clear();
		PilaOperaciones.clear();
		String ansPre, opePre;
		final SharedPreferences prefs = getSharedPreferences("Memorias",
				MODE_PRIVATE);
		for (int i = 9; i >= 0; i--) {
			ansPre = prefs.getString("ans" + i, "");
			opePre = prefs.getString("ope" + i, "");
			if (ansPre.length() > 0) {
				PilaMemoria.push(ansPre);
			}
			if (opePre.length() > 0) {
				PilaOperaciones.push(opePre);
			}
		}

	}

	/**
	 * Ignored in formula modes. The stored ans is converted before setSistemaBase changes the
	 * base, since ConvertirBaseN parses from getSistemaBase; the converted value is shown and
	 * becomes the new ans. Shift and Hyp are cleared either way.
	 */
	private void EstablecerSistemaBase(int sistema_base) {
		if (!getCrearFormula() && !getEsFormula()) {
			String numeroBaseN;

			final SharedPreferences prefs = getSharedPreferences("Memorias",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("sistema_base", sistema_base);
			String ansPre = prefs.getString("ans", "0");
			numeroBaseN = ConvertirBaseN(ansPre, sistema_base);
			lblResultado.setText(numeroBaseN);
			editor.putString("ans", numeroBaseN);
			editor.commit();
			setSistemaBase(sistema_base);
			if (sistema_base != 10)
				Toast.makeText(this, "BASE IN " + sistema_base,
						Toast.LENGTH_SHORT).show();
		}
		limpiarShiftHyp();
	}

	/**
	 * The source base is the current base. From base 10 the value is first rounded to an int:
	 * "12.6" becomes 13, which is "D" in base 16. Negative values come out in two's complement, so
	 * -1 in base 16 is "FFFFFFFF", and read back as -1. Unparseable input yields "0".
	 */
	private String ConvertirBaseN(String dato, int base_destino) {
		String numeroBaseN = "";

		try {
			int decimal;
			if (getSistemaBase() == 10) {
				decimal = (int) Math.round(Double.parseDouble(dato));
			} else {
				decimal = (int) Long.parseLong(dato, getSistemaBase());
			}

			// A target base other than 2, 8, 10 or 16 returns "".
			if (base_destino == 10)
				numeroBaseN = "" + decimal;
			else if (base_destino == 2)
				numeroBaseN = Integer.toBinaryString(decimal);
			else if (base_destino == 8)
				numeroBaseN = Integer.toOctalString(decimal);
			else if (base_destino == 16)
				numeroBaseN = Integer.toHexString(decimal).toUpperCase();
		} catch (Exception e) {
			numeroBaseN = "0";
		}

		return numeroBaseN;
	}

	private void ObtenerMemorias() {

		final SharedPreferences prefs = getSharedPreferences("Memorias",
				MODE_PRIVATE);
		// Memories a–j map to indexes 0–9, each "0" when never stored.
		_memorias = new Object[_numeroMemorias];

		_memorias[0] = prefs.getString("M_a= ", "0");
		_memorias[1] = prefs.getString("M_b= ", "0");
		_memorias[2] = prefs.getString("M_c= ", "0");
		_memorias[3] = prefs.getString("M_d= ", "0");
		_memorias[4] = prefs.getString("M_e= ", "0");
		_memorias[5] = prefs.getString("M_f= ", "0");
		_memorias[6] = prefs.getString("M_g= ", "0");
		_memorias[7] = prefs.getString("M_h= ", "0");
		_memorias[8] = prefs.getString("M_i= ", "0");
		_memorias[9] = prefs.getString("M_j= ", "0");

	}

	// Quitar ceros a la derecha, separadores y espacio
	private String QuitarCerosDerecha(String valor) {
		// Drops trailing zeros, then at most one trailing point, comma or space, and stops:
		// "2.500" gives "2.5" and "3.000" gives "3". The input must not be empty.
		int longitud = valor.length();
		String nuevoValor = valor, ultimo;
		boolean ban = true;
		while (ban) {
			ultimo = nuevoValor.substring(longitud - 1, longitud);
			if (ultimo.equals("0")) {
				nuevoValor = nuevoValor.substring(0, longitud - 1);
				longitud--;
			} else if (ultimo.equals(".") || ultimo.equals(",")
					|| ultimo.equals(" ")) {
				nuevoValor = nuevoValor.substring(0, longitud - 1);
				longitud--;
				ban = false;
			} else {
				ban = false;
			}
		}
		return nuevoValor;
	}

	/**
	 * Writes the "Ninguna" marker to the saved formula so onResume can tell whether
	 * FormulaActivity stored a new one, and turns on formula mode before launching it. Formulas
	 * work in base 10 only.
	 */
	private void AbrirFormulas() {
		if (getSistemaBase() == 10) {
			final SharedPreferences prefedit = getSharedPreferences(
					"MemoriaFormulas", MODE_PRIVATE);
			SharedPreferences.Editor editoredit = prefedit.edit();
			editoredit.putString("Formula", "Ninguna");
			editoredit.putString("Formula2", "Ninguna");
			editoredit.putString("Presentacion", "Ninguna");
			editoredit.putString("Variables", "Ninguna");
			editoredit.commit();
			setEsFormula(true);
			Intent i = new Intent(this, FormulaActivity.class);
			startActivity(i);

		} else {
			Toast.makeText(this, "Not - BASE IN ", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the list newest first by popping the stack, then restores it from the clone. Choosing
	 * an item clears the screen and inserts the expression for editing without evaluating it.
	 */
	private void AbrirHistoriaOperaciones() {

		int tamanoPila = PilaOperaciones.size();
		final CharSequence[] items = new CharSequence[tamanoPila];
		Stack PilaTemporal = (Stack) PilaOperaciones.clone();
		for (int i = 0; i < tamanoPila; i++) {
			if (!PilaOperaciones.isEmpty())
				items[i] = PilaOperaciones.pop().toString();
			else
				items[i] = "";
		}
		PilaOperaciones = (Stack) PilaTemporal.clone();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getResources().getString(R.string.historiaOperaciones));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				setEstadoOperacion(0);
				lblOperacion.setText("");
				lblResultado.setText("");
				lblIndice.setText("");
				AgregarOperacion(items[item].toString(), 0);
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Results list, newest first; a chosen result starts a new entry with tipo 1.
	 */
	private void AbrirHistoriaResultados() {

		// HISTORIAL

		int tamanoPila = PilaMemoria.size();
		final CharSequence[] items = new CharSequence[tamanoPila];
		Stack PilaTemporal = (Stack) PilaMemoria.clone();
		for (int i = 0; i < tamanoPila; i++) {
			if (!PilaMemoria.isEmpty())
				items[i] = PilaMemoria.pop().toString();
			else
				items[i] = "";
		}
		PilaMemoria = (Stack) PilaTemporal.clone();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getResources().getString(R.string.historiaResultados));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				AgregarOperacion(items[item].toString(), 1);
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void AbrirConstantes() {
		if (getSistemaBase() == 10) {
			// Cleared before launching; onActivityResult sets it again when a constant comes back.
			_HayConstante=false;
			Intent i = new Intent(CalculadoraActivity.this,
					ConstantesActivity.class);
			startActivityForResult(i, 0);
			limpiarShiftHyp();
		} else {
			Toast.makeText(CalculadoraActivity.this, "Not - BASE IN ",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the graph parameters screen and clears Shift and Hyp, as the other launchers do.
	 */
	private void AbrirGraficas() {
		Intent i = new Intent(CalculadoraActivity.this,
				GraficaParametrosActivity.class);
		startActivity(i);
		limpiarShiftHyp();
	}

	/**
	 * Re-reads the launch intent on every resume. When started to create a formula or a graph
	 * function, it preloads that text and relabels the keys. The preload is skipped if a constant
	 * or memory value was just inserted, or the screen was paused, so it runs on the first resume
	 * only. _HayConstante is cleared at the end so each skip applies only once.
	 */
	private void VerificarEstado() {
		_crearFormula = false;
		_crearGrafica = false;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// _tipo can be null when extras exist without it; then no creation mode starts.
			_tipo = bundle.getString("tipo");
			if (_tipo != null) {
				if (_tipo.equals("crearFormula")) {
					if(!_HayConstante)
				     lblOperacion.setText(bundle.getString("formula"));
					_crearFormula = true;
				
					setCrearFormula();
					lblResultado.setText(getResources().getString(
							R.string.digiteFormula));
				} else if (_tipo.equals("crearGraficaFX")) {
					if(!_HayConstante)
					   lblOperacion.setText(bundle.getString("funcion"));
					_crearGrafica = true;
					setCrearGrafica();
					lblResultado.setText(getResources().getString(
							R.string.digiteFuncion)
							+ " "+getResources().getString(R.string.fx));
				} else if (_tipo.equals("crearGraficaGX")) {
					if(!_HayConstante)
					   lblOperacion.setText(bundle.getString("funcion"));
					_crearGrafica = true;
					setCrearGrafica();
					lblResultado.setText(getResources().getString(
							R.string.digiteFuncion)
							+ " "+getResources().getString(R.string.gx));
				}else if (_tipo.equals("crearGraficaHX")) {
					if(!_HayConstante)
					   lblOperacion.setText(bundle.getString("funcion"));
					_crearGrafica = true;
					setCrearGrafica();
					lblResultado.setText(getResources().getString(
							R.string.digiteFuncion)
							+ " "+getResources().getString(R.string.hx));
				}
			}
		}
		_HayConstante=false;

	}

}
