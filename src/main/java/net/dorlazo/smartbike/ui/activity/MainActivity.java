/*
 * Runs the main map screen of the bike-sharing app: it shows the user's location, loads the bikes
 * inside the visible map area, and draws a walking route to a tapped bike. It also checks whether
 * the user may unlock a bike, sends the unlock request and polls the ride state. The map SDK calls
 * back into this activity as location source, map-click, camera and route-search listener. The
 * network presenters report back through the callback interfaces it implements. State is kept in
 * fields and shared between these callbacks: the "0"/"1" flag isBiking, the current and temporary
 * locations, the center marker, the route overlay, the poll timer and one dialog reference. Every
 * presenter getter first refreshes userId, timeStamp and sign, so requests always carry a freshly
 * computed signature.
 */
package net.dorlazo.smartbike.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.lypeer.fcpermission.ui.FcPermissionsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.adapter.CustomInfoWindowAdapter;
import net.dorlazo.smartbike.bean.BikeBean;
import net.dorlazo.smartbike.bean.BikingStateBean;
import net.dorlazo.smartbike.bean.TradeInfoBean;
import net.dorlazo.smartbike.bean.UnlockBean;
import net.dorlazo.smartbike.bean.UserInfoBean;
import net.dorlazo.smartbike.event.ManualUnlockEvent;
import net.dorlazo.smartbike.mapUtils.AMapUtil;
import net.dorlazo.smartbike.mapUtils.overlay.BikePositionOverlay;
import net.dorlazo.smartbike.mapUtils.overlay.WalkRouteOverlay;
import net.dorlazo.smartbike.network.callBack.BikingStateCallBack;
import net.dorlazo.smartbike.network.callBack.SearchBikeCallBack;
import net.dorlazo.smartbike.network.callBack.TradeInfoCallBack;
import net.dorlazo.smartbike.network.callBack.UnlockCallBack;
import net.dorlazo.smartbike.network.callBack.UpdateUserInfoCallBack;
import net.dorlazo.smartbike.network.presenter.BikingStatePresenter;
import net.dorlazo.smartbike.network.presenter.SearchBikePresenter;
import net.dorlazo.smartbike.network.presenter.TradeInfoPresenter;
import net.dorlazo.smartbike.network.presenter.UnlockPresenter;
import net.dorlazo.smartbike.network.presenter.UpdateUserInfoPresenter;
import net.dorlazo.smartbike.receiver.NetWorkListenerReceiver;
import net.dorlazo.smartbike.ui.fragment.BikingFragment;
import net.dorlazo.smartbike.ui.widget.OvalLoadingDialog;
import net.dorlazo.smartbike.utils.ActivityManagerUtils;
import net.dorlazo.smartbike.utils.AppUtils;
import net.dorlazo.smartbike.utils.NetworkUtils;
import net.dorlazo.smartbike.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements location, map, route-search, network-callback, fragment and connectivity listener
 * interfaces, so the SDKs, presenters, the riding fragment and the network receiver all report
 * back to this one activity.
 */
