/*
 * Bridges sketch events to the handwriting view's listener: onCleared and onSpecialType0 both
 * report onSketchTouch, while onSpecialType1 reports onColorSelected.
 */
package valritor.note.view;

import itop.mobile.xsimplenote.view.SketchView;

class HandwriteSketchListener implements SketchView.SketchListener
{
	final EJ_HandwriteView owner;
	
	HandwriteSketchListener(EJ_HandwriteView o)
	{
		owner=o;
	}
	
	@Override
	public void onCleared()
    {
        // Prints the current listener to standard output before forwarding.
        System.out.println("onDisplayText mListener = "+String.valueOf(owner.listener));
        if (null != owner.listener)
            owner.listener.onSketchTouch();
    }

	@Override
	public void onSpecialType0()
    {
        if (null != owner.listener)
            owner.listener.onSketchTouch();
    }

    @Override
	public void onSpecialType1()
    {
        if (null != owner.listener)
            owner.listener.onColorSelected();
    }
}
