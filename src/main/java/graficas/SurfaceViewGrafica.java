package graficas;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import your.principal.namespace.R;

// Esta clase es la responsable de detectar el toque de la pantalla, 
// capturar sus coordenadas y realizar una acción de acuerdo al gesto que se haya hecho sobre la pantalla
// Nótese que esta clase es una vista de superficie, lo cual es algo diferente a una vista simple y corriente,
// ya que este tipo de vista permite crear subprocesos para poder realizar trabajos en segundo plano que son
// ideales para procesamiento de imágenes, por simplicidad en el código solamente se usa un subproceso

public class SurfaceViewGrafica extends SurfaceView implements SurfaceHolder.Callback  {
	
	// Atributos 
	public MySurfaceThread thread;
	public boolean touched;
	public int touched_x_inicio;
	public int touched_y_inicio;
	public int touched_x;
	public int touched_y;
	public int x_punto;
	private Marco _marco;
	private Plot _plot;
	private Datos _datos;
	private Boton botonZoomOut;
	private Boton botonZoomIn;
	private Boton botonSeleccion;
	private Boton botonInicio;	
	private Bitmap btnZoomOut;
	private Bitmap btnZoomOutPre;
	private Bitmap btnZoomIn;
	private Bitmap btnZoomInPre;
	private Bitmap btnSeleccion;
	private Bitmap btnSeleccionPre;
	private Bitmap btnInicio;	
	private float numCuadrosX = 6;
	private float espacio;
	private float espacio_inicial;
	public int x = Integer.MIN_VALUE;
	public int y = 0;
	/**
	 * -1 means that finger is not down.
	 */
	private int[] coordenadasDedo1 = {-1,-1};
	private int[] coordenadasDedo2 = {-1,-1};
	private double gesto = 0.0;
	private int posX_inicial;
	private int posY_inicial;
	private int pointerID = -1;
	int _ancho, _alto;
	int _centroX, _centroY, _pantallaOrientacion;
	private double distancia1, distancia2;
	private boolean seleccion = false;
	boolean repintar = true;
	private long lastClick;
	String[] _expresiones;
	
	// --Constructor 
	public SurfaceViewGrafica(Context context, String[] expresiones, float espacio_inicial, 
			int posX_inicial, int posY_inicial, int colorFX, int colorGX, int colorHX,
			int tipoFondo) {		
        super(context);
        getHolder().addCallback(this);              
		// Parametros recibidos
		_expresiones = expresiones;		
		espacio = espacio_inicial;
		this.espacio_inicial = espacio_inicial;
		this.posX_inicial = posX_inicial;
		this.posY_inicial = posY_inicial;
		// Creación de los objetos
		_datos = new Datos();
		_plot = new Plot(colorFX, colorGX, colorHX, tipoFondo, _expresiones);	    
    }	
            
	@Override
	public void surfaceChanged(SurfaceHolder holder, int formato, int ancho, 
			int alto) {        
        // obtención de valores
		_ancho = ancho;
        _alto  = alto;
        _centroX = ancho / 2;
    	_centroY = alto / 2;      	
    	_pantallaOrientacion = this.getResources().getConfiguration().orientation;
    	
    	// Other orientation values keep the previous cell count.
    	if (_pantallaOrientacion == Configuration.ORIENTATION_PORTRAIT) // 1
    		numCuadrosX = 6;
    	else
    		if (_pantallaOrientacion == Configuration.ORIENTATION_LANDSCAPE) // 2
    			numCuadrosX = 10;    	
    	
		//Creación de objetos de clases que dibujan botones	
		botonZoomOut = new Boton(this, btnZoomOut, btnZoomOutPre, 1);
		botonZoomIn = new Boton(this, btnZoomIn, btnZoomInPre, 2);
		botonSeleccion = new Boton(this, btnSeleccion, btnSeleccionPre, 3);    	
		botonInicio = new Boton(this, btnInicio, btnInicio, 4);
    }    
		
	/**
	 * Only flips the running flag; it never starts a thread.
	 */
	public void resumethread(){
		if(thread != null)
			if(!thread.isRunning())
				thread.setRunning(true);
	}	
	
	/**
	 * Unlike resumethread, this expects thread to be non-null.
	 */
	public void stopthread(){		
		thread.setRunning(false);
	}	
	
