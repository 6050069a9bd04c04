/* Stand-in for the org.gallatra.serialx parser library, which is not in the project: only the members
 * that bidehex calls, written from those calls. */
package org.gallatra.serialx.converters;

/**
 * The type of the parsers that turn a string into an array.
 */
public abstract class ArrayConverter implements DataParser {
}
