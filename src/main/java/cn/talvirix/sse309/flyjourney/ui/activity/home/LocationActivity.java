/*
 * Lets the user pick a city and returns it as the EXTRA_CITY result when the screen is left with
 * back. initData reads all cities from a raw XML resource and configures a location client;
 * initViews then starts location and a hot-city request. The located city replaces the default
 * shown in cityView, and the search box drives filterCities over the parsed list. The
 * package-visible fields are open to the listeners created in initViews.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.CityItem;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.HotCityRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.HotCityAdapter;
import cn.talvirix.sse309.flyjourney.ui.adapter.SearchCityAdapter;
import cn.talvirix.sse309.flyjourney.util.Logger;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;
import cn.talvirix.sse309.flyjourney.view.ClearEditText;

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
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 选择城市
 */
public class LocationActivity extends BaseActivity {
    /**
     * Key of the intent extra that carries the chosen city back to the caller.
     */
    public static final String EXTRA_CITY = "city";
    private static final String TAG = LocationActivity.class.getSimpleName();


    private TextView cityView;
    private RecyclerView hotCityRecycler;
    HotCityAdapter hotCityAdapter;
    RecyclerView searchCityRecycler;
    private SearchCityAdapter searchCityAdapter;
    ClearEditText searchEdit;
    private TextView cancelView;
    LinearLayout hotCityLayout;

    /**
     * Default city, returned unchanged if location never succeeds and nothing else replaces it.
     */
    String currentCity = "北京市";
    ArrayList<CityItem> hotCities;
    /**
     * Filled once from the raw address resource; each entry is one city element.
     */
    private List<CityItem> allCities;
    /**
     * The same list object is given to searchCityAdapter, so filterCities must change it in place,
     * not replace it.
     */
    private List<CityItem> filteredCities;
    /**
     * Empty by default, which matches every city in filterCities.
     */
    String keyword;

    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationListener();
    private LocationClientOption.LocationMode locationMode =
            LocationClientOption.LocationMode.Hight_Accuracy;

    /**
     * Coordinate system name handed to the location option.
     */
    private String coordType = "gcj02";
    public double latitude;
    public double longitude;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initViews() {
        // initData must run first because the adapters are built over the lists it creates.
        initData();
        initToolbar();

        searchEdit = (ClearEditText) findView(R.id.cet_search);
        searchEdit.addTextChangedListener(new LocationSearchWatcher(this));
        cancelView = (TextView) findView(R.id.tv_cancel);
        cancelView.setOnClickListener(new LocationClearListener(this));
        cityView = (TextView) findView(R.id.tv_city);
        cityView.setOnClickListener(new LocationConfirmListener(this));

        hotCityLayout = (LinearLayout) findView(R.id.ll_hotCity);
        hotCityRecycler = (RecyclerView) findView(R.id.rv_hotCity);
        hotCityRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        hotCityAdapter = new HotCityAdapter(this, hotCities);
        hotCityRecycler.setAdapter(hotCityAdapter);
        hotCityAdapter.setOnItemClickListener(new LocationCityPickListener(this));

        searchCityRecycler = (RecyclerView) findView(R.id.rv_SearchCity);
        searchCityRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchCityAdapter = new SearchCityAdapter(this, filteredCities);
        searchCityRecycler.setAdapter(searchCityAdapter);
        searchCityAdapter.setOnItemClickListener(new LocationCityChoiceListener(this));

        loadHotCities();
    }

    private void initData() {
        hotCities = new ArrayList<>();
        allCities = new ArrayList<>();
        filteredCities = new ArrayList<>();
        keyword = "";

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        initLocationOption();

        // Parsing runs synchronously on the calling thread during setup.
        parseAddressXml();
    }

    @SuppressWarnings("ConstantConditions")
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.home_location_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new LocationConfirmClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // The current city is sent back with RESULT_OK on every back press, even if it is
        // unchanged.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CITY, currentCity);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    private void loadHotCities() {
        // Location is started here, once, alongside the hot-city request; LocationDataCallback
        // gets the request's result.
        locationClient.start();

