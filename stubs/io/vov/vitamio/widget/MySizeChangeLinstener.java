// Stand-in for the size listener of the modified Vitamio VideoView (io.vov.vitamio.widget).
package io.vov.vitamio.widget;

public interface MySizeChangeLinstener {
	void doMyThings();
}
