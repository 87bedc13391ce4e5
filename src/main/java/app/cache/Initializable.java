/*
 * Declares a single initialize hook for objects that need an explicit setup call.
 */
package app.cache;

public interface Initializable
{
	void initialize();
}
