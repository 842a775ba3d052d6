/*
 * Draws a Cartesian grid and up to three function graphs onto an Android Canvas, using a Marco for
 * the pixel geometry and a Parseador for evaluating expressions. Pintar must run first on each
 * frame: it stores the canvas and frame, derives the pixel size of one grid cell, and draws the
 * background, axes and labelled grid lines. While drawing the vertical lines it also records the
 * visible x range, which MinMax then converts into axis units. DibujarGrafica and DibujarCirculos
 * then draw on top of that, reusing the same cell size and frame.
 */
package graficas;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import your.principal.namespace.Parseador;

public class Plot{
	/**
	 * minX and maxX first hold grid-cell counts set by DibujarLineasVertical, and MinMax then
	 * multiplies them into axis units.
	 */
	private float minX, maxX, minY, maxY;
	Datos _datos;
	private Canvas c;
	private Marco m;
	private Paint colorLinea, colorTexto;
	private Paint colorLineaCentro, colorTextoFunciones, colorGrafica1, colorGrafica2,colorGrafica3;
	private int colorFondo, colorFX, colorGX, colorHX;
	private Parseador miparser;
	/**
	 * Pixel width of one grid cell, set by Pintar; every conversion between axis units and pixels
	 * scales by this divided by m.Espacio().
	 */
	private float _tamano;
	private String[] _expresiones;
	private static int espacioTexto = 15;
	/**
	 * Static, so this is shared by every Plot; TamanoTexto overwrites it on each Pintar to space
	 * the value lines drawn by DibujarCirculo.
	 */
	private static int espacioTextoCinculo = 20;
	/*Clase que se encarga de dibujar la grafica
	 * Dibuja los datos
	 * Donde: 'c' es el Canvas sobre el cual dibuja
	 *        'm' es el marco, el cual contiene los espaciados
	 * */
	
	public Plot(int colorf, int colorg, int colorh, int colorFondo, String[] expresiones){
		colorFX = colorf;
		colorGX = colorg;
		colorHX = colorh;
		colorLinea = new Paint();
		colorLinea.setStrokeWidth(1);					//Ancho de la linea
		colorLinea.setAntiAlias(true);
        colorLineaCentro = new Paint();
        colorLineaCentro.setStrokeWidth(4);					//Ancho de la linea
        colorLineaCentro.setAntiAlias(true);
        colorTexto = new Paint(); 
        colorTexto.setTextSize(14);
        colorTexto.setTextAlign(Paint.Align.LEFT);
        colorTexto.setAntiAlias(true);
        colorTextoFunciones = new Paint(); 
        colorTextoFunciones.setColor(colorGX);
        colorTextoFunciones.setTextSize(14);
        colorTextoFunciones.setTextAlign(Paint.Align.LEFT);
        colorTextoFunciones.setAntiAlias(true);
        colorGrafica1 = new Paint();
        colorGrafica1.setColor(colorFX);
        colorGrafica1.setAntiAlias(true);
        colorGrafica1.setStrokeWidth(3);					//Ancho de la linea de la grafica
        colorGrafica1.setAntiAlias(true);
        colorGrafica2 = new Paint();
        colorGrafica2.setColor(colorGX);
        colorGrafica2.setAntiAlias(true);
        colorGrafica2.setStrokeWidth(3);					//Ancho de la linea de la grafica
        colorGrafica2.setAntiAlias(true);
        colorGrafica3 = new Paint();
        colorGrafica3.setColor(colorHX);
        colorGrafica3.setAntiAlias(true);
        colorGrafica3.setStrokeWidth(3);					//Ancho de la linea de la grafica
        colorGrafica3.setAntiAlias(true);
        
        // A value of 1 selects a white background with black text and axes; any other value
        // selects black with white text and axes.
        if(colorFondo == 1){
        	this.colorFondo = Color.WHITE;					//Color del fondo(blanco)
        	colorLinea.setARGB(240, 90, 90, 90);			//Color de las lineas
        	colorTexto.setColor(Color.BLACK);
        	colorLineaCentro.setColor(Color.BLACK);
        }
        else{
        	this.colorFondo = Color.BLACK;					//Color del fondo(negro)
        	colorLinea.setARGB(240, 90, 90, 90);			//Color de las lineas
        	colorTexto.setARGB(255, 255, 255, 255);			//Color del texto
        	colorLineaCentro.setARGB(240, 255, 255, 255);	//Color de los ejes (blanco)
        }
        miparser = new Parseador();
    	miparser.setMode(2);
    	_expresiones = expresiones;
	}
	
	public void Pintar(Canvas c, Marco m){
		this.c = c;
		this.m = m;
		// For example, an Ancho of 400 with 5 cells gives 80 pixels per cell.
		_tamano = m.Ancho()/m.NumCuadrosX();
		TamanoTexto();
		c.drawColor(colorFondo);
        DibujarCentro();
        DibujarLineasVertical();
        DibujarLineasHorizontal();
        // Must follow DibujarLineasVertical, which leaves minX and maxX as cell counts for this
        // call to scale.
        MinMax();
	}
	
