/*
 * Shows an AMap map with four layers fetched from the server for the current area: site outlines
 * drawn as polygons with center markers, ship markers, wharf markers and store markers. initView
 * creates the MapView, and init then wires the layer buttons, map-type buttons, style checkbox and
 * map callbacks. initData requests all four layers at once, while each layer button clears the map
 * and reloads only its own layer. Every marker carries a snippet of a letter, a hyphen and an id
 * ("D-", "B-", "M-", "S-"). render reads that snippet to pick the info window badge, and
 * onInfoWindowClick reads it to choose between opening a detail screen and starting navigation.
 */
package com.hjq.zhhd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.http.retrofit.bean.HttpGisDc;
import com.hjq.zhhd.http.retrofit.bean.HttpGisShip;
import com.hjq.zhhd.http.retrofit.bean.HttpGisWharf;
import com.hjq.zhhd.http.retrofit.bean.HttpShip;
import com.hjq.zhhd.http.retrofit.bean.HttpSite;
import com.hjq.zhhd.http.retrofit.bean.gisdc;
import com.hjq.zhhd.http.retrofit.bean.ship;
import com.hjq.zhhd.http.retrofit.bean.wharf;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.activity.BoatInfoActivity;
import com.hjq.zhhd.ui.activity.DC_InfoActivity;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.bean.hare;
import com.hjq.zhhd.ui.utils.GisUtil;
import com.hjq.zhhd.widget.ToastManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Implements the marker-click, info-window-click and InfoWindowAdapter interfaces so the map calls
 * back into this fragment both to build info windows and to handle taps on them;
 * View.OnClickListener serves the map-type buttons.
 */
