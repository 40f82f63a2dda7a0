package itop.mobile.xsimplenote.constant;

/**
 * 笔记相关的常量
 */
public class NoteConstants {

	/** 大号文字的字号(像素)，用于把文字笔记绘制成分享图片 */
	public static final Integer ICON_SIZE_LARGE = Integer.valueOf(28);
}
