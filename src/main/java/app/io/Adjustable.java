/*
 * Exposes a double value that is read directly and set with an extra int argument.
 */
package app.io;

public interface Adjustable {

	public double getValue();
	public void setValue(double v,int m);

}
