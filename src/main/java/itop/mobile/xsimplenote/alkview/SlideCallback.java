/*
 * Start and finish hooks for a slide, with the same two methods as SlideListener.
 */
package itop.mobile.xsimplenote.alkview;

interface SlideCallback {
    public void onStart();
    public void onFinish();
}