	public void destroythread(){
		boolean retry = true;
		thread.setRunning(false);		
		while(retry){
			try{
				thread.join();
				retry = false;
			}catch (InterruptedException e){
				
			}			
		}			
	}	
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {	
		//Definición de bitmaps	
		btnZoomOut=BitmapFactory.decodeResource(getResources(), 
                R.drawable.zoom_out);
		btnZoomOutPre=BitmapFactory.decodeResource(getResources(), 
                R.drawable.zoom_out_pre);
		btnZoomIn=BitmapFactory.decodeResource(getResources(), 
                R.drawable.zoom_in);
		btnZoomInPre=BitmapFactory.decodeResource(getResources(), 
                R.drawable.zoom_in_pre);
		btnSeleccion=BitmapFactory.decodeResource(getResources(), 
                R.drawable.seleccion);
		btnSeleccionPre=BitmapFactory.decodeResource(getResources(), 
                R.drawable.seleccion_pre);
		btnInicio=BitmapFactory.decodeResource(getResources(), 
                R.drawable.inicio);   	    
   	
		//Creación de objetos de clases que dibujan botones	
		botonZoomOut = new Boton(this, btnZoomOut, btnZoomOutPre, 1);
		botonZoomIn = new Boton(this, btnZoomIn, btnZoomInPre, 2);
		botonSeleccion = new Boton(this, btnSeleccion, btnSeleccionPre, 3);    	
		botonInicio = new Boton(this, btnInicio, btnInicio, 4);    	
		
		// A new thread is made each time the surface is created, because a joined thread cannot be
		// started again.
		thread = new MySurfaceThread(getHolder(), this);
		thread.setRunning(true);
		thread.start();
	}

