/*
 * Runs the blocking version check off the main thread and posts code 4 when a newer version
 * exists.
 */
package itop.mobile.xsimplenote.softupdate;

class UpdateCheckThread extends Thread{
	final SoftUpdateService service;

	UpdateCheckThread(SoftUpdateService paramSoftUpdateService)
	{
	  this.service = paramSoftUpdateService;
	}

	public void run()
	{
	  if (service.checkNewVersion()) {
	    service.handler.sendEmptyMessage(4);
	  }
	}
}
