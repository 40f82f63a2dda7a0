package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;

/**
 * Self-reposting loop: each message advances one rotation step and queues the next. It stops once
 * animating is false.
 */
class AlkRotateHandler extends Handler {

	final AlkRotateDlg owner;

	AlkRotateHandler(AlkRotateDlg owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.animating) {
			owner.rotateStep();
			owner.invalidate();
			this.sendMessage(this.obtainMessage());
		}
	}
}
