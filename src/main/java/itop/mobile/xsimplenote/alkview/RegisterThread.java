package itop.mobile.xsimplenote.alkview;

/**
 * Runs submitRegister off the UI thread under the RegisterView class lock, so concurrent
 * submissions run one at a time.
 */
class RegisterThread extends Thread {

	final RegisterClickListener owner;
	

	RegisterThread(RegisterClickListener clickListener)
	{
		owner=clickListener;
	}
	
	@Override
	public void run()
	{
		synchronized (RegisterView.class) {
			owner.owner.submitRegister();
		}
	}

}
