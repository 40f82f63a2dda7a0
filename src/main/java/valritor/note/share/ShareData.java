/*
 * Plain mutable holder for one share's app name, text, and optional image and extra text.
 */
package valritor.note.share;

public class ShareData {
    public String appName = "memoapp";
    public String shareText = "…来自随手便签(http://pm.memo.example/itop/p/d!n ) ";
    public String imagePath = null;
    public String extraText = null;
}