	private void TamanoTexto(){
		float tamano;
		// Uses the width in portrait and the height otherwise, then picks the text size from four
		// pixel bands whose upper limits are 320, 480 and 720.
		if(m.PantallaOrientacion()==Configuration.ORIENTATION_PORTRAIT)//la pantalla esta en orientacion vertical
			tamano = m.Ancho();
		else
			tamano = m.Alto();	
		
		if(tamano<=320){
			colorTexto.setTextSize(12);
			colorTextoFunciones.setTextSize(12);
			espacioTextoCinculo = 20;
		}
		else if (tamano>320 && tamano<=480){
			colorTexto.setTextSize(16);
			colorTextoFunciones.setTextSize(16);
			espacioTextoCinculo = 20;
		}
		else if(tamano>480 && tamano <=720){
			colorTexto.setTextSize(20);
			colorTextoFunciones.setTextSize(20);
			espacioTextoCinculo = 24;
		}
		else if(tamano>720){
			colorTexto.setTextSize(26);
			colorTextoFunciones.setTextSize(26);
			espacioTextoCinculo = 30;
		}
	}
	
	public float getMinX() {
		return minX;
	}
	
	public float getMaxX(){
		return maxX;
	}
	
	public void setDatos(Datos datos){
		_datos = datos;
	}
	
	public void DibujarCirculos(){
		// Runs only while the frame reports a selection, and reads indices 0 to 2, so _expresiones
		// needs at least three entries.
		if(m.Seleccion()){	
			for (int j =0; j<3;j++)
				DibujarCirculo(j);				
		}
	}
	
	private void DibujarCirculo(int j){
		// An empty expression means no function in that slot, and nothing is drawn for it.
		if(!_expresiones[j].equals("")){
			// Turns the touched pixel into an x value: with XPunto 260, CentroX 100, Espacio 1 and
			// _tamano 80, posx is 2.0.
			float posx = ((m.XPunto() - m.CentroX())*m.Espacio())/_tamano;
			miparser.setUltimaParseada(_expresiones[j]);
			try {
				Punto p = new Punto (posx,(float)miparser.f(posx));
				Punto real = ObtenerPunto(p);
				Paint pcirculointerno = new Paint();
				pcirculointerno.setColor(Color.GREEN);
				pcirculointerno.setStyle(Paint.Style.FILL);
				c.drawCircle(real.X(), real.Y(), 5, pcirculointerno);
				c.drawText("x    = "+posx, 10, 20,colorTexto);
				String funcion="";
				if(j==0){
					funcion="f(x)= ";
					colorTextoFunciones.setColor(colorFX);
				}
				else if(j==1){
					funcion="g(x)= ";
					colorTextoFunciones.setColor(colorGX);
				}
				else if(j==2){
					funcion="h(x)= ";
					colorTextoFunciones.setColor(colorHX);
				}
				// The value lines stack below the x line; with a spacing of 20, f, g and h go at
				// heights 40, 60 and 80.
				c.drawText(funcion+p.Y(), 10, espacioTextoCinculo*(j+2),colorTextoFunciones);
			}
			catch(Exception e){}
		}
	}
	
	private Punto ObtenerPunto(Punto p){
		// Screen y grows downward, so the y value is negated before being offset from the centre.
		Punto real = new Punto(m.CentroX()+(p.X()*_tamano)/m.Espacio(),m.CentroY()+(p.Y()*-1.0f*_tamano)/m.Espacio() );
		return real;
	}
	
	private void MinMax(){
		// In the else branch, with maxX 4, NumCuadrosX 5 and Espacio 1, the range is maxX 4 and
		// minX 4 - 5 - 1 = -2.
		if(m.CentroX()>m.Ancho()){
				minX = minX*m.Espacio();
				maxX = minX+(m.NumCuadrosX()* m.Espacio());
		}
		else{
				maxX = maxX * m.Espacio();
				minX = (maxX-(m.NumCuadrosX()*m.Espacio()))-m.Espacio();
		}
	}
	
	/*DibujarGrafica(indicador)
	 *  Dibuja la grafica con los datos containidos en Datos(que es una clase)
	 * */
	public void DibujarGrafica(int j){
		ArrayList<Punto> lista=_datos.getDatos(j);
		if(lista != null){
			// Joins consecutive points with segments; a null list, or one with fewer than two
			// points, draws nothing.
			for (int i =0; i<lista.size()-1;i++){
				Punto p1=lista.get(i);
				Punto p2=lista.get(i+1);
				DibujarLinea(p1,p2,j);
			}
		}
	}
	
	private ArrayList<Punto> ObtenerDatos2(){
		ArrayList<Punto> datos = new ArrayList();
		// Samples x squared across the visible range in steps of one sixtieth of its width, such
		// as 5/60 for 5 cells of size 1.
		for(float i=minX;i<maxX;i+=(m.NumCuadrosX()*m.Espacio())/60.0f){
			Punto p = new Punto(i,(float)Math.pow(i, 2));
			datos.add(p);	
		}
		return datos;
	}
	
