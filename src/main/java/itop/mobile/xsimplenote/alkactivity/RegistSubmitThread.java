/*
 * Worker thread that calls the activity's registerAccount while holding the RegisterView2 class
 * lock. It can therefore never run at the same time as other code synchronized on that class.
 */
package itop.mobile.xsimplenote.alkactivity;

import itop.mobile.xsimplenote.alkview.RegisterView2;

class RegistSubmitThread extends Thread {

	final RegistSubmitClickListener owner;

	RegistSubmitThread(RegistSubmitClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (RegisterView2.class) {
			owner.activity.registerAccount();
		}
	}
}
