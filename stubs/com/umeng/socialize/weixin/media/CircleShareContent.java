// Stand-in for the Umeng social SDK (not served by any registry), written from its callers in
// valritor.note.share: share content for WeChat Moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
