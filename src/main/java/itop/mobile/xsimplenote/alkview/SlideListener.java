/*
 * Start and finish hooks; SlideRenderer calls onFinish when a targeted slide reaches its end.
 */
package itop.mobile.xsimplenote.alkview;

interface SlideListener {
	void onStart();
	void onFinish();
}