public class MainActivity extends FcPermissionsActivity implements LocationSource, AMapLocationListener, AMap.OnMapClickListener,
        RouteSearch.OnRouteSearchListener, TradeInfoCallBack, UpdateUserInfoCallBack, UnlockCallBack, SearchBikeCallBack, BikingStateCallBack,
        BikingFragment.OnBikingFinishListener, NetWorkListenerReceiver.NetWorkEventListener {

    /**
     * Used both as the permission request code and as the request code when UnlockActivity is
     * started for a result.
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * The only route type startRouteSearch handles; any other value sends no query.
     */
    private static final int ROUTE_TYPE_WALK = 3;
    /**
     * Static reference to the live activity as network listener; it is set in onCreate and cleared
     * in onDestroy.
     */
    public static NetWorkListenerReceiver.NetWorkEventListener netWorkEvent;
    /**
     * Shared by every instance; it is true only during the two-second window after a first back
     * press.
     */
    private static Boolean isExit = false;
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Guards the one-time camera zoom on the first successful location fix.
     */
    private Boolean isFirstLocation = true;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMap aMap;
    private RouteSearch mRouteSearch;
    private WalkRouteResult mWalkRouteResult;
    @BindView(R.id.map_view_main)
    MapView mapView;
    @BindView(R.id.oval_dialog)
    OvalLoadingDialog ovalDialog;
    @BindView(R.id.fl_index_header_content_fragment)
    FrameLayout flHeaderContent;
    @BindView(R.id.toolbar_main)
    Toolbar toolbar;
    private MaterialDialog dialog = null;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.iv_action_feedback)
    ImageView ivBtnFeedBack;
    @BindView(R.id.iv_action_relocation)
    ImageView ivBtnRelocation;
    @BindView(R.id.iv_action_unlock)
    ImageView ivBtnUnlock;
    private ImageView userAvatar;
    private TextView userNickName;
    /**
     * Last connectivity value passed to onNetWorkChange, where -1 means no network.
     */
    private int netMobile;
    /**
     * userId, ownerId, timeStamp and sign stay null until getRequestData runs, which every
     * presenter getter does.
     */
    private String userId;
    private String ownerId;
    private String timeStamp;
    private String sign;
    private View notifyView;
    private TextView tvContent;
    /**
     * Latest successful location fix; it stays null until the first fix arrives.
     */
    private LatLng currentLocation;
    /**
     * Camera target used by spanToCurrentPosition; both location fixes and finished camera moves
     * overwrite it.
     */
    private LatLng tempLocation;
    /**
     * Location handed to the riding fragment on each ride-state poll.
     */
    private LatLng lastLocationLatlon;
    /**
     * Start and end points of the walking route query, captured when a bike marker is tapped.
     */
    private LatLng routeLocation;
    private LatLng bikeMarkerLocation;
    /**
     * Map corners of the visible screen, sent as the bike search area.
     */
    private LatLng topLeftPosition;
    private LatLng bottomRightPosition;
    /**
     * Bike marker whose info window shows the walking time and distance.
     */
    private Marker currentMarker;
    /**
     * Cached on the first getBikesPositions call and reused for every later screen-to-map
     * conversion.
     */
    private Projection projection = null;
    private BikingFragment bikingFragment = null;
    /**
     * Ride flag kept as a string: "1" while riding, "0" otherwise. It is compared with equals
     * against these literals.
     */
    private String isBiking = "0";
    private BikePositionOverlay bikeOverlay;
    private List<BikeBean.BikeLatLonPointBean> bikePositionList;
    /**
     * Created in refreshBikesPosition but never filled; the conversion writes back into
     * bikePositionList.
     */
    private List<BikeBean.BikeLatLonPointBean> convertedBikePositionList;
    private WalkRouteOverlay walkRouteOverlay;

    private MyLocationStyle myLocationStyle;
    private NetWorkListenerReceiver receiver;
    /**
     * Marker that marks the screen center; bike searches only run while it is visible.
     */
    private Marker locationMarker;
    /**
     * Kept so that the five-second poll reuses one presenter instead of building a new one each
     * tick.
     */
    private BikingStatePresenter bikingPresenter = null;

    /**
     * Timer that polls the ride state; it is replaced by startUpdateBikingStateTask and cancelled
     * when a ride ends or unlocking fails.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife binding must come after setContentView, because the @BindView fields are
        // looked up in the inflated layout.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Registers for EventBus so onMessageEvent receives manual bike-number entries; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        netWorkEvent = this;
        initToolBar();
        initNavigationView();
        initButtonListener();
        // The map is created and its listeners set before permissions are requested, so the map is
        // ready when onPermissionsGranted starts locating.
        initMapView(savedInstanceState);
        requestPermission();
        // Shows the deposit or certification banner from cached preferences before any server
        // refresh arrives.
        addNotificationContentByVerificationStep();
        ActivityManagerUtils.getInstance().addActivity(this);
        // Resets the stored temporary bike number to "0" on every creation of this screen.
        SPUtils.putString(this, "temp_bike_number", "0");
    }

    public void initToolBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Only the guide item is handled; any other menu item is consumed without action, because
        // the listener always returns true.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_guiding:
                        // ownerId comes from getRequestData, which has already run in onResume by
                        // the time a menu item can be tapped.
                        jumpToWebView("用户指南", "http://www.bikeshare.example/share/app/guide?ownerid=" + ownerId);
                        break;
                }
                return true;
            }
        });
    }

    public void initNavigationView() {
        // Both description strings reuse the app name; the toggle links the hamburger icon on the
        // toolbar to the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.menu_nav_wallet:
                        jumpTo(WalletActivity.class);
                        break;
                    case R.id.menu_nav_credit:
                        jumpTo(CreditActivity.class);
                        break;
                    case R.id.menu_nav_journey:
                        jumpTo(BikingRecordActivity.class);
                        break;
                    case R.id.menu_nav_guiding:
                        jumpToWebView("用户指南", "http://www.bikeshare.example/share/app/guide?ownerid=" + ownerId);
                        break;
                    case R.id.menu_nav_invite:
                        jumpTo(InviteActivity.class);
                        break;
                    case R.id.menu_nav_setting:
                        jumpTo(AboutActivity.class);
                        break;
                }
                // The drawer closes after every item, including ids that match no case.
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }
        });
        // A null tint list keeps the menu icons in their own colors instead of the default tint.
        navigationView.setItemIconTintList(null);

        // Header views are looked up on header 0, the first header view of the NavigationView.
        userAvatar = navigationView.getHeaderView(0).findViewById(R.id.iv_user_avatar);
        userNickName = navigationView.getHeaderView(0).findViewById(R.id.tv_navigation_user_nick_name);

        updateUserInfo(userAvatar);
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A login flag of 1 means logged in and opens the profile; any other value sends
                // the user to phone verification.
                if (SPUtils.getInt(MainActivity.this, "user_is_login") == 1) {
                    jumpTo(UserInfoActivity.class);
                } else {
                    jumpTo(PhoneVerifyActivity.class);
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
    }

    /**
     * Fills the drawer header from preferences; the nickname view must already be found, so it
     * runs after initNavigationView.
     */
    public void updateUserInfo(ImageView avatar) {
        if (SPUtils.getInt(this, "user_is_login") == 1) {
            userNickName.setText(SPUtils.getString(this, "user_nick_name"));
            // URLs of length 0 or 1 are treated as absent, and the avatar view is left as it is.
            if (SPUtils.getString(this, "user_avatar_url").length() > 1) {
                // The avatar is loaded with Glide and cropped to a circle.
                Glide.with(this).load(SPUtils.getString(this, "user_avatar_url"))
                        .bitmapTransform(new CropCircleTransformation(this))
                        .into(avatar);
            }
        } else {
            userNickName.setText("请登录");
        }
    }

    /**
     * The map and setUpMap are set up only once, but the route search and the camera listener are
     * rebuilt on every call.
     */
    private void initMapSettings() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            // Fires after each pan or zoom: it places or bounces the center marker, reloads the
            // bikes in view and records the new camera target.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                addLocationMarker();
                if (locationMarker != null) {
                    // When a route is shown the center marker is hidden, so moving the map then
                    // does not replace the bikes on screen.
                    if (locationMarker.isVisible()) {
                        ovalDialog.show("搜索单车中...");
                        getBikesPositions();
                    }
                    // The camera target is recorded only once the center marker exists, that is,
                    // after the first location fix.
                    tempLocation = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                }
            }
        });
    }

    /**
     * Does nothing until a location fix exists; the first call creates the center marker, and
     * every call plays the jump animation.
     */
    public void addLocationMarker() {
        if (currentLocation != null) {
            if (locationMarker == null) {
                addMarkerInScreenCenter();
                startJumpAnimation();
            } else {
                startJumpAnimation();
            }
        }
    }

    /**
     * The first call only caches the projection and sends no search. Later calls convert the pixel
     * corners (0,0) and (width,height) of the map view into map coordinates and search that
     * rectangle.
     */
    public void getBikesPositions() {
        if (projection == null) {
            projection = aMap.getProjection();
        } else {
            topLeftPosition = projection.fromScreenLocation(new Point(0, 0));
            bottomRightPosition = projection.fromScreenLocation(new Point(mapView.getWidth(), mapView.getHeight()));

            // getSearchBikePresenter() is evaluated before the arguments, so getRequestData has
            // already refreshed userId, sign and timeStamp when they are read.
            getSearchBikePresenter().searchBikeByPosition(userId, sign, timeStamp,
                    String.valueOf(topLeftPosition.longitude), String.valueOf(topLeftPosition.latitude),
                    String.valueOf(bottomRightPosition.longitude), String.valueOf(bottomRightPosition.latitude));
        }
    }

    public void initButtonListener() {
        ivBtnRelocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomToCurrentLocationAndRemoveRoute();
            }
        });

        ivBtnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkByLocalInfo();
            }
        });

        ivBtnFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(FeedBackActivity.class);
            }
        });
    }

    /**
     * During a ride it only recenters the camera. Otherwise it also clears the route and info
     * window, shows the center marker (or starts locating if there is none) and reloads the bikes.
     */
    public void zoomToCurrentLocationAndRemoveRoute() {
        if (isBiking.equals("1")) {
            moveToCurrentLocation();
        } else {
            removePolyline();
            removeCurrentMarkerInfoWindow();
            if (locationMarker != null) {
                locationMarker.setVisible(true);
            } else {
                location();
            }
            moveToCurrentLocation();
            getBikesPositions();
        }
    }

    /**
     * mapView.onCreate must get the saved state before getMap is used.
     */
    public void initMapView(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        mapView.getMap().setOnMapClickListener(this);
        initMapSettings();
    }

    /**
     * Sets up the my-location layer: a custom icon, transparent accuracy circle and fill, no zoom
     * controls and no built-in locate button.
     */
    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_blue_location_point));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.myLocationType(5);

        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Registering this activity as LocationSource makes the map call activate and deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationStyle(myLocationStyle);
        // The custom adapter renders the bike marker info window, which onWalkRouteSearched fills
        // with title and snippet.
        aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
    }

    /**
     * Handles each fix from the location client; nothing happens until the map has called activate
     * and set mListener.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // An error code of 0 means the fix succeeded; any other code is logged, and
            // currentLocation keeps its previous value.
            if (amapLocation.getErrorCode() == 0) {
                Log.v("onLocationChanged", "-------->定位成功");
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                currentLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                tempLocation = currentLocation;
                if (isFirstLocation) {
                    // Zoom level 17 is used for the first fix and for every later recentering.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 17));
                    aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                        @Override
                        public void onMapLoaded() {
                            Log.v("onLocationChanged", "-------->首次定位");
                        }
                    });
                    // Cleared after the first fix, so later fixes move the blue dot without moving
                    // the camera.
                    isFirstLocation = false;
                }
            } else {
                switch (amapLocation.getErrorCode()) {
                    // Codes 4 and 12 get extra hints logged for network and permission problems;
                    // every error also logs its code and message.
                    case 4:
                        Log.e("AmapErr", "定位失败, 请检查网络");
                        break;
                    case 12:
                        Log.e("AmapErr", "定位失败, 请开启定位权限");
                        break;
                }
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * Builds the client once, with continuous high-accuracy updates and caching. Later calls only
     * restart it, unless deactivate has destroyed it and set it to null.
     */
    public void location() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);// 设置定位监听
            // false keeps the fixes coming instead of stopping after one.
            mLocationOption.setOnceLocation(false);
            mLocationOption.setLocationCacheEnable(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位类型
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
            Log.v("activate", "-------->mlocationClient == null,已配置定位开始执行定位");
        } else {
            Log.v("activate", "-------->mlocationClient != null");
            mlocationClient.startLocation();
        }
    }

    /**
     * Without a fix yet, it starts locating instead; the first fix then zooms the camera itself.
     */
    public void moveToCurrentLocation() {
        if (currentLocation != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 17));
        } else {
            location();
        }
    }

    /**
     * Recenters on tempLocation, the last fix or camera target.
     */
    public void spanToCurrentPosition() {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(tempLocation, 17));
    }

    /**
     * Replaces the bike overlay with the bikes from a search result. Each bike's GPS coordinate is
     * converted to map coordinates and written back into the same list objects before drawing.
     */
    public void refreshBikesPosition(BikeBean bikeBean) {
        CoordinateConverter converter = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.GPS);
        bikePositionList = bikeBean.getData().getBikeList();

        convertedBikePositionList = new ArrayList<BikeBean.BikeLatLonPointBean>();
        for (int i = 0; i < bikePositionList.size(); i++) {
            LatLng latLng = new LatLng(bikePositionList.get(i).getLat(), bikePositionList.get(i).getLon());
            converter.coord(latLng);
            LatLng desLatLng = converter.convert();
            // The converted coordinates are narrowed to float, because the bean stores them as
            // floats.
            bikePositionList.get(i).setLat((float) desLatLng.latitude);
            bikePositionList.get(i).setLon((float) desLatLng.longitude);
        }
        // The previous overlay is removed first, so repeated searches do not stack markers.
        if (bikeOverlay != null) {
            bikeOverlay.removeFromMap();
        }
        bikeOverlay = new BikePositionOverlay(aMap, bikePositionList, getResources());
        bikeOverlay.addToMap();

        // Set again on every refresh, so each call replaces the previous marker click listener.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                ovalDialog.show("正在规划...");
                // Hiding the center marker also stops further camera-triggered bike reloads while
                // the route is shown.
                locationMarker.setVisible(false);
                // The route starts from the last location fix and ends at the tapped marker; the
                // result arrives in onWalkRouteSearched.
                routeLocation = currentLocation;
                bikeMarkerLocation = marker.getPosition();
                currentMarker = marker;
                marker.showInfoWindow();
                startRouteSearch(ROUTE_TYPE_WALK, 0);
                Log.v("onMarkerClick", "------------->" + marker.getTitle());
                // Returning true marks the click as handled, because the info window is already
                // shown by hand.
                return true;
            }
        });
    }

    /**
     * Builds the from/to pair from routeLocation and bikeMarkerLocation, so both must be set
     * before the call; mode 0 is passed through unchanged.
     */
    private void startRouteSearch(int routeType, int mode) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(routeLocation.latitude, routeLocation.longitude),
                new LatLonPoint(bikeMarkerLocation.latitude, bikeMarkerLocation.longitude));
        if (routeType == ROUTE_TYPE_WALK) {
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateWalkRouteAsyn(query);
        }
    }

    /**
     * Called by the map when the location layer turns on; the listener is stored so
     * onLocationChanged can forward fixes to the blue dot.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        location();
    }

    /**
     * Stops and destroys the client and sets it to null, so the next location() call builds a new
     * one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Creates the center marker centered on its icon and pins it to the pixel of the camera
     * target. With z-index 2 it draws above the bike markers.
     */
    private void addMarkerInScreenCenter() {
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        locationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_movable_location)));
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        locationMarker.setZIndex(2);
    }

    /**
     * Converts the marker position to pixels, moves it 50 dp up and back to map coordinates, and
     * animates the marker toward that target.
     */
    private void startJumpAnimation() {
        if (locationMarker != null) {
            LatLng latLng = locationMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= AppUtils.dip2px(this, 50);
            LatLng target = aMap.getProjection().fromScreenLocation(point);
            locationMarker.setAnimation(AppUtils.getLocationMarkerAnimation(target));
            locationMarker.startAnimation();
        } else {
            Log.e("ama", "jump animation: screenMarker is null");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, so any child that returns RESULT_OK with data carrying
        // SCAN_RESULT triggers an unlock request.
        switch (resultCode) {
            case RESULT_CANCELED:
                break;
            case RESULT_OK:
                if (data != null) {
                    String bikeNumber = data.getStringExtra("SCAN_RESULT");
                    // The scanned value is sent as the bike number; the reply arrives in
                    // onUnlockSuccess or onUnlockError.
                    sendBikeNumberToUnlock(bikeNumber);
                    Log.v("resultCode", "开始请求开锁");
                }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Each resume refreshes user info and trade info from the server; each presenter getter
     * recomputes the signature before its call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        getUpdatePresenter().updateUserInfo(userId, sign, timeStamp);
        // The app's version name is sent with the trade info request.
        getTradeInfoPresenter().getTradeInfo(userId, sign, timeStamp, AppUtils.getPackageInfo(this).versionName);
        Log.v("onResume", "------------>从服务器获取用户系信息");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * The poll timer is cancelled, EventBus is unregistered and the static listener is cleared, so
     * nothing calls back into the finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (mTimer != null && mTimerTask != null) {
            mTimer.cancel();
            mTimerTask.cancel();
        }
        EventBus.getDefault().unregister(this);
        netWorkEvent = null;
        if (bikingFragment != null) removeBikingFragment(bikingFragment);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Once location and camera are allowed, locating starts and a bike search is attempted. The
     * search only caches the projection if that has not happened yet.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        for (String name : perms) {
            Log.v("permission", "--------->" + name);
        }
        location();
        Log.v("permission", "--------->已授权,开始定位");
        getBikesPositions();
    }

    @NonNull
    @Override
    protected String getRationale4NeverAskAgain() {
        Log.e("permission", "--------->用户点击了拒绝再次申请");
        return null;
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        Log.v("permission", "--------->拒绝授权");
        for (String name : perms) {
            Log.e("denied permission", "--------->" + name);
        }
        Toast.makeText(getApplicationContext(), "请在系统应用设置中开启定位权限, 否则无法正常使用", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for fine location and camera together under REQUEST_CODE, using the location rationale
     * string.
     */
    private void requestPermission() {
        requestPermissions(this, getString(R.string.location), REQUEST_CODE,
                new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA"});
    }

    private void jumpTo(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    /**
     * WebViewActivity reads the title and the URL from the extras tool_bar_title and web_url.
     */
    public void jumpToWebView(String title, String webUrl) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("tool_bar_title", title);
        intent.putExtra("web_url", webUrl);
        startActivity(intent);
    }

    private void sendBikeNumberToUnlock(String bikeNumber) {
        getUnlockPresenter().doUnlock(userId, sign, timeStamp, bikeNumber);
    }

    private void removeCurrentMarkerInfoWindow() {
        if (currentMarker != null && currentMarker.isInfoWindowShown()) {
            currentMarker.hideInfoWindow();
        }
    }

    /**
     * Removes the drawn route lines and pans back to tempLocation. walkRouteOverlay itself is
     * kept, so every later call pans again even when no lines are left.
     */
    private void removePolyline() {
        if (walkRouteOverlay != null) {
            List<Polyline> allPolyLines = walkRouteOverlay.allPolyLines;
            for (Polyline polyline : allPolyLines) {
                polyline.remove();
            }
            spanToCurrentPosition();
        } else {
            Log.v("removePolyline", "------------->无路线规划,无需移除");
        }
    }

    /**
     * The banner view is inflated and added once; later calls only change its text. Tapping it
     * opens verification when logged in, or phone login otherwise.
     */
    private void addNotificationContent(String content) {
        if (notifyView == null || tvContent == null) {
            notifyView = LayoutInflater.from(this).inflate(R.layout.layout_index_notification, null);
            tvContent = notifyView.findViewById(R.id.tv_index_notification_text);
            tvContent.setText(content);
            flHeaderContent.addView(notifyView);

            notifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SPUtils.getInt(MainActivity.this, "user_is_login") == 1) {
                        jumpTo(VerificationActivity.class);
                    } else {
                        jumpTo(PhoneVerifyActivity.class);
                    }
                }
            });
        } else {
            tvContent.setText(content);
            Log.v("addNotificationContent", "--------->notifyView !=null ,直接更新通知");
        }
    }

    /**
     * Removes every child of the header container, which hosts both the banner and the riding
     * fragment.
     */
    private void clearNotificationContent() {
        flHeaderContent.removeAllViews();
        Log.v("indexHeaderLayout", "--------->clearHeaderContent()");
    }

    /**
     * Checks in order: deposit state "0" shows the deposit banner, otherwise certification "0"
     * shows the certification banner. If both pass and no ride is running, the header is cleared.
     */
    private void addNotificationContentByVerificationStep() {
        if (SPUtils.getString(this, "user_deposit_state").equals("0")) {
            Log.e("denied permission", "--------->user_deposit_state:0 " + " 未交押金");
            addNotificationContent(getResources().getString(R.string.text_index_notification_need_deposit));
        } else if (SPUtils.getString(this, "user_is_cert").equals("0")) {
            addNotificationContent(getResources().getString(R.string.text_index_notification_need_certification));
        } else if (isBiking.equals("0")) {
            removeBikingFragment(bikingFragment);
            clearNotificationContent();
        }
    }

    /**
     * Reads the ids from preferences and takes a new timestamp, then signs with MD5 of
     * "user_id=…|timestamp=…|token=…|owner_id=…" in that fixed field order.
     */
    private void getRequestData() {
        userId = SPUtils.getString(this, "user_id");
        ownerId = SPUtils.getString(this, "owner_id");
        timeStamp = AppUtils.getTimeStamp();
        sign = NetworkUtils.doMD5("user_id=" + userId + "|timestamp=" + timeStamp + "|token=" + SPUtils.getString(this, "user_token") + "|owner_id=" + ownerId);
    }

    /**
     * Every getter except the ride-state one builds a new presenter per request, after refreshing
     * the signed request data.
     */
    private UnlockPresenter getUnlockPresenter() {
        getRequestData();
        return new UnlockPresenter(this);
    }

    private TradeInfoPresenter getTradeInfoPresenter() {
        getRequestData();
        return new TradeInfoPresenter(this);
    }

    private UpdateUserInfoPresenter getUpdatePresenter() {
        getRequestData();
        return new UpdateUserInfoPresenter(this);
    }

    private SearchBikePresenter getSearchBikePresenter() {
        getRequestData();
        return new SearchBikePresenter(this);
    }

    /**
     * The ride-state presenter is built once and reused by each timer tick, but the request data
     * is still refreshed on every call.
     */
    private BikingStatePresenter getBikingStatePresenter() {
        getRequestData();
        if (bikingPresenter == null) {
            bikingPresenter = new BikingStatePresenter(this);
        }
        return bikingPresenter;
    }

    /**
     * Taps on the map are ignored during a ride. Otherwise they clear the route and info window
     * and bring back the center marker, or start locating if there is none.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (isBiking.equals("0")) {
            removePolyline();
            removeCurrentMarkerInfoWindow();
            if (locationMarker != null) {
                locationMarker.setVisible(true);
            } else {
                location();
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    /**
     * Handles the async walking route result. The loading dialog and any old route are always
     * cleared first, then only code 1000 with at least one path is drawn.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        ovalDialog.dismiss();
        removePolyline();
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    // Only the first path is drawn, without node icons, and the camera zooms to
                    // fit it.
                    final WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
                    walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath,
                            mWalkRouteResult.getStartPos(), mWalkRouteResult.getTargetPos());
                    walkRouteOverlay.setNodeIconVisibility(false);
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                    // Distance and duration are cut to int before formatting; time goes to the
                    // marker title and distance to the snippet, for the custom info window.
                    int dis = (int) walkPath.getDistance();
                    int dur = (int) walkPath.getDuration();
                    // currentMarker was set by the marker click that started this search.
                    currentMarker.setTitle(AMapUtil.getFriendlyTime(dur));
                    currentMarker.setSnippet(AMapUtil.getFriendlyLength(dis));
                    currentMarker.showInfoWindow();
                    String des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    Log.v("onWalkRouteSearched", "------------->" + des);
                } else if (result.getPaths() == null) {
                    Log.v("onWalkRouteSearched", "------------->无路线规划结果");
                }
            } else {
                Log.v("onWalkRouteSearched", "------------->无路线规划结果");
            }
        } else {
            switch (errorCode) {
                // Code 3003 shows a too-far toast; every error code is logged.
                case 3003:
                    Toast.makeText(getApplicationContext(), "距离过长，无法规划", Toast.LENGTH_SHORT).show();
                    break;
            }
            Log.v("onWalkRouteSearched", "------------->错误" + errorCode);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    /**
     * A non-empty download URL opens a dialog whose positive button passes the URL to an
     * ACTION_VIEW intent. The trade info is saved in both cases.
     */
    @Override
    public void onGetTradeInfoSuccess(final TradeInfoBean tradeInfoBean) {
        Log.v("TradeInfoBean", "------------->商户信息:" + tradeInfoBean.getTradeInfo().getTradeName());
        if (tradeInfoBean.getTradeInfo().getDownUrl() != null && !tradeInfoBean.getTradeInfo().getDownUrl().equals("")) {
            dialog = new MaterialDialog.Builder(this)
                    .title(R.string.text_dialog_title)
                    .content(getResources().getString(R.string.text_dialog_download_tips))
                    .positiveText(getResources().getString(R.string.text_dialog_go_to_download))
                    .negativeText(getResources().getString(R.string.text_negative))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri downloadUrl = Uri.parse(tradeInfoBean.getTradeInfo().getDownUrl());
                            intent.setData(downloadUrl);
                            startActivity(intent);
                        }
                    })
                    .show();
        } else {
            Log.v("appUpdate", "已是最新版,无需更新");
        }
        AppUtils.updateTradeInfo(this, tradeInfoBean);
    }

    /**
     * Gate before scanning, run only when the network is up. An admin flag of "1" skips every
     * check. Otherwise the checks are, in order, deposit state "0", certification "0", then
     * balance. For example, min_balance "2.0" against user_money "1.5" opens recharge.
     */
    public void checkByLocalInfo() {
        if (AppUtils.isNetworkConnected(this)) {
            String minBalance = SPUtils.getString(this, "min_balance");
            String checkIsVerification = SPUtils.getString(this, "user_is_cert");
            String checkIsAdmin = SPUtils.getString(this, "check_is_admin");
            String userDepositState = SPUtils.getString(this, "user_deposit_state");
            String userBalance = SPUtils.getString(this, "user_money");
            if (!checkIsAdmin.equals("1")) {
                if (userDepositState.equals("0")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_index_notification_need_deposit), Toast.LENGTH_SHORT).show();
                    jumpTo(VerificationActivity.class);
                } else if (checkIsVerification.equals("0")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_index_notification_need_certification), Toast.LENGTH_SHORT).show();
                    jumpTo(VerificationActivity.class);
                } else if (Float.valueOf(minBalance) > Float.valueOf(userBalance)) {
                    Log.v("userBalance", "----------->可骑车时最小余额" + minBalance);
                    Log.v("userBalance", "----------->当前余额" + userBalance);
                    Toast.makeText(getApplicationContext(), "余额不足，请先充值", Toast.LENGTH_SHORT).show();
                    jumpTo(RechargeActivity.class);
                } else {
                    // Started for a result, so the scanned bike number comes back through
                    // onActivityResult.
                    Intent intent = new Intent(this, UnlockActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            } else {
                startActivityForResult(new Intent(this, UnlockActivity.class), REQUEST_CODE);
            }
        } else {
            Toast.makeText(getApplicationContext(), "无网络连接, 请检查网络设置", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onGetTradeInfoError() {
        Log.v("onUpdateUserInfoError", "获取最新商户信息失败");
    }

    /**
     * A null user payload is only logged. Otherwise the data is saved, the header and banner
     * refresh, and the server ride state decides between polling and showing the unlock button.
     */
    @Override
    public void onUpdateUserInfoSuccess(UserInfoBean userInfoBean) {
        if (userInfoBean.getUserData() != null) {
            AppUtils.updateUserInfo(this, userInfoBean);
            updateUserInfo(userAvatar);
            addNotificationContentByVerificationStep();
            Log.v("onUpdateUserInfoSuccess", "获取最新用户信息: " + userInfoBean.getUserData().getNickName());
            // A server biking state of "1" restarts polling; the first tick runs at once and
            // rebuilds the riding fragment if needed.
            if (userInfoBean.getUserData().getBikingState().equals("1")) {
                startUpdateBikingStateTask();
                isBiking = "1";
                Log.v("onUpdateUserInfoSuccess", "------------------->用户为骑行中状态: " + userInfoBean.getUserData().getBikingState());
            } else {
                ivBtnUnlock.setVisibility(View.VISIBLE);
                Log.v("onUpdateUserInfoSuccess", "------------------->用户为空闲状态");
            }
        } else {
            Log.v("onUpdateUserInfoError", "获取最新用户信息为空");
        }
    }

    @Override
    public void onUpdateUserInfoError() {
        Log.v("onUpdateUserInfoError", "获取最新用户信息失败");
    }

    /**
     * With no data, the server message is shown. With status "1", a returned lock password opens
     * the code screen, and no password starts the progress dialog and polling. Any other status
     * does nothing.
     */
    @Override
    public void onUnlockSuccess(UnlockBean unlockBean) {
        if (unlockBean.getData() != null) {
            if (unlockBean.getData().getBikePswd() != null && !unlockBean.getData().getBikePswd().equals("")) {
                if (unlockBean.getStatus().equals("1")) {
                    // The intent is limited to this app's package, so only a screen of this app
                    // receives the bike number and lock code.
                    Intent intent = new Intent("com.wuwutongkeji.dibaidanche.LOCK_CODE", Uri.parse("action://LOCK_CODE_ACTION"));
                    intent.setPackage(getPackageName());
                    intent.putExtra("bike_number", unlockBean.getData().getBikeNumber());
                    intent.putExtra("lock_code", unlockBean.getData().getBikePswd());
                    startActivity(intent);
                }
            } else {
                if (unlockBean.getStatus().equals("1")) {
                    unlockLoading();
                }
            }
        } else {
            String errorMsg = unlockBean.getMsg();
            showContentDialog(this, "提示", "开锁失败(" + errorMsg + ")");
            Log.v("onUnlockError", "+++++++++++++++++>" + errorMsg);
        }
    }

    /**
     * The dialog cannot be cancelled; it is closed by the poller when the ride state becomes "1"
     * or "3".
     */
    public void unlockLoading() {
        showProgressDialog(this, "提示", "正在开锁...\n若车锁已打开即可骑行");
        startUpdateBikingStateTask();
    }

    /**
     * Called by the riding fragment when the ride ends there. It stops polling, clears the ride
     * flag and fragment, and opens the finish page with all five values.
     */
    @Override
    public void onBikingFinish(String orderMoney, String totalTime, String remainMoney, String usedFreeTime, String leftFreeTime) {
        if (dialog != null) disMissDialog();
        mTimer.cancel();
        mTimerTask.cancel();
        isBiking = "0";
        removeBikingFragment(bikingFragment);
        Log.v("onBikingFinish", "--------->骑行花费:" + orderMoney);
        jumpToManualLockFinishPage(orderMoney, totalTime, remainMoney, usedFreeTime, leftFreeTime);
    }

    // This method will be called when a ManualUnlockEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ManualUnlockEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN; the manually typed bike number goes
        // through the same unlock request as a scanned one.
        String msg = "onEventMainThread收到了消息：" + event.getManualBikeNumber();
        Log.d("onEventMainThread", "手动输入开锁" + msg);
        sendBikeNumberToUnlock(event.getManualBikeNumber());
    }

    @Override
    public void onUnlockError() {
        Toast.makeText(getApplicationContext(), "开锁失败, 请检查网络或重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSearchSuccessResult(BikeBean bikeBean) {
        ovalDialog.dismiss();
        refreshBikesPosition(bikeBean);
    }

    @Override
    public void onSearchError() {
        ovalDialog.dismiss();
        Log.v("onSearchBikeError", "------------此区域内无车");
    }

    /**
     * Cancels any earlier timer before making a new one, so only one poll loop runs. The first
     * request fires at once, then one every 5000 ms.
     */
    private void startUpdateBikingStateTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // getBikingStatePresenter() runs first and refreshes the signature, so each poll
                // sends a new timestamp and sign.
                getBikingStatePresenter().getBikingState(userId, sign, timeStamp);
            }
        };
        mTimer.schedule(mTimerTask, 0, 5000);
    }

    /**
     * Switches the map to ride mode: hides the unlock button, route, info window, bike markers and
     * center marker, then puts the fragment in the header container.
     */
    public void addBikingFragment(BikingFragment bikingFragment) {
        ivBtnUnlock.setVisibility(View.INVISIBLE);
        removePolyline();
        removeCurrentMarkerInfoWindow();
        if (bikeOverlay != null) bikeOverlay.removeFromMap();
        if (locationMarker != null) locationMarker.setVisible(false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, for example when a poll result arrives while paused.
        fragmentManager.beginTransaction().add(R.id.fl_index_header_content_fragment, bikingFragment).commitAllowingStateLoss();
        Log.v("bikingFragment", "------added");
    }

    /**
     * Does nothing when given null. Otherwise it restores the center marker and unlock button,
     * removes the fragment, clears the field and reloads the bikes.
     */
    public void removeBikingFragment(BikingFragment bikingFragment) {
        if (bikingFragment != null) {
            if (locationMarker != null) locationMarker.setVisible(true);
            ivBtnUnlock.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(bikingFragment).commitAllowingStateLoss();
            Log.v("bikingFragment", "------removed");
            this.bikingFragment = null;
            getBikesPositions();
        } else {
            Log.v("bikingFragment", "------bikingFragment = null");
        }
    }

    /**
     * Dispatches on the polled ride status: "0" unlocking, "1" riding, "2" finished, "3" unlock
     * failed. A lock type of "1" marks the bike as smart for the fragment.
     */
    @Override
    public void onGetStateSuccess(BikingStateBean bikingStateBean) {
        boolean isSmartBike = false;
        if (bikingStateBean.getBikingStateDetail().getLockType().equals("1")) {
            isSmartBike = true;
        }
        switch (bikingStateBean.getBikingStateDetail().getRideStatus()) {
            case "0":
                Log.v("onGetStateSuccess", "------------正在开锁");
                break;
            case "1":
                if (dialog != null) disMissDialog();
                isBiking = "1";
                // Both branches leave lastLocationLatlon equal to currentLocation: the first time
                // as a copy, later as the same object. It is null if no fix exists yet.
                if (lastLocationLatlon == null && currentLocation != null) {
                    lastLocationLatlon = new LatLng(currentLocation.latitude, currentLocation.longitude);
                } else {
                    lastLocationLatlon = currentLocation;
                }
                // The fragment is created on the first "1" poll; later polls only push new data
                // into it.
                if (bikingFragment == null) {
                    bikingFragment = new BikingFragment();
                    addBikingFragment(bikingFragment);
                    bikingFragment.setDataOnTheView(isSmartBike, bikingStateBean, lastLocationLatlon);
                    Log.v("onGetStateSuccess", "------------fragment == null 先new fragment");
                } else {
                    lastLocationLatlon = currentLocation;
                    bikingFragment.setDataOnTheView(isSmartBike, bikingStateBean, lastLocationLatlon);
                    Log.v("onGetStateSuccess", "------------fragment!=null 直接设置数据");
                }
                Log.v("onGetStateSuccess", "------------开锁成功,正在骑行");
                break;
            case "2":
                mTimer.cancel();
                mTimerTask.cancel();
                isBiking = "0";
                // The fragment is removed only when this activity is on top; the finish page opens
                // in either case, with both free-card counts as "0".
                if (AppUtils.isTopActivity(this)) {
                    removeBikingFragment(bikingFragment);
                }
                jumpToFinishPage(bikingStateBean.getBikingStateDetail().getOrderMoney(),
                        bikingStateBean.getBikingStateDetail().getEndTotalTime(),
                        bikingStateBean.getBikingStateDetail().getRemainMoney(), "0", "0");
                Log.v("onGetStateSuccess", "------------行程结束,取消轮询请求");
                break;
            case "3":
                // On unlock failure polling stops and any dialog closes, leaving the unlock button
                // as it was.
                if (dialog != null) disMissDialog();
                mTimer.cancel();
                mTimerTask.cancel();
                isBiking = "0";
                Log.v("onGetStateSuccess", "------------开锁失败");
                break;
        }
    }

    /**
     * Opens the finish screen through an implicit action limited to this package; it carries fee,
     * total time, remaining balance and the used and left free-card counts.
     */
    private void jumpToManualLockFinishPage(String orderMoney, String totalTime, String remainMoney, String usedFreeTime, String leftFreeTime) {
        Intent intent = new Intent("com.wuwutongkeji.dibaidanche.FINISH_BIKING", Uri.parse("action://FINISH_BIKING_ACTION"));
        intent.setPackage(getPackageName());
        intent.putExtra("finish_biking_fee", orderMoney);
        intent.putExtra("finish_total_time", totalTime);
        intent.putExtra("finish_wallet_remain", remainMoney);
        intent.putExtra("finish_wallet_free_card_used_count", usedFreeTime);
        intent.putExtra("finish_wallet_free_card_count", leftFreeTime);
        startActivity(intent);
    }

    private void jumpToFinishPage(String orderMoney, String totalTime, String remainMoney, String usedFreeTime, String leftFreeTime) {
        Intent intent = new Intent("com.wuwutongkeji.dibaidanche.FINISH_BIKING", Uri.parse("action://FINISH_BIKING_ACTION"));
        intent.setPackage(getPackageName());
        intent.putExtra("finish_biking_fee", orderMoney);
        intent.putExtra("finish_total_time", totalTime);
        intent.putExtra("finish_wallet_remain", remainMoney);
        intent.putExtra("finish_wallet_free_card_count", leftFreeTime);
        intent.putExtra("finish_wallet_free_card_used_count", usedFreeTime);
        startActivity(intent);
    }

    @Override
    public void onGetStateError() {
        Log.v("onGetStateError", "------------轮询开锁失败");
    }

    /**
     * Stores the dialog in the shared field, replacing any earlier reference, so disMissDialog
     * later closes this one.
     */
    public void showProgressDialog(Activity context, String title, String content) {
        dialog = new MaterialDialog.Builder(context)
                .title(title)
                .cancelable(false)
                .content(content)
                .progress(true, 0)
                .show();
    }

    public void showContentDialog(Activity context, String title, String content) {
        dialog = new MaterialDialog.Builder(context)
                .title(title)
                .positiveText("确定")
                .content(content)
                .show();
    }

    /**
     * Closes whichever dialog was stored last in the shared field.
     */
    public void disMissDialog() {
        dialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * With the drawer closed, back is handled here as the double-press exit; with it open, the key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
            exitBy2Click();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press sets the static flag and a timer clears it after 2000 ms. A second press
     * inside that window finishes and ends the process.
     */
    private void exitBy2Click() {
        Timer tExit;

        if (!isExit) {
            isExit = true;
            Toast.makeText(this, getResources().getString(R.string.text_click_again_exit), Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒内未再次按下返回键则重置退出标记

        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * -1 hides the unlock button and warns about the network; any other value refreshes user info,
     * whose success shows the button again when not riding.
     */
    @Override
    public void onNetWorkChange(int netMobile) {
        this.netMobile = netMobile;
        switch (netMobile) {
            case -1:
                ivBtnUnlock.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "无网络连接, 请检查网络设置", Toast.LENGTH_SHORT).show();
                break;
            default:
                getUpdatePresenter().updateUserInfo(userId, sign, timeStamp);
                break;
        }
    }
}