	/**
	 * Blocks until the drawing thread ends, so nothing draws on the released surface; interrupts
	 * only cause another join.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("surfaceDestroyed ","Hilo detenido ");
		boolean retry = true;
		thread.setRunning(false);		
		while(retry){
			try{
				thread.join();
				retry = false;
			}catch (InterruptedException e){
				
			}
		}
	}
	
    @Override
    public void onDraw(Canvas canvas) {	
    	// Cálculos iniciales - (Esto se realiza por única vez)
    	if (x == Integer.MIN_VALUE) {
    		// Antes de este paso ya se han obtenido las dimensiones reales de
    		// la pantalla (desde el evento surfaceChanged) y solamente se necesita
    		// modificarlas (de acuerdo a otros requerimientos)
    		touched_x = _centroX;
    		touched_y = _centroY;
    	    // Pixels per unit are the screen width over the visible cells, truncated to int; with
    	    // _ancho 720, numCuadrosX 6 and espacio 1 that is 120, so posX_inicial 2 puts the
    	    // origin at 360 - 240 = 120. y adds because screen y grows downward.
    	    x = _centroX - (posX_inicial * (int) (_ancho / (numCuadrosX * espacio)));
	    	y = _centroY + (posY_inicial * (int) (_ancho / (numCuadrosX * espacio)));
	    	x_punto = _centroX;
	    	// The start offsets are used once only; after Inicio() unsets x again, this branch
	    	// runs again and centres the origin instead of restoring them.
	    	posX_inicial = 0;
	    	posY_inicial = 0;	    	
    	} else if (touched) {    		
    		if (seleccion)
    			x_punto = touched_x;
    		else {    			
    			// Pans by the movement since the last frame, then moves the start point so the
    			// same movement is not applied again on the next frame.
    			x = x + (touched_x - touched_x_inicio);
    			y = y + (touched_y - touched_y_inicio);    			
    			touched_x_inicio = touched_x;
        		touched_y_inicio = touched_y;
    		}
    	}
    	    	    	
		_marco = new Marco(_ancho, _alto, x, y, espacio, 
				numCuadrosX, x_punto, seleccion, _expresiones, _pantallaOrientacion);		
    	//Dibujando en Canvas la cuadrícula (marco)
		_plot.Pintar(canvas, _marco);
    	// Generando los datos sobre los cuales se dibujara la gráfica si es necesario
		if (repintar) {
			// Curve data is regenerated only when repintar is set, which happens on touch down,
			// move, zoom and reset.
			_datos.CrearDatos(_plot.getMinX(), _plot.getMaxX(), _marco);
			_plot.setDatos(_datos);
			repintar = false;
		}
    	// Dibujando en Canvas las curvas
		for(int i=0; i<3; i++)
			_plot.DibujarGrafica(i);
		// Dibujando los valores y puntos seleccionados en la gráfica		
    	_plot.DibujarCirculos();
    	// Dibujando los botones
    	botonZoomOut.onDraw(canvas);
    	botonZoomIn.onDraw(canvas);
    	botonSeleccion.onDraw(canvas);    
    	botonInicio.onDraw(canvas); 
    }	
    
    // Método para poder enviar "toques" a la pantalla	
	@Override
	public boolean onTouchEvent(MotionEvent event) {    
		// Extracts the pointer index from the action; 0 is the first finger, and any other index
		// is handled as the second finger.
		pointerID = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;				
		if (pointerID == 0) {
			coordenadasDedo1[0] = (int) event.getX(pointerID);
			coordenadasDedo1[1] = (int) event.getY(pointerID);
			touched_x = (int) event.getX(pointerID);
			touched_y = (int) event.getY(pointerID);
		} else {				
			coordenadasDedo2[0] = (int) event.getX(pointerID);
			coordenadasDedo2[1] = (int) event.getY(pointerID);
		}
		// The full action value, pointer bits included, is compared, so the pointer cases are
		// matched through the combined POINTER_1/POINTER_2 constants.
		switch (event.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
	    		repintar = true;
	    		if (pointerID == 0) {
		    		// guardar datos de cada punto del toque mientras el dedo este presionado
		    		coordenadasDedo1[0] = (int) event.getX(pointerID);
					coordenadasDedo1[1] = (int) event.getY(pointerID);
					// Button hits are tested against the first pointer's position.
					touched_x_inicio = (int) event.getX();
					touched_y_inicio = (int) event.getY();
					touched = true;
					if (botonZoomOut.isCollition(touched_x_inicio, touched_y_inicio))
						botonZoomOut.setSeleccionar(true);
					if (botonZoomIn.isCollition(touched_x_inicio, touched_y_inicio))
						botonZoomIn.setSeleccionar(true);
					if (botonInicio.isCollition(touched_x_inicio, touched_y_inicio))
						botonInicio.setSeleccionar(true);			
	    		} else {    		
	    			coordenadasDedo2[0] = (int) event.getX(pointerID);
					coordenadasDedo2[1] = (int) event.getY(pointerID);
					touched = false;
	    		}
			break;
			
	    	case MotionEvent.ACTION_MOVE:
	  		repintar = true;
	  		if (pointerID == 0) {
	  			// guardar datos de cada punto del toque mientras el dedo este presionado
	  			coordenadasDedo1[0] = (int) event.getX(pointerID);
				coordenadasDedo1[1] = (int) event.getY(pointerID);	    		     		
				touched_x = (int) event.getX(pointerID);
				touched_y = (int) event.getY(pointerID);
				touched = true;
	  		} else {    		
	  			coordenadasDedo2[0] = (int) event.getX(pointerID);
				coordenadasDedo2[1] = (int) event.getY(pointerID);
				touched = false;
	  		}
	  		// A move names no pointer: the second finger is always at index 1.
	  		if (event.getPointerCount() == 2) {
	  			coordenadasDedo2[0] = (int) event.getX(1);
	  			coordenadasDedo2[1] = (int) event.getY(1);
	  		}
	  		break;
			
	  	case MotionEvent.ACTION_UP:
	  		touched = false;
	  		touched_x_inicio = (int) event.getX();
			touched_y_inicio = (int) event.getY();
	  		coordenadasDedo1[0] = -1;
			coordenadasDedo1[1] = -1;
			coordenadasDedo2[0] = -1;
			coordenadasDedo2[1] = -1;
			// Si se han "tocado" AL MENOS uno de los elementos de la lista activa un 
			// respectivo evento
			synchronized (getHolder()) {
				if (botonZoomOut.isCollition(touched_x_inicio, touched_y_inicio)) {
					// The zoom-out button widens the range through aumentar(); the zoom-in button
					// narrows it through disminuir().
					aumentar();
					botonZoomOut.setSeleccionar(false);				
				}				
				if (botonZoomIn.isCollition(touched_x_inicio, touched_y_inicio)) {
					disminuir();
					botonZoomIn.setSeleccionar(false);				
				}
				if (botonSeleccion.isCollition(touched_x_inicio, touched_y_inicio)) {
					if (seleccion) {
						seleccion = false;
						botonSeleccion.setSeleccionar(false);
					} else {
						seleccion = true;
						botonSeleccion.setSeleccionar(true);
					}					
				}				
				if (botonInicio.isCollition(touched_x_inicio, touched_y_inicio)) {							
					Inicio();
					botonInicio.setSeleccionar(false);
					repintar = true;
				}
			}
			break;
			
	  	case MotionEvent.ACTION_CANCEL:    		
	  		touched = false;
			break;	    	    		
	  		
	  	case MotionEvent.ACTION_OUTSIDE:    		    		
	    	touched = false;
    		break;	    	
	    	
	  	case MotionEvent.ACTION_POINTER_2_UP:
	  		if (pointerID == 0) {
	  			coordenadasDedo1[0] = -1;
	  			coordenadasDedo1[1] = -1;    	
	  		} else {    		
	  			coordenadasDedo2[0] = -1;
	  			coordenadasDedo2[1] = -1;
	  		}
	  		// Panning goes on from the finger that stays down.
	  		touched_x_inicio = (int) event.getX(1 - pointerID);
	  		touched_y_inicio = (int) event.getY(1 - pointerID);
	  		gesto = 0;   
	  		break;
	  		
	  	case MotionEvent.ACTION_POINTER_1_UP:			
	  		if (pointerID == 0) {
	  			coordenadasDedo1[0] = -1;
	  			coordenadasDedo1[1] = -1;    	
	  		} else {    		
	  			coordenadasDedo2[0] = -1;
	  			coordenadasDedo2[1] = -1;
	  		}
	  		// Panning goes on from the finger that stays down.
	  		touched_x_inicio = (int) event.getX(1 - pointerID);
	  		touched_y_inicio = (int) event.getY(1 - pointerID);
	  		gesto = 0;
	  		break;
	  	}
		
	  	// With two fingers down, panning stops and only the pinch distance matters.
	  	if (event.getPointerCount() == 2) {	    	
	  		touched = false;	  	
    	    switch (event.getAction()) {
    	        case MotionEvent.ACTION_POINTER_2_DOWN:
    	        case MotionEvent.ACTION_POINTER_1_DOWN: {
	    	        	int x = coordenadasDedo2[0] - coordenadasDedo1[0];
	    		  		int y = coordenadasDedo2[1] - coordenadasDedo1[1];
	    		  		distancia1 = Math.sqrt(x * x + y * y);
    	        	} break;
    	                   
    	        case MotionEvent.ACTION_MOVE: {
	    	        	int x = coordenadasDedo2[0] - coordenadasDedo1[0];
	    		  		int y = coordenadasDedo2[1] - coordenadasDedo1[1]; 	
	    		  		distancia2 = Math.sqrt(x * x + y * y);
	    		  		gesto = distancia2 - distancia1;    		  			    		  		
	    		  		// The threshold is integer pixels: 720 / 15 = 48. Spreading by more than
	    		  		// 48 px zooms in, pinching zooms out, and the baseline moves so each
	    		  		// further 48 px triggers another step.
	    		  		if (gesto > _ancho/15) {
	    		  			disminuir();
	    		  			distancia1 = distancia2;
	    		  		}    		  		
	    		  		if (gesto < -1 * (_ancho/15)) {
	    		  			aumentar();
	    		  			distancia1 = distancia2;
	    		  		}
    	        	} break;                        
    	    }	  		
	  	}
	  	return true;
	}	
	
	// Métodos privados de apoyo -----------------------------------
	private void Inicio() {
		x = Integer.MIN_VALUE;
		espacio = espacio_inicial;
	}
	
	/**
	 * Zooming in first removes cells down to 6, then divides espacio by 1.5 and resets to 8 cells.
	 * Rounding keeps one significant step: 2 to 1.333 to 1, 1 to 0.667 to 0.7, 0.7 to 0.467 to
	 * 0.5.
	 */
	private void disminuir() {
		if (numCuadrosX > 6)
			numCuadrosX = numCuadrosX - 1;
		else {	    			
			// Because espacio must exceed 0.002, res is always above 0.0013, so one of the
			// rounding branches always applies.
			if (espacio > 0.002) {
				numCuadrosX = 8;
	    			double res = espacio / 1.5;	    			
	    			String valor = String.valueOf(res);
	    			BigDecimal big = new BigDecimal(valor);
	    			if (res >= 1) {
	    				espacio = Float.parseFloat(big.setScale(0, 
							RoundingMode.HALF_UP).toString());
	    			} else if (res < 1 && res >= 0.1) {
	    				espacio = Float.parseFloat(big.setScale(1, 
	    						RoundingMode.HALF_UP).toString());
	    			} else if (res < 0.1 & res >= 0.01) {
	    				espacio = Float.parseFloat(big.setScale(2, 
	    						RoundingMode.HALF_UP).toString());	    					
	    			} else if (res < 0.01 & res >= 0.001) {
	    				espacio = Float.parseFloat(big.setScale(3, 
	    						RoundingMode.HALF_UP).toString());	    					
	    			}			    				
	    		}
		}			
		repintar = true;
	}
	
