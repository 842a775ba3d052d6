/*
 * Lists ten named memory slots stored in the "Memorias" shared preferences and, depending on the
 * "tipo" extra, either returns a slot name to the caller or stores the current "ans" value into
 * the chosen slot. In "obtener" mode the header asks the user to pick a memory, and a tap returns
 * the slot key without its "= " suffix. In any other mode the header shows the value of "ans", and
 * a tap writes it under the slot key and then returns "guardado". Both paths set RESULT_OK and
 * finish the activity.
 */
package your.principal.namespace;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class MemoriasActivity extends Activity {
    private String _tipo;
    /**
     * One entry per memory slot, filled by ObtenerMemorias before the adapter wraps the array.
     */
    private Memoria[] datos = new Memoria[10];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memoria);
        // The starting Intent must carry a "tipo" string extra; "obtener" means pick a slot to
        // read, and any other value means save into a slot.
        this._tipo = getIntent().getExtras().getString("tipo");
        TextView lblTitulo = (TextView) findViewById(R.id.lblTitulo);
        TextView lblValor = (TextView) findViewById(R.id.lblValor);
        SharedPreferences prefedit = getSharedPreferences("Memorias", MODE_PRIVATE);
        if (this._tipo.equals("obtener")) {
            lblTitulo.setText(getResources().getString(R.string.seleccionarMemoria));
            lblValor.setText("");
        } else {
            lblTitulo.setText(getResources().getString(R.string.seleccionarMemoriaGuardar));
            // In save mode the value about to be stored is shown; "ans" reads as "0" if it was
            // never written.
            lblValor.setText(prefedit.getString("ans", "0"));
        }
        ObtenerMemorias();
        AdaptadorTitulares adaptador = new AdaptadorTitulares(this);
        ListView lstOpciones = (ListView) findViewById(R.id.LstOpciones);
        lstOpciones.setAdapter(adaptador);
        lstOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                if (_tipo.equals("obtener")) {
                    Intent resultData = new Intent();
                    // Returns the slot name without its "= " suffix, so "M_c= " becomes "M_c".
                    resultData.putExtra("Resultado", datos[position].getPosicionSinIgual());
                    setResult(RESULT_OK, resultData);
                } else {
                    SharedPreferences prefs = getSharedPreferences("Memorias", MODE_PRIVATE);
                    SharedPreferences.Editor editoredit = prefs.edit();
                    // The slot key is the full label, such as "M_c= ", the same key
                    // ObtenerMemorias reads, so the stored value appears the next time this list
                    // is built; commit writes synchronously before finish runs.
                    editoredit.putString(datos[position].getPosicion(), prefs.getString("ans", "0"));
                    editoredit.commit();
                    Intent resultData = new Intent();
                    resultData.putExtra("Resultado", "guardado");
                    setResult(RESULT_OK, resultData);
                }
                finish();
            }
        });
    }

    private void ObtenerMemorias() {
        SharedPreferences prefs = getSharedPreferences("Memorias", MODE_PRIVATE);
        // Each slot's display label doubles as its preferences key; slots that were never saved
        // show "0".
        this.datos[0] = new Memoria("M_a= ", prefs.getString("M_a= ", "0"));
        this.datos[1] = new Memoria("M_b= ", prefs.getString("M_b= ", "0"));
        this.datos[2] = new Memoria("M_c= ", prefs.getString("M_c= ", "0"));
        this.datos[3] = new Memoria("M_d= ", prefs.getString("M_d= ", "0"));
        this.datos[4] = new Memoria("M_e= ", prefs.getString("M_e= ", "0"));
        this.datos[5] = new Memoria("M_f= ", prefs.getString("M_f= ", "0"));
        this.datos[6] = new Memoria("M_g= ", prefs.getString("M_g= ", "0"));
        this.datos[7] = new Memoria("M_h= ", prefs.getString("M_h= ", "0"));
        this.datos[8] = new Memoria("M_i= ", prefs.getString("M_i= ", "0"));
        this.datos[9] = new Memoria("M_j= ", prefs.getString("M_j= ", "0"));
    }

    class AdaptadorTitulares extends ArrayAdapter {
        Activity context;

        AdaptadorTitulares(Activity context) {
            super(context, R.layout.item_memoria, datos);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // As in the constants list, a layout is inflated and a ViewHolder attached only when
            // convertView is null; recycled rows only get new texts.
            View item = convertView;
            if (item == null) {
                LayoutInflater inflater = this.context.getLayoutInflater();
                item = inflater.inflate(R.layout.item_memoria, null);
                ViewHolder holder = new ViewHolder();
                holder.titulo = (TextView) item.findViewById(R.id.LblTitulo);
                holder.subtitulo = (TextView) item.findViewById(R.id.LblSubTitulo);
                item.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) item.getTag();
            holder.titulo.setText(datos[position].getPosicion());
            holder.subtitulo.setText(datos[position].getValor());
            return item;
        }
    }

    static class ViewHolder {
        TextView subtitulo;
        TextView titulo;
    }
}
