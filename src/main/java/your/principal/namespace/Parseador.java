/*
 * Turns an infix calculator expression into a space-separated postfix string and evaluates that
 * string, either as doubles with angle modes, physical constants and ten memory slots, or as ints
 * written in a given radix. parsear scans the text with a number stack and an operator stack,
 * stores the finished postfix in ultimaParseada and returns it; f(x) and fbase(x, base) then
 * re-evaluate that stored string, with x standing for both x and ans. Calls must come in that
 * order: until parsear succeeds or setUltimaParseada is called, the stored string is "0". setMode
 * must be given 1, 2 or 3 before trigonometric use, and setMemorias must supply the memory array
 * before any M_a to M_j token is evaluated. Every failure surfaces as an ArithmeticException whose
 * message is Spanish or English according to the default locale.
 */
package your.principal.namespace;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EmptyStackException;
import java.util.Locale;
import java.util.Stack;
import java.util.StringTokenizer;

	/**
	 * Instances keep state between calls: the angle mode, the memory array reference and the last
	 * postfix string, all plain instance fields read by the evaluating methods.
	 */
	public class Parseador
	{
	    /**
	     * constantes fisicas
	     * */
	        private static double G = 6.67428e-11; //m3 kg-1 s-2
	        /**
	         * f maps each of these values to one token, such as G, [g], [h], [c], [f], [a], Na,
	         * µo, ę, Φo, R, ơ and eV, and pushes the value when it meets that token.
	         */
	        private static double standardGravity = 9.80665; //m s-2
	        private static double planckConstant = 6.62606896e-34; //m2 kg s-1
	        private static double lightSpeed = 2.99792458e+8; //m s-1
	        private static double Na = 6.02214179e+23; //mol-1
	        private static double Me = 9.10938215e-31; //kg
	        private static double Mp = 1.672621637e-27; //kg
	        private static double faradayConstant = 96485.3399; //C mol-1
	        private static double Mn = 1.67492716e-27; //kg
	        private static double hr = 1.054571628e-34; //J s
	        private static double vacuumPermeability = 1.256637061e-6; //N A-2
	        private static double vacuumPermittivity = 8.854187817e-12; //F m-1
	        private static double elementaryCharge = 1.602176487e-19; //C
	        private static double magneticFluxQuantum = 2.067833667e-15; //Wb
	        private static double Go = 7.7480917e-5; //S
	        private static double fineStructureConstant = 7.297353e-3;
	        private static double R = 1.097373157e+7; //m-1
	        private static double ao = 5.291772086e-11; //m
	        private static double re = 2.817940289e-15; //m
	        private static double U = 1.660538782e-27; //Kg
	        /**
	         * The single-letter token M pushes this value; M_a to M_j never reach it because
	         * parsear tries three-character tokens before single characters.
	         */
	        private static double M = 8.314472; //J mol-1 ºK-1
	        private static double K = 1.3806504e-23; //J ºK-1
	        private static double stefanBoltzmannConstant = 5.6704e-8; //W m-2 K-4
	        /**
	         * Holds the same value as elementaryCharge, so the eV and ę tokens push the same
	         * number.
	         */
	        private static double eV=elementaryCharge;//electron volt
	/**
	 * fin de las constantes
	 * */
	    private Object[] _memorias;
	    /**
	     * Any other value, including the default 0 before setMode is called, makes toRadianes and
	     * toMode return 0, so every function that passes through them then works on or returns 0.
	     */
	    private int mode; //1: grados, 2: radianes, 3: gradianes
	    /**
	     * Token lists by length: entry n−1 holds the tokens that are n characters long, separated
	     * by spaces, and parsear looks a candidate of length n up in entry n−1 with indexOf,
	     * trying length 6 first. Function tokens carry their opening parenthesis, as in "sin(" and
	     * "√(", so the function name itself opens the group; constants, memory names and the
	     * binary words nCr, nPr and mod sit in the same lists.
	     */
	    final String[] funciones = {
	        "1 2 3 4 5 6 7 8 9 0 ( ) ė + - – * / ^ E  \u03c0 ⁿ . A B C D F G % = a b c d e f g h i j k l m n o p q r s t u v w x y ę R U M K ơ",
	        "pi Na Me Mp √( ⁿ√ Mn hr µo єo ę Φo Φo Go ao re eV",
	        "ln( ans nCr nPr mod M_a M_b M_c M_d M_e M_f M_g M_h M_i M_j [g] [h] [c] [f] [a]",
	        "log( abs( sen( sin( cos( tan( sec( csc( cot( sgn( ", 
	        "rnd() asen( asin( acos( atan( asec( acsc( acot( senh( sinh( cosh( tanh( sech( csch( coth( sqrt( fact(", 
	    "round( asinh( acosh( atanh( asech( acsch( acoth(",};
	    /**
	     * Names that open a group: the bare "(" and each function name as stored on the operator
	     * stack without its "(". parsear tests membership with indexOf, so a ')' stops unwinding
	     * at the first such entry, and an entry still waiting at the end is reported as a missing
	     * parenthesis.
	     */
	    final String parentesis = "( √ ln log abs sen sin cos tan sec csc cot sgn asen asin acos atan asec acsc acot senh sinh cosh tanh sech csch coth sqrt round asinh asinh acosh atanh asech acsch acoth fact";
	    // sgn(-5)=-1, sgn(3)=1, sgn(0)=0
	    
	    private String ultimaParseada;
	    // constructor   
	    public Parseador()
	    {
	        
	
	        // A fresh instance therefore evaluates "0": f(x) returns 0.0 until parsear or
	        // setUltimaParseada replaces it.
	        ultimaParseada = "0";
	    } // fin de Parseador()
	
	//    6 niveles, numero de funciones en cada nivel
	/**
	 * Evalua una expresion parseada (postfija); ans y x toman el valor de x
	 * */
	public double f(String expresionParseada,double x)throws ArithmeticException{
		// Values are boxed Doubles on a raw Stack; each token either pushes a value or pops its
		// operands and pushes one result. Tokens that no case knows fall through to Double.valueOf
		// at the end of the chain, which is also how plain literals such as "2.5" and "-1" are
		// read.
		Stack pilaEvaluar= new Stack();
		// The default delimiters split on whitespace, matching the single spaces that parsear and
		// sacaOperador put between tokens.
		StringTokenizer tokens= new StringTokenizer(expresionParseada);	
		try{
			while(tokens.hasMoreTokens()){
				String tokenActual= tokens.nextToken();
				// ė and π go through redondeo, so they push 2.718281828 and 3.141592654 rather
				// than the full-precision doubles.
				if(tokenActual.equals("ė"))
					pilaEvaluar.push(new Double(redondeo(Math.E)));
				else if(tokenActual.equals("π") || tokenActual.equals("pi"))
					pilaEvaluar.push(new Double(redondeo(Math.PI)));
				else if(tokenActual.equals("G"))	
					pilaEvaluar.push(new Double(G));
				else if(tokenActual.equals("[g]"))
					pilaEvaluar.push(new Double(standardGravity));
				else if(tokenActual.equals("[h]"))
					pilaEvaluar.push(new Double(planckConstant));
				else if(tokenActual.equals("[c]"))
					pilaEvaluar.push(new Double(lightSpeed));
				else if(tokenActual.equals("[f]"))
					pilaEvaluar.push(new Double(faradayConstant));
				else if(tokenActual.equals("[a]"))
					pilaEvaluar.push(new Double(fineStructureConstant));
				
				else if(tokenActual.equals("Na"))
					pilaEvaluar.push(new Double(Na));
				else if(tokenActual.equals("Me"))
					pilaEvaluar.push(new Double(Me));
				else if(tokenActual.equals("Mp"))
					pilaEvaluar.push(new Double(Mp));
				else if(tokenActual.equals("Mn"))
					pilaEvaluar.push(new Double(Mn));

				else if(tokenActual.equals("hr"))
					pilaEvaluar.push(new Double(hr));
				else if(tokenActual.equals("µo"))
					pilaEvaluar.push(new Double(vacuumPermeability));
				else if(tokenActual.equals("єo"))
					pilaEvaluar.push(new Double(vacuumPermittivity));
				else if(tokenActual.equals("ę"))
					pilaEvaluar.push(new Double(elementaryCharge));
				else if(tokenActual.equals("Φo"))
					pilaEvaluar.push(new Double(magneticFluxQuantum));
				else if(tokenActual.equals("Go"))
					pilaEvaluar.push(new Double(Go));
				else if(tokenActual.equals("R"))
					pilaEvaluar.push(new Double(R));
				else if(tokenActual.equals("ao"))
					pilaEvaluar.push(new Double(ao));
				else if(tokenActual.equals("re"))
					pilaEvaluar.push(new Double(re));
				else if(tokenActual.equals("U"))
					pilaEvaluar.push(new Double(U));
				else if(tokenActual.equals("M"))
					pilaEvaluar.push(new Double(M));
				else if(tokenActual.equals("K"))
					pilaEvaluar.push(new Double(K));
				else if(tokenActual.equals("ơ"))
					pilaEvaluar.push(new Double(stefanBoltzmannConstant));
				else if(tokenActual.equals("eV"))
					pilaEvaluar.push(new Double(eV));
				else if(tokenActual.equals("ans") || tokenActual.equals("x"))
					pilaEvaluar.push(x);
				else if(tokenActual.equals("M_a") || tokenActual.equals("M_b") 
				|| tokenActual.equals("M_c") || tokenActual.equals("M_d") || tokenActual.equals("M_e") 
				|| tokenActual.equals("M_f") || tokenActual.equals("M_g") || tokenActual.equals("M_h") 
				|| tokenActual.equals("M_i") || tokenActual.equals("M_j"))
					pilaEvaluar.push(ObtenerMemoria(tokenActual));
				else if(tokenActual.equals("+")){
					// Every binary case follows this pattern: b is the top of the stack and a the
					// value under it, so postfix order is kept and "7 2 -" computes 7 − 2 = 5. Too
					// few values make pop throw EmptyStackException, reported below as an
					// expression error.
					double b= ((Double)pilaEvaluar.pop()).doubleValue();
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double(a+b);
					// controError turns an infinite or NaN result, such as the sum of two values
					// near Double.MAX_VALUE, into an ArithmeticException before anything is
					// pushed.
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("-")){
					double b= ((Double)pilaEvaluar.pop()).doubleValue();
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double(a-b);
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("*")){
					double b= ((Double)pilaEvaluar.pop()).doubleValue();
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double(a*b);
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("/")){
					double b= ((Double)pilaEvaluar.pop()).doubleValue();
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// Double division does not throw: 1/0 gives Infinity and 0/0 gives NaN, which
					// controError reports as an infinite or a not-real value.
					double resul= new Double(a/b);
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("^")){
					double b= ((Double)pilaEvaluar.pop()).doubleValue();
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul;
					// A negative exponent is applied as the reciprocal of the positive power: for
					// 2 and −3 this computes 1/2^3 = 0.125.
					if(b<0)
					resul = new Double(1/Math.pow(a,-1*b));
					else
					resul= new Double(Math.pow(a,b));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("ⁿ√")){
					double b= ((Double)pilaEvaluar.pop()).doubleValue();
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// The left operand is the index and the right one the radicand: "3 8 ⁿ√"
					// computes 8^(1/3), about 2.
					double resul= new Double(Math.pow(b,1/a));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("nCr")){
					double b= ((Double)pilaEvaluar.pop()).doubleValue();
					double a=((Double)pilaEvaluar.pop()).doubleValue();				
					// Both operands are truncated to int inside comnbinacion and permutacion, so
					// 5.9 nCr 2 is treated as 5 nCr 2 = 10.
					double resul= new Double(comnbinacion(a,b));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("nPr")){
					double b= ((Double)pilaEvaluar.pop()).doubleValue();
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double(permutacion(a,b));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("mod")){
					double b= ((Double)pilaEvaluar.pop()).doubleValue();
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// Java's % keeps the sign of the dividend: −7 mod 3 gives −1 and 7 mod −3
					// gives 1; a zero divisor gives NaN, reported as not real.
					double resul= new Double(a % b);
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("ln")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double(Math.log(a));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("log")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// Base-10 logarithm through the ratio ln(a)/ln(10), not rounded like the
					// trigonometric cases. ln and log of 0 give −Infinity and of a negative number
					// NaN, both stopped by controError.
					double resul= new Double(Math.log(a)/Math.log(10));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("abs")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double(Math.abs(a));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("rnd")){
					// rnd es un operando: no consume valores de la pila
					double resul= new Double(Math.random());
					// Math.random yields a value in [0, 1), which controError always passes.
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("sen") || tokenActual.equals("sin")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// The argument is converted from the current mode first and the result rounded
					// to 9 decimals, which turns residue of about 1e-16, as from sin(180) in
					// degree mode, into exact 0.0.
					double resul= new Double(redondeo(Math.sin(toRadianes(a))));
					controError(resul);
					pilaEvaluar.push(resul);
					}
				else if(tokenActual.equals("cos")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double(redondeo(Math.cos(toRadianes(a))));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("tan")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double(redondeo(Math.tan(toRadianes(a))));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("sec")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// Here the reciprocal is taken before rounding, and redondeo runs on the
					// result both for the check and for the value pushed.
					double resul= new Double(1/Math.cos(toRadianes(a)));
					controError(redondeo(resul));
					pilaEvaluar.push(redondeo(resul));}
				else if(tokenActual.equals("csc")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// csc(0) gives 1/0.0 = Infinity, and redondeo cannot read "Infinity" through
					// BigDecimal, so this case ends in a NumberFormatException and the math-error
					// message rather than the infinite-value one.
					double resul= new Double(1/Math.sin(toRadianes(a)));
					controError(redondeo(resul));
					pilaEvaluar.push(redondeo(resul));}
				else if(tokenActual.equals("cot")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double(1/Math.tan(toRadianes(a)));
					controError(redondeo(resul));
					pilaEvaluar.push(redondeo(resul));}
				else if(tokenActual.equals("sgn")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// The sign is taken after toRadianes, which keeps the sign in modes 1 to 3, so
					// sgn(−5) is −1 there; in any other mode the argument becomes 0 and so does
					// the result.
					double resul= new Double(sgn(toRadianes(a)));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("asen") || tokenActual.equals("asin")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// Math.asin returns radians; toMode converts them to the current unit and
					// rounds, so asin(0.5) in mode 1 gives 30.0.
					double resul= new Double(toMode(Math.asin(a)));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("acos")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// Outside [−1, 1] acos yields NaN, which redondeo inside toMode cannot parse,
					// so the failure reaches the caller as the math-error message.
					double resul= new Double(toMode(Math.acos(a)));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("atan")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double(toMode(Math.atan(a)));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("asec")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// asec, acsc and acot invert the argument first: asec(2) is acos(0.5), 60.0 in
					// mode 1. An argument of 0 gives 1/0 = Infinity, whose acos and asin are NaN.
					double resul= new Double(toMode(Math.acos(1/a)));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("acsc")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double(toMode(Math.asin(1/a)));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("acot")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// acot(0) still has a value: 1/0 is Infinity and atan(Infinity) is π/2, so
					// mode 1 gives 90.0.
					double resul= new Double(toMode(Math.atan(1/a)));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("senh") || tokenActual.equals("sinh")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// Hyperbolic functions are built from Math.exp and, like the circular ones,
					// pass their argument through toRadianes, so in mode 1 sinh(90) evaluates
					// sinh(π/2), about 2.301.
					double resul= new Double((Math.exp(toRadianes(a))-Math.exp(-toRadianes(a)))/2);
					controError(redondeo(resul));
					pilaEvaluar.push(redondeo(resul));}
				else if(tokenActual.equals("cosh")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double((Math.exp(toRadianes(a))+Math.exp(-toRadianes(a)))/2);
					controError(redondeo(resul));
					pilaEvaluar.push(redondeo(resul));}
				else if(tokenActual.equals("tanh")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// For a large argument e^a overflows to Infinity and Infinity/Infinity is NaN.
					double resul= new Double((Math.exp(toRadianes(a))-Math.exp(-toRadianes(a)))/
									(Math.exp(toRadianes(a))+Math.exp(-toRadianes(a))));
					controError(redondeo(resul));
					pilaEvaluar.push(redondeo(resul));}
				else if(tokenActual.equals("sech")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double(2/(Math.exp(toRadianes(a))+Math.exp(-toRadianes(a))));
					controError(redondeo(resul));
					pilaEvaluar.push(redondeo(resul));}
				else if(tokenActual.equals("csch")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// csch and coth divide by e^a − e^−a, which is 0 at a = 0, giving Infinity.
					double resul= new Double(2/(Math.exp(toRadianes(a))-Math.exp(-toRadianes(a))));
					controError(redondeo(resul));
					pilaEvaluar.push(redondeo(resul));}
				else if(tokenActual.equals("coth")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					double resul= new Double((Math.exp(toRadianes(a))+Math.exp(-toRadianes(a)))/
									(Math.exp(toRadianes(a))-Math.exp(-toRadianes(a))));
					controError(redondeo(resul));
					pilaEvaluar.push(redondeo(resul));}
				else if(tokenActual.equals("asenh") || tokenActual.equals("asinh")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// The inverse hyperbolic functions take no angle conversion; asinh uses ln(a +
					// √(a²+1)), so asinh(0) is ln 1 = 0.
					double resul= new Double(redondeo(Math.log(Math.sqrt(a*a+1)+a)));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("acosh")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// For a below 1 the square root is NaN, so acosh(0.5) fails inside redondeo
					// before controError sees it.
					double resul= new Double(redondeo(Math.log(Math.sqrt(a*a-1)+a)));
					controError(resul);
					pilaEvaluar.push(resul);}
				//acosh(x) = ln(x + √(x2 - 1))
				else if(tokenActual.equals("atanh")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// atanh(a) = ½ ln((1+a)/(1−a)); at a = 1 the quotient is Infinity, and beyond
					// ±1 it is negative, so the log is NaN.
					double resul= new Double(redondeo(Math.log((1+a)/(1-a))/2));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("asech")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// asech(a) = ln((1 + √(1−a²))/a), defined for 0 < a ≤ 1; asech(1) is ln 1 = 0.
					double resul= new Double(redondeo(Math.log((Math.sqrt(1-a*a)+1)/a)));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("acsch")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// Multiplying the root by sgn(a) makes negative arguments mirror positive
					// ones: acsch(1) is about 0.881 and acsch(−1) about −0.881. The result is not
					// rounded, and acsch(0) gives ln(1/0) = Infinity.
					double resul= new Double(Math.log((sgn(a)*Math.sqrt(a*a+1)+1)/a));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("acoth")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// acoth(a) = ½ ln((1+a)/(a−1)), defined for |a| > 1; acoth(1) divides by 0.
					double resul= new Double(redondeo(Math.log((1+a)/(a-1))/2));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("√") || tokenActual.equals("sqrt")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// √ and sqrt share this case; a negative radicand gives NaN, reported as not
					// real.
					double resul= new Double(Math.sqrt(a));
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("round")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// Math.round returns a long, which is turned into text and parsed back as a
					// Double; halves round upward, so 2.5 gives 3 and −2.5 gives −2.
					double resul= new Double(Math.round(a)+"");
					controError(resul);
					pilaEvaluar.push(resul);}
				else if(tokenActual.equals("fact")){
					double a=((Double)pilaEvaluar.pop()).doubleValue();
					// factorial drops the fraction, so fact(4.7) is 4! = 24; from 171 on the
					// product passes Double.MAX_VALUE and controError reports an infinite value.
					double resul= new Double(factorial(a));
					controError(resul);
					pilaEvaluar.push(resul);}
				else
					pilaEvaluar.push(Double.valueOf(tokenActual));
			}
		}//try
		catch (EmptyStackException p){
			// An empty pop means an operator lacked operands, as in "2 +", and is reported as an
			// expression error.
			throw new ArithmeticException(errorExpresion());
		}   
		catch(NumberFormatException g){
			// NumberFormatException comes from Double.valueOf on a token no case knows, from
			// redondeo on NaN or infinite values and from memory text that is not a number; all
			// are reported as a math error.
			throw new ArithmeticException(errorMatematico());
		}
		catch(ArithmeticException e){
			// Only controError raises these, so its infinite-value or not-real message is kept.
			throw new ArithmeticException(e.getMessage());
		}
		// Exactly one value must be left: the result is popped, and any value still below it, as
		// in "1 2", means the expression did not reduce.
		double a= ((Double)pilaEvaluar.pop()).doubleValue();
		if(!pilaEvaluar.empty()){
			throw new ArithmeticException(errorExpresion());
		}
		return a ;
	}//f
	    //métodos get -----------------------------------------------------------
	    private int getMode(){return  mode;};
	    //métodos set -----------------------------------------------------------------
	    public void setMode(int mode){this.mode=mode;}; 
	    /**
	     * Returns the token table itself, so changes made through the returned array change what
	     * parsear accepts.
	     */
	    public String[] getFunciones(){return  funciones;};
	    /**
	     * Stores the caller's array reference; ObtenerMemoria reads it when an M_a to M_j token is
	     * evaluated, so it must be set before then and hold an entry at each index used, up to 9
	     * for M_j.
	     */
	    public void setMemorias(Object[] memorias){
	    	_memorias = memorias;}
	    
	    
	    //método parsear --------------------------------------------------------------------------------
	    public String parsear(String expresion,int sistemaBase) throws SintaxException
	    {
	        // Shunting-yard conversion: operands and finished postfix fragments collect on
	        // PilaNumeros as strings, operators and open groups wait on PilaOperadores, and each
	        // popped operator is joined with its operands into one fragment. Example: "2+3*4" ends
	        // with numbers 2, 3, 4 and operators +, *, and unwinding gives "2 3 4 * +". With
	        // sistemaBase 16 literals pass unchecked; any other base checks them with
	        // Double.valueOf.
	        Stack PilaNumeros = new Stack();
	        Stack PilaOperadores = new Stack();
	        // Spaces are removed first so tokens can be matched by position, then each % becomes a
	        // division by 100: "50%" parses as "50/100" and yields "50 100 /".
	        String expr = quitaEspacios(expresion).replace("%", "/100");
	        if(sistemaBase==10)
	        expr=expr.replace("E–", "E-");
	        try
	        {
	            // anterior drives the context rules: an operand after a number or ')' gets an
	            // implied "*", a binary operator is refused at the start, after an operator or
	            // after an open group, and ')' is only allowed after an operand or ')'. State 0 is
	            // only the start value.
	            byte anterior = 0; //0:Op, 1:N, 2:Op[-], 3:(, 4:)
	            // pos is advanced only at the end of each pass, by the length of the token found,
	            // so the loop header adds nothing.
	            for(int pos = 0; pos < expr.length(); pos = pos + (byte)0)
	            {
	                byte tamano = 0; //tamaño del componente de la expresión en curso
	                // Longest match first: lengths 6 down to 1 are tried and the first hit wins,
	                // so "sinh(" is taken as one five-character token rather than "sin(" followed
	                // by "h".
	                for(byte cont = 6; tamano == 0 && cont > 0; cont--)
	                {
	                    // The bound check comes first so substring never runs past the end; near
	                    // the end only shorter lengths are tried.
	                    if((pos + cont <= expr.length()) && //comprobar tamaño
	                        (funciones[cont - 1].indexOf(expr.substring(pos, pos + cont)) != -1))
	                        tamano = cont;
	                }
	                // No length matched, so the character is in no token list, such as 'z' or a
	                // tab.
	                if(tamano == 0) //...cuando la expresión es malformada
	                {
	                    // Clears the stored postfix so that a later f(x) evaluates "0" rather than
	                    // an older expression.
	                    ultimaParseada= "0"; //cancela la operación
	                    throw new SintaxException(errorExpresion());
	                }
	                else if(tamano == 1) //carácter de una expresión simple
	                {
	                    // Digits, '.', the hexadecimal letters A to F and the hyphen all count as
	                    // number characters, as isNum defines them; the hyphen is how a signed
	                    // literal such as −3 is written.
	                    if(isNum(expr.substring(pos, pos + tamano))) //si el carácter es parte de un número
	                    {
	                        if(anterior == 1 || anterior == 4) //ej: 5(...)2 = 5*2
	                            sacaOperadores(PilaNumeros, PilaOperadores, "*");
	                        String fragmento = "";
	                        // Greedy scan: characters are appended while they are number
	                        // characters, '.' or ','. A hyphen counts too, so "5-3" becomes one
	                        // fragment that Double.valueOf rejects; subtraction is written with
	                        // the en dash handled below.
	                        do
	                        {
	                            fragmento += expr.charAt(pos++);
	                        }while(pos < expr.length() && (isNum(expr.substring(pos, (pos + tamano))) ||
	                                (expr.charAt(pos) == '.' || expr.charAt(pos) == ',')));
	                        // A hyphen with no digits after it, as in "-(2)", acts as a sign:
	                        // after the start, an operator or an open group it becomes −1 times
	                        // the following operand.
	                        if(fragmento.equals("-"))
	                        {
	                            if(anterior == 0 || anterior == 2 || anterior == 3)
	                            { //ej: -(-2), 5*-3
	                                // −1 and "*" are pushed without unwinding, so the
	                                // multiplication binds to the next operand only: "-(2+3)"
	                                // gives "-1 2 3 + *".
	                                PilaNumeros.push(new String("-1"));
	                                PilaOperadores.push(new String("*"));
	                                anterior = 2;    
	                            }
	                        }
	                        else
	                        {
	                            // Only non-hex input is checked here. Hex literals are checked
	                            // later by Long.parseLong in fbase.
	                            if(sistemaBase != 16) //...cuando el sistemaBase es distinto de HEX
	                            { //verificar que sea número decimal válido
	                                try
	                                {
	                                    // Only whether it parses matters; a literal such as
	                                    // "1.2.3" or "3E" fails here and ends the parse with a
	                                    // numeric error.
	                                    Double.valueOf(fragmento);
	                                }
	                                catch(NumberFormatException e)
	                                {
	                                    ultimaParseada = "0";
	                                    throw new SintaxException(errorNumerico());
	                                }
	                            }
	                            // The literal is kept as text, so digits in any base pass
	                            // unchanged to the evaluator.
	                            PilaNumeros.push(new String(fragmento));
	                            anterior = 1;    
	                        }
	                        // The do-while left pos on the first character after the literal, and
	                        // the shared step by tamano below adds 1, so stepping back one here
	                        // lands exactly there.
	                        pos--; //se equilibra el for al salir del for
	                    }
	                    else if(expr.charAt(pos) == 'ė' || expr.charAt(pos) == 'π' ||
	                            expr.charAt(pos) == 'G' || expr.charAt(pos) == 'R'  ||
	                            expr.charAt(pos) == 'U' || expr.charAt(pos) == 'M'  ||
	                            expr.charAt(pos) == 'K' || expr.charAt(pos) == 'ę'  ||
	                            expr.charAt(pos) == 'ơ' || expr.charAt(pos) == 'x')
	                    {
	                        if(anterior == 1 || anterior == 4) //ej: ė(...)2 = e*2
	                            sacaOperadores(PilaNumeros, PilaOperadores, "*");
	                        // Single-character constants and x are pushed as their own token for f
	                        // to resolve; the other lowercase letters in the level-1 list reach
	                        // the final else and are refused.
	                        PilaNumeros.push(expr.substring(pos, pos + tamano));
	                        // State 1 makes a following operand or group trigger an implied
	                        // multiplication, as in "2x" giving "2 x *".
	                        anterior = 1;
	                    }
	                    else if(expr.charAt(pos) == '+' || expr.charAt(pos) == '*' || expr.charAt(pos) == '/')
	                    {
	                        //---no está permitido ini con +, *, /---
	                        if(anterior == 0 || anterior == 2 || anterior == 3)
	                            throw new SintaxException(errorExpresion()); //indica oper consecutivos
	                        // +, * and / unwind every waiting binary operator of equal or higher
	                        // priority before waiting themselves, which groups them from the left:
	                        // "8/2*3" gives "8 2 / 3 *" = 12.
	                        sacaOperadores(PilaNumeros, PilaOperadores, expr.substring(pos, pos + tamano));
	                        anterior = 2;
	                    }
	                    else if(expr.charAt(pos) == '^')
	                    {
	                        if(anterior == 0 || anterior == 2 || anterior == 3)
	                            throw new SintaxException(errorExpresion()); //indica oper consecutivos
	                        // ^ is pushed without unwinding, so a chain groups from the right:
	                        // "2^3^2" gives "2 3 2 ^ ^", which is 2^9 = 512. A later +, –, *, / or
	                        // mod still unwinds it, so "2^3*2" gives "2 3 ^ 2 *".
	                        PilaOperadores.push(new String("^"));
	                        anterior = 2;
	                    } 
	               
	                    else if(expr.charAt(pos) == '–')
	                    {
	                        // The en dash is unary after state 0, 2 or 3, where it negates as -1
	                        // times the next operand; that "*" pops nothing, so "8/–2" gives
	                        // "8 -1 2 * /". Otherwise it is binary subtraction.
	                        if(anterior == 0 || anterior == 2 || anterior == 3)
	                        {
	                            PilaNumeros.push(new String("-1"));
	                            PilaOperadores.push(new String("*"));    
	                        }
	                        else
	                            sacaOperadores(PilaNumeros, PilaOperadores, "-");
	                        // Either way the en dash leaves the parser expecting an operand, so
	                        // "5––2" gives "5 -1 2 * -" = 7.
	                        anterior = 2;
	                    }
	
	                    else if(expr.charAt(pos) == '(')
	                    {
	                        if(anterior == 1 || anterior == 4) //ej: 2(...)5 = 2*5
	                            sacaOperadores(PilaNumeros, PilaOperadores, "*");
	                        // A plain "(" waits on the operator stack as a barrier; sacaOperadores
	                        // never unwinds past it because it is in that method's function list.
	                        PilaOperadores.push(new String("("));
	                        anterior = 3;
	                    }
	                    else if(expr.charAt(pos) == ')')
	                    {
	                        if(anterior != 1 && anterior != 4) //no se aceptan opers antes de )
	                            throw new SintaxException(errorExpresion());
	                        // Unwinds the binary operators inside the group down to the nearest
	                        // "(" or function name; if none is waiting, peek on the empty stack
	                        // throws and the parse fails, as for "2)".
	                        while(!PilaOperadores.empty() && parentesis.indexOf((String)PilaOperadores.peek()) == -1) //excepto parentesis-func
	                            sacaOperador(PilaNumeros, PilaOperadores);
	                        // A function name is applied to the group's single fragment as a
	                        // postfix suffix, "sin(30)" giving "30 sin"; a bare "(" is just
	                        // dropped.
	                        if(!((String)PilaOperadores.peek()).equals("("))
	                            PilaNumeros.push(new String(((String)PilaNumeros.pop()) + " " + ((String)PilaOperadores.pop())));
	                        else
	                            PilaOperadores.pop();
	                        // After ')' a following operand or group gets an implied "*", as in
	                        // "(2)(3)" giving "2 3 *".
	                        anterior = 4;
	                    }
	                    else //una letra que no es x, o "="
	                        throw new SintaxException(errorExpresion());
	                }//else if(caracter simple)
	                else if(tamano >= 2)
	                { //las funciones del nivel 2-6
	                    // Tokens of two to six characters; function tokens still end in "(" here.
	                    String fragmento = expr.substring(pos, pos + tamano);
	                    if(fragmento.equals("pi") || fragmento.equals("Na") || fragmento.equals("Me") || 
	                    		fragmento.equals("Mp") || fragmento.equals("Mn") || fragmento.equals("hr") || 
	                    		fragmento.equals("µo") || fragmento.equals("єo") || fragmento.equals("Φo") ||
	                    		fragmento.equals("Go") || fragmento.equals("ao") || fragmento.equals("re") ||
	                    		fragmento.equals("eV")){
	                        if(anterior == 1 || anterior == 4) //pi sig numero, ej: 4(...)pi
	                           sacaOperadores(PilaNumeros, PilaOperadores, "*");
	                        // Named constants are pushed as text and resolved to their values only
	                        // when f evaluates them.
	                        PilaNumeros.push(fragmento);
	                        anterior = 1;
	                    }else if(fragmento.equals("ans") || fragmento.equals("M_a") || fragmento.equals("M_b") || fragmento.equals("M_c") ||
	                    		fragmento.equals("M_d") || fragmento.equals("M_e") || fragmento.equals("M_f") || fragmento.equals("M_g") ||
	                    		fragmento.equals("M_h") || fragmento.equals("M_i") || fragmento.equals("M_j") || fragmento.equals("[g]")
	                    		|| fragmento.equals("[h]") || fragmento.equals("[c]") || fragmento.equals("[f]") || fragmento.equals("[a]")){
	                        if(anterior == 1 || anterior == 4) //ans es número especial, ej: 4(...)ans
	                            sacaOperadores(PilaNumeros, PilaOperadores, "*");
	                        // ans, memory names and bracketed constants are operands too; f
	                        // substitutes x for ans and reads M_a to M_j from the memory array.
	                        PilaNumeros.push(fragmento);
	                        anterior = 1;
	                    }
	                    else if(fragmento.equals("rnd()"))
	                    {
	                        if(anterior == 1 || anterior == 4) //rnd sig numero, ej: 4(...)rnd()
	                            sacaOperadores(PilaNumeros, PilaOperadores, "*");
	                        // rnd() arrives as one five-character token with its parentheses, so
	                        // it is stored as the operand "rnd" and never opens a group.
	                        PilaNumeros.push("rnd");
	                        anterior = 1;    
	                    }
	                    else if(fragmento.equals("ⁿ√"))
	                    {
	                        if(anterior == 0 || anterior == 2 || anterior == 3)
	                            throw new SintaxException(errorExpresion());
	                        // Like ^, these binary operators wait without unwinding and carry
	                        // priority 2, so lower-priority operators unwind them later: "3ⁿ√8+1"
	                        // gives "3 8 ⁿ√ 1 +".
	                        PilaOperadores.push(new String("ⁿ√"));
	                        anterior = 2;
	                    }
	                    else if(fragmento.equals("nCr"))
	                    {
	                        if(anterior == 0 || anterior == 2 || anterior == 3)
	                            throw new SintaxException(errorExpresion());
	                        // The total is the left operand: "5nCr2" becomes "5 2 nCr".
	                        PilaOperadores.push(new String("nCr"));
	                        anterior = 2;
	                    }
	                    else if(fragmento.equals("nPr"))
	                    {
	                        if(anterior == 0 || anterior == 2 || anterior == 3)
	                            throw new SintaxException("Error in expression");
	                        PilaOperadores.push(new String("nPr"));
	                        anterior = 2;
	                    }
	                    else if(fragmento.equals("mod"))
	                    {
	                        if(anterior == 0 || anterior == 2 || anterior == 3)
	                            throw new SintaxException(errorExpresion());
	                        // mod shares the priority of * and /, so "7mod3*2" unwinds mod first
	                        // and gives "7 3 mod 2 *".
	                        sacaOperadores(PilaNumeros, PilaOperadores, "mod");
	                        anterior = 2;
	                    }
	                    else
	                    { //las demás funciones se apilan sin el paréntesis final
	                        if(anterior == 1 || anterior == 4) //si est func sig numero, ej: 4(...)func
	                            sacaOperadores(PilaNumeros, PilaOperadores, "*");
	                        // The function name is stored without its "(" and also serves as the
	                        // open group that the matching ')' closes: "√(9)" becomes "9 √".
	                        PilaOperadores.push(fragmento.substring(0, fragmento.length() - 1));
	                        // State 3 lets a sign or operand follow directly, as in "sin(-30)",
	                        // while a binary operator there is refused.
	                        anterior = 3;
	                    }
	                }
	                // Advances by the matched length, so a function token such as "sqrt(" is
	                // consumed together with its parenthesis in one step.
	                pos = pos + tamano;
	            }
	            // End of input: the remaining operators are unwound from the top, so the waiting
	            // higher-priority ones are applied first.
	            while(!PilaOperadores.empty())
	            {
	                // A "(" or function name still waiting means a group was never closed, as in
	                // "sin(30", reported as a missing parenthesis.
	                if(parentesis.indexOf((String)PilaOperadores.peek()) != -1)
	                    throw new SintaxException(errorParentesis()); //error por parentesis abiertos
	                sacaOperador(PilaNumeros, PilaOperadores);
	            }
	        }
	        catch(EmptyStackException e)
	        {
	            // Reached when an operator had fewer operands than it needs or a ')' had no group
	            // to close.
	            ultimaParseada = "0";
	            throw new SintaxException(errorExpresion()); //expresion malformada
	        }
	        // Empty input, or input made only of spaces, leaves no fragment.
	        if(PilaNumeros.empty())
	        {
	            ultimaParseada = "0";
	            throw new SintaxException(errorExpresion());
	        }
	        // The single remaining fragment becomes the stored expression that f(x) and fbase(x,
	        // base) evaluate.
	        ultimaParseada = (String)PilaNumeros.pop();
	        // A second fragment left over means two operands were never joined by an operator.
	        if(!PilaNumeros.empty())
	        {
	            ultimaParseada = "0";
	            throw new SintaxException(errorExpresion());
	        }
	        return ultimaParseada;
	    }
	
	
	
	    /**
	     * Pops one operator and joins it with its operands into one postfix fragment. For an
	     * operator found in the binary list the right operand is popped first, so "a b op" keeps
	     * the written order: "7" and "2" with "-" give "7 2 -". An operator the list does not
	     * contain is appended to a single fragment. A missing operand throws EmptyStackException,
	     * which is rethrown for parsear to report.
	     */
	    private void sacaOperador(Stack Numeros, Stack operadores) throws EmptyStackException
	    {
	        try
	        {
	            String operador = (String)operadores.pop();
	            if("+ - * / ^ % ⁿ√ nCr nPr mod".indexOf(operador) != -1)
	            {
	            String b = (String)Numeros.pop();
	            String a = (String)Numeros.pop();
	            Numeros.push(new String(a + " " + b + " " + operador));
	            }
	            else
	            {
	                String a = (String)Numeros.pop();
	                Numeros.push(new String(a + " " + operador));
	            }
	        }
	        catch(EmptyStackException e){throw e;}
	    }
	    /**
	     * Pushes operador after first unwinding, through sacaOperador, each waiting binary
	     * operator (+, -, *, /, ^, ⁿ√, nCr, nPr, mod) whose priority is at least that of operador;
	     * it stops at the first "(" or function name, which the guard list excludes. Example: with
	     * "+" then "*" waiting, a new "-" unwinds "*" and then "+", since both have priority ≥ 0.
	     */
	    private void sacaOperadores(Stack PilaNumeros, Stack PilaOperadores, String operador)
	    {
	        while(!PilaOperadores.empty() && "(√ ln log abs sen sin cos tan sec csc cot sgn asen asin acos atan asec acsc acot senh sinh cosh tanh sech csch coth sqrt round asenh asinh acosh atanh asech acsch acoth fact".indexOf((String)PilaOperadores.peek()) == -1 &&
	            (((String)PilaOperadores.peek()).length() == 1 || ((String)PilaOperadores.peek()).equals("ⁿ√") ||
	            ((String)PilaOperadores.peek()).equals("nCr") || ((String)PilaOperadores.peek()).equals("nPr") ||
	            ((String)PilaOperadores.peek()).equals("mod")) && prioridad((String)PilaOperadores.peek()) >=
	            prioridad(operador))
	            sacaOperador(PilaNumeros, PilaOperadores);
	        PilaOperadores.push(operador);
	    }
	    /**
	     * Only the relative order matters: sacaOperadores unwinds a waiting operator whose value
	     * is greater than or equal to the incoming one's, so equal values group from the left.
	     */
	    private int prioridad(String s)
	    {
	        if(s.equals("+") || s.equals("-")) //suma y resta
	            return 0; //prioridad 0
	        if(s.equals("*") || s.equals("/") || s.equals("mod")) //es multiplicacion o division
	            return 1; //prioridad 1
	        if(s.equals("^") || s.equals("ⁿ√") || s.equals("nCr") || s.equals("nPr")) //exponente
	            return 2; //prioridad 2
	        return -1;
	    }
	    /**
	     * Tests one character; the comparison against "0" and "9" is a digit test only because
	     * parsear always passes single-character strings. E, the other hexadecimal letters and '-'
	     * count so that exponents, hex literals and signed literals are scanned as one fragment.
	     */
	    private boolean isNum(String s)
	    {
	        return s.compareTo("0") >= 0 && s.compareTo("9") <= 0  || s.equals(".")
	            || s.equals("E") || s.equals("A") || s.equals("B") ||  s.equals("C") || s.equals("D") || 
	                s.equals("F")  || s.equals("-"); //números hexadecimales
	    }
	    /**
	     * Drops only the space character; tabs and other whitespace stay and then match no token.
	     */
	    private String quitaEspacios(String polinomio)
	    {
	        String unspacedString = "";
	        for(int i = 0; i < polinomio.length(); i++)
	        {
	            if(polinomio.charAt(i)!=' ')
	                unspacedString += polinomio.charAt(i);
	        }
	        return unspacedString;
	    }// Fin de quitaEspacios() ---------------
	    /**
	     * Returns −1, 0 or 1; NaN fails both comparisons and gives 0.
	     */
	    private double sgn(double a){
	        double d= 0.0d;
	        if(a<0)
	        d= -1.0d;
	        else if(a>0)
	        d= 1.0d;
	        return d;
	    }
	    /**
	     * Converts an angle in the current mode to radians: mode 1 from degrees, mode 2 unchanged,
	     * mode 3 from gradians with 400 to a full turn, so 100 becomes π/2. Any other mode yields
	     * 0.
	     */
	    private double toRadianes(double a){
	        if(getMode() == 1)
	        a= new Double(Math.toRadians(a));
	        else if(getMode() == 2){}
	        else if(getMode() == 3)
	        a= new Double(a*Math.PI*2)/400;
	        else
	        a=0.0d;
	        return a;
	    }
	    /**
	     * Converts a result in radians back to the current unit and rounds it to 9 decimals: π/2
	     * gives 90.0 in mode 1 and 100.0 in mode 3, and other modes give 0. A NaN argument makes
	     * redondeo throw NumberFormatException.
	     */
	    private double toMode(double a){
	        return a= (getMode() == 1? new Double(redondeo(Math.toDegrees(a))).doubleValue():(a=(getMode() == 2 ? a=redondeo(a) : (getMode() == 3 ? a=new Double(redondeo((400*a)/(Math.PI*2))) : (a=0)))));
	    }
	    
	    /**
	     * Truncates numero toward zero and multiplies 1 through that integer in a double; 0 and
	     * every negative input give 1, so fact(−3) is 1. Nothing is thrown here; overflow shows up
	     * as Infinity from 171 on.
	     */
	    private double factorial(double numero)throws ArithmeticException{
	        int num= (int)numero;
	        double f=1;
	        for(int i=1;i<=num;i++)
	        f*=i;
	        return f;
	    }
	    /**
	     * n!/(r!(n−r)!) with both arguments truncated to int: 5 and 2 give 120/(2·6) = 10. Past
	     * 170 the factorials become Infinity and the quotient NaN, which controError reports as
	     * not real; the catch only rethrows.
	     */
	    private double comnbinacion(double n,double r)throws ArithmeticException{//COMBINACION NORMAL
	        int n_entero=(int)n;
	        int r_entero=(int)r;
	        try{
	            return factorial(n_entero)/(factorial(r_entero)*factorial(n_entero-r_entero));
	}
	        catch(ArithmeticException e){throw e;}
	}
	    
	    /**
	     * n!/(n−r)! on truncated arguments: 5 and 2 give 120/6 = 20.
	     */
	    private double permutacion(double n,double r)throws ArithmeticException{//PERMUTACION
	        int n_entero=(int)n;
	        int r_entero=(int)r;
	        try{
	        return factorial(n_entero)/factorial(n_entero-r_entero);
	    }
	        catch(ArithmeticException e){throw e;}
	}
	
	    /**
	     * Passes every finite value and raises an ArithmeticException with the infinite-value or
	     * not-real message otherwise. From fbase it receives ints, which are always finite, so
	     * there it never throws.
	     */
	    private void controError(double valor)throws ArithmeticException{
	        try{
	            if(Double.isInfinite(valor))
	                throw new ArithmeticException(errorValorInfinito());
	            else if(Double.isNaN(valor))
	                throw new ArithmeticException(errorValorNoReal());
	        }catch(ArithmeticException e){throw e;}
	    
	    }
	    /**
	     * Integer's toBinaryString, toOctalString and toHexString write a negative int as unsigned
	     * two's complement, so −1 becomes "ffffffff" in base 16; any base other than 2, 8 or 16
	     * gets a decimal string.
	     */
	    private String ConvertirBaseN(int n,int dato){ //usado para obtener H, B u O
	        if(n==2)
	        return Integer.toBinaryString(dato);
	        else if(n==8)
	        return Integer.toOctalString(dato);
	        else if(n==16)
	        return Integer.toHexString(dato);
	        else
	        return dato+"";
	    }
	
	    /**
	     * Rounds to 9 decimal places with HALF_EVEN by way of the double's text: BigDecimal parses
	     * the output of string conversion, setScale rounds and the text is parsed back, so
	     * 1.2246467991473532E-16 becomes 0.0. NaN and the infinities have no BigDecimal form and
	     * throw NumberFormatException here.
	     */
	    private double redondeo(double numero){
	        String valor = "" + numero;
	        BigDecimal big = new BigDecimal(valor);
	        return Double.parseDouble(big.setScale(9, RoundingMode.HALF_EVEN).toString());
	    }
	
	    /**
	     * Evaluates the postfix string on ints in the given base. Operands stay as text in that
	     * base; each operator parses them with Long.parseLong, whose int cast reads the two's
	     * complement that ConvertirBaseN writes for a negative result, and writes its result back with
	     * ConvertirBaseN. In base 16, "A 5 +" gives 10 + 5 = 15, returned as "F". ė, π, ln and log
	     * push and pop nothing here.
	     */
	    public String fbase(String expresionParseada,String ans,int sistema_base)throws ArithmeticException{
	            // Every operator converts its operands to int and back, so intermediate results
	            // are whole numbers: 7 / 2 gives 3. A token with no case here, such as a function
	            // name other than abs, √, round or fact, is pushed unchanged as text.
	            Stack pilaEvaluar= new Stack();
	            StringTokenizer tokens= new StringTokenizer(expresionParseada);
	            try{
	                    while(tokens.hasMoreTokens()){
	                            String tokenActual= tokens.nextToken();
	                            if(tokenActual.equals("ė") || tokenActual.equals("π")){   //se ignoran en sistemas enteros
	                                }
	                            
	                            else if(tokenActual.equals("ans")){
	                                    // ans is the caller's text, which must already be written
	                                    // in sistema_base for the operators to parse it.
	                                    pilaEvaluar.push(ans);
	                                }
	                            else if(tokenActual.equals("+")){
	                                    // Long.parseLong rejects fractions such as "2.5" and any
	                                    // character outside the base; that is reported as a math
	                                    // error.
	                                    int b= (int)Long.parseLong(((pilaEvaluar.pop())).toString(),sistema_base);
	                                    int a=(int)Long.parseLong((pilaEvaluar.pop()).toString(),sistema_base);
	                                    // int arithmetic wraps on overflow and is never infinite,
	                                    // so controError passes every result here.
	                                    int resul= a+b;
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));}
	                            else if(tokenActual.equals("-")){
	                                    int b= (int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    int a=(int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    int resul= a-b;
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));
	                                }
	                            else if(tokenActual.equals("*")){
	                                    int b= (int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    int a=(int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    int resul= a*b;
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));
	                                }
	                            else if(tokenActual.equals("/")){
	                                    int b= (int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    int a=(int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    // Integer division truncates toward zero, so −7 / 2 gives
	                                    // −3; a zero divisor throws ArithmeticException, which the
	                                    // catch below reports with the not-real message.
	                                    int resul= a/b;
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));
	                                }
	                            else if(tokenActual.equals("^")){
	                                    String bs= pilaEvaluar.pop().toString();
	                                    int b= (int)Long.parseLong(bs,sistema_base);
	                                    int a=(int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    // Math.pow works in double and the cast truncates: 2^−1 is
	                                    // 0.5 and becomes 0, and a power above Integer.MAX_VALUE
	                                    // is clamped to it, so 2^40 gives 2147483647.
	                                    int resul= (int)Math.pow(a,b);
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));}
	                            else if(tokenActual.equals("ⁿ√")){
	                                    int b= (int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    String as=pilaEvaluar.pop().toString();
	                                    int a= (int)Long.parseLong(as,sistema_base);
	                                    // The left operand is the index: the result is b to the
	                                    // power 1/a with the fraction cut off.
	                                    int resul= (int)Math.pow(b,1.0/a);
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));}
	                            else if(tokenActual.equals("nCr")){
	                                    int b= (int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    int a=(int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);				
	                                    // comnbinacion returns a double; the cast truncates it,
	                                    // and a NaN from very large arguments becomes 0.
	                                    int resul= (int)comnbinacion(a,b);
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));}
	                            else if(tokenActual.equals("nPr")){
	                                    int b= (int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    int a=(int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    int resul= (int)permutacion(a,b);
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));}
	                            else if(tokenActual.equals("mod")){
	                                    int b= (int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    int a=(int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    // The remainder keeps the dividend's sign, −7 mod 3 giving
	                                    // −1; mod 0 throws and is reported as not real.
	                                    int resul= a % b;
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));}
	                            else if(tokenActual.equals("ln") || tokenActual.equals("log")){
	                                    //los logaritmos se ignoran en sistemas enteros
	                                      }
	                            else if(tokenActual.equals("abs")){
	                                    int a=(int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    int resul= Math.abs(a);
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));
	                                }
	                            else if(tokenActual.equals("√")){
	                                    int a=(int)Long.parseLong((pilaEvaluar.pop()).toString(),sistema_base);
	                                    // A negative radicand gives NaN, and casting NaN to int
	                                    // gives 0, so √ of a negative number yields 0 here.
	                                    int resul= (int)Math.sqrt(a);
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));
	                                }
	                            else if(tokenActual.equals("round")){
	                                    int a=(int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    // With an int argument Java selects Math.round(float),
	                                    // which returns an int; whole values come back unchanged
	                                    // as long as float holds them exactly, which is true up to
	                                    // 2^24.
	                                    int resul= Math.round(a);
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));
	                                }
	                            else if(tokenActual.equals("fact")){
	                                    int a=(int)Long.parseLong(pilaEvaluar.pop().toString(),sistema_base);
	                                    // 12! = 479001600 fits in an int, while 13! exceeds
	                                    // Integer.MAX_VALUE and the cast clamps it to 2147483647.
	                                    int resul= (int)factorial(a);
	                                    controError(resul);
	                                    pilaEvaluar.push(ConvertirBaseN(sistema_base,resul));
	                                }
	                            else
	                                    pilaEvaluar.push(tokenActual);
	                        }
	                }//try
	            catch(EmptyStackException p){throw new ArithmeticException(errorExpresion());}
	            catch(NumberFormatException g){throw new ArithmeticException(errorMatematico());}
	            catch(ArithmeticException e){throw new ArithmeticException(errorValorNoReal());}
	            // toUpperCase makes hexadecimal output use capitals, so "ff" is returned as "FF";
	            // decimal, binary and octal text is unaffected.
	            String resultadoFinal= ((pilaEvaluar.pop()).toString()).toUpperCase();
	            // More than one value left means the expression did not reduce to one result.
	            if(!pilaEvaluar.empty())throw new ArithmeticException(errorExpresion());
	            return resultadoFinal;
	    }
	    /**
	     * Re-evaluates the expression stored by the last successful parsear, or by
	     * setUltimaParseada, with a new x, so one parse serves many evaluations.
	     */
	    public double f(double x) throws ArithmeticException{
	            try{
	                    return f(ultimaParseada,x);
	            }catch(ArithmeticException e){throw e;}
	    }
	    /**
	     * Base counterpart: x is passed as the value of ans and must be text in numero_base.
	     */
	    public String fbase(String x, int numero_base) throws ArithmeticException {           
	            try{ 
	                    return fbase(ultimaParseada,x,numero_base);
	            }catch(ArithmeticException e){throw e;}
	    }
	
	    /**
	     * The language is chosen on every call from the JVM default locale: "es" gives Spanish and
	     * any other language English; each message method below applies the same test.
	     */
	    public  String errorExpresion() {
	            return (Locale.getDefault().getLanguage().equals("es")? "Error en la expresión, Presione ←" : "Error in expression, press ←");
	    }
	
	    private  String errorNumerico() {
	            return (Locale.getDefault().getLanguage().equals("es")? "Número mal digitado, Presione ←" : "wrong number, press ←");
	    }
	
	    private  String errorParentesis() {
	            return (Locale.getDefault().getLanguage().equals("es")? "Falta un paréntesis: (  ), Presione ←" : "lack a parenthesis: (  ) , press ←");
	    }
	    private  String errorMatematico() {
	            return (Locale.getDefault().getLanguage().equals("es")? "Error matemático, Presione ←" : "Math error, press ←");
	    }
	    private  String errorValorNoReal() {
	            return (Locale.getDefault().getLanguage().equals("es")? "Valor no real, Presione ←" : "No real value, press ←");
	    }
	
	    private  String errorValorInfinito(){
	            return (Locale.getDefault().getLanguage().equals("es")? "Valor infinito, Presione ←" : "Infinite Value, press ←");
	    }
	    private String errorSintaxis(){
	            return (Locale.getDefault().getLanguage().equals("es")? "Error de sitaxis, Presione ←" : "Syntax error, press ←");
	    }
	
	    /**
	     * Reads the slot named by the token through toString and Double.parseDouble; text that is
	     * not a number throws NumberFormatException, which the ArithmeticException catch here does
	     * not intercept, so f reports it as a math error.
	     */
	    private double ObtenerMemoria(String posicion) throws ArithmeticException{
	            String memoria= _memorias[posicionMemoria(posicion)].toString();
			try{
					double memoriaDouble= Double.parseDouble(memoria);
					return memoriaDouble;
			}catch (ArithmeticException ex) {
					throw ex;
				}
			
	    }
	
	    /**
	     * Maps M_a to M_j onto indices 0 to 9 in order; any other text also maps to 0.
	     */
	    private int posicionMemoria(String posicion){
			int i=0;
			if(posicion.equals("M_a"))
			i= 0;
			else if(posicion.equals("M_b"))
			i= 1;
			else if(posicion.equals("M_c"))
			i= 2;
			else if(posicion.equals("M_d"))
			i= 3;
			else if(posicion.equals("M_e"))
			i= 4;
			else if(posicion.equals("M_f"))
			i= 5;
			else if(posicion.equals("M_g"))
			i= 6;
			else if(posicion.equals("M_h"))
			i= 7;
			else if(posicion.equals("M_i"))
			i= 8;
			else if(posicion.equals("M_j"))
			i= 9;
			
			return i;
	    }
	    
	    
	    /**
	     * Extends ArithmeticException, so it is unchecked, and outside this class it can only be
	     * caught as ArithmeticException. As an inner class it belongs to a Parseador instance,
	     * whose errorSintaxis supplies the no-argument message.
	     */
	    private class SintaxException extends ArithmeticException{
	        public SintaxException(){
	        super(Parseador.this.errorSintaxis());
	    }
	    public SintaxException(String e){
	    super(e);
	    }
	    
    
	}
	
	   /**
	    * Replaces the stored postfix expression directly, with no check; a malformed string only
	    * fails later, when f or fbase evaluates it.
	    */
	   public void setUltimaParseada(String ultimaParseada){
	   	this.ultimaParseada= ultimaParseada;
	   }
	}
