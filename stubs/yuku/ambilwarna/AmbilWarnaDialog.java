/*
 * Replacement for the AmbilWarna colour picker library, which no registry here serves. Written
 * from its callers: red, green and blue bars with a swatch of the colour they make; OK hands that
 * colour to the listener, and Cancel tells the listener so.
 */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks the colour with red, green and blue bars, unlike the library's dialog, which offers a hue
 * bar and a saturation-value square.
 */
public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onOk(AmbilWarnaDialog dialog, int color);

		void onCancel(AmbilWarnaDialog dialog);
	}

	private final AlertDialog dialog;
	private final View muestra;
	private final SeekBar[] barras = new SeekBar[3];

	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		LinearLayout vista = new LinearLayout(context);
		vista.setOrientation(LinearLayout.VERTICAL);
		muestra = new View(context);
		vista.addView(muestra, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		int[] componentes = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < 3; i++) {
			barras[i] = new SeekBar(context);
			barras[i].setMax(255);
			barras[i].setProgress(componentes[i]);
			barras[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar barra, int valor, boolean usuario) {
					muestra.setBackgroundColor(getColor());
				}

				@Override
				public void onStartTrackingTouch(SeekBar barra) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar barra) {
				}
			});
			vista.addView(barras[i]);
		}
		muestra.setBackgroundColor(getColor());

		dialog = new AlertDialog.Builder(context).setView(vista)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onOk(AmbilWarnaDialog.this, getColor());
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				}).create();
	}

	private int getColor() {
		return Color.rgb(barras[0].getProgress(), barras[1].getProgress(), barras[2].getProgress());
	}

	public void show() {
		dialog.show();
	}
}
