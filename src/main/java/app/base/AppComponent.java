/*
 * Abstract base type with no members of its own.
 */
package app.base;

public abstract class AppComponent {
}
