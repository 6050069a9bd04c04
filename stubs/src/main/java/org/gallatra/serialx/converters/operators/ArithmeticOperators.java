/* Stand-in for the org.gallatra.serialx parser library, which is not in the project: only the members
 * that bidehex calls, written from those calls. */
package org.gallatra.serialx.converters.operators;

import java.util.ArrayList;
import java.util.List;

import org.gallatra.serialx.Registry;
import org.gallatra.serialx.Serializer;
import org.gallatra.serialx.converters.DataParser;

/**
 * The type of the parsers that evaluate arithmetic expressions: it splits an expression into its
 * operands and operators, and leaves the evaluation and each operator to its subclass.
 */
public abstract class ArithmeticOperators implements DataParser {

	/**
	 * The multiplicative operators, applied before the additive ones.
	 */
	protected final String[] priority1Oprs = {"*", "*-", "/", "/-", "%"};
	/**
	 * The power operators, applied before all others.
	 */
	protected final String[] priority2Oprs = {"**", "**-"};

	/**
	 * @return true when expr holds one of the operators.
	 */
	public static boolean isExpression(CharSequence expr, char... oprs) {
		return Serializer.contains(expr, oprs);
	}

	/**
	 * Splits expr at each run of operator characters, such as "+", "*-" or "**". A run at the very
	 * start is a sign that belongs to the first operand.
	 *
	 * @return the operands, with their spaces, when oprs is false; otherwise the operators, without
	 *         spaces.
	 */
	public static List<Object> getTerm(String expr, boolean oprs, char... oprChars) {
		List<Object> cofs = new ArrayList<>(), oprList = new ArrayList<>();
		StringBuilder cof = new StringBuilder(), opr = new StringBuilder();
		boolean started = false; // whether a character of an operand has come yet
		for (int i = 0; i < expr.length(); i++) {
			char ch = expr.charAt(i);
			boolean isOpr = Serializer.isOneOf(ch, oprChars);
			if (isOpr && started) opr.append(ch);
			else if (ch != ' ' || opr.length() <= 0) {
				if (opr.length() > 0) {
					cofs.add(cof.toString());
					oprList.add(opr.toString());
					cof.setLength(0);
					opr.setLength(0);
				}
				started |= ch != ' ' && !isOpr;
				cof.append(ch);
			}
		}
		cofs.add(cof.toString());
		if (opr.length() > 0) oprList.add(opr.toString());
		return oprs ? oprList : cofs;
	}

	protected abstract Object eval(Registry<DataParser> registryForParsers, String expr, Object... argsForParsers);

	public abstract Object addOperator(Object cof, Object cof2);

	public abstract Object subOperator(Object cof, Object cof2);

	public abstract Object multOperator(Object cof, Object cof2, int sign);

	public abstract Object divOperator(Object cof, Object cof2, int sign);

	public abstract Object modOperator(Object cof, Object cof2);

	public abstract Object powOperator(Object cof, Object cof2, int sign);
}