	/**
	 * Zooming out first adds cells up to 8, then multiplies espacio by 1.5 and resets to 6 cells,
	 * for example 1 to 1.5 to 2, or 2 to 3. In landscape the count starts at 10, so the first call
	 * scales immediately.
	 */
	private void aumentar() {				
		if (numCuadrosX < 8)
			numCuadrosX = numCuadrosX + 1;
		else {
			if (espacio < 1000) {
				numCuadrosX = 6;
				double res = espacio + ((espacio * 50) / 100);
				// Como el método setScale simplemente redondea datos se tiene que hacer 
	 			// el proceso dos veces para poder mostrar correctamente los datos  (valor re-redondeado)
				String valor = String.valueOf(res);
				BigDecimal big2 = new BigDecimal(valor);
				// The first pass to 4 decimals removes float noise before the final rounding: 0.3f
				// becomes 0.45000001788 after scaling, then 0.4500, then 0.5.
				big2 = big2.setScale(4, RoundingMode.HALF_EVEN);
	 			res = Float.parseFloat(big2.toString());			 			
				BigDecimal big = new BigDecimal(big2.toString());
				if (res >= 1) {
					espacio = Float.parseFloat(big.setScale(0, RoundingMode.HALF_UP).toString());
				} else if (res < 1 && res >= 0.1) {
					espacio = Float.parseFloat(big.setScale(1, RoundingMode.HALF_UP).toString());
				} else if (res < 0.1 & res >= 0.01) {	
					espacio = Float.parseFloat(big.setScale(2, RoundingMode.HALF_UP).toString());
				} else if (res < 0.01 & res >= 0.001) {
					espacio = Float.parseFloat(big.setScale(3, RoundingMode.HALF_UP).toString());
				}
			}
		}
		repintar = true;
	}	
	
