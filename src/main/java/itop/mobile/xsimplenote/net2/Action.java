package itop.mobile.xsimplenote.net2;

/**
 * Action.java 
 * <br/> 
 * Action, carry out wanted  
 *
 */
public interface Action {

	/**
	 * Runs the action; it takes no arguments and returns nothing, so any input it needs must be
	 * held by the implementing object.
	 */
	void execute();
}
