/*
 * Sends empty message 0 through the locker's handler when the slide finishes; starting a slide
 * triggers nothing.
 */
package itop.mobile.xsimplenote.alkview;

class LockerResetCallbackC implements SlideListener {

	final AlkGlLockerViewBak locker;
	
	LockerResetCallbackC(AlkGlLockerViewBak locker) {
		this.locker = locker;
	}
	
	@Override
	public void onStart() {
		// No operation.
	}

	@Override
	public void onFinish() {
		locker.handler.sendEmptyMessage(0);
	}

}
