/*
 * When a slide finishes, it queues empty message 0 on the locker's handler so the follow-up runs
 * there; onStart does nothing.
 */
package itop.mobile.xsimplenote.alkview;

class LockerResetCallback implements SlideListener {

	final AlkGlLockerViewBak locker;
	
	LockerResetCallback(AlkGlLockerViewBak locker) {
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