public final class MapFragment  extends MyFragment<HomeActivity> implements View.OnClickListener,
        AMap.OnMarkerClickListener ,AMap.OnInfoWindowClickListener,AMap.InfoWindowAdapter{
    private MapView mapView;
    private AMap aMap;
    private ImageView mylocation;
    private TextView basicmap,rsmap,nightmap;
    private TextView dcview,ships,wharf,store;
    private CheckBox mStyleCheckbox;//夜间模式
    /**
     * Each of these lists is replaced by the response list on every successful load; store_list
     * holds wharf objects because the store request returns the same response type as the wharf
     * request.
     */
    private List<gisdc> dc_list;
    private List<ship> ship_list;
    private List<wharf> wharf_list;
    private List<wharf> store_list;
    /**
     * Last marker added by any addMarkersToMap variant; startGrowAnimation only ever animates this
     * one, and each new marker overwrites it.
     */
    Marker growMarker = null;
    /**
     * Only the most recently drawn site polygon is kept here; earlier ones remain on the map until
     * aMap.clear().
     */
    private Polygon polygon;
    private MarkerOptions markerOption;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    private int type = 0;

    //设置自定义的个性化地图
    private CustomMapStyleOptions mapStyleOptions;

    /**
     * Set by onMarkerClick and read by the map click listener to hide the window that marker
     * opened.
     */
    private Marker curShowWindowMarker;
    private boolean infoWindowShown = false;

    public static MapFragment newInstance() {
        return new MapFragment();
    }
    /**
     * Creates the lists and style options up front so they are non-null before
     * setMapCustomStyleFile writes style bytes and before any network callback runs.
     */
    public MapFragment(){
        dc_list = new ArrayList<gisdc>();
        ship_list = new ArrayList<ship>();
        wharf_list = new ArrayList<wharf>();
        store_list = new ArrayList<wharf>();
        mapStyleOptions = new CustomMapStyleOptions();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    protected void initView() {

        //定义地图控件
        mapView = findViewById(R.id.map);
        //调用onCreate方法
        mapView.onCreate(null);
        init();

    }

    private void init() {

        // The map instance is fetched once and reused; later calls to init keep the same AMap.
        if (aMap == null){
            aMap = mapView.getMap();//获取得到map实例
        }
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        // Registering this fragment as adapter makes the map ask getInfoWindow and getInfoContents
        // for the views shown above a tapped marker.
        aMap.setInfoWindowAdapter(this);
        mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setZoomControlsEnabled(false);
        // Only loads the style bytes into mapStyleOptions; the style is not applied until the
        // checkbox below is checked.
        setMapCustomStyleFile(getContext());//定义自定义地图
        //点击定位功能
        mylocation = findViewById(R.id.mylocation);
        basicmap = findViewById(R.id.basicmap);
        basicmap.setOnClickListener(this);
        rsmap = findViewById(R.id.rsmap);
        rsmap.setOnClickListener(this);
        nightmap = findViewById(R.id.nightmap);
        nightmap.setOnClickListener(this);
        dcview = findViewById(R.id.dcview);
        ships = findViewById(R.id.ships);
        wharf = findViewById(R.id.mt);
        store = findViewById(R.id.yjd);
        mStyleCheckbox = findViewById(R.id.check_style);
        mStyleCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean Checked) {
                // Checking enables the loaded custom style and unchecking reapplies the same
                // options with the style disabled, so toggling never reloads the asset.
                if(mapStyleOptions!=null) {
                    mapStyleOptions.setEnable(Checked);
                    aMap.setCustomMapStyle(mapStyleOptions);
                }
            }
        });

        mylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location layer is only ever switched on here; nothing in this class turns it
                // off again.
                aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            }
        });
        dcview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() removes every marker and polygon, so after a layer button the map shows
                // just that layer, unlike initData, which draws all four layers together.
                aMap.clear();
                getDcList();
            }
        });
        ships.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.clear();
                getShipList();
            }
        });
        wharf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.clear();
                getWharfList();
            }
        });
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.clear();
                getStoreList();
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() { //监听地图点击事件
            @Override
            public void onMapClick(LatLng latLng) {
                // Hides the window of the last tapped marker when it is still open; both branches
                // hide it, and the flag only records that a hide has happened since onMarkerClick
                // last reset it to false.
                if(curShowWindowMarker != null && curShowWindowMarker.isInfoWindowShown()) {
                    if(!infoWindowShown) {
                        curShowWindowMarker.hideInfoWindow();
                        infoWindowShown = true;
                    } else if(infoWindowShown) {
                        curShowWindowMarker.hideInfoWindow();
                    }
                }
            }
        });
    }

    /**
     * 设置自定义的地图样式文件(在assets目录下)
     */
    private void setMapCustomStyleFile(Context context) {
        // Name of the style asset read from the app's assets folder.
        String styleName = "style_new.data";
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(styleName);
            // The buffer is sized from available() and filled by a single read, and the bytes are
            // handed unchanged to the style options; an IOException only prints its stack trace
            // and leaves no style data.
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            if(mapStyleOptions!=null) {
                mapStyleOptions.setStyleData(b);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(inputStream!=null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData() {
        // Four independent requests; their responses may arrive in any order, and each one adds
        // its markers to the same map without clearing it.
        getDcList();
        getShipList();
        getWharfList();
        getStoreList();
    }

    @Override
    public void onClick(View v) {
        // Selects the map type by button id, then unchecks the style box; if it was checked, its
        // listener runs and disables the custom style, so a map-type change always shows the plain
        // type.
        switch (v.getId()) {
            case R.id.basicmap://普通地图
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);//设置标准地图
                break;
            case R.id.rsmap://卫星地图
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);//设置卫星地图模式
                break;
            case R.id.navimap://导航地图
                aMap.setMapType(AMap.MAP_TYPE_NAVI);//设置导航地图模式
                break;
            case R.id.nightmap://夜间地图
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);//设置夜间地图模式
                break;
        }
        //设置好点击后夜间模式的checkbox是false
        mStyleCheckbox.setChecked(false);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base fragment reports for status bar handling.
        return !super.isStatusBarEnabled();
    }

    // The map view follows this fragment's lifecycle, as its SDK asks.
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed before the fragment's own view is torn down.
        mapView.onDestroy();
        super.onDestroyView();
    }

    private void getDcList(){
        // MyApplication.area selects which area's sites are returned; onError and onCompleted do
        // nothing, so a failed request leaves the map unchanged with no message.
        NetWorks.getFishSiteList(MyApplication.area,new Subscriber<HttpGisDc>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpGisDc httpDC) {
                // Code "0" means success; any other code shows the server's msg text as a toast.
                if (httpDC.getCode().equals("0")){
                    dc_list.clear();
                    dc_list = httpDC.getData();
                    for (int i=0;i<dc_list.size();i++){
                        // list collects the same points added to the polygon so GisUtil can
                        // compute a center, where a marker titled with the site name and snippet
                        // "D-" plus the site id is placed.
                        List<LatLng> list=new ArrayList<LatLng>();
                        PolygonOptions pOption = new PolygonOptions();//创建多边形
                        String[] path = dc_list.get(i).getPath().split("@");
                        for (int j=0;j<path.length;j++){
                            String zblat = path[j].split(",")[0];
                            String zblng = path[j].split(",")[1];
                            LatLng oldLatLng = new LatLng(Double.parseDouble(zblng), Double.parseDouble(zblat));
                            pOption.add(oldLatLng);
                            list.add(oldLatLng);
                        }
                        //绘制多边形
                        canvasQu(pOption);
                        //获取多边形中心点
                        LatLng cenlat = GisUtil.getAreaCenter(list);
                        //绘制中心点
                        aMap.addMarker(new MarkerOptions()
                                .title(dc_list.get(i).getName())
                                .snippet("D-"+dc_list.get(i).getId())
                                .position(cenlat)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.dcimg)));
                    }

                }else{
                    ToastManager.getInstance().showToast(getActivity(),httpDC.getMsg());
                }

            }
        });
    }

    private void getShipList(){

        NetWorks.getShipList(MyApplication.area,new Subscriber<HttpGisShip>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpGisShip httpship) {
                // Each ship's lat and lng strings are parsed in addMarkersToMap, which adds a
                // marker with snippet "B-" plus its ship id.
                if (httpship.getCode().equals("0")){
                    ship_list.clear();
                    ship_list = httpship.getData();
                    for (int i=0;i<ship_list.size();i++){
                        addMarkersToMap(ship_list.get(i).getLat(),ship_list.get(i).getLng(),ship_list.get(i));
                    }

                }else{
                    ToastManager.getInstance().showToast(getActivity(),httpship.getMsg());
                }
            }
        });

    }

    private void getWharfList(){

        NetWorks.getWharfList(MyApplication.area,new Subscriber<HttpGisWharf>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpGisWharf httpGisWharf) {
                // Each wharf becomes a marker with snippet "M-" plus its id via addMarkersToMapM.
                if (httpGisWharf.getCode().equals("0")){
                    wharf_list.clear();
                    wharf_list = httpGisWharf.getData();
                    for (int i=0;i<wharf_list.size();i++){
                        addMarkersToMapM(wharf_list.get(i).getLat(),wharf_list.get(i).getLng(),wharf_list.get(i));
                    }

                }else{
                    ToastManager.getInstance().showToast(getActivity(),httpGisWharf.getMsg());
                }
            }
        });
    }

    private void getStoreList(){

        NetWorks.getStoreList(MyApplication.area,new Subscriber<HttpGisWharf>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpGisWharf httpGisWharf) {
                // Stores reuse the wharf bean but go through addMarkersToMapS, which tags them
                // "S-" and uses the store icon and getName as title.
                if (httpGisWharf.getCode().equals("0")){
                    store_list.clear();
                    store_list = httpGisWharf.getData();
                    for (int i=0;i<store_list.size();i++){
                        addMarkersToMapS(store_list.get(i).getLat(),store_list.get(i).getLng(),store_list.get(i));
                    }

                }else{
                    ToastManager.getInstance().showToast(getActivity(),httpGisWharf.getMsg());
                }
            }
        });
    }

    /**
     * Draws the site outline with a 4-pixel border and a fill in the same light blue at alpha 60
     * of 255, so the map underneath stays visible; the returned polygon replaces the previous one
     * in the field.
     */
    private void canvasQu(PolygonOptions pOption){

                //添加多边形
                polygon = aMap.addPolygon(pOption
                        .strokeWidth(4) // 多边形的边框
                        .strokeColor(Color.argb(60,100, 149, 237)) // 边框颜色
                        .fillColor(Color.argb(60,100, 149, 237)));   // 多边形的填充色
    }

    /**
     * Hands the marker's position to the external AMap app as a driving destination with the
     * congestion-avoiding strategy; if the app cannot be opened, AMapException leads to its
     * download page instead.
     */
    public void startAMapNavi(Marker marker) {
        // 构造导航参数
        NaviPara naviPara = new NaviPara();
        // 设置终点位置
        naviPara.setTargetPoint(marker.getPosition());
        // 设置导航策略，这里是避免拥堵
        naviPara.setNaviStyle(AMapUtils.DRIVING_AVOID_CONGESTION);

        // 调起高德地图导航
        try {
            AMapUtils.openAMapNavi(naviPara, getActivity());
        } catch (AMapException e) {

            // 如果没安装会进入异常，调起下载页面
            AMapUtils.getLatestAMapApp(getActivity());
        }
    }
    /**
     * 往地图上画点的方法，可被多个方法调用
     */
    private void addMarkersToMap(String lat, String lon, ship po) {
        // Latitude comes first here; a null or non-numeric string throws NumberFormatException
        // before any marker is added.
        LatLng latlng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
        // The "B-" prefix in the snippet is what render and onInfoWindowClick later use to treat
        // this marker as a ship.
        MarkerOptions mp = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ship))
                    .title(po.getPlate())
                    .snippet("B-"+po.getShipId())
                    .position(latlng);
                    growMarker = aMap.addMarker(mp);
            startGrowAnimation();

    }
    private void addMarkersToMapM(String lat, String lon, wharf po) {
        LatLng latlng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
        // Wharf markers are draggable and tagged "M-", so tapping their info window falls through
        // to navigation.
        MarkerOptions mp = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.mt))
                .title(po.getWharfName())
                .snippet("M-"+po.getId())
                .draggable(true)
                .position(latlng);
        growMarker = aMap.addMarker(mp);
        startGrowAnimation();
    }

    private void addMarkersToMapS(String lat, String lon, wharf po) {
        LatLng latlng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
        // Store markers are draggable and tagged "S-"; like wharves they lead to navigation when
        // their info window is tapped.
        MarkerOptions mp = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.yjd))
                .title(po.getName())
                .snippet("S-"+po.getId())
                .draggable(true)
                .position(latlng);
        growMarker = aMap.addMarker(mp);
        startGrowAnimation();
    }

    /**
     * 开始更新动画
     */
    private void startGrowAnimation() {
        // Scales the latest marker from 0 to full size on both axes over 1000 ms at a constant
        // rate; because each add method calls this right after adding, every marker grows in once
        // as it appears.
        if (growMarker != null) {
            Animation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setInterpolator(new LinearInterpolator());
            //动画持续时间
            animation.setDuration(1000);
            //设置动画
            growMarker.setAnimation(animation);
            //开始动画
            growMarker.startAnimation();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Shows the tapped marker's window, remembers that marker for the map click handler and
        // resets the flag; returning true tells the map the tap is handled, and false is returned
        // only while no map exists.
        if (aMap != null) {
            marker.showInfoWindow();
            curShowWindowMarker = marker;
            //设置默认覆盖物信息窗口不显示
            infoWindowShown = false;

            return true;
        }

        return false;
    }

    //监听Marker信息窗口点击事件，点击信息窗口实现导航
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Routes on the snippet letter, checking "D" before "B"; the id is the text after the
        // first hyphen, so "D-12" requests site 12 and "B-7" requests ship 7, while "M-" and "S-"
        // markers start navigation.
        if (marker.getSnippet().contains("D")){
            String dcid = marker.getSnippet().split("-")[1];
            getDCinfo(dcid);

        }else if (marker.getSnippet().contains("B")){
            String shipid = marker.getSnippet().split("-")[1];
            getShipInfo(shipid);
        }else{
            startAMapNavi(marker);
        }

    }
    private void getDCinfo(String dcid){
         NetWorks.getFishSiteInfo(dcid,new Subscriber<HttpSite>() {
             @Override
             public void onCompleted() {

             }

             @Override
             public void onError(Throwable e) {

             }

             @Override
             public void onNext(HttpSite httpSite) {
                 if (httpSite.getCode().equals("0")){
                     // The site details go to DC_InfoActivity under "dcbean" with an int style of
                     // 10, whereas the ship screen below receives its type as the string "10".
                     Intent intent = new Intent(getActivity(),DC_InfoActivity.class);
                     intent.putExtra("dcbean",httpSite.getData());
                     intent.putExtra("style",10);
                     startActivity(intent);
                 }else{
                     ToastManager.getInstance().showToast(getActivity(),httpSite.getMsg());
                 }
             }
         });
    }
    private void getShipInfo(String shipid){
        NetWorks.getShipInfo(shipid,new Subscriber<HttpShip>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpShip httpShip) {
                if (httpShip.getCode().equals("0")){
                    // The ship response data is passed whole to BoatInfoActivity under "boatinfo".
                    hare boatInfo =httpShip.getData();
                    Intent intent = new Intent(getActivity(),BoatInfoActivity.class);
                    intent.putExtra("boatinfo",boatInfo);
                    intent.putExtra("type","10");
                    startActivity(intent);
                }else{
                    ToastManager.getInstance().showToast(getActivity(),httpShip.getMsg());
                }
            }
        });
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Inflates a fresh contents view on every call and fills it through the same render used
        // for the full window.
        View infoContent = getLayoutInflater().inflate(
                R.layout.custom_info_contents, null);
        render(marker, infoContent);
        return infoContent;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Builds the complete custom window for the tapped marker; a new view is inflated each
        // time, so no state carries over between markers.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);

        render(marker, infoWindow);
        return infoWindow;
    }
    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {
        // The badge follows the first letter found in the order B, M, S, D; a snippet containing
        // none of them leaves the layout's default image.
        if(marker.getSnippet().contains("B")){
            ((ImageView)view.findViewById(R.id.badge)).setImageResource(R.mipmap.ship);
        }else if (marker.getSnippet().contains("M")){
            ((ImageView)view.findViewById(R.id.badge)).setImageResource(R.mipmap.mt);
        }else if (marker.getSnippet().contains("S")){
            ((ImageView)view.findViewById(R.id.badge)).setImageResource(R.mipmap.yjd);
        }else if (marker.getSnippet().contains("D")){
            ((ImageView)view.findViewById(R.id.badge)).setImageResource(R.mipmap.dcimg);
        }



        // The title is shown in red at 12 sp and the snippet in green at 20 sp, so the window
        // displays the raw tag such as "B-7"; a null title or snippet shows empty text.
        String title = marker.getTitle();
        TextView titleUi = view.findViewById(R.id.title);
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    titleText.length(), 0);
            titleUi.setTextSize(12);
            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = view.findViewById(R.id.snippet);
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.GREEN), 0, snippetText.length(), 0);
            snippetUi.setTextSize(20);
            snippetUi.setText(snippetText);
        } else {
            snippetUi.setText("");
        }
    }


}
