/*
 * Lets the user pick, add, edit or delete formulas kept in a FormulasDataSource database, and
 * fills that database from a built-in array on the first open. onCreate builds the two tabs, seeds
 * the database if needed, and wires up both lists and the New button. onResume then reloads both
 * lists in the device language. Each list tap or context action works on the Formula at the same
 * position in predefinidas or misFormulas. Every use of the data source opens it just before its
 * queries and closes it right after. Creating and editing a formula happen in
 * AdminFormulaActivity, which is told which formula to open through the "codigo" extra.
 */
package your.principal.namespace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import formulas.AdminFormulaActivity;
import formulas.FormulasDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The formula library: the predefined formulas (Tipo "1") in one tab and the user's (Tipo "2") in
 * the other. Choosing one writes it into "MemoriaFormulas" and finishes, so CalculadoraActivity
 * runs it on resume; leaving without a choice leaves the "Ninguna" that it wrote.
 */
public class FormulaActivity extends Activity {

	/**
	 * Shared by onCreate, the New button, CargarListas and the delete dialog. None of them leaves
	 * it open after its own work is done, so each caller must open it again before querying.
	 */
	private FormulasDataSource datasource;
	/**
	 * Filled only by CargarListas. Their order matches the rows of the adapters built from them,
	 * so a row position indexes straight into the matching list.
	 */
	private List<Formula> predefinidas, misFormulas;
	/**
	 * Found in onCreate, but they get their adapters only in CargarListas, which onResume runs
	 * after onCreate.
	 */
	private ListView lstOpciones, lstMisOpciones;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formula);

		// A TabHost found by id needs setup() before any tab is added. Each tab shows the child
		// view with the given id under a title taken from the string resources.
		TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
		tabs.setup();
		TabHost.TabSpec spec = tabs.newTabSpec("tab1");
		spec.setContent(R.id.tab1);
		spec.setIndicator(getResources().getString(R.string.biblioteca));
		tabs.addTab(spec);
		spec = tabs.newTabSpec("tab2");
		spec.setContent(R.id.tab2);
		spec.setIndicator(getResources().getString(R.string.misformulas));
		tabs.addTab(spec);

		// The first open fills the library.
		datasource = new FormulasDataSource(this);
		// ExistenTodasFormulas decides whether seeding is needed. When it returns false, every
		// entry of FormulasPredefinidas is inserted one by one through createFormula while a short
		// toast is shown, and only then is the data source closed.
		datasource.open();
		if (!datasource.ExistenTodasFormulas()) {
			Toast.makeText(this, R.string.creandoBD, Toast.LENGTH_SHORT).show();
			for (Formula formula : FormulasPredefinidas())
				datasource.createFormula(formula);
		}
		datasource.close();

		// No adapter is set here. The first CargarListas call from onResume fills both lists.
		lstOpciones = (ListView) findViewById(R.id.LstOpciones);
		lstMisOpciones = (ListView) findViewById(R.id.LstMisOpciones);
		lstOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// position is the tapped row. predefinidas holds the Formula for that row as
				// CargarListas last loaded it.
				Elegir(predefinidas.get(position));
			}
		});
		lstMisOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Elegir(misFormulas.get(position));
			}
		});
		// Only the user's list gets the long-press menu, so onContextItemSelected can index
		// misFormulas without checking which list was pressed.
		registerForContextMenu(lstMisOpciones);

		// The free edition keeps one user formula: past it, New shows the upgrade message.
		Button btnNuevo = (Button) findViewById(R.id.btnNuevo);
		btnNuevo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ValidaFre is asked on every tap rather than once in onCreate, so its answer
				// follows the database as it is at that moment. True opens the editor, and false
				// shows the upgrade toast.
				datasource.open();
				boolean libre = datasource.ValidaFre();
				datasource.close();
				if (libre) {
					Intent i = new Intent(FormulaActivity.this, AdminFormulaActivity.class);
					// The edit action sends a stored formula's code under this same key. -1 here
					// tells the two requests apart for AdminFormulaActivity.
					i.putExtra("codigo", -1);
					startActivity(i);
				} else
					Toast.makeText(FormulaActivity.this, R.string.mensajeUpgrade, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Reloads both lists, so a formula saved, edited or deleted elsewhere shows on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, which also covers returning from AdminFormulaActivity after a
		// save.
		CargarListas();
	}

	private void CargarListas() {
		// Only the language code is used, such as "es" for a Spanish locale. It goes to
		// getAllFormulas together with the Tipo to filter on: "1" for the library and "2" for the
		// user's formulas. Both lists are read during a single open of the data source.
		String idioma = Locale.getDefault().getLanguage();
		datasource.open();
		predefinidas = datasource.getAllFormulas(idioma, "1");
		misFormulas = datasource.getAllFormulas(idioma, "2");
		datasource.close();
		// New adapters replace the old ones on each reload, so the visible rows and the two
		// formula lists stay in step. A position taken from a tap is therefore valid for the list
		// that was last loaded.
		lstOpciones.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Titulos(predefinidas)));
		lstMisOpciones.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Titulos(misFormulas)));
	}

	/**
	 * Builds the row labels in the same order as the formulas, which keeps a row's position valid
	 * as an index into the formula list. An empty list of formulas gives an empty list of titles
	 * and an empty tab.
	 */
	private List<String> Titulos(List<Formula> formulas) {
		List<String> titulos = new ArrayList<String>();
		for (Formula formula : formulas)
			titulos.add(formula.getTitulo());
		return titulos;
	}

	/**
	 * Hands the formula to the calculator through the keys that its onResume reads.
	 */
	private void Elegir(Formula formula) {
		// Writes both formula strings, the presentation, the variables and the Tipo together.
		// commit() stores them synchronously before finish(), so all of them are saved by the time
		// the calculator resumes and reads them.
		SharedPreferences.Editor editor = getSharedPreferences("MemoriaFormulas", MODE_PRIVATE).edit();
		editor.putString("Formula", formula.GetFormula1());
		editor.putString("Formula2", formula.GetFormula2());
		editor.putString("Presentacion", formula.GetPresentacion());
		editor.putString("Variables", formula.GetVariables());
		editor.putString("FormulaTipo", formula.getTipo());
		editor.commit();
		finish();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The same menu is inflated for whichever row was long-pressed. The row itself is only
		// known later, from the menu info of the chosen item.
		getMenuInflater().inflate(R.xml.menu_formulas, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The cast holds because the menu is registered only on a ListView, whose long press
		// supplies AdapterContextMenuInfo. Its position indexes misFormulas.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Declared final so that the Yes listener can still reach it after this method has
		// returned.
		final Formula formula = misFormulas.get(info.position);
		switch (item.getItemId()) {
		case R.id.menu_contextual_editar:
			// Opens the same editor as New, but with the formula's own code. The edited row shows
			// when onResume reloads the lists.
			Intent i = new Intent(this, AdminFormulaActivity.class);
			i.putExtra("codigo", formula.getCodigo());
			startActivity(i);
			return true;
		case R.id.menu_contextual_ejecutar:
			Elegir(formula);
			return true;
		case R.id.menu_contextual_eliminar:
			// Deletion waits for the Yes button. Cancel only dismisses the dialog and leaves the
			// database untouched.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getResources().getString(R.string.advertencia));
			alert.setMessage(getResources().getString(R.string.confirmaEliminar));
			alert.setPositiveButton(getResources().getString(R.string.SI), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					datasource.open();
					// Deletes by code and reloads at once, because closing a dialog does not take
					// the activity through onResume.
					datasource.deleteFormula(formula.getCodigo());
					datasource.close();
					CargarListas();
				}
			});
			alert.setNegativeButton(getResources().getString(R.string.Cancelar), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			});
			alert.create().show();
			return true;
		}
		// Any item not handled by the cases above goes to the default handling, which returns the
		// platform's answer.
		return super.onContextItemSelected(item);
	}

	/**
	 * The library, codes 1 to 101. Each variable is a letter that occurs nowhere else in its
	 * formula, since Tipo "1" replaces it everywhere; "–" subtracts, as "-" belongs to a number.
	 */
	private Formula[] FormulasPredefinidas() {
		// Built anew on each call, and called only by the seeding step in onCreate. Most entries
		// repeat the same expression where there is only one result. Entries 1 and 6 give two
		// different ones, such as x1 and x2 of the quadratic. Names in square brackets, such as
		// [g], are constants that the calculator evaluates itself; CalculadoraActivityTest shows
		// [g] giving 9.80665.
		return new Formula[] {
		new Formula(1, "Quadratic equation", "Ecuación cuadrática", "x1=(–b+√(b^2–4*a*c))/(2*a)", "x2=(–b–√(b^2–4*a*c))/(2*a)", "a*x^2+b*x+c=0", "a,b,c", "1"),
		new Formula(2, "Linear equation", "Ecuación lineal", "x=–b/a", "a*x+b=0", "a,b", "1"),
		new Formula(3, "Hypotenuse", "Hipotenusa", "c=√(a^2+b^2)", "c=√(a^2+b^2)", "a,b", "1"),
		new Formula(4, "Leg of a right triangle", "Cateto", "b=√(c^2–a^2)", "b=√(c^2–a^2)", "a,c", "1"),
		new Formula(5, "Distance between two points", "Distancia entre dos puntos", "d=√((u–p)^2+(v–q)^2)", "d=√((u–p)^2+(v–q)^2)", "p,q,u,v", "1"),
		new Formula(6, "Midpoint", "Punto medio", "X=(p+u)/2", "Y=(q+v)/2", "(p,q) (u,v)", "p,q,u,v", "1"),
		new Formula(7, "Slope of a line", "Pendiente de una recta", "m=(v–q)/(u–p)", "m=(v–q)/(u–p)", "p,q,u,v", "1"),
		new Formula(8, "Percentage", "Porcentaje", "y=p*a/100", "y=p*a/100", "p,a", "1"),
		new Formula(9, "Percentage change", "Variación porcentual", "c=(b–a)/a*100", "c=(b–a)/a*100", "a,b", "1"),
		new Formula(10, "Arithmetic mean", "Media aritmética", "m=(a+b+c)/3", "m=(a+b+c)/3", "a,b,c", "1"),
		new Formula(11, "Geometric mean", "Media geométrica", "g=√(a*b)", "g=√(a*b)", "a,b", "1"),
		new Formula(12, "Harmonic mean", "Media armónica", "h=2*a*b/(a+b)", "h=2*a*b/(a+b)", "a,b", "1"),
		new Formula(13, "Arithmetic sequence term", "Término de una progresión aritmética", "a=p+(n–1)*d", "a=p+(n–1)*d", "p,n,d", "1"),
		new Formula(14, "Arithmetic series", "Suma de una progresión aritmética", "S=n*(2*p+(n–1)*d)/2", "S=n*(2*p+(n–1)*d)/2", "n,p,d", "1"),
		new Formula(15, "Geometric sequence term", "Término de una progresión geométrica", "a=p*r^(n–1)", "a=p*r^(n–1)", "p,r,n", "1"),
		new Formula(16, "Geometric series", "Suma de una progresión geométrica", "S=p*(1–r^n)/(1–r)", "S=p*(1–r^n)/(1–r)", "p,r,n", "1"),
		new Formula(17, "Logarithm in any base", "Logaritmo en cualquier base", "y=ln(a)/ln(b)", "y=ln(a)/ln(b)", "a,b", "1"),
		new Formula(18, "Compound interest", "Interés compuesto", "A=c*(1+r/100)^t", "A=c*(1+r/100)^t", "c,r,t", "1"),
		new Formula(19, "Simple interest", "Interés simple", "I=c*r*t/100", "I=c*r*t/100", "c,r,t", "1"),
		new Formula(20, "Monthly loan payment", "Cuota mensual de un préstamo", "P=c*(r/1200)/(1–(1+r/1200)^(–m))", "P=c*(r/1200)/(1–(1+r/1200)^(–m))", "c,r,m", "1"),
		new Formula(21, "Area of a square", "Área del cuadrado", "A=l^2", "A=l^2", "l", "1"),
		new Formula(22, "Area of a rectangle", "Área del rectángulo", "A=b*h", "A=b*h", "b,h", "1"),
		new Formula(23, "Area of a triangle", "Área del triángulo", "A=b*h/2", "A=b*h/2", "b,h", "1"),
		new Formula(24, "Area of a circle", "Área del círculo", "A=π*r^2", "A=π*r^2", "r", "1"),
		new Formula(25, "Circumference", "Longitud de la circunferencia", "C=2*π*r", "C=2*π*r", "r", "1"),
		new Formula(26, "Area of a trapezoid", "Área del trapecio", "A=(a+b)*h/2", "A=(a+b)*h/2", "a,b,h", "1"),
		new Formula(27, "Area of a rhombus", "Área del rombo", "A=p*q/2", "A=p*q/2", "p,q", "1"),
		new Formula(28, "Area of a parallelogram", "Área del paralelogramo", "A=b*h", "A=b*h", "b,h", "1"),
		new Formula(29, "Area of an ellipse", "Área de la elipse", "A=π*a*b", "A=π*a*b", "a,b", "1"),
		new Formula(30, "Area of a circular sector (degrees)", "Área del sector circular (grados)", "A=π*r^2*g/360", "A=π*r^2*g/360", "r,g", "1"),
		new Formula(31, "Arc length (degrees)", "Longitud de arco (grados)", "L=π*r*g/180", "L=π*r*g/180", "r,g", "1"),
		new Formula(32, "Perimeter of a square", "Perímetro del cuadrado", "P=4*l", "P=4*l", "l", "1"),
		new Formula(33, "Perimeter of a rectangle", "Perímetro del rectángulo", "P=2*(b+h)", "P=2*(b+h)", "b,h", "1"),
		new Formula(34, "Diagonal of a square", "Diagonal del cuadrado", "d=l*√(2)", "d=l*√(2)", "l", "1"),
		new Formula(35, "Diagonal of a rectangle", "Diagonal del rectángulo", "d=√(b^2+h^2)", "d=√(b^2+h^2)", "b,h", "1"),
		new Formula(36, "Area of an equilateral triangle", "Área del triángulo equilátero", "A=√(3)/4*l^2", "A=√(3)/4*l^2", "l", "1"),
		new Formula(37, "Area of a ring", "Área de la corona circular", "A=π*(b^2–a^2)", "A=π*(b^2–a^2)", "a,b", "1"),
		new Formula(38, "Triangle area from two sides and their angle", "Área del triángulo con dos lados y su ángulo", "A=a*b*sin(c)/2", "A=a*b*sin(c)/2", "a,b,c", "1"),
		new Formula(39, "Area of a regular hexagon", "Área del hexágono regular", "A=3*√(3)*l^2/2", "A=3*√(3)*l^2/2", "l", "1"),
		new Formula(40, "Perimeter of an ellipse (Ramanujan)", "Perímetro de la elipse (Ramanujan)", "P=π*(3*(a+b)–√((3*a+b)*(a+3*b)))", "P=π*(3*(a+b)–√((3*a+b)*(a+3*b)))", "a,b", "1"),
		new Formula(41, "Volume of a cube", "Volumen del cubo", "V=l^3", "V=l^3", "l", "1"),
		new Formula(42, "Surface of a cube", "Superficie del cubo", "A=6*l^2", "A=6*l^2", "l", "1"),
		new Formula(43, "Volume of a box", "Volumen del ortoedro", "V=a*b*c", "V=a*b*c", "a,b,c", "1"),
		new Formula(44, "Surface of a box", "Superficie del ortoedro", "A=2*(a*b+a*c+b*c)", "A=2*(a*b+a*c+b*c)", "a,b,c", "1"),
		new Formula(45, "Volume of a sphere", "Volumen de la esfera", "V=4/3*π*r^3", "V=4/3*π*r^3", "r", "1"),
		new Formula(46, "Surface of a sphere", "Superficie de la esfera", "A=4*π*r^2", "A=4*π*r^2", "r", "1"),
		new Formula(47, "Volume of a cylinder", "Volumen del cilindro", "V=π*r^2*h", "V=π*r^2*h", "r,h", "1"),
		new Formula(48, "Surface of a cylinder", "Superficie del cilindro", "A=2*π*r*(r+h)", "A=2*π*r*(r+h)", "r,h", "1"),
		new Formula(49, "Volume of a cone", "Volumen del cono", "V=π*r^2*h/3", "V=π*r^2*h/3", "r,h", "1"),
		new Formula(50, "Lateral surface of a cone", "Superficie lateral del cono", "A=π*r*√(r^2+h^2)", "A=π*r*√(r^2+h^2)", "r,h", "1"),
		new Formula(51, "Volume of a pyramid", "Volumen de la pirámide", "V=b*h/3", "V=b*h/3", "b,h", "1"),
		new Formula(52, "Volume of a frustum of a cone", "Volumen del tronco de cono", "V=π*h*(a^2+a*b+b^2)/3", "V=π*h*(a^2+a*b+b^2)/3", "h,a,b", "1"),
		new Formula(53, "Volume of a torus", "Volumen del toro", "V=2*π^2*b*a^2", "V=2*π^2*b*a^2", "a,b", "1"),
		new Formula(54, "Volume of an ellipsoid", "Volumen del elipsoide", "V=4/3*π*a*b*c", "V=4/3*π*a*b*c", "a,b,c", "1"),
		new Formula(55, "Volume of a spherical cap", "Volumen del casquete esférico", "V=π*h^2*(3*r–h)/3", "V=π*h^2*(3*r–h)/3", "h,r", "1"),
		new Formula(56, "Average speed", "Velocidad media", "v=d/t", "v=d/t", "d,t", "1"),
		new Formula(57, "Final velocity", "Velocidad final", "v=u+a*t", "v=u+a*t", "u,a,t", "1"),
		new Formula(58, "Displacement with constant acceleration", "Desplazamiento con aceleración constante", "d=u*t+a*t^2/2", "d=u*t+a*t^2/2", "u,a,t", "1"),
		new Formula(59, "Final velocity from distance", "Velocidad final según la distancia", "v=√(u^2+2*a*d)", "v=√(u^2+2*a*d)", "u,a,d", "1"),
		new Formula(60, "Acceleration", "Aceleración", "a=(v–u)/t", "a=(v–u)/t", "u,v,t", "1"),
		new Formula(61, "Free fall distance", "Distancia en caída libre", "h=[g]*t^2/2", "h=[g]*t^2/2", "t", "1"),
		new Formula(62, "Free fall velocity", "Velocidad en caída libre", "v=[g]*t", "v=[g]*t", "t", "1"),
		new Formula(63, "Range of a projectile", "Alcance de un proyectil", "R=v^2*sin(2*a)/[g]", "R=v^2*sin(2*a)/[g]", "v,a", "1"),
		new Formula(64, "Maximum height of a projectile", "Altura máxima de un proyectil", "H=v^2*sin(a)^2/(2*[g])", "H=v^2*sin(a)^2/(2*[g])", "v,a", "1"),
		new Formula(65, "Flight time of a projectile", "Tiempo de vuelo de un proyectil", "T=2*v*sin(a)/[g]", "T=2*v*sin(a)/[g]", "v,a", "1"),
		new Formula(66, "Centripetal acceleration", "Aceleración centrípeta", "a=v^2/r", "a=v^2/r", "v,r", "1"),
		new Formula(67, "Angular velocity", "Velocidad angular", "w=2*π*f", "w=2*π*f", "f", "1"),
		new Formula(68, "Period of a pendulum", "Periodo del péndulo", "T=2*π*√(l/[g])", "T=2*π*√(l/[g])", "l", "1"),
		new Formula(69, "Period of a spring", "Periodo de un resorte", "T=2*π*√(m/k)", "T=2*π*√(m/k)", "m,k", "1"),
		new Formula(70, "Centripetal force", "Fuerza centrípeta", "F=m*v^2/r", "F=m*v^2/r", "m,v,r", "1"),
		new Formula(71, "Newton's second law", "Segunda ley de Newton", "F=m*a", "F=m*a", "m,a", "1"),
		new Formula(72, "Weight", "Peso", "W=m*[g]", "W=m*[g]", "m", "1"),
		new Formula(73, "Momentum", "Cantidad de movimiento", "p=m*v", "p=m*v", "m,v", "1"),
		new Formula(74, "Kinetic energy", "Energía cinética", "E=m*v^2/2", "E=m*v^2/2", "m,v", "1"),
		new Formula(75, "Potential energy", "Energía potencial", "E=m*[g]*h", "E=m*[g]*h", "m,h", "1"),
		new Formula(76, "Elastic energy", "Energía elástica", "E=k*x^2/2", "E=k*x^2/2", "k,x", "1"),
		new Formula(77, "Work", "Trabajo", "W=f*d", "W=f*d", "f,d", "1"),
		new Formula(78, "Power", "Potencia", "P=w/t", "P=w/t", "w,t", "1"),
		new Formula(79, "Universal gravitation", "Gravitación universal", "F=G*a*b/d^2", "F=G*a*b/d^2", "a,b,d", "1"),
		new Formula(80, "Hooke's law", "Ley de Hooke", "F=k*x", "F=k*x", "k,x", "1"),
		new Formula(81, "Friction force", "Fuerza de rozamiento", "F=u*m*[g]", "F=u*m*[g]", "u,m", "1"),
		new Formula(82, "Pressure", "Presión", "P=f/a", "P=f/a", "f,a", "1"),
		new Formula(83, "Density", "Densidad", "d=m/v", "d=m/v", "m,v", "1"),
		new Formula(84, "Hydrostatic pressure", "Presión hidrostática", "P=d*[g]*h", "P=d*[g]*h", "d,h", "1"),
		new Formula(85, "Buoyancy", "Empuje de Arquímedes", "F=d*[g]*v", "F=d*[g]*v", "d,v", "1"),
		new Formula(86, "Ohm's law, voltage", "Ley de Ohm, voltaje", "V=i*r", "V=i*r", "i,r", "1"),
		new Formula(87, "Ohm's law, current", "Ley de Ohm, corriente", "I=v/r", "I=v/r", "v,r", "1"),
		new Formula(88, "Electric power", "Potencia eléctrica", "P=v*i", "P=v*i", "v,i", "1"),
		new Formula(89, "Power dissipated in a resistor", "Potencia disipada en una resistencia", "P=i^2*r", "P=i^2*r", "i,r", "1"),
		new Formula(90, "Resistors in series", "Resistencias en serie", "R=a+b+c", "R=a+b+c", "a,b,c", "1"),
		new Formula(91, "Resistors in parallel", "Resistencias en paralelo", "R=1/(1/a+1/b)", "R=1/(1/a+1/b)", "a,b", "1"),
		new Formula(92, "Coulomb's law", "Ley de Coulomb", "F=q*p/(4*π*єo*r^2)", "F=q*p/(4*π*єo*r^2)", "q,p,r", "1"),
		new Formula(93, "Energy of a capacitor", "Energía de un condensador", "E=c*v^2/2", "E=c*v^2/2", "c,v", "1"),
		new Formula(94, "Celsius to Fahrenheit", "Celsius a Fahrenheit", "F=c*9/5+32", "F=c*9/5+32", "c", "1"),
		new Formula(95, "Fahrenheit to Celsius", "Fahrenheit a Celsius", "C=(f–32)*5/9", "C=(f–32)*5/9", "f", "1"),
		new Formula(96, "Celsius to Kelvin", "Celsius a Kelvin", "K=c+273.15", "K=c+273.15", "c", "1"),
		new Formula(97, "Ideal gas pressure", "Presión de un gas ideal", "P=n*M*t/v", "P=n*M*t/v", "n,t,v", "1"),
		new Formula(98, "Heat", "Calor", "Q=m*c*t", "Q=m*c*t", "m,c,t", "1"),
		new Formula(99, "Wave speed", "Velocidad de una onda", "v=f*l", "v=f*l", "f,l", "1"),
		new Formula(100, "Thin lens", "Lente delgada", "f=a*b/(a+b)", "f=a*b/(a+b)", "a,b", "1"),
		new Formula(101, "Body mass index", "Índice de masa corporal", "B=m/h^2", "B=m/h^2", "m,h", "1"), };
	}
}
