/*
 * Form where the user sets up to three functions, the spacing, the origin position, a colour for
 * each function and a white or black background. The values are restored from the "Memorias"
 * preferences when the screen is created and saved again on pause and on destroy. Tapping a
 * function field opens CalculadoraActivity, and the edited text comes back in onActivityResult,
 * tagged by "tipo". Graficar validates the form and passes every value to GraficaActivity as
 * intent extras, using the same key names as the preferences.
 */
package graficas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import your.principal.namespace.CalculadoraActivity;
import your.principal.namespace.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class GraficaParametrosActivity extends Activity {

	protected com.google.ads.AdView adView;
	EditText txtFX;
	EditText txtGX;
	EditText txtHX;
	EditText txtEspacio;
	EditText txtPosX;
	EditText txtPosY;
	private int tipoFondo;
	private TextView lblColorFX;
	private TextView lblColorGX;
	private TextView lblColorHX;
	private TextView lblFX;
	private TextView lblGX;
	private TextView lblHX;
	private RadioButton radio_Blanco;
	private RadioButton radio_Negro;
	private int colorFX;
	private int colorGX;
	private int colorHX;
	private int _tipoFuncion;
	int _codigo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graficas_parametros);
		Button btnGraficar = (Button) findViewById(R.id.btnGraficar);
		Button btnCancelar = (Button) findViewById(R.id.btnCancelar);

		lblColorFX = (TextView) findViewById(R.id.lblColorFX);
		lblColorGX = (TextView) findViewById(R.id.lblColorGX);
		lblColorHX = (TextView) findViewById(R.id.lblColorHX);
		lblFX = (TextView) findViewById(R.id.lblFX);
		lblGX = (TextView) findViewById(R.id.lblGX);
		lblHX = (TextView) findViewById(R.id.lblHX);
		radio_Blanco = (RadioButton) findViewById(R.id.radio_Blanco);
		radio_Negro = (RadioButton) findViewById(R.id.radio_Negro);

		txtFX = (EditText) findViewById(R.id.txtFX);
		txtGX = (EditText) findViewById(R.id.txtGX);
		txtHX = (EditText) findViewById(R.id.txtHX);
		txtEspacio = (EditText) findViewById(R.id.txtEspacio);
		txtPosX = (EditText) findViewById(R.id.txtPosX);
		txtPosY = (EditText) findViewById(R.id.txtPosY);
		// Starting with focus on the spacing field keeps the function fields unfocused at launch.
		// Otherwise their focus listeners would open the calculator as soon as the screen appears.
		txtEspacio.requestFocus();

		// Runs after the views are looked up, because it writes straight into them.
		RecuperarParmetros();

		adView = (AdView) findViewById(R.id.ad);
		adView.loadAd(new AdRequest());

		// al recibir el foco se abre la calculadora para editar la funcion
		txtFX.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Focus is pushed back to the spacing field so this field can gain focus again
					// later, so a second tap reopens the calculator.
					txtEspacio.requestFocus();
					Intent i = new Intent(GraficaParametrosActivity.this,
							CalculadoraActivity.class);
					// The "tipo" tag comes back with the result and selects which field to fill.
					// All three fields use request code 0, which onActivityResult ignores.
					i.putExtra("tipo", "crearGraficaFX");
					i.putExtra("funcion", txtFX.getText().toString());
					startActivityForResult(i, 0);
				}
			}
		});

		txtGX.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					txtEspacio.requestFocus();
					Intent i = new Intent(GraficaParametrosActivity.this,
							CalculadoraActivity.class);
					i.putExtra("tipo", "crearGraficaGX");
					i.putExtra("funcion", txtGX.getText().toString());
					startActivityForResult(i, 0);
				}
			}
		});

		txtHX.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					txtEspacio.requestFocus();
					Intent i = new Intent(GraficaParametrosActivity.this,
							CalculadoraActivity.class);
					i.putExtra("tipo", "crearGraficaHX");
					i.putExtra("funcion", txtHX.getText().toString());
					startActivityForResult(i, 0);
				}
			}
		});

		btnGraficar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Validar may rewrite posX and posY to "0" before they are read below, so
				// GraficaActivity always receives whole-number text for them.
				if (Validar() == true) {
					final Intent i = new Intent(GraficaParametrosActivity.this,
							GraficaActivity.class);

					i.putExtra("fx", txtFX.getText().toString());
					i.putExtra("gx", txtGX.getText().toString());
					i.putExtra("hx", txtHX.getText().toString());
					// Spacing and position are sent as text and are parsed with Float.parseFloat
					// and Integer.parseInt in GraficaActivity.RecibirParametros.
					i.putExtra("espacio", txtEspacio.getText().toString());
					i.putExtra("posX", txtPosX.getText().toString());
					i.putExtra("posY", txtPosY.getText().toString());
					i.putExtra("colorFX", colorFX);
					i.putExtra("colorGX", colorGX);
					i.putExtra("colorHX", colorHX);
					// 1 stands for the white radio button and 2 for the black one, as set in
					// onRadioButtonClicked.
					i.putExtra("tipoFondo", tipoFondo);
					startActivity(i);

				}

			}

		});

		btnCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Seleccion de color Correspondiente a cada funcion

		lblColorFX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 1, 2 and 3 select FX, GX and HX, both here and in CambiarColor.
				abrirDialogo(1);

			}
		});

		lblColorGX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				abrirDialogo(2);

			}
		});

		lblColorHX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				abrirDialogo(3);

			}
		});

	}

	private void abrirDialogo(int funcion) {
		// Kept in a field because the dialog's onOk callback reads it after this method returns.
		// An unknown value falls back to colorFX as the starting colour.
		_tipoFuncion = funcion;

		int initialColor;
		switch (_tipoFuncion) {
		case 1:
			initialColor = colorFX;
			break;
		case 2:
			initialColor = colorGX;
			break;
		case 3:
			initialColor = colorHX;
			break;
		default:
			initialColor = colorFX;
			break;
		}
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, initialColor,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						// Only OK applies the colour. Cancel leaves the stored colour and the
						// labels as they were.
						CambiarColor(_tipoFuncion, color);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}
				});

		dialog.show();
	}

	/**
	 * Returns true only when espacio holds a number above zero. posX and posY that hold no whole
	 * number, such as a blank or a lone sign, are filled with "0" so GraficaActivity can parse them.
	 */
	private boolean Validar() {
		boolean valido = false;
		// Both patterns must hold: "2.5" passes, "0.0" and "." match the first but contain no
		// digit from 1 to 9, an empty field fails the second, and "-1" or "1e3" fail the first.
		if (!txtEspacio.getText().toString().trim().matches("\\d*\\.?\\d*")
				|| !txtEspacio.getText().toString().matches(".*[1-9].*")) {
			MostraError(getResources().getString(R.string.errorEspacio));
			valido = false;
		} else {
			valido = true;
			// A leading minus and one to nine digits are accepted, which keeps the value inside
			// int range for Integer.parseInt. Inputs such as "", "-" or "12a" become "0".
			if (!txtPosX.getText().toString().matches("-?\\d{1,9}")) {
				txtPosX.setText("0");
			}
			if (!txtPosY.getText().toString().matches("-?\\d{1,9}")) {
				txtPosY.setText("0");
			}

		}
		return valido;
	}

	private void MostraError(String error) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.error));
		alert.setMessage(error);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the calculator closes without setting a result, and in that case no
		// field changes.
		if (data != null) {
			String funcion = data.getStringExtra("funcion");
			String tipo = data.getStringExtra("tipo");
			if (tipo.equals("crearGraficaFX"))
				txtFX.setText(funcion);
			else if (tipo.equals("crearGraficaGX"))
				txtGX.setText(funcion);
			else if (tipo.equals("crearGraficaHX"))
				txtHX.setText(funcion);
		}
	}

	private void GuardarParametros() {

		// Writes to the same "Memorias" file and keys that RecuperarParmetros reads.
		SharedPreferences prefs = this.getSharedPreferences("Memorias", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("fx", txtFX.getText().toString());
		editor.putString("gx", txtGX.getText().toString());
		editor.putString("hx", txtHX.getText().toString());
		editor.putString("espacio", txtEspacio.getText().toString());
		editor.putString("posX", txtPosX.getText().toString());
		editor.putString("posY", txtPosY.getText().toString());
		editor.putInt("colorFX", colorFX);
		editor.putInt("colorGX", colorGX);
		editor.putInt("colorHX", colorHX);
		editor.putInt("tipoFondo", tipoFondo);
		// commit writes synchronously before returning, so the values are on disk before the
		// activity goes on pausing or being destroyed.
		editor.commit();

	}

	private void RecuperarParmetros() {

		SharedPreferences prefs = this.getSharedPreferences("Memorias", Context.MODE_PRIVATE);

		// Defaults for a first launch: f(x) is sin(x), g(x) and h(x) are empty, spacing is "1",
		// the origin is 0,0 and the background is type 1.
		txtFX.setText(prefs.getString("fx", "sin(x)"));
		txtGX.setText(prefs.getString("gx", ""));
		txtHX.setText(prefs.getString("hx", ""));
		txtEspacio.setText(prefs.getString("espacio", "1"));
		txtPosX.setText(prefs.getString("posX", "0"));
		txtPosY.setText(prefs.getString("posY", "0"));
		// Default colours are ARGB ints with the alpha byte at ff.
		colorFX = prefs.getInt("colorFX", 0xffff0000);
		colorGX = prefs.getInt("colorGX", 0xff3ec400);
		colorHX = prefs.getInt("colorHX", 0xff05eaf6);
		tipoFondo = prefs.getInt("tipoFondo", 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The colour labels are first painted here, because onCreate only loads the colour fields.
		// Doing it on every resume also reapplies the radio state from tipoFondo.
		CambiarColor(1, colorFX);
		CambiarColor(2, colorGX);
		CambiarColor(3, colorHX);
		if (tipoFondo == 1)
			radio_Blanco.setChecked(true);
		else
			radio_Negro.setChecked(true);
	}

	@Override
	protected void onPause() {
		// onPause also runs when GraficaActivity or the calculator covers this screen, so the
		// current form is saved each time it is left.
		GuardarParametros();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		GuardarParametros();
		super.onDestroy();
	}

	/**
	 * The swatch gets the same background and text colour, and the matching function name label
	 * takes that colour too. Any tipoFucion other than 1, 2 or 3 changes nothing.
	 */
	private void CambiarColor(int tipoFucion, int color) {
		switch (tipoFucion) {
		case 1: // Color de la funcion FX
			colorFX = color;
			lblColorFX.setBackgroundColor(colorFX);
			lblColorFX.setTextColor(colorFX);
			lblFX.setTextColor(colorFX);
			break;
		case 2: // Color de la funcion GX
			colorGX = color;
			lblColorGX.setBackgroundColor(colorGX);
			lblColorGX.setTextColor(colorGX);
			lblGX.setTextColor(colorGX);
			break;
		case 3: // Color de la funcion HX
			colorHX = color;
			lblColorHX.setBackgroundColor(colorHX);
			lblColorHX.setTextColor(colorHX);
			lblHX.setTextColor(colorHX);
			break;
		}
	}

	/**
	 * tipoFondo changes only when a button reports itself checked, and onResume maps 1 back to
	 * radio_Blanco and anything else to radio_Negro.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.radio_Blanco:
			if (checked)
				tipoFondo = 1;
			break;
		case R.id.radio_Negro:
			if (checked)
				tipoFondo = 2;
			break;
		}
	}
}
