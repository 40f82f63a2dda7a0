/*
 * Runs EJ_ResetPwdActivity.onResetPassword on this worker thread, reaching the activity through
 * the listener that started it.
 */
package itop.mobile.xsimplenote.alkactivity;

class ResetPwdThread extends Thread {
    final ResetPwdSubmitListener owner;

    ResetPwdThread(ResetPwdSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.onResetPassword();
    }
}
