/*
 * Lets the user pick an area in two steps in one ListView: first a province list from a string
 * array resource, then the cities of the chosen province. onProvinceSelected swaps the adapter and
 * sets showingCities. The back key swaps back to provinces while that flag is set and closes the
 * screen otherwise. Picking one of the first five entries ends the screen at once, returning the
 * entry as the "area" extra with RESULT_OK. Clicks are handled by listener classes built with this
 * activity.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import android.widget.ArrayAdapter;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;

/**
 * 分区编辑
 *
 */
public class EasyNoteAreaActivity extends BasicActivity
{
	private EasynoteTitleBtn titleBtn = null;
	ListView listView        = null;
	
	ArrayAdapter<String> provinceAdapter = null;
	ArrayAdapter<String> cityAdapter     = null;
	
	/**
	 * True while cityAdapter is on screen; onKeyDown reads it to choose between going back to
	 * provinces and finishing.
	 */
	boolean showingCities = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_easynote_area);
		
		initViews();		
		bindListeners();
	}
	
	private void initViews()
	{		
		titleBtn = (EasynoteTitleBtn)findViewById(R.id.left_back_btn_id);			
		titleBtn.setFunBackground(R.drawable.easynote_back_icon);
		
		listView = (ListView)findViewById(R.id.area_listview_id);
			
		provinceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.province_array));		
		listView.setAdapter(provinceAdapter);	
		// A cache colour hint of 0 turns off the list's scrolling tint, and the list is then drawn
		// on opaque white.
		listView.setCacheColorHint(0);
		listView.setBackgroundColor(0xFFFFFFFF);
		
		showingCities = false;
	}
	
	private void bindListeners()
	{
		listView.setOnItemClickListener(new EasyNoteAreaItemClickListener(this));
		
		titleBtn.setOnClickListener(new EasyNoteAreaClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back while cities are shown restores the province adapter and consumes the key, so
			// the screen stays open.
			if(showingCities)
			{
				listView.setAdapter(provinceAdapter);	
				showingCities = false;
				return true;
			}
			else
			{
				// From the province list the screen finishes, and the key is still passed on to
				// the superclass.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();	
	}
	
	/**
	 * Name of the last province picked. It is set before any city list appears and is returned
	 * when the province has no city list.
	 */
	String selectedArea;
	/**
	 * index is a position in province_array, and the switch maps it to the matching city array
	 * resource id.
	 */
	final void onProvinceSelected(int index)
	{
		selectedArea = (String)provinceAdapter.getItem(index);		
		
		int cityArrayRes;
		switch(index)
		{
		// Positions 0 to 4 map to 0, which the check below treats as having no city list.
		case 0:
			cityArrayRes = 0;				
			break;
		
		case 1:
			cityArrayRes = 0;			
			break;
		
		case 2:
			cityArrayRes = 0;			
			break;
		
		case 3:
			cityArrayRes = 0;			
			break;
		
		case 4:
			cityArrayRes = 0;			
			break;
		
		case 5: //安徽省
			cityArrayRes = R.array.anhui_city_array;									
			break;

		case 6: //江苏省	
			cityArrayRes = R.array.jiangsu_city_array;									
			break;

		case 7: //河北省	
			cityArrayRes = R.array.hebei_city_array;										
			break;

		case 8: //山西省		
			cityArrayRes = R.array.shanxi_city_array;										
			break;

		case 9: //内蒙古		
			cityArrayRes = R.array.neimenggu_city_array;										
			break;

		case 10: //辽宁省	
			cityArrayRes = R.array.liaoning_city_array;										
			break;

		case 11: //吉林省	
			cityArrayRes = R.array.jilin_city_array;										
			break;

		case 12: //黑龙江	
			cityArrayRes = R.array.heilongjiang_city_array;										
			break;

		case 13: //浙江省	
			cityArrayRes = R.array.zhejiang_city_array;												
			break;

		case 14: //福建省	
			cityArrayRes = R.array.fujian_city_array;										
			break;

		case 15: //江西省	
			cityArrayRes = R.array.jiangxi_city_array;												
			break;

		case 16: //山东省	
			cityArrayRes = R.array.shandong_city_array;												
			break;

		case 17: //河南省	
			cityArrayRes = R.array.henan_city_array;												
			break;

		case 18: //湖北省	
			cityArrayRes = R.array.hubei_city_array;												
			break;

		case 19: //湖南省	
			cityArrayRes = R.array.hunan_city_array;												
			break;

		case 20: //广东省	
			cityArrayRes = R.array.guangdong_city_array;												
			break;

		case 21: //广西壮族     
			cityArrayRes = R.array.guangxi_city_array;												
			break;

		case 22: //海南省		
			cityArrayRes = R.array.hainan_city_array;												
			break;

		case 23: //四川省		
			cityArrayRes = R.array.sichuan_city_array;									
			break;

		case 24: //贵州省		
			cityArrayRes = R.array.guizhou_city_array;									
			break;

		case 25: //云南省		
			cityArrayRes = R.array.yunnan_city_array;									
			break;

		case 26: //西藏自治区	
			cityArrayRes = R.array.xizang_city_array;									
			break;

		case 27: //陕西省		
			cityArrayRes = R.array.shanshanxi_city_array;									
			break;

		case 28: //甘肃省		
			cityArrayRes = R.array.gansu_city_array;									
			break;

		case 29: //宁夏回族	
			cityArrayRes = R.array.ningxia_city_array;									
			break;

		case 30: // 青海省		
			cityArrayRes = R.array.qinghai_city_array;									
			break;

		case 31: //新疆       
			cityArrayRes = R.array.xinjiang_city_array;									
			break;
		
		// Any index past 31 falls back to the Anhui city array.
		default:
			cityArrayRes = R.array.anhui_city_array;
		}
		
		// Generated resource ids are nonzero positive values, so 0 marks the no-city case. For
		// example, index 2 sends that province's name back and returns before the list is touched.
		if(cityArrayRes > 0)
		{
			cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(cityArrayRes));
		}
		else
		{
			Intent data = new Intent();  
            data.putExtra("area", selectedArea);  
            setResult(Activity.RESULT_OK, data);  
            finish();  
            return;
		}
			
		// A new city adapter is built on every selection and replaces whatever the list showed.
		listView.setAdapter(cityAdapter);	
		showingCities = true;
	}
}
