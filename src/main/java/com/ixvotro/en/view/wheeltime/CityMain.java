/*
 * Drives a province, city and area picker built from three wheels inside a given view.
 * initCityPicker must run first: it finds the wheels, loads province, city and county lists from
 * ACache or Utils.readObject, and fills the province wheel. Choosing a province posts a request
 * whose response refills the city wheel and mCitiesDatas, then requests the counties for the
 * chosen city; that response refills the area wheel and mAreasDatas. The mCurrent* fields hold the
 * latest name and id at each level and back the getters and the joined address strings.
 */
package com.ixvotro.en.view.wheeltime;

import android.content.Context;
import android.view.View;

import com.zalralia.en.http.okhttp.OkhttpHelper;
import com.zalralia.en.http.okhttp.SpotsCallBackNo;
import com.ixvotro.en.R;
import com.ixvotro.en.bean.CityVO;
import com.ixvotro.en.bean.CityVO.CityVoInfo;
import com.ixvotro.en.util.ACache;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CityMain implements OnWheelChangedListener {

	private Context context;
	private View view;
	private WheelView mProvince;
	private WheelView mCity;
	private WheelView mArea;

	private ArrayList<CityVoInfo> mProvinceDatas;

	/**
	 * Maps a province name to a city list, built in initCityDatas and read by updateCities; after
	 * loading, the last list stored here is the same object as mCitiesDatas, so later clears of
	 * mCitiesDatas change that entry too.
	 */
	private Map<String, ArrayList<CityVoInfo>> mCitisDatasMap = new HashMap<String, ArrayList<CityVoInfo>>();
	
	/**
	 * Maps a city name to a county list; as with mCitisDatasMap, the last list stored is shared
	 * with mAreasDatas.
	 */
	private Map<String, ArrayList<CityVoInfo>> mAreaDatasMap = new HashMap<String, ArrayList<CityVoInfo>>();

	private String mCurrentProviceName;
	private String mCurrentProviceId;
	
	private String mCurrentCityName;
	private String mCurrentCityId;
	
	private String mCurrentAreaName="";
	private String mCurrentAreaId;
	private JSONObject mJsonObj;
    
	/**
	 * LEVEL_ONE and LEVEL_TWO only hide wheels and shorten getCurrentAllName; the city and county
	 * requests still run.
	 */
	private CITY_TYPE type=CITY_TYPE.LEVEL_THREE;
	public static enum CITY_TYPE{
		LEVEL_ONE,LEVEL_TWO,LEVEL_THREE
	};
	
	  /**
	   * Replaced in place by each doGetCity response; updateCities2 indexes it by the city wheel
	   * position, so it must stay in step with that wheel's adapter.
	   */
	  ArrayList<CityVoInfo> mCitiesDatas;
	  ArrayList<CityVoInfo> mAreasDatas = new ArrayList<CityVoInfo>();
	public CityMain(Context context, View view) {
		this.context = context;
		this.view = view;
		httpHelper=OkhttpHelper.getInstance();
	}
	public CityMain(Context context, View view,CITY_TYPE type) {
		this.context = context;
		this.view = view;
		this.type=type;
		httpHelper=OkhttpHelper.getInstance();
	}
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}


	/**
	 * Call this before any getter, because it sets up the data, adapters, listeners and first
	 * selection.
	 */
	public void initCityPicker() {

		mProvince = (WheelView) view
				.findViewById(R.id.biu_select_city_province);
		mCity = (WheelView) view.findViewById(R.id.biu_select_city_city);
		mArea = (WheelView) view.findViewById(R.id.biu_select_city_area);
      
		
		try {
			initCityDatas();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// initCityDatas creates the province list only after its first cache read, so an exception
		// thrown before that point leaves it null; this keeps the adapter from getting null.
		if (mProvinceDatas==null) {
			mProvinceDatas=new ArrayList<CityVoInfo>();
		}
		mProvince.setAdapter(new ArrayListWheelAdapter<CityVoInfo>(context, mProvinceDatas));

		// 初始化更改事件
		if (type.equals(CITY_TYPE.LEVEL_ONE)) {
			// Hidden wheels still get listeners and selections below.
			mCity.setVisibility(View.GONE);
			mArea.setVisibility(View.GONE);
		}else if (type.equals(CITY_TYPE.LEVEL_TWO)) {
			mArea.setVisibility(View.GONE);
		}
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);

		mArea.addChangingListener(this);

		mProvince.setCurrentItem(0);

		mCity.setCurrentItem(0);
		mArea.setCurrentItem(0);
        
		// With no provinces, the province and city names and ids stay null.
		if (mProvinceDatas.size()>=1) {
			mCurrentProviceName=mProvinceDatas.get(0).getCity_name();
			mCurrentProviceId=mProvinceDatas.get(0).getCity_id();
			updateProvinces();
		}
		
		// Uses the locally loaded map for the first province, so counties can be requested both
		// here and again once the city response arrives.
		updateCities();
		setTextSize();
	}
	public void setTextSize(){
		int textSize ;
		// Short screens get the 14sp dimension, others the 16sp one; getDimension returns pixels,
		// truncated to int.
		if (Utils.getScreenHeight(view.getContext()) < 800) {
			textSize = (int) view.getResources().getDimension(
					R.dimen.text_size_14sp);
		}else {
			textSize = (int) view.getResources().getDimension(
					R.dimen.text_size_16sp);
		}
		mProvince.TEXT_SIZE=textSize;
		mCity.TEXT_SIZE=textSize;
		mArea.TEXT_SIZE=textSize;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		 // City changes read mCitiesDatas, not mCitisDatasMap, so they reflect the last doGetCity
		 // response.
		 if (wheel == mProvince)
         {
             updateProvinces();
         }
         else if (wheel == mCity)
         {
             updateCities2();
         }
         else if (wheel == mArea)
         {
             updateAreas();
         }
		
	}

	/**
	 * Each province gets a new list holding every entry of the city list, and each city a new list
	 * holding every county entry, so map values are not filtered by parent.
	 */
	private void initCityDatas() throws JSONException {
		
		CityVO  allproList;
		//先从缓存中读取
		if (ACache.get(context).getAsObject("province")!=null) {
			allproList=(CityVO) ACache.get(context).getAsObject("province");
		}else {
			allproList=(CityVO) Utils.readObject(context, "province");
		}
		mProvinceDatas = new ArrayList<CityVoInfo>();
		for (int i = 0; i < allproList.getMod().size(); i++) {
			 mProvinceDatas.add(allproList.getMod().get(i));
			
				mCitiesDatas = new ArrayList<CityVoInfo>();
				CityVO  allCityList;
				if (ACache.get(context).getAsObject("city")!=null) {
					allCityList=(CityVO) ACache.get(context).getAsObject("city");
				}else {
					allCityList=(CityVO) Utils.readObject(context, "city");
				}
				for (int j = 0; j < allCityList.getMod().size(); j++) {
					 mCitiesDatas.add(allCityList.getMod().get(j));
					
					mAreasDatas=new ArrayList<CityVoInfo>();
					CityVO  allCountyList;
					//先从缓存中读取
					if (ACache.get(context).getAsObject("county")!=null) {
						allCountyList=(CityVO) ACache.get(context).getAsObject("county");
					}else {
						allCountyList=(CityVO) Utils.readObject(context, "county");
					}
					for (int k = 0; k < allCountyList.getMod().size(); k++) {
						mAreasDatas.add(allCountyList.getMod().get(k));
					}
					
					mAreaDatasMap.put(allCityList.getMod().get(j).getCity_name(), mAreasDatas);
					
				}
					mCitisDatasMap.put(allproList.getMod().get(i).getCity_name(), mCitiesDatas);

			}
	
		mJsonObj = null;
	}

	/**
	 * 根据当前选中的区更新区的名字和id
	 */
	private void updateAreas() {
		// An empty list yields an empty name and id; otherwise the wheel position must be a valid
		// index.
		int pCurrent = mArea.getCurrentItem();
		mCurrentAreaName=mAreasDatas.isEmpty()?"":mAreasDatas.get(pCurrent).getCity_name();
		mCurrentAreaId=mAreasDatas.isEmpty()?"":mAreasDatas.get(pCurrent).getCity_id();
	}

	/**
	 * 根据mCitisDatasMap更新mAreas中的值
	 */
	private void updateCities() {
		int pCurrent = mCity.getCurrentItem();
       ArrayList<CityVoInfo> citys;
		// A province missing from the map counts as having no cities, leaving the current city
		// unchanged.
		if (mCitisDatasMap.get(mCurrentProviceName)==null) {
			citys=new ArrayList<CityVoInfo>();
		}else {
			citys=mCitisDatasMap.get(mCurrentProviceName);
		}
		
		if (citys.size()>=1) {
			mCurrentCityName=citys.get(pCurrent).getCity_name();
			mCurrentCityId=citys.get(pCurrent).getCity_id();
			doGetCounty(mCurrentCityId);
		}
		
	}
	private void updateCities2() {
		int pCurrent = mCity.getCurrentItem();
		if (mCitiesDatas.size()>=1) {
			mCurrentCityName=mCitiesDatas.get(pCurrent).getCity_name();
			mCurrentCityId=mCitiesDatas.get(pCurrent).getCity_id();
			doGetCounty(mCurrentCityId);
		}else {
			// With no cities, the area wheel gets an empty adapter, so updateAreas sets an empty
			// area name and id.
			mCurrentCityName="";
			mCurrentCityId="";
			mAreasDatas.clear();
			mArea.setAdapter(new ArrayListWheelAdapter<CityVoInfo>(context, new ArrayList<CityVoInfo>()));
			updateAreas();
		}
		
	}
	
	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateProvinces() {
		// The city and area fields change only when the resulting request succeeds.
		int pCurrent = mProvince.getCurrentItem();
		mCurrentProviceName=mProvinceDatas.get(pCurrent).getCity_name();
		mCurrentProviceId=mProvinceDatas.get(pCurrent).getCity_id();
		doGetCity(mCurrentProviceId);
	}
	/**
	 * 所有地址
	 * @return
	 */
	public String getCurrentAllName(){
		StringBuilder sBuilder=new StringBuilder();
		String one=getOneName();
		
		String two=getTwoName();
		String three=getThreeName();
		// Names equal to "----" are skipped; for LEVEL_THREE, names A, B and C give "A-B-C".
		if (type.equals(CITY_TYPE.LEVEL_ONE)) {
			if (!one.equals("----")) {
				sBuilder.append(one);
			}
			
		}else if (type.equals(CITY_TYPE.LEVEL_TWO)) {
			if (!one.equals("----")) {
				sBuilder.append(one);
			}
			if (!two.equals("----")) {
				sBuilder.append("-").append(two);
			}
			
		}else if (type.equals(CITY_TYPE.LEVEL_THREE)) {
			if (!one.equals("----")) {
				sBuilder.append(one);
			}
			if (!two.equals("----")) {
				sBuilder.append("-").append(two);
			}
			if (!three.equals("----")) {
				sBuilder.append("-").append(three);
			}
		}
		
		return sBuilder.toString();
	}

	/**
	 * （显示）
	 * @return
	 */
	public String  showChoose(){
		// No separator: A, B and C give "ABC"; a level not yet set is null and is appended as
		// "null".
		StringBuilder sBuilder=new StringBuilder();
		sBuilder.append(mCurrentProviceName).append(mCurrentCityName).append(mCurrentAreaName);
		return sBuilder.toString();
	}
    public String getOneName(){
    	return mCurrentProviceName;
    }
	
    public String getTwoName(){
    	return mCurrentCityName;
    }
    public String getThreeName(){
    	return mCurrentAreaName;
    }
	
    public String getCurentProviceId() {
		return mCurrentProviceId;
	} 
    public String getCurentCityId() {
		return mCurrentCityId;
	} 
    public String getCurentAreaId() {
		return mCurrentAreaId;
	}
	
	
	public CITY_TYPE getType() {
		return type;
	}
	public void setType(CITY_TYPE type) {
		this.type = type;
	}
	
	
	 public OkhttpHelper httpHelper;
	private void doGetCity(String city_id) {
		Map<String, String>params=new HashMap<String, String>();
		params.put("type", "");
		params.put("sub_city_id", city_id);
		 httpHelper.post("https://api.cityservice.example/api/CityBase/GetCityBaseList?token="+PreferencesUtils.getString(context, "token"), params, new SpotsCallBackNo<CityVO>(context) {
			@Override
			public void onSuccess(Response response, CityVO li) {
				// Any code other than "0000" only shows the server message, leaving the lists and
				// wheels unchanged.
				if (li.getRecode().equals("0000")) {

					// The adapter gets a separate list with the same entries, so both index the
					// same way.
					mCitiesDatas.clear();

					ArrayList<CityVoInfo>  cities=null;
					if (cities==null) {
						cities=new ArrayList<CityVoInfo>();
					}
					for (int i = 0; i < li.getMod().size(); i++) {
						
						cities.add(li.getMod().get(i));
						mCitiesDatas.add(li.getMod().get(i));
                         
					}
					mCity.setAdapter(new ArrayListWheelAdapter<CityVoInfo>(CityMain.this.context, cities));
					mCity.setCurrentItem(0);
					// Selecting entry 0 first makes updateCities2 record the first city and
					// request its counties.
					updateCities2();
					
				}else {
					ToastUtils.show(context, li.getResmessage());
				}
			}

			@Override
			public void onError(Response response, int code, Exception e) {
				ToastUtils.show(context, "error");
			}
		});
	}
	
	private void doGetCounty(String city_id) {
		Map<String, String>params=new HashMap<String, String>();
		params.put("type", "");
		params.put("sub_city_id", city_id);
		 httpHelper.post("https://api.cityservice.example/api/CityBase/GetCityBaseList?token="+PreferencesUtils.getString(context, "token"), params, new SpotsCallBackNo<CityVO>(context) {
			@Override
			public void onSuccess(Response response, CityVO li) {
				if (li.getRecode().equals("0000")) {

					// Refilled in place, then the area wheel is reset to 0 so updateAreas records
					// the first county.
					mAreasDatas.clear();

					ArrayList<CityVoInfo>  areas=null;
					if (areas==null) {
						areas=new ArrayList<CityVoInfo>();
					}
					for (int i = 0; i < li.getMod().size(); i++) {
						
						areas.add(li.getMod().get(i));
						mAreasDatas.add(li.getMod().get(i));

					}
					mArea.setAdapter(new ArrayListWheelAdapter<CityVoInfo>(CityMain.this.context, areas));
					mArea.setCurrentItem(0);
					updateAreas();
				
				}else {
					ToastUtils.show(context, li.getResmessage());
				}
			}

			@Override
			public void onError(Response response, int code, Exception e) {
				ToastUtils.show(context, "error");
			}
		});
	}
}
