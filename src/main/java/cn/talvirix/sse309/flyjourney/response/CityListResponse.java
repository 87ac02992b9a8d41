/*
 * Turns a city list reply into CityItem objects. The superclass constructor parses the JSON first.
 * Then, only when resultCode is 1, each element of the content array becomes one CityItem holding
 * its id and name. For any other result code the cities field stays null.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.CityItem;
import cn.talvirix.sse309.flyjourney.net.ArrayResult;

/**
 * 城市列表查询结果
 * 
 */
public class CityListResponse extends ArrayResult {

	private static final String CITY_ID_KEY = "cityId"; //$NON-NLS-1$

	private static final String CITY_NAME_KEY = "cityName"; //$NON-NLS-1$

	private List<CityItem> cities;

	private JSONArray cityArray;

	private CityItem city;

	private JSONObject cityJson;

	public CityListResponse(String json) throws JSONException {
		super(json);
		if (1 == resultCode) {
			cities = new ArrayList<CityItem>();
			cityArray = getContentArray();
			// A null content array leaves an empty list, not null.
			if (cityArray != null) {
				for (int i = 0; i < cityArray.length(); i++) {
					city = new CityItem();
					cityJson = cityArray.optJSONObject(i);
					city.setCode(cityJson.optInt(CITY_ID_KEY));
					city.setName(cityJson.optString(CITY_NAME_KEY));
					cities.add(city);
				}
			}
		}
	}

	public List<CityItem> getCities() {
		return cities;
	}

	/**
	 * Returns the same list instance as getCities.
	 */
	public List<CityItem> getCityList() {
		return cities;
	}
}
