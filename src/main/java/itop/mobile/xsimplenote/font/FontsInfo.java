/*
 * Collects handwritten glyphs into an ordered list, where each MyFont holds the strokes of one
 * character, and keeps a separate current glyph that receives touch input. start, move and end
 * feed strokes into the current glyph, and each end adds a snapshot to the undo list, which unDo
 * and redo walk back and forth. The add and insert methods commit the current glyph to the list
 * and clear the undo and redo history; while the last entry is still unzoomed, they merge the
 * current strokes into it instead. The whole object can be stored either as name-value rows
 * through ResponseHandler or by Java serialization.
 */
package itop.mobile.xsimplenote.font;

import android.text.TextUtils;

import itop.mobile.xsimplenote.net2.ResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FontsInfo implements Serializable{
	
	
	private static final long serialVersionUID = -7377097614945222286L;
	/**
	 * Committed glyphs in writing order. An entry with zoom false is still open and absorbs the
	 * next committed strokes.
	 */
	private List<MyFont> myFontList = new ArrayList<MyFont>();
	/**
	 * One snapshot per finished stroke of the current glyph. It is cleared on every commit, so
	 * undo never reaches into earlier glyphs.
	 */
	private List<MyFont> undoFontList = new ArrayList<MyFont>();
	private Stack<MyFont> redoFontStack = new Stack<MyFont>();
	private boolean firstUnDoEvent = true;	//undo() return 是否更新整个画板，  true：第一次调用，直接从列表取出一个设置具体值   false:非第一次，直接出列具体值
 	/**
 	 * Set by unDo and cleared by start, move, end and addLastMyFont. While it is set,
 	 * clearCurrentMyFont does nothing.
 	 */
 	private boolean undoEvent = false;  //true:点击了撤销事件    false:没点击
	/**
	 * The glyph currently being drawn, replaced by a fresh instance after each commit.
	 */
	private MyFont myFont = new MyFont();
	
	public List<MyFont> getFontList(){
		return myFontList;
	}

	/**
	 * Commits the current glyph as finished. With no strokes drawn, it only marks every listed
	 * glyph zoomed, which closes any open entry left by addLastMyFont. If the last entry is open,
	 * the current strokes are appended to it, its bounds go through compareMMP and it is closed.
	 * Otherwise the current glyph itself is appended as a closed entry.
	 */
	public void addMyFont(){
		redoFontStack.clear();
		undoFontList.clear();
		if(myFont == null){
			myFont = new MyFont();
			return;
		}else if(myFont.getPathInfo().getPathInfoPoitList().size() == 0){
			if(myFontList.size() > 0){
				for (MyFont font : myFontList) {
					font.setZoom(true);
				}
			}
			return;
		}
		if(myFontList.size() > 0){
			MyFont preFont = myFontList.get(myFontList.size() - 1);
				if(preFont.getZoom() == false){
					List<PathInfo.SerPath> list = myFont.getPathInfo().getPathInfoPoitList();
					preFont.getPathInfo().getPathInfoPoitList().addAll(list);
					preFont.getPathInfo().compareMMP(myFont.getPathInfo().getMinMaxPoint());
					preFont.setZoom(true);
					// Removing and re-adding the same object leaves it at the last position, so
					// list order is unchanged.
					myFontList.remove(myFontList.size() - 1);
					myFontList.add(preFont);
					myFont = new MyFont();
					return;
				}
		}
		myFont.setZoom(true);
		myFontList.add(myFont);
		myFont = new MyFont();
	}
	
	/**
	 * Works like addMyFont, but the committed entry stays unzoomed, so the next commit keeps
	 * adding strokes to it. An empty current glyph leaves the list untouched.
	 */
	public void addLastMyFont(){
		undoFontList.clear();
		redoFontStack.clear();
		undoEvent = false;
		if(myFont == null){
			myFont = new MyFont();
			return;
		}else if(myFont.getPathInfo().getPathInfoPoitList().size() == 0){
			return;
		}
		int size = myFontList.size();
		if(size > 0){
			MyFont preFont = myFontList.get(size - 1);	
			if(preFont.getZoom() == false){
				PathInfo pathInfo = preFont.getPathInfo();
				List<PathInfo.SerPath> list = myFont.getPathInfo().getPathInfoPoitList();
				pathInfo.getPathInfoPoitList().addAll(list);
				preFont.getPathInfo().compareMMP(myFont.getPathInfo().getMinMaxPoint());
				preFont.setZoom(false);
				myFontList.remove(size - 1);
				myFontList.add(preFont);
				myFont = new MyFont();
				return;
			}
		}
		myFont.setZoom(false);
		myFontList.add(myFont);
		myFont = new MyFont();
	}
	
	/**
	 * Appends a punctuation entry that is already zoomed, so later strokes are never merged into
	 * it.
	 */
	public void addSpecharsFont(int specharsIndex){
		MyFont font = new MyFont();
		font.setSpechars(specharsIndex);
		font.setZoom(true);
		myFontList.add(font);
	}
	public void inSertSpecharsFont(int specharsIndex,int index){
		MyFont font = new MyFont();
		font.setSpechars(specharsIndex);
		font.setZoom(true);
		// Any index from 0 to size inclusive inserts there. For example, with 3 glyphs, index 3
		// appends, and index 5 or -1 also falls back to appending.
		if(index >=0 && index <= myFontList.size()){
			myFontList.add(index,font);
		}else{
			myFontList.add(font);
		}
	}
	/**
	 * Follows the same commit rules as addMyFont, except that a new closed glyph goes to index.
	 * When the last entry is open, the strokes merge into it and index is ignored.
	 */
	public void insertCurFont(int index){
		redoFontStack.clear();
		undoFontList.clear();
		if(myFont == null){
			myFont = new MyFont();
			return;
		}else if(myFont.getPathInfo().getPathInfoPoitList().size() == 0){
			if(myFontList.size() > 0){
				for (MyFont font : myFontList) {
					font.setZoom(true);
				}
			}
			return;
		}
		if(myFontList.size() > 0){
			MyFont preFont = myFontList.get(myFontList.size() - 1);
				if(preFont.getZoom() == false){
					List<PathInfo.SerPath> list = myFont.getPathInfo().getPathInfoPoitList();
					preFont.getPathInfo().getPathInfoPoitList().addAll(list);
					preFont.getPathInfo().compareMMP(myFont.getPathInfo().getMinMaxPoint());
					preFont.setZoom(true);
					myFontList.remove(myFontList.size() - 1);
					myFontList.add(preFont);
					myFont = new MyFont();
					return;
				}
		}
		myFont.setZoom(true);
		if(index >=0 && index <= myFontList.size()){
			myFontList.add(index,myFont);
		}else{
			myFontList.add(myFont);
		}
		myFont = new MyFont();
	}
	/**
	 * index is one-based: index 1 removes the first glyph, and 0 or anything above the size is
	 * ignored.
	 */
	public void deleteCurFont(int index){
		if(index > 0 && index <= myFontList.size()) {
			myFontList.remove(index-1);
		}
	}
	
	/**
	 * Removes the last finished glyph and returns its position, skipping an open last entry. With
	 * 3 glyphs and the last unzoomed, index 1 is removed and 1 is returned. With one glyph, index
	 * 0 goes. An empty list returns 0 and is left unchanged.
	 */
	public int deleteMyFont(){
		int size = myFontList.size();
		int index = 0;
		if(size == 1){
			myFontList.remove(0);
		}else if(size >= 2){
			MyFont preFont = myFontList.get(size - 1);
			if(preFont.getZoom()) index = size-1;
			else index = size - 2;
			myFontList.remove(index);
		}
		return index;
	}
	
	/**
	 * Discards the glyph in progress and returns true only when an open last entry was removed
	 * from the list. After an undo it changes nothing until a new stroke clears undoEvent.
	 */
	public boolean clearCurrentMyFont(){
		boolean success = false;
		if(undoEvent == false){
			int size = myFontList.size();
			if(size >= 1){
				MyFont preFont = myFontList.get(size - 1);
				if(preFont.getZoom() == false){
					myFontList.remove(size - 1);
					myFont = new MyFont();
					success = true;
				}else{
					myFont = new MyFont();
				}
			}else{
				myFont = new MyFont();
			}
		}
		return success;
	}
	
	/**
	 * Drops only the history; the glyph list and the current glyph stay.
	 */
	public void clearAllMyFont(){
		if(undoFontList != null) undoFontList.clear();
		if(redoFontStack != null) redoFontStack.clear();
	}
	
	/**
	 * Steps the current glyph back one stroke: the newest snapshot moves to the redo stack and the
	 * one before it is copied into myFont. With three snapshots, the third is moved, the second is
	 * restored and 2 is returned. With one snapshot, the glyph is emptied and 1 is returned. An
	 * empty list gives 0 only while firstUnDoEvent is set, otherwise 1.
	 */
	public int unDo(){
		undoEvent = true;
		int status = 0;			//0:不做任何事件   1：重画整个画板  2：更新部分画板
		int size = undoFontList.size();
		if(size == 0 && firstUnDoEvent){
			status = 0;
		}else if(size == 0){
			status = 1;
		}
		else if(firstUnDoEvent){
			MyFont undoFont = undoFontList.remove(size-1);
			if(redoFontStack != null)redoFontStack.add(undoFont);
			size = undoFontList.size();
			// Cleared here so that a later undo on an empty list asks for a full redraw;
			// setFirstUndoEvent sets it again.
			firstUnDoEvent = false;
			if(size == 0){
				myFont = new MyFont();
				status = 1;
			}else{
				MyFont font1 = undoFontList.get(size - 1);
				myFont.setPathInfo(font1.getPathInfo());
				myFont.setZoom(font1.getZoom());
				status = 2;
			}
		}else {
			MyFont undoFont = undoFontList.remove(size-1);
			if(redoFontStack != null)redoFontStack.add(undoFont);
			size = undoFontList.size();
			if(size == 0){
				myFont = new MyFont();
				status = 1;
			}else{
				MyFont font2 = undoFontList.get(size - 1);
				myFont.setPathInfo(font2.getPathInfo());
				myFont.setZoom(font2.getZoom());
				status = 2;
			}
		}
		return status;
	}
	
	/**
	 * Moves the newest redo entry back onto the undo list and copies its paths and zoom flag into
	 * the current glyph. Returns false when there is nothing to redo.
	 */
	public boolean redo(){
		boolean status = false;
		if(redoFontStack != null && !redoFontStack.isEmpty()){
			MyFont font = redoFontStack.pop();
			if(font != null)undoFontList.add(font);
			myFont.setPathInfo(font.getPathInfo());
			myFont.setZoom(font.getZoom());
			status = true;
		}
		return status;
	}
	public void setFirstUndoEvent(boolean isFirst){
		firstUnDoEvent = isFirst;
	}
	
	public MyFont getCurrentFont(){
		return myFont;
	}
	
	public void setMyFontZoom(boolean isZoom){
		myFont.setZoom(isZoom);
	}
	
	public void start(int x,int y){
		myFont.lineStart(x, y);
		undoEvent = false;
	}
	
	public void move(int x,int y){
		myFont.lineMove(x, y);
		undoEvent = false;
	}
	
	/**
	 * The snapshot is taken after the stroke is completed. setPathInfo wraps the stroke list and
	 * bounds in a new PathInfo, so a later setPathInfo on myFont does not replace the snapshot's
	 * object.
	 */
	public void end(int x,int y,int width,int height){
		myFont.lineEnd(x, y, width, height);
		MyFont font = new MyFont();
		font.setZoom(myFont.getZoom());
		font.setPathInfo(myFont.getPathInfo());
		undoFontList.add(font);
		undoEvent = false;
	}
	

	
	
	
	/**
	 * 保存文件为xml
	 * @param filePath	xml文件路径
	 */
	public void saveXml(String filePath) {
		// Nothing is written for an empty path or an empty glyph list.
		if(TextUtils.isEmpty(filePath)){
			return ;
		}else if(myFontList == null || myFontList.isEmpty()){
			return ;
		}
		
		ResponseHandler responseHandler = new ResponseHandler();
		
		List<List<NameValuePair>> bodyRows = new ArrayList<List<NameValuePair>>(myFontList.size());
		
		List<NameValuePair> fontValue = null;
		
		// Null glyphs and glyphs without values are skipped, and each remaining glyph gives one
		// row.
		for (MyFont font : myFontList) {
			if(font == null){
				continue ;
			}
			fontValue = font.getFontValue();
			
			if(fontValue == null || fontValue.isEmpty()){
				continue ;
			}
			
			bodyRows.add(fontValue);
		}
		
		List<NameValuePair> headParams = new ArrayList<NameValuePair>(1);
		// count is the full list size, including any skipped glyphs.
		NameValuePair pair = new BasicNameValuePair("count",myFontList.size() + "");
		headParams.add(pair);
		
		responseHandler.setHeadParams(headParams);
		
		responseHandler.setBodyRows(bodyRows);

		responseHandler.save(filePath);
	}
	
	/**
	 * Replaces the glyph list with the rows read from filePath and returns this object. A missing
	 * file or a file without rows returns null before the list is cleared, so the current glyphs
	 * survive. The undo history and the current glyph are not touched.
	 */
	public FontsInfo loadXml(String filePath){
		if(TextUtils.isEmpty(filePath)){
			return null;
		}
		File file = new File(filePath);
		
		if(!file.exists()){
			return null ;
		}
		
		ResponseHandler responseHandler  = new ResponseHandler();
		responseHandler.parseFile(file);
		
		List<List<NameValuePair>> bodyRows = responseHandler.getBodyRows();
		
		if(bodyRows == null || bodyRows.isEmpty()){
			return null ;
		}
		
		if(myFontList == null){
			myFontList = new ArrayList<FontsInfo.MyFont>();
		}
		
		myFontList.clear();
		
		List<NameValuePair> row = null ;
		MyFont myFont = null ;
		for (int i = 0; i < bodyRows.size(); i++) {
			row = bodyRows.get(i);
			if(row == null || row.isEmpty()){
				continue ;
			}
			
			myFont = new MyFont();
			myFont = myFont.setFontValue(row);
			if(myFont != null){
				myFontList.add(myFont);
			}
		}
		
		return this ;
	}
	
	/**
	 * Serializes the whole object, including the undo and redo history and the glyph in progress.
	 * Failures are only printed.
	 */
	public void save(String file) 
	{
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(this);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(oos != null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Never returns null: a missing, unreadable or incompatible file yields a new empty FontsInfo.
	 */
	public static FontsInfo load(String file) 
	{
		FontsInfo o = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			o = (FontsInfo)ois.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally{
			if(ois != null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(o == null)
			o = new FontsInfo();
		return o ;
	}
	
	/**
	 * 将SerPath转换成Path
	 * @param font   保存整个字体路径的字
	 * @return List<PathAndPaint>    字体路径的集合
	 */
	public List<PathAndPaint> transfer(MyFont font){
		return font.getPathInfo().transfer();
	}
	
	public List<PathAndPaint> transfer1(MyFont font){
		return font.getPathInfo().transfer1();
	}
	
	/**
	 * As an inner class, each instance carries a reference to its FontsInfo, so serializing a
	 * glyph also serializes that outer object.
	 */
	public class MyFont implements Serializable{
		
		private static final long serialVersionUID = -461425335789230584L;
		private int spechars;	// -1：不是标点符号     不等于-1：是标点符号
		private boolean isZoom;	//true:整个字合成了  false:没有合成
		private PathInfo fontPathInfo;
		public MyFont(){
			isZoom = false;
			fontPathInfo = new PathInfo();
			spechars = -1;
		}
		
		/**
		 * Writes four pairs under the keys zoom, font, spechars and minmaxPos, the same keys
		 * setFontValue reads. Returns null when there is no path info.
		 */
		public List<NameValuePair> getFontValue(){
			if(fontPathInfo == null) return null;
			
			List<NameValuePair> params = new ArrayList<NameValuePair>(3);
			
			params.add(new BasicNameValuePair("zoom", isZoom + ""));
			params.add(new BasicNameValuePair("font", fontPathInfo.toString()));
			params.add(new BasicNameValuePair("spechars", spechars + ""));
			params.add(new BasicNameValuePair("minmaxPos", fontPathInfo.getMinMaxPoint().toString()));
		
			return params ;
		}
		
		/**
		 * Applies each known key to this glyph and returns it, or returns null for an empty list;
		 * unknown names and null pairs are skipped. getFontValue writes font before minmaxPos, so
		 * the bounds land on the path info parsed from font.
		 */
		public MyFont setFontValue( List<NameValuePair> params){
			if(params == null || params.isEmpty()) {
				return null ;
			}
			
			for (NameValuePair pair : params) {
				if(pair == null){
					continue ;
				}
				
				if(TextUtils.equals("zoom", pair.getName())){
					isZoom = Boolean.valueOf(pair.getValue());
				}else if(TextUtils.equals("font", pair.getName())){
					fontPathInfo = fontPathInfo.toPathInfo(pair.getValue());
				}else if(TextUtils.equals("spechars", pair.getName())){
					spechars =  Integer.valueOf(pair.getValue());
				}else if(TextUtils.equals("minmaxPos", pair.getName())){
					// If no path info exists at this point, an empty one is created to hold the
					// bounds.
					if(fontPathInfo == null){
						fontPathInfo = new PathInfo();
					}
					
					// MinMaxPoint is an inner class of PathInfo, so a throwaway PathInfo supplies
					// the enclosing instance needed to create it.
					PathInfo.MinMaxPoint point = new PathInfo().new MinMaxPoint();
					point = point.toMinMaxPoint(pair.getValue());
				
					fontPathInfo.setMinMaxPoint(point);
				}
			}
			
			return this ;
		}
		
		public void lineStart(int x, int y){
			fontPathInfo.lineStart(x, y);
		}
		public void lineMove(int x, int y){
			fontPathInfo.lineMove(x, y);
		}
		public void lineEnd(int x1,int y1,int width,int height){
			fontPathInfo.lineEnd(x1,y1,width,height);
		}
		public void setZoom(boolean zoom){
			isZoom = zoom;
		}
		public boolean getZoom(){
			return isZoom;
		}
		public PathInfo getPathInfo(){
			return fontPathInfo;
		}
		/**
		 * Builds a new PathInfo from the argument's point list and bounds rather than keeping the
		 * argument itself.
		 */
		public void setPathInfo(PathInfo PathInfo){
			fontPathInfo = new PathInfo();
			fontPathInfo.setPathInfoPointList(PathInfo.getPathInfoPoitList());
			fontPathInfo.setMinMaxPoint(PathInfo.getMinMaxPoint());
		}
		
		public void setSpechars(int spechars) {
			this.spechars = spechars;
		}

		public int getSpechars() {
			return this.spechars;
		}

	}
	
}
