/*
 * Handles clicks on the graffiti color buttons. It selects the clicked one, deselects the rest,
 * records whether the choice changed and reports the matching color value to the owner's listener.
 */
package valritor.note.view;

import android.view.View;

import itop.mobile.xsimplenote.R;

class ColorToolbarClickListener implements View.OnClickListener
{
	final EJ_GraffitiColorToolbar owner;
	
	ColorToolbarClickListener(EJ_GraffitiColorToolbar o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
	    // Any id not matched in the switch keeps the fallback 0xFFFFFFFF.
	    int i = 0;
        for (EJ_GraffitiButton button : owner.colorButtons)
        {
            if (v.getId() == button.getId())
            {
                button.setSelectedState(true);
                i = 0xFFFFFFFF;
                switch (v.getId())
                {
                    case R.id.color_toolbar_black_id:
                        i = 0xFF000000;
                        break;
                    case R.id.color_toolbar_blue_id:
                        i = 0xFF0000FF;
                        break;
                    case R.id.color_toolbar_red_id:
                        i = 0xFFFF0000;
                        break;
                    case R.id.color_toolbar_green_id:
                        i = 0xFF07D701;
                        break;
                    case R.id.color_toolbar_yellow_id:
                        i = 0xFF8400FF;
                        break;
                    case R.id.color_toolbar_pink_id:
                        i = 0xFFFF00FF;
                        break;
                    default:
                        break;
                }
                // set when a different button than the current one was picked
                if (owner.selectedButton.getId() != v.getId())
                    owner.locked = true;
                else
                    owner.locked = false;
                // Must come after the comparison above, which reads the previous selection;
                // owner.selectedButton has to be non-null even on the first click.
                owner.selectedButton = button;
                // Example: with black selected, clicking blue sets locked true and reports
                // 0xFF0000FF; clicking blue again sets locked false and reports the same value.
                owner.listener.onColorChanged(i);
            }
            else
                button.setSelectedState(false);
        }
	}
}
