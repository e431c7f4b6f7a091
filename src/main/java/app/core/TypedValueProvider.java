/*
 * Subtype of ValueProvider that declares no members of its own.
 */
package app.core;

public interface TypedValueProvider extends ValueProvider {
}
