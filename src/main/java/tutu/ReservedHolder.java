/*
 * Declares no fields or methods; it has only the implicit default constructor.
 */
package tutu;

public class ReservedHolder {
}
