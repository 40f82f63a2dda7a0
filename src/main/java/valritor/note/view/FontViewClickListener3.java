/*
 * Passes the clicked view's id straight to EJ_FontView.onFontSelected on the owning view.
 */
package valritor.note.view;

import android.view.View;

class FontViewClickListener3 implements View.OnClickListener
{
	final EJ_FontView owner;
	
	FontViewClickListener3(EJ_FontView o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
        owner.onFontSelected(v.getId());
	}
}
