/*
 * Shows a list of 24 physical constants and hands the one the user taps back to the activity that
 * started it. onCreate fills the datos array through ObtenerConstantes, then wraps that same array
 * in an ArrayAdapter whose getView draws each entry's label above its value. Labels are Spanish
 * when the default locale's language is "es" and English otherwise; the values are the same in
 * both languages. A tap returns only the symbol part of the value under the "Resultado" extra with
 * RESULT_OK and closes the screen.
 */
package your.principal.namespace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

public class ConstantesActivity extends Activity {
    /**
     * Sized for the 24 entries that each branch of ObtenerConstantes assigns, indices 0 to 23;
     * each entry keeps the label as posicion and a "symbol= number" string as valor.
     */
    private Memoria[] datos = new Memoria[24];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.constantes);
        // Must run before the adapter is created, since the adapter is given this array and
        // getView dereferences datos[position]; slots left unfilled would be null.
        ObtenerConstantes();
        AdaptadorTitulares adaptador = new AdaptadorTitulares(this);
        ListView lstOpciones = (ListView) findViewById(R.id.LstOpciones);
        lstOpciones.setAdapter(adaptador);
        lstOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                Intent resultData = new Intent();
                // position indexes datos directly because the adapter shows the array in order;
                // getConstante cuts the valor before its "=", so the entry "[c]= 299792458"
                // returns "[c]" to the caller.
                resultData.putExtra("Resultado", datos[position].getConstante());
                setResult(RESULT_OK, resultData);
                finish();
            }
        });
    }

    private void ObtenerConstantes() {
        // Only the language code is compared, so every Spanish locale, whatever its country, gets
        // Spanish labels; the return below keeps the English assignments from overwriting them.
        if (Locale.getDefault().getLanguage().equals("es")) {
            this.datos[0] = new Memoria("Gravitaci\u00f3n universal", "G= 6.67428 E-11");
            this.datos[1] = new Memoria("Acelerac\u00f3n gravitacional", "[g]= 9.80665");
            this.datos[2] = new Memoria("Constante de Planck", "[h]= 6.62606896 E-34");
            this.datos[3] = new Memoria("Constante de Planck Reducida", "hr= 1.054571628 E-34");
            this.datos[4] = new Memoria("Masa del electr\u00f3n", "Me= 9.10938215 E-31");
            this.datos[5] = new Memoria("Masa del Prot\u00f3n", "Mp= 1.672621637 E-27");
            this.datos[6] = new Memoria("Masa Neutr\u00f3n", "Mn= 1.67492716 E-27");
            this.datos[7] = new Memoria("Constante de estructura fina", "[a]= 0.007297353");
            this.datos[8] = new Memoria("Rydberg", "R= 10973731.57");
            this.datos[9] = new Memoria("Bohr Radio", "ao= 5.291772086 E-11");
            this.datos[10] = new Memoria("Radio cl\u00e1sico del electr\u00f3n", "re= 2.817940289 E-15");
            this.datos[11] = new Memoria("Velocidad de la luz en el vacio", "[c]= 299792458");
            this.datos[12] = new Memoria("Constante magn\u00e9tica", "\u00b5o= 1.256637061 E-6");
            this.datos[13] = new Memoria("Constante el\u00e9ctrica", "\u0454o= 8.854187817 E-12");
            this.datos[14] = new Memoria("Carga elemental", "\u0119= 1.602176487 E-19");
            this.datos[15] = new Memoria("flujo magn\u00e9tico", "\u03a6o= 2.067833667 E-15");
            this.datos[16] = new Memoria("Conductancia cu\u00e1ntica", "Go= 7.7480917 E-5");
            this.datos[17] = new Memoria("Unidad de masa at\u00f3mica", "U= 1.660538782 E-27");
            this.datos[18] = new Memoria("N\u00famero de Avogadro", "Na= 6.02214179 E23");
            this.datos[19] = new Memoria("Constate Faraday", "[f]= 96485.3399");
            this.datos[20] = new Memoria("Constante de los gases molar", "M= 8.314472");
            this.datos[21] = new Memoria("Constante de Boltzann", "K= 1.3806504 E-23");
            this.datos[22] = new Memoria("Constante de Stefan-Boltzann", "\u01a1= 5.6704 E-8");
            this.datos[23] = new Memoria("Electronvoltio", "eV= 1.602176487 E-19");
            return;
        }
        this.datos[0] = new Memoria("Universal gravitation", "G= 6.67428 E-11");
        this.datos[1] = new Memoria("Gravitational Acelerac\u00f3n", "[g]= 9.80665");
        this.datos[2] = new Memoria("Planck constant", "[h]= 6.62606896 E-34");
        this.datos[3] = new Memoria("Reduced Planck Constant", "hr= 1.054571628 E-34");
        this.datos[4] = new Memoria("Electron mass", "Me= 9.10938215 E-31");
        this.datos[5] = new Memoria("Proton Mass ", "Mp= 1.672621637 E-27");
        this.datos[6] = new Memoria("Neutron Mass ", "Mn= 1.67492716 E-27");
        this.datos[7] = new Memoria("Fine structure constant", "[a]= 0.007297353");
        this.datos[8] = new Memoria("Rydberg", "R= 10973731.57");
        this.datos[9] = new Memoria("Bohr Radius", "ao= 5.291772086 E-11");
        this.datos[10] = new Memoria("classical electron raidus", "re= 2.817940289 E-15");
        this.datos[11] = new Memoria("Speed \u200b\u200bof light in vacuum", "[c]= 299792458");
        this.datos[12] = new Memoria("Constant magnetic", "\u00b5o= 1.256637061 E-6");
        this.datos[13] = new Memoria("Electric constant", "\u0454o= 8.854187817 E-12");
        this.datos[14] = new Memoria("Elementary charge", "\u0119= 1.602176487 E-19");
        this.datos[15] = new Memoria("Magnetic flux", "\u03a6o= 2.067833667 E-15");
        this.datos[16] = new Memoria("Quantum conductance", "Go= 7.7480917 E-5");
        this.datos[17] = new Memoria("Atomic mass unit", "U= 1.660538782 E-27");
        this.datos[18] = new Memoria("Number of Avogadro", "Na= 6.02214179 E23");
        this.datos[19] = new Memoria("Faraday constant", "[f]= 96485.3399");
        this.datos[20] = new Memoria("The molar gas constant", "M= 8.314472");
        this.datos[21] = new Memoria("Constant Boltzann", "K= 1.3806504 E-23");
        this.datos[22] = new Memoria("Constant Stefan-Boltzann", "\u01a1= 5.6704 E-8");
        this.datos[23] = new Memoria("electron volt", "eV= 1.602176487 E-19");
    }

    /**
     * Binds datos to rows with two TextViews instead of the default single-text row; it reads
     * datos from the enclosing activity rather than through getItem.
     */
    class AdaptadorTitulares extends ArrayAdapter {
        Activity context;

        AdaptadorTitulares(Activity context) {
            super(context, R.layout.item_memoria, datos);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row from the ListView already carries its ViewHolder, so only a null
            // convertView leads to inflating a layout and looking up its TextViews.
            View item = convertView;
            if (item == null) {
                LayoutInflater inflater = this.context.getLayoutInflater();
                // Inflated without a parent; the ListView attaches the returned view itself.
                item = inflater.inflate(R.layout.item_constante, null);
                ViewHolder holder = new ViewHolder();
                holder.titulo = (TextView) item.findViewById(R.id.LblTitulo);
                holder.subtitulo = (TextView) item.findViewById(R.id.LblSubTitulo);
                item.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) item.getTag();
            // The label goes to the title and the "symbol= number" string to the subtitle.
            holder.titulo.setText(datos[position].getPosicion());
            holder.subtitulo.setText(datos[position].getValor());
            return item;
        }
    }

    /**
     * Holds a row's two TextViews so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {
        TextView subtitulo;
        TextView titulo;
    }
}
