/* Stand-in for the org.gallatra.serialx parser library, which is not in the project: only the members
 * that bidehex calls, written from those calls. */
package org.gallatra.serialx;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An ordered list of parsers, asked in the order they were given.
 */
public class Registry<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;

	@SafeVarargs
	public Registry(E... elements) {
		super(Arrays.asList(elements));
	}
}
