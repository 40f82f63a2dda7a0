/*
 * Binds the popup's shared item list to its ListView. Each row shows an item's text with its icon
 * drawn to the left and 10 pixels of padding between them.
 */
package itop.mobile.xsimplenote.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

class TitleAdapter extends BaseAdapter {
    final TitlePopupWindow popup;

    TitleAdapter(TitlePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = null;
        // A new row is inflated only when the list has no view to recycle. A recycled row is cast
        // back to TextView, because it is a view this method returned earlier.
        if (convertView == null) {
            View layout = LayoutInflater.from(popup.context).inflate(R.layout.text, null);
            view = (TextView) layout.findViewById(R.id.text_id);
        } else {
            view = (TextView) convertView;
        }

        //更新内容
        final TextIconItem item = popup.items.get(position);
        view.setText(item.text);
        view.setCompoundDrawablePadding(10);
        view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);

        return view;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return popup.items.get(position);
    }

    @Override
    public int getCount() {
        return popup.items.size();
    }
}
