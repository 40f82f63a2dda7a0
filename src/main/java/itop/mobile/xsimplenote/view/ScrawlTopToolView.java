/*
 * A top toolbar for the scrawl screen that shows the current colour swatch and a line-width
 * preview, along with pen, eraser and grid buttons and two areas that expand the colour and
 * line-width choices. initView finds these controls, attaches a separate listener object to each
 * one, constructing every listener with this view, and then marks the pen as selected. Tool
 * changes are reported through ToolListener as ToolAction values, and the notify and select
 * methods skip the report while no listener is set.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;

/**
 * 内容涂鸦顶部工具条
 */
public class ScrawlTopToolView extends LinearLayout {
	
	
	// ----- 颜色选择相关控件 -----
	private ImageView colorView        = null;
	private ImageView colorPreview     = null;
	private ImageView colorButton      = null;
	
	
	// ----- 线宽选择相关控件 -----
	/** 用于预览线条宽度和颜色 */
	private LineView  lineView         = null;
	private ImageView lineButton       = null;
	private ImageView penButton        = null; // 画笔
	private ImageView eraseButton      = null; // 橡皮
	private ImageView gridButton       = null; // 辅助线
	
	
	// ----- 选择内容子布局 -----
	/** 线宽和颜色选择区域 */
	// -----------------------
	private LinearLayout colorSelectLayout = null;
	private LinearLayout lineSelectLayout  = null;
	
	
	/** 颜色选择是否展开 */
	private boolean     colorExpanded      = false;
	/** 线条选择是否展开 */
	private boolean     lineExpanded       = false;
	
	/** 是否显示辅助线 */
	boolean             gridShown          = false;
	
	/** 工具事件监视器 */
	ToolListener        toolListener       = null;
	
	
	
