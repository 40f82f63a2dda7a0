// Stand-in for the Umeng social SDK (not served by any registry), written from its callers in
// valritor.note.share: share content for Tencent Weibo.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
