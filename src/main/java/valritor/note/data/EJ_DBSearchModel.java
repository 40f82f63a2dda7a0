/*
 * Query settings for paged note lists: directory and label filters, a raw where clause, an order
 * clause and the page position. The default is pages of 21 starting at index 0, newest createTime
 * first.
 */
package valritor.note.data;

public class EJ_DBSearchModel {
	public String dirId;
	public String labelId;
	public int nOrderType;
	/**
	 * With the default index 0, the first page covers rows 0 to 20.
	 */
	public int nPageSize = 21;
	public int nPageIndex = 0;
	public String whereStr;
	public String orderStr = "createTime desc ";
	
	/**
	 * Returns null for null, else a copy of every field.
	 */
	public static EJ_DBSearchModel onClone(EJ_DBSearchModel obj){
		EJ_DBSearchModel newModel = null;
		if(obj == null){
			newModel = null;
		}else{
			newModel = new EJ_DBSearchModel();
			newModel.dirId = obj.dirId;
			newModel.labelId = obj.labelId;
			newModel.nOrderType = obj.nOrderType;
			newModel.nPageIndex = obj.nPageIndex;
			newModel.nPageSize = obj.nPageSize;
			newModel.orderStr = obj.orderStr;
			newModel.whereStr = obj.whereStr;
		}
		return newModel;
	}
}