        PostQueryTask task = new PostQueryTask<>(new LocationDataCallback(this));
        task.execute(new ApiRequest[]{new HotCityRequest()});
    }

    @Override
    public String getPageName() {
        // Returns the class's simple name.
        return TAG;
    }

    @Override
    protected void onStop() {
        // Stopping here halts location updates while the screen is not visible; start is called
        // only from loadHotCities.
        locationClient.stop();
        super.onStop();
    }

    private void initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);
        option.setCoorType(coordType);
        // A scan span of 600000 ms requests a location every 10 minutes.
        option.setScanSpan(600000);
        // Address details are requested so the result carries a city name.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
        	// A null location, or one without a city, shows a toast and keeps the previous city.
        	if (bdLocation == null || bdLocation.getCity() == null){
            	ToastUtil.showToast(LocationActivity.this,"亲，定位失败，请检查网络或打开GPS。");
        		return;
        	}
            StringBuffer sb = new StringBuffer(256);
            sb.append("\nerror code : ");
            sb.append(bdLocation.getLocType());
            
            // Only the city name is kept; the view shows it at once and back returns it.
            currentCity = bdLocation.getCity();
            cityView.setText(currentCity);
        	
        }
    }
    
    private void parseAddressXml(){
        // The whole resource is read into memory before parsing.
        String xmlStr = readAddressFile().toString();
        try{
	        parseCityXml(xmlStr);
	        
	        // Each parsed city is logged as code, arrow, name.
	        for (CityItem city : allCities){
	        	Logger.info(TAG,city.getCode()+"-->"+city.getName());
	        }
        }catch (XmlPullParserException e){
            e.printStackTrace();
        }
    }

    public StringBuffer readAddressFile() {
        final InputStream addressStream = this.getResources().openRawResource(
                R.raw.address);
        // The reader uses the platform default charset, and the text is then re-encoded as UTF-8
        // for the parser.
        InputStreamReader streamReader = new InputStreamReader(addressStream);
        BufferedReader bufferedReader = new BufferedReader(streamReader);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            String line;
            // Lines are joined with no separator, so "<a>" and "<b>" on two lines become "<a><b>";
            // text split across lines loses its line break.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing runs even after a read error, so the resource stream is released; a read failure
        // returns whatever was read so far.
        try {
            bufferedReader.close();
            streamReader.close();
            addressStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }
    
    public void parseCityXml(String xmlStr) throws XmlPullParserException{
        XmlPullParserFactory factory;
        // Placeholder item until the first city tag replaces it.
        CityItem city = new CityItem();
        try {
            InputStream is = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser xml = factory.newPullParser();
            xml.setInput(is,"utf-8");

            int eventCode = xml.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT){
                // getName is null for text events; calling equals on the literal keeps those from
                // throwing.
                String tagName = xml.getName();
                switch (eventCode) {
                    case XmlPullParser.START_TAG:
                        if("root".equals(tagName)){
                        	break;
                        }else if("province".equals(tagName)){
                            break;
                        }else if("city".equals(tagName)){
                            // A new item per city tag keeps earlier entries in allCities distinct;
                            // the first attribute is the name and the second, when present, the
                            // numeric code.
                            city=new CityItem();
                            city.setName(xml.getAttributeValue(0)); // cityName
                            Logger.info(TAG,"-->"+xml.getAttributeCount());
                            if (xml.getAttributeCount()>1){
                            	// A non-numeric code throws NumberFormatException, which none of
                            	// the catch clauses handle, so it propagates out of
                            	// parseAddressXml.
                            	city.setCode(Integer.parseInt(xml.getAttributeValue(1))); // cityCode
                            }
                            break;
                        }else if("area".equals(tagName)){
                            
                            break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if("root".equals(tagName)){
                        	break;
                        }else if("province".equals(tagName)){
                            break;
                        }else if("city".equals(tagName)){
                            // Cities are added at their end tag; province and area elements add
                            // nothing, so allCities holds only cities.
                            allCities.add(city);
                            break;
                        }else if("area".equals(tagName)){
                            break;
                        }
                        break;
                }
                eventCode = xml.next();
            }

        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void filterCities() {
        // The list is rebuilt from allCities on every call.
        filteredCities.clear();
        for (CityItem city : allCities) {
            // Matching is a plain substring test, so keyword "A" keeps "AB" and "CA", and an empty
            // keyword keeps every city.
            if (city.getName().contains(keyword)) {
                filteredCities.add(city);
            }
        }
        searchCityAdapter.notifyDataSetChanged();
    }
}
