// Stand-in for the Umeng social SDK (not served by any registry), written from its callers in
// valritor.note.share: share content for Sina.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
