/*
 * On slide finish it queues empty message 0 on the locker's handler, with no work done in onStart.
 */
package itop.mobile.xsimplenote.alkview;

class LockerResetCallbackB implements SlideListener {

	final AlkGlLockerViewBak locker;
	
	LockerResetCallbackB(AlkGlLockerViewBak locker) {
		this.locker = locker;
	}
	
	@Override
	public void onStart() {
		// No operation
	}

	@Override
	public void onFinish() {
		locker.handler.sendEmptyMessage(0);
	}

}
