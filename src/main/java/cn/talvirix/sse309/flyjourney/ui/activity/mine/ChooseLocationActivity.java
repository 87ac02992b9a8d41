/*
 * Lets the user choose a province, then a city, then an area from a tree parsed out of a raw XML
 * resource, and returns the chosen names joined together. It also shows a place found by the Baidu
 * location client. initViews parses the XML into provinces before any list is filled, then fills
 * displayNames with province names; displayNames is the single list the adapter shows. Each
 * selection step refills displayNames in place with the next level's names and appends the chosen
 * name and a space to selectedAddressText. The area step sends that text back. The LocationClient
 * started in initViews and stopped in onStop reports to BaiduLocationListener, which writes into
 * the same text view.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.LocationAdapter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChooseLocationActivity extends BaseActivity {

	private Toolbar toolbar;
	private RecyclerView recyclerView;

	/**
	 * The adapter shows this list, so a row position always refers to whichever level is currently
	 * listed.
	 */
	private ArrayList<String> displayNames;
	private LocationAdapter adapter;
	private List<ProvinceModel> provinces;
	/**
	 * These flags are recomputed at each selection step from whether the next level has any
	 * entries.
	 */
	private boolean hasCities = true;
	private boolean hasAreas = true;
	/**
	 * provinceIndex and cityIndex record the choices made so far; loadAddressData sets both to 0.
	 */
	private int provinceIndex;
	private String rawAddressXml;
	private int cityIndex;
	/**
	 * This is built up one step at a time, each name followed by a space. Picking "A", then "B",
	 * then "C" yields "A B C ".
	 */
	String selectedAddressText;
	int level = 0;

	TextView addressTextView;

	//百度定位
	public LocationClient locationClient = null;
	public BDLocationListener locationListener = new BaiduLocationListener();
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String coordType = "gcj02";
	public double latitude;
	public double longitude;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_location;
	}

	@Override
	protected void initViews() {
		// This must run before the loop below, because provinces is assigned only when the parser
		// reaches the root start tag. If parsing fails before that tag, provinces stays null and
		// provinces.size() throws.
		loadAddressData();
		addressTextView = (TextView) findView(R.id.tv_location_detail);
		recyclerView = (RecyclerView) findView(R.id.recyclerView);
		displayNames = new ArrayList<>();
		String[] names = new String[provinces.size()];
		for (int i = 0; i < provinces.size(); ++i) {
			names[i] = provinces.get(i).getName();
		}
		displayNames.addAll(Arrays.asList(names));
		adapter = new LocationAdapter(this, displayNames);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		initToolbar();
		initListeners();
		//创建定位客户端
		locationClient = new LocationClient(this);
		//注册定位监听器
		locationClient.registerLocationListener(locationListener);
		//配置定位参数
		initLocationOptions();
		//开始定位
		locationClient.start();
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.title_setting));
		setSupportActionBar(toolbar);

		toolbar.setNavigationOnClickListener(new ChooseLocationFinishListener(this));
	}


	//加载地址数据，从raw资源中读取
	public void loadAddressData() {
		// The lines of the resource are joined with no separator between them.
		rawAddressXml = readAddressRaw().toString();
		try {
			parseAddressXml(rawAddressXml);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		provinceIndex = 0;
		cityIndex = 0;
	}

	private void initListeners() {
		adapter.setOnLocationSelectListener(new LocationPickStepListener(this));
		addressTextView.setOnClickListener(new LocationSearchClickListener(this));
	}

	/**
	 * The text is overwritten here rather than appended, so it starts over with the province name.
	 * Only the first city's areas are checked to set hasAreas. A province with no cities leaves
	 * the list empty.
	 */
	void onProvinceSelected(final int position) {
		provinceIndex = position;
		selectedAddressText = displayNames.get(position) + " ";
		addressTextView.setText(selectedAddressText);
		if (provinces.get(position).getCities().size() < 1) {
			hasCities = false;
			hasAreas = false;
		} else {
			hasCities = true;
			cityIndex = 0;
			//判断地区是否存在
			if (provinces.get(position).getCities().get(0).getCounties().size() < 1) {
				hasAreas = false;
			} else {
				hasAreas = true;
			}
		}
		// The names are copied out before displayNames is cleared and refilled in place, so the
		// adapter keeps the same list object.
		List<CityModel> cities = provinces.get(provinceIndex).getCities();
		String[] names = new String[cities.size()];
		for (int i = 0; i < cities.size(); ++i) {
			names[i] = cities.get(i).getName();
		}
		displayNames.clear();
		displayNames.addAll(Arrays.asList(names));
		adapter.notifyDataSetChanged();
	}

	/**
	 * position indexes the cities of provinceIndex, because displayNames holds exactly those
	 * cities at this step.
	 */
	void onCitySelected(final int position) {
		cityIndex = position;
		String cityName = displayNames.get(position);
		selectedAddressText += cityName + " ";
		addressTextView.setText(selectedAddressText);
		//首先判断 地区是否存在
		if (provinces.get(provinceIndex).getCities().get(cityIndex).getCounties().size() < 1) {
			hasAreas = false;
		} else {
			hasAreas = true;
		}
		// A city with no areas leaves the list empty, so onAreaSelected cannot be reached for that
		// city.
		List<CountyModel> areas = provinces.get(provinceIndex).getCities().get(cityIndex).getCounties();
		String[] names = new String[areas.size()];
		for (int i = 0; i < areas.size(); ++i) {
			names[i] = areas.get(i).getName();
		}
		displayNames.clear();
		displayNames.addAll(Arrays.asList(names));
		adapter.notifyDataSetChanged();
	}

	/**
	 * The area name is appended to selectedAddressText, which makes it the finished address that
	 * returnResult sends back.
	 */
	final void onAreaSelected(final int position) {
		String areaName = displayNames.get(position);
		selectedAddressText += areaName + " ";
		addressTextView.setText(selectedAddressText);
		returnResult();
	}

	/**
	 * Result code 1 together with the "address" string is what the caller receives, and then the
	 * activity closes.
	 */
	final void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("address", selectedAddressText);
		setResult(1, intent);
		finish();
	}

	/**
	 * InputStreamReader without a charset decodes with the platform default. A read error is
	 * printed, and whatever text was read up to that point is returned.
	 */
	public StringBuffer readAddressRaw() {
		InputStream is = getResources().openRawResource(R.raw.address);
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);

		String line;
		StringBuffer builder = new StringBuffer();

		try {
			while ((line = br.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// Closing the outer reader first, then the inner streams, is done in one try, so a
			// failure in an earlier close skips the later ones.
			br.close();
			isr.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder;
	}

	/**
	 * Each start tag opens a new item and a fresh child list, and each end tag attaches that list
	 * to its item and adds the item to its parent list. For example, a province holding one city
	 * that holds one area becomes one ProvinceModel with one CityModel with one CountyModel. The
	 * name is always taken from the first attribute of the tag. Errors are printed, and provinces
	 * keeps whatever was added before the failure.
	 */
	public void parseAddressXml(String addressXml) throws XmlPullParserException {
		ProvinceModel provinceItem = null;
		CityModel cityItem = null;
		CountyModel countyItem = null;
		try {
			// The text is encoded as UTF-8 and the parser is told utf-8, so the two encodings
			// match.
			ByteArrayInputStream inputstream = new ByteArrayInputStream(addressXml.getBytes("UTF-8"));
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputstream, "utf-8");
			int event = parser.getEventType();

			List<CityModel> cities = null;
			List<CountyModel> areas = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("root".equals(name)) {
							provinces = new ArrayList<>();
						} else if ("province".equals(name)) {
							String prov = parser.getAttributeValue(0);
							provinceItem = new ProvinceModel();
							provinceItem.setName(prov);
							cities = new ArrayList<>();
						} else if ("city".equals(name)) {
							String city = parser.getAttributeValue(0);
							cityItem = new CityModel();
							cityItem.setName(city);
							areas = new ArrayList<>();
						} else if ("area".equals(name)) {
							String county = parser.getAttributeValue(0);
							countyItem = new CountyModel();
							countyItem.setName(county);
						}
						break;
					case XmlPullParser.END_TAG:
						String endName = parser.getName();
						// This break only leaves the switch; the loop goes on to END_DOCUMENT.
						if ("root".equals(endName)) {
							break;
						} else if ("province".equals(endName)) {
							// This relies on a province start tag coming before its end tag;
							// otherwise provinceItem or cities would be null here.
							provinceItem.setCities(cities);
							provinces.add(provinceItem);
						} else if ("city".equals(endName)) {
							cityItem.setCounties(areas);
							cities.add(cityItem);
						} else if ("area".equals(endName)) {
							areas.add(countyItem);
						}
						break;
				}
				// Without this call the loop would never advance, since the loop condition reads
				// only event.
				event = parser.next();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * setIsNeedAddress(true) asks for address fields, which the listener reads as province, city
	 * and district.
	 */
	private void initLocationOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType(coordType);
		option.setScanSpan(600000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	@Override
	protected void onStop() {
		// The client is stopped before super.onStop.
		locationClient.stop();
		super.onStop();
	}

	public class BaiduLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			if (location.getProvince() != null) {
				addressTextView.setText(location.getProvince() + location.getCity() + location.getDistrict());
				addressTextView.setClickable(true);
			} else {
				addressTextView.setClickable(false);
				addressTextView.setText(R.string.localizaition_fail);
			}
		}
	}

	/**
	 * This is an inner, non-static class, so each instance needs an enclosing
	 * ChooseLocationActivity; parseAddressXml creates them from inside that activity.
	 */
	public class ProvinceModel {

		public String name;
		List<CityModel> cities;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<CityModel> getCities() {
			return cities;
		}

		public void setCities(List<CityModel> citys) {
			this.cities = citys;
		}

		@Override
		public String toString() {
			return "ProvinceModel [province=" + name + ", city_list=" + cities + "]";
		}
	}

	/**
	 * A city keeps the county list that parseAddressXml collected between its start and end tags.
	 */
	public class CityModel {
		public String name;
		List<CountyModel> counties;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<CountyModel> getCounties() {
			return counties;
		}

		public void setCounties(List<CountyModel> counties) {
			this.counties = counties;
		}

		@Override
		public String toString() {
			return "CityModel [city=" + name + ", county_list=" + counties + "]";
		}
	}

	/**
	 * This is the lowest level of the tree and holds only a name.
	 */
	public class CountyModel {
		public String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return "CountyModel [county=" + name + "]";
		}
	}

}