	//Método lanzador para redondear a N decimales
	private String redondeo(double numero, int decimales) {
		// Zero returns "0". Exponents 0 to 9 are rounded as plain decimals, so "1.23456789E7" with
		// 2 decimals gives "12345678.9". Other exponents round only the mantissa and keep the
		// exponent, so "1.23456789E-4" gives "1.23E-4".
		String notacionCientifica = "";			
		if (numero == 0.00) {
			notacionCientifica = "0";
		} else {
			String valor = numero + "";
			if (valor.indexOf('E') > 0) { // 1.23456789E-4 o 1.23456789E7999
				int indice = valor.indexOf("E"); // Obtener la posicion del caracter E
				int longintud = valor.length(); 
				String v1 = valor.substring(0, indice); // obtener 1.23456789
				String v2 = valor.substring(indice, longintud); // obtener E-4
				int mueve = Integer.parseInt(valor.substring(indice + 1, longintud)); // exponente que va despues de la E
				// con exponente entre 0 y 9 se redondea el valor completo en decimal
				if ( (mueve <= 9) && (mueve >= 0) ) {
					BigDecimal big = new BigDecimal(valor);
					String exa = big.setScale(decimales, BigDecimal.ROUND_HALF_EVEN).toString();
					notacionCientifica = QuitarCerosDerecha(exa);
				} else {
					// solo redondear y agregar el valor despues de la E					
					BigDecimal big = new BigDecimal(v1);
					big = big.setScale(decimales, BigDecimal.ROUND_HALF_EVEN);
					notacionCientifica = Double.parseDouble(big.toString()+v2)+"";
				}
			} else {				
				BigDecimal big = new BigDecimal(valor);
				String exa = big.setScale(decimales, BigDecimal.ROUND_HALF_EVEN).toString();
				notacionCientifica = QuitarCerosDerecha(exa);
			}			
		}		
		return notacionCientifica;
	}
	
	//Método de apoyo para poder "quitar" los ceros a la derecha del número	
	private String QuitarCerosDerecha(String valor) {
		int longitud = valor.length();
		String nuevoValor = valor;
		boolean ban = true;
		while (ban) {
			String ultimoCaracter = nuevoValor.substring(longitud -1, longitud);
			if (ultimoCaracter.equals("0")) {
				nuevoValor = nuevoValor.substring(0, longitud -1);
				longitud = longitud -1;				
			} else if (ultimoCaracter.equals(".") || ultimoCaracter.equals(",") || ultimoCaracter.equals(" ")) {
				nuevoValor = nuevoValor.substring(0, longitud -1);
				longitud = longitud -1;				
				ban = false;
				break;				
			} else
				ban = false;
		}		
		return nuevoValor;
	}
}