	private void DibujarLinea(Punto p1, Punto p2, int j){
		float starx = m.CentroX()+(p1.X()*_tamano)/m.Espacio();
		float stary = m.CentroY()+(p1.Y()*-1.0f*_tamano)/m.Espacio();
		float stopx = m.CentroX()+(p2.X()*_tamano)/m.Espacio();
		float stopy = m.CentroY()+(p2.Y()*-1.0f*_tamano)/m.Espacio();
		// An index other than 0, 1 or 2 draws no segment.
		if(j==0)
			c.drawLine(starx, stary, stopx, stopy, colorGrafica1);
		else if(j==1)
			c.drawLine(starx, stary, stopx, stopy, colorGrafica2);
		else if(j==2)
			c.drawLine(starx, stary, stopx, stopy, colorGrafica3);
	}
	
	private void DibujarCentro(){
		c.drawLine(0, m.CentroY(), m.Ancho(), m.CentroY(), colorLineaCentro);
		c.drawLine(m.CentroX(), 0, m.CentroX(), m.Alto(), colorLineaCentro);
	}
	private void DibujarLineasVertical(){
		/*Puntos del eje X*/
		Paint pincel1 = new Paint();
		pincel1.setARGB(255, 0, 255, 0);
		pincel1.setStrokeWidth(1);
		boolean op = true;
		float i = 1;
		float posicion_eje_x;
		// Steps right one cell at a time from the centre and stops at the first line past Ancho.
		// With CentroX 100, _tamano 80 and Ancho 400, lines land at 180, 260 and 340, and maxX
		// becomes 4.
		while(op==true){
			posicion_eje_x = (m.CentroX()+_tamano*i);
			if(posicion_eje_x<=m.Ancho()){
				if(posicion_eje_x>=0){
					c.drawLine(posicion_eje_x, 0, posicion_eje_x, m.Alto(), colorLinea);
					c.drawText(String.valueOf(redondeo(i*m.Espacio(),3)), posicion_eje_x+espacioTexto, m.CentroY(),colorTexto);
				}
			}
			else{
				op = false;
				maxX = i;
			}
			i++;
		}
		op = true;
		i = 1;
		// Same walk to the left; with CentroX 100 the first step lands at 20 and the second at
		// -60, so minX becomes -2.
		while(op==true){
			posicion_eje_x = (m.CentroX()-_tamano*i);
			if(posicion_eje_x >=0){
				if(posicion_eje_x<=m.Ancho()){
					c.drawLine(posicion_eje_x, 0, posicion_eje_x, m.Alto(), colorLinea);
					c.drawText(String.valueOf(redondeo(-i*m.Espacio(),3)), posicion_eje_x+espacioTexto, m.CentroY(),colorTexto);
				}
			}
			else{
				op = false;
				minX = -1*i;
			}
			i++;
		}
	}
	
	private void DibujarLineasHorizontal(){
		boolean op = true;
		float posicionY;
		float i=1;
		while(op==true){
			posicionY = (m.CentroY()+_tamano*i);
			if (posicionY<=m.Alto()){
				if(posicionY>=0){
					c.drawLine(0, posicionY, m.Ancho(), posicionY, colorLinea);
					// Lines below the centre are labelled with negative values because screen y
					// grows downward.
					c.drawText(String.valueOf(redondeo(-i*m.Espacio(),3)), m.CentroX(), posicionY-espacioTexto,colorTexto);
				}
			}
			else
				op = false;
			i++;
		}
		
		op = true;
		i=1;
		while(op==true){
			posicionY = (m.CentroY()-_tamano*i);
			if (posicionY>=0){
				if(posicionY<=m.Alto()){
					c.drawLine(0, posicionY, m.Ancho(), posicionY, colorLinea);
					c.drawText(String.valueOf(redondeo(i*m.Espacio(),3)), m.CentroX(), posicionY-espacioTexto,colorTexto);
				}
			}
			else
				op = false;
			i++;
		}
	}
	
	/**
	 * Going through the decimal string of the double avoids binary noise; for example, 0.5 becomes
	 * 0.500 and is then trimmed to 0.5.
	 */
	private String redondeo(double numero, int decimales){
	   BigDecimal big = new BigDecimal(String.valueOf(numero));
	   return QuitarCerosDerecha(big.setScale(decimales, RoundingMode.HALF_EVEN).toString());
	}
	
	/**
	 * Strips trailing zeros, then one trailing separator, so 2.000 becomes 2. Strings from
	 * redondeo always carry three decimals, so only fractional zeros are removed.
	 */
	private String QuitarCerosDerecha(String valor){
		
		int longitud = valor.length();
		String nuevoValor = valor;
		boolean ban =true;
		while(ban){
		String ultimo = nuevoValor.substring(longitud-1, longitud);
			if(ultimo.equals("0")){
				nuevoValor = nuevoValor.substring(0, longitud-1);
				longitud --;
			}
			else if(ultimo.equals(".") || ultimo.equals(",") || ultimo.equals(" ")){
				nuevoValor = nuevoValor.substring(0, longitud-1);
				longitud --;
				ban = false;
			}
			else
				ban = false;
		}
		return nuevoValor;
	}
}
