/* Stand-in for the org.gallatra.serialx parser library, which is not in the project: only the members
 * that bidehex calls, written from those calls. */
package org.gallatra.serialx.converters;

import org.gallatra.serialx.Registry;

/**
 * Turns a string into an object, or answers {@link #CONTINUE} to let the next parser of its registry try.
 */
public interface DataParser {

	/**
	 * Answer for input that holds nothing to compute yet, such as an expression ending in an operator.
	 */
	Object VOID = new Object();
	/**
	 * Answer of a parser that does not take the input.
	 */
	Object CONTINUE = new Object();

	Object parse(Registry<DataParser> myHomeRegistry, String str, Object... args);

	static Object parseObj(Registry<DataParser> registry, String str, Object... args) {
		return parseObj(registry, str, false, new Class<?>[0], args);
	}

	/**
	 * Asks each parser of the registry in order, skipping those of the classes in ignore.
	 *
	 * @return the first answer that is not {@link #CONTINUE}; when no parser answers, str if
	 *         returnAsStringIfNotFound, otherwise null.
	 */
	static Object parseObj(Registry<DataParser> registry, String str, boolean returnAsStringIfNotFound, Class<?>[] ignore, Object... args) {
		parsers: for (DataParser parser : registry) {
			for (Class<?> cls : ignore)
				if (cls.isInstance(parser)) continue parsers;
			Object obj = parser.parse(registry, str, args);
			if (obj != CONTINUE) return obj;
		}
		return returnAsStringIfNotFound ? str : null;
	}
}
