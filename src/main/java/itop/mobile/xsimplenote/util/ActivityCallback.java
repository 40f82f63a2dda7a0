/*
 * A single callback that screens implement to learn that data has changed.
 */
package itop.mobile.xsimplenote.util;

//界面的回调：数据有变化时调用
public interface ActivityCallback {

	void onDataChanged();
}
