/*
 * Runs AlkLoginActivity.loginWithAccount on its own thread with the current account and password
 * text, reaching the activity through the submit listener that started it.
 */
package itop.mobile.xsimplenote.alkactivity;

class AlkLoginThread extends Thread {

    public void run() {
        super.run();
        // Both fields are read when the thread runs, not at the moment of the tap.
        owner.activity.loginWithAccount(owner.activity.accountEdit.getText().toString(), owner.activity.passwordEdit.getText().toString());
    }

    AlkLoginThread(AlkLoginSubmitListener alkloginsubmitlistener) {
        super();
        owner = alkloginsubmitlistener;
    }

    final AlkLoginSubmitListener owner;
}
