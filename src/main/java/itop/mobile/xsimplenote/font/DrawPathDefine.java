/*
 * Holds the header and key strings used to write and read the stored stroke file.
 */
package itop.mobile.xsimplenote.font;

// Section names and key prefixes of the stored stroke file format.
public interface DrawPathDefine {

    public final static String HEAD_SECTION = "[config]";
    /**
     * Each key ends with =, so its value is appended directly, e.g. fontsize=24.
     */
    public final static String SCREEN_WIDTH = "screenwidth=";
    public final static String SCREEN_HEIGHT = "screenheight=";
    public final static String FONT_SIZE = "fontsize=";
    public final static String BK_INDEX = "backgroundindex=";
    public final static String MINFONT_SIZE = "minfontsize=";
    public final static String MINFONT_WIDTH = "minfontwidth=";
    public final static String MINFONT_HEIGHT = "minfontheight=";

    /**
     * A format pattern: filling %s with 3 gives [word3], so each section gets its own name.
     */
    public final static String FONT_SECTION = "[word%s]";
    public final static String LINE_SECTION = "line[]=";

}
