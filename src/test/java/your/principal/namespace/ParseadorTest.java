/*
 * Exercises Parseador without Android. Each expression is parsed with a base, then evaluated with
 * f(0) in base 10 or with fbase and a current value in other bases. Errors come back as
 * ArithmeticException messages. Modes 1, 2 and 3 act as degrees, radians and gradians: sin(30) =
 * 0.5, sinh(1) = 1.1752 and sin(100) = 1.
 */
package your.principal.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The parser's rules and error paths that the calculator, the formulas and the graphs rest on.
 */
public class ParseadorTest {

	private static double calcular(String expresion, int mode) {
		Parseador parseador = new Parseador();
		parseador.setMode(mode);
		parseador.parsear(expresion, 10);
		return parseador.f(0);
	}

	private static String error(String expresion, int base) {
		Parseador parseador = new Parseador();
		parseador.setMode(1);
		try {
			parseador.parsear(expresion, base);
			if (base == 10)
				parseador.f(0);
			else
				parseador.fbase("0", base);
		} catch (ArithmeticException e) {
			return e.getMessage();
		}
		fail(expresion + " gave no error");
		return null;
	}

	@Test
	public void precedenceAndAssociativity() {
		assertEquals(14, calcular("2+3*4", 1), 0);
		// 2^3^2 = 512 = 2^9, so powers group right to left, while 8–2–1 = 5 groups left; 2*3mod4 =
		// 6 mod 4 = 2, where 2*(3 mod 4) would give 6.
		assertEquals(512, calcular("2^3^2", 1), 0);
		assertEquals(5, calcular("8–2–1", 1), 0);
		assertEquals(0.125, calcular("2^-3", 1), 0);
		assertEquals(2, calcular("3ⁿ√8", 1), 1e-12);
		assertEquals(10, calcular("5nCr2", 1), 0);
		assertEquals(2, calcular("2*3mod4", 1), 0);
		assertEquals(0.5, calcular("50%", 1), 0);
	}

	@Test
	public void enDashIsUnaryOrBinaryAndHyphenBelongsToTheLiteral() {
		// –3^2 = -9 because the en dash negates after the power. The hyphen only signs a literal,
		// as in 5*-3, so 5-3 is a malformed number.
		assertEquals(-9, calcular("–3^2", 1), 0);
		assertEquals(-3, calcular("–(2+1)", 1), 0);
		assertEquals(-4, calcular("8/–2", 1), 0);
		assertEquals(0.125, calcular("2^–3", 1), 0);
		assertEquals(-15, calcular("5*-3", 1), 0);
		assertEquals(0.002, calcular("2E–3", 1), 0);
		assertEquals("wrong number, press ←", error("5-3", 10));
	}

	@Test
	public void implicitMultiplication() {
		assertEquals(6, calcular("2(3)", 1), 0);
		// f's results match nine-decimal values such as 6.283185308 exactly, not 2*Math.PI.
		assertEquals(6.283185308, calcular("2π", 1), 0);
		assertEquals(12, calcular("(3)(4)", 1), 0);
		assertEquals(6.283185308, calcular("2pi", 1), 0);
		assertEquals(6, calcular("2sqrt(9)", 1), 0);
	}

	@Test
	public void anglesFollowTheMode() {
		assertEquals(0.5, calcular("sin(30)", 1), 0);
		assertEquals(1, calcular("sin(100)", 3), 0);
		assertEquals(90, calcular("asin(1)", 1), 0);
		assertEquals(60, calcular("asec(2)", 1), 0);
		assertEquals(1.175201194, calcular("sinh(1)", 2), 0);
		// Hyperbolic functions convert their argument like the trig ones, so in mode 1 sinh(1) is
		// the sinh of one degree, π/180 radians.
		assertEquals(Math.sinh(Math.PI / 180), calcular("sinh(1)", 1), 1e-9);
		assertEquals(Math.cosh(Math.PI / 180), calcular("cosh(1)", 1), 1e-9);
		assertEquals(Math.tanh(Math.PI / 180), calcular("tanh(1)", 1), 1e-9);
	}

	@Test
	public void errorsNameTheirCause() {
		assertEquals("lack a parenthesis: (  ) , press ←", error("sin(30", 10));
		assertEquals("Error in expression, press ←", error("2+*3", 10));
		assertEquals("Error in expression, press ←", error("2+)", 10));
		assertEquals("Error in expression, press ←", error("2$", 10));
		assertEquals("Error in expression, press ←", error(" ", 10));
		assertEquals("Infinite Value, press ←", error("1/0", 10));
		assertEquals("No real value, press ←", error("√(–4)", 10));
	}

	@Test
	public void otherBasesUseIntegers() {
		Parseador parseador = new Parseador();
		parseador.parsear("11+1", 2);
		assertEquals("100", parseador.fbase("0", 2));
		parseador.parsear("A*2", 16);
		assertEquals("14", parseador.fbase("0", 16));
		// Other bases work in integers, so octal 7/2 gives 3. fbase's first argument is ans, so F
		// + 1 gives 10 in hex.
		parseador.parsear("7/2", 8);
		assertEquals("3", parseador.fbase("0", 8));
		parseador.parsear("ans+1", 16);
		assertEquals("10", parseador.fbase("F", 16));
		parseador.parsear("1–2+3", 16);
		assertEquals("2", parseador.fbase("0", 16));
		// In base 8 the digit 8 gives a math error, and division by zero reports no real value
		// instead of an infinite one.
		assertEquals("No real value, press ←", error("1/0", 16));
		assertEquals("Math error, press ←", error("8+1", 8));
	}
}
