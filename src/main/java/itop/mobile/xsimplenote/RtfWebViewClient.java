/*
 * Keeps link navigation in rich-text notes inside the same WebView.
 */
package itop.mobile.xsimplenote;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 富文本记事中的链接在本界面的 WebView 里打开, 不跳到外部浏览器
 */
class RtfWebViewClient extends WebViewClient
{
	final EJ_RtfNoteShowActivity activity;

	RtfWebViewClient(EJ_RtfNoteShowActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		// Returning true tells the WebView the URL was handled here, so no other app is started
		// for it.
		return true;
	}
}