	/**
	 * 构造函数
	 * @param context 上下文环境
	 */
	public ScrawlTopToolView(Context context)
	{
		super(context);
		
		initView(context);
	}
	
	
	public ScrawlTopToolView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initView(context);
	}
	
	
	/**
	 * 功能: 初始化控件
	 * @param context 上下文环境
	 */
	private void initView(Context context)
	{

		LayoutInflater.from(context).inflate(R.layout.easynote_scrawl_tool_view, this);
		
		// 获取颜色选择相关控件
		colorView   = (ImageView)findViewById(R.id.scrawl_top_tool_color_view_id);
		// The swatch starts at opaque black, which matches LineView's default black line.
		colorView.setBackgroundColor(0xff000000);
		
		colorPreview= (ImageView)findViewById(R.id.scrawl_top_tool_color_view1_id);
		colorButton = (ImageView)findViewById(R.id.scrawl_top_tool_color_btn_id);
		
		// 获取线条选择相关控件
		lineView    = (LineView)findViewById(R.id.scrawl_top_tool_line_view_id);
		// An 8-pixel inset at each end keeps the preview line away from the view's edges.
		lineView.setLinePadding(8);
		lineButton  = (ImageView)findViewById(R.id.scrawl_top_tool_line_btn_id);
		penButton   = (ImageView)findViewById(R.id.scrawl_top_tool_pen_btn_id);
		eraseButton = (ImageView)findViewById(R.id.scrawl_top_tool_erase_btn_id);
		gridButton  = (ImageView)findViewById(R.id.scrawl_top_tool_grid_btn_id);
		
		// 获取颜色选择相关子布局
		colorSelectLayout = (LinearLayout)findViewById(R.id.scrawl_color_select_id);
		lineSelectLayout  = (LinearLayout)findViewById(R.id.scrawl_line_select_id);
		
		// 为工具栏添加事件监听器
		bindClickListeners();
		
		// 默认选中画笔
		selectPenOrErase(true);
	}
	
	
	
	private void bindClickListeners()
	{
		// Each listener is constructed with this view, and each control gets its own listener
		// class.
		penButton.setOnClickListener(new TopToolShowListener(this));
		eraseButton.setOnClickListener(new TopToolHideListener(this));
		gridButton.setOnClickListener(new ToolGridToggleListener(this));
		
		// The colour area and the colour button use different listener classes, as do the line
		// button and the line area.
		colorSelectLayout.setOnClickListener(new ColorExpandListener(this));
		colorButton.setOnClickListener(new ColorExpandClickListener(this));
		
		lineButton.setOnClickListener(new LineExpandListener(this));
		lineSelectLayout.setOnClickListener(new LineExpandClickListener(this));
	}
	
	
	
	private void notifyColorExpand(boolean expand)
	{
		// Without a listener nothing is reported, and these methods never change colorExpanded or
		// lineExpanded themselves.
		if (expand) {
			if (toolListener != null) {
				toolListener.onToolAction(ToolAction.TOOL_COLOR_EXPANDE);
			}
		}
		else {
			if (toolListener != null) {
				toolListener.onToolAction(ToolAction.TOOL_COLOR_UNEXPAND);
			}
		}
	}
	
	
	
	private void notifyLineExpand(boolean expand)
	{
		// Sends TOOL_LINE_EXPAND or TOOL_LINE_UNEXPAND, but only when a listener is set.
		if (expand) {
			if (toolListener != null) {
				toolListener.onToolAction(ToolAction.TOOL_LINE_EXPAND);
			}
		}
		else {
			if (toolListener != null) {
				toolListener.onToolAction(ToolAction.TOOL_LINE_UNEXPAND);
			}
		}
	}
	
	
	
	/**
	 * 功能: 设置操作类型选中, 如: 画笔/橡皮
	 * @param selectPen 如果为true则选择画笔，否则选择橡皮
	 */
	final void selectPenOrErase(boolean selectPen)
	{
		// initView calls this before any listener can be set, so the starting pen choice only
		// updates the icons and sends no TOOL_PEN.
		if (selectPen) {
			penButton.setImageResource(R.drawable.scrawl_pen_select_icon);
			eraseButton.setImageResource(R.drawable.scrawl_erase_icon);
			if (toolListener != null) {
				toolListener.onToolAction(ToolAction.TOOL_PEN);
			}
		}
		else {
			penButton.setImageResource(R.drawable.scrawl_pen_icon);
			eraseButton.setImageResource(R.drawable.scrawl_erase_select_icon);
			if (toolListener != null) {
				toolListener.onToolAction(ToolAction.TOOL_ERASE);
			}
		}
	}
	
	
	
	/**
	 * 功能: 设置辅助线按钮的选中状态
	 * @param selected 如果为true则显示选中图标,否则显示普通图标
	 */
	final void setGridSelected(boolean selected)
	{
		// Only the icon changes here; gridShown is not updated.
		if (selected) {
			gridButton.setImageResource(R.drawable.scrawl_grid_select_icon);
		}
		else {
			gridButton.setImageResource(R.drawable.scrawl_grid_icon);
		}
	}
	
	
	/**
	 * 功能: 设置颜色
	 * @param color 颜色
	 */
	public void setColor(int color)
	{
		// Both the swatch and the preview line take the new colour, which keeps the two in step.
		colorView.setBackgroundColor(color);
		lineView.setColor(color);
	}
	
	
	
	/**
	 * 功能: 设置线宽
	 * @param lineWidth 线条宽度
	 */
	public void setLineWidth(int lineWidth)
	{
		// The width goes to Paint.setStrokeWidth in pixels; the swatch colour is left as it is.
		lineView.setStrokeWidth(lineWidth);
	}
	
	
	
	/**
	 * 功能: 设置颜色和线宽
	 * @param color 颜色
	 * @param lineWidth 线条宽度
	 */
	public void setColorAndLineWidth(int color, int lineWidth)
	{
		colorView.setBackgroundColor(color);
		// LineView takes the stroke width first and the colour second, the reverse of this
		// method's parameter order.
		lineView.setStrokeAndColor(lineWidth, color);
	}
	
	
	public void setToolListener(ToolListener toolListener)
	{
		// Passing null stops all reports; the listener only receives actions sent after this call.
		this.toolListener = toolListener;
	}
	
	
	
	// 工具条目的操作类型
	public enum ToolAction {
		/**
		 * Each value is what the notify and select methods pass to ToolListener; the shown code
		 * never sends TOOL_GRID.
		 */
		TOOL_COLOR_EXPANDE,
		TOOL_COLOR_UNEXPAND,
		TOOL_LINE_EXPAND,
		TOOL_LINE_UNEXPAND,
		TOOL_PEN,
		TOOL_ERASE,
		TOOL_GRID
	}
	
	
	
	public interface ToolListener {
		
		public void onToolAction(ToolAction action);
	}
	
	
}
