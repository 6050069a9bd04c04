/*
 * Declares a public generic class with one type parameter and no members.
 */
package ugp.org.javafx.transitions;

public class IValueInterpolator<T> {

}
