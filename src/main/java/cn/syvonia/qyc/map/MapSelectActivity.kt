/*
 * Lets the user pick a place on an AMap map and returns it to the caller as a LocationInfo result.
 * onCreate reads an optional starting location, wires the buttons, list and search listeners, then
 * requires the fine-location permission and, unless a starting location was given, GPS before
 * setupMap runs. A location fix, the end of a map drag, or the starting location triggers reverse
 * geocoding, and typing a keyword triggers a POI search. Both end in showSearchResults, which
 * fills the list and sets selectedLocation, and the confirm button returns selectedLocation.
 * Keyboard visibility animates the result list's bottom margin, and SearchLayoutListener sizes the
 * map area once after the first layout.
 */
package cn.syvonia.qyc.map

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.component.common.widget.SelectorButton
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.LocationInfo
import cn.syvonia.qyc.base.ui.base.QycBaseActivity

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_map_select.*

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

import unnamed.AddressParser
import unnamed.AppUtils
import unnamed.Analytics
import unnamed.KeyboardUtils
import unnamed.BaseListAdapter
import unnamed.ConfirmDialogBuilder
import unnamed.PermissionHelper
import unnamed.SimpleTextWatcher
import unnamed.ToastUtils

class MapSelectActivity : QycBaseActivity() {

    companion object {

        /**
         * Action the GPS receiver registers for, so it hears when location providers are switched
         * on or off.
         */
        const val PROVIDERS_CHANGED_ACTION = "android.location.PROVIDERS_CHANGED"

        /**
         * Request code given to the permission settings dialog and checked in onActivityResult to
         * re-test the permission on return.
         */
        const val REQUEST_CODE = 1011

        /**
         * Extra key for both the optional starting location in the launch intent and the chosen
         * location in the result intent.
         */
        const val KEY_LOCATION_INFO = "intent_key_location_info"

        /**
         * Launches with plain startActivity, so no result is requested.
         */
        fun start(context: Context, locationInfo: LocationInfo? = null) {
            context.startActivity(createIntent(context, locationInfo))
        }

        /**
         * A null locationInfo still puts the extra, so onCreate reads back null and starts from
         * the device's own position.
         */
        fun createIntent(context: Context, locationInfo: LocationInfo? = null): Intent {
            val intent = Intent(context, MapSelectActivity::class.java)
            intent.putExtra(KEY_LOCATION_INFO, locationInfo)
            return intent
        }
    }

    private val rxPermissions by lazy { RxPermissions(this) }

    /**
     * Bottom margin in pixels that the result list animates to while the keyboard is visible; at
     * density 3 this is 600 px.
     */
    private val searchHeight: Int by lazy { AppUtils.dpToPx(200F) }

    //逆地理编码
    private val geocodeSearch by lazy { GeocodeSearch(this) }

    /**
     * Kept so a new keyboard change can cancel a running animation before starting its own.
     */
    private var searchResultAnimator: ValueAnimator? = null

    private lateinit var mAdapter: BaseListAdapter<LocationInfo>

    private lateinit var mOnPoiSearchListener: PoiSearch.OnPoiSearchListener

    /**
     * The row marked with the flag and the value the confirm button returns; null until some
     * search result arrives.
     */
    private var selectedLocation: LocationInfo? = null

    /**
     * Last fix from the map, reused by the my-location button.
     */
    private var currentLocation: Location? = null

    /**
     * While non-null, updateLocation stores new fixes but does not move the camera or geocode
     * them. After the first successful reverse geocode its name is cleared.
     */
    private var initialLocation: LocationInfo? = null

    private var gpsDialog: Dialog? = null

    /**
     * Non-null only while waiting for GPS to be switched on; onDestroy unregisters it if it is
     * still set.
     */
    private var locationReceiver: BroadcastReceiver? = null

    private fun checkGpsIsEnable() {
        // A caller-supplied starting location skips the GPS check, because the map then opens on
        // that point, not on a fix.
        if (this.initialLocation != null || AppUtils.isGpsEnabled()) {
            Analytics.track(pageName, "open_gps_confirm",
                    "result" to "进入时已开启")
            setupMap()
        } else {
            locationReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent) {
                    if (intent.action == intent.action) {
                        if (AppUtils.isGpsEnabled()) {
                            gpsDialog?.let {
                                if (it.isShowing) {
                                    it.dismiss()
                                    gpsDialog = null
                                }
                            }
                            // Unregistering here and nulling the field keeps onDestroy from
                            // unregistering it a second time, which Android rejects with an
                            // exception.
                            unregisterReceiver(locationReceiver)
                            locationReceiver = null
                            setupMap()
                        }
                    }
                }
            }
            val myIntentFilter = IntentFilter()
            myIntentFilter.addAction(PROVIDERS_CHANGED_ACTION)
            registerReceiver(locationReceiver, myIntentFilter)
            // The dialog cannot be cancelled by back or by touching outside, so the user must pick
            // one of the two buttons.
            gpsDialog = ConfirmDialogBuilder.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage("该功能需要打开GPS才能使用，请打开GPS？")
                    .setNegativeButton("取消") { dialogInterface, _ ->
                        Analytics.track(pageName, "open_gps_confirm",
                                "result" to "取消")
                        finish()
                        dialogInterface.dismiss()
                    }
                    .setPositiveButton("去打开") { _, _ ->
                        Analytics.track(pageName, "open_gps_confirm",
                                "result" to "确定")
                        // Does not close the dialog; the receiver above dismisses it once GPS
                        // reports enabled.
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                    .create().also {
                        it.show()
                    }
        }
    }

    /**
     * Every path either reaches checkGpsIsEnable or finishes the activity, so setupMap only runs
     * with the permission granted.
     */
    private fun requestLocationPermission() {
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            checkGpsIsEnable()
        } else {
            PermissionHelper.requestPermissions(pageName, rxPermissions,
                    Manifest.permission.ACCESS_FINE_LOCATION) { permission ->
                when {
                    permission.granted -> {
                        checkGpsIsEnable()
                    }
                    // Denied with no rationale to show means the system will not ask again, so the
                    // user is sent to settings and onActivityResult re-checks on return.
                    !permission.shouldShowRequestPermissionRationale -> {
                        //请求位置权限,勾选不再提醒
                        PermissionHelper.showActivityPermissionDialog(this, "位置",
                                MapSelectActivity.REQUEST_CODE, DialogInterface.OnClickListener { _, _ ->
                            ToastUtils.showToast(this@MapSelectActivity, "请去设置中开启位置权限，否则无法选择位置", Toast.LENGTH_LONG)
                            finish()
                        })
                    }
                    else -> {
                        ToastUtils.showToast(this@MapSelectActivity, "请同意使用位置权限，否则无法选择位置", Toast.LENGTH_LONG)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Runs from setupMap, after setupListeners has set mAdapter and mOnPoiSearchListener, which
     * the callbacks here use.
     */
    private fun setupSearchView() {
        val searchView = findViewById<EditText>(R.id.et_search)
        searchView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                //显示或者隐藏清除按钮
                findViewById<FrameLayout>(R.id.fl_searchClearBtn).visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                // The clear button follows the raw text, but the search uses the trimmed keyword,
                // so text of only spaces shows the button yet clears the list.
                val keyword = s.toString().trim()
                if (TextUtils.isEmpty(keyword)) {
                    mAdapter.clear()
                } else {
                    findViewById<FrameLayout>(R.id.fl_searchLoading).visibility = View.VISIBLE
                    // Confirm stays disabled while a search is running; the POI listener or
                    // showSearchResults sets it again.
                    findViewById<SelectorButton>(R.id.btn_confirm).isEnabled = false
                    //按关键字搜索poi
                    PoiSearch(this@MapSelectActivity, PoiSearch.Query(keyword, null).apply {
                        pageSize = 10
                        cityLimit = true
                    }).also {
                        it.setOnPoiSearchListener(mOnPoiSearchListener)
                        it.searchPOIAsyn()
                    }
                }
            }
        })

        //监听搜索框高度改变
        val container = findViewById<LinearLayout>(R.id.ll_searchResultContainer)
        container.viewTreeObserver.let {
            // The listener removes itself on its first call, so the map height is set only once.
            it.addOnGlobalLayoutListener(SearchLayoutListener(container, it, this))
        }
        //监听键盘事件
        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(visible: Boolean) {
                //显示或者隐藏取消按钮
                findViewById<TextView>(R.id.tv_searchCancelBtn).visibility = if (visible) View.VISIBLE else View.GONE
                // Without the cancel, two animators could write the same margin at once and the
                // list would jump.
                searchResultAnimator?.cancel()
                val layoutParams = findViewById<LinearLayout>(R.id.ll_searchResultContainer)
                        .layoutParams as ViewGroup.MarginLayoutParams
                // Animates from the current margin, not a fixed start, so reversing halfway is
                // smooth; for example, from 300 px back to 0 over 200 ms.
                ValueAnimator.ofInt(layoutParams.bottomMargin, if (visible) {
                    searchHeight
                } else {
                    0
                }).apply {
                    addUpdateListener { valueAnimator ->
                        layoutParams.bottomMargin = valueAnimator.animatedValue as Int
                        findViewById<LinearLayout>(R.id.ll_searchResultContainer)
                                .requestLayout()
                    }
                    duration = 200
                }.also {
                    it.start()
                    searchResultAnimator = it
                }
            }
        })
    }

    /**
     * Builds the list with the optional location first and then each POI. A POI with an empty
     * snippet uses its area name as the address.
     */
    private fun showSearchResults(location: LocationInfo?, results: List<PoiItem>?) {
        val resultList = ArrayList<LocationInfo>()
        location?.let {
            resultList.add(it)
        }
        if (results != null) {
            for (item in results) {
                val address = if (!TextUtils.isEmpty(item.snippet)) {
                    item.snippet
                } else {
                    item.adName
                }
                resultList.add(LocationInfo(item.title,//搜索结果标题
                        address,//地址
                        item.latLonPoint.latitude,
                        item.latLonPoint.longitude
                ))
            }
        }
        // The last entry becomes selected. With a geocoded point plus three POIs, the third POI is
        // selected; with no POIs, the point itself is selected.
        selectedLocation = resultList.lastOrNull()
        mAdapter.setData(resultList)
        // An empty result leaves confirm disabled and selectedLocation null.
        findViewById<SelectorButton>(R.id.btn_confirm).isEnabled = resultList.isNotEmpty()
    }

    private fun setupMap() {
        var mapMyLocationStyle = MyLocationStyle()// 初始化定位蓝点样式类
        //定位一次，且将视角移动到地图中心点。
        mapMyLocationStyle.showMyLocation(false)
        // Locate-once mode: the map reports a single fix to the listener below instead of
        // tracking, and the blue dot is hidden.
        mapMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        cv_mapView.map.setMyLocationStyle(mapMyLocationStyle)
        cv_mapView.map.isMyLocationEnabled = true
        cv_mapView.map.setOnMyLocationChangeListener { location: Location? ->
            updateLocation(location)
        }
        cv_mapView.map.uiSettings.isZoomControlsEnabled = false

        cv_mapView.map.moveCamera(CameraUpdateFactory.zoomTo(15f))
        setupSearchView()

        //监听地图滑动事件
        cv_mapView.map.setOnMapTouchListener { motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                //手势抬起
                cv_mapView.map.cameraPosition.target.let {
                    startReverseGeocode(it.latitude, it.longitude)
                }
            }
        }
        // Jumps without animation to the given point. The first fix will not move the camera away,
        // because initialLocation is now non-null.
        initialLocation?.let {
            val latitude = it.latitude
            val longitude = it.longitude
            moveMapCamera(latitude, longitude, false)
            startReverseGeocode(latitude, longitude)
        }
    }

    private fun setupListeners() {
        // Confirm is refused only when both name and address are empty; a row with only an address
        // can be returned.
        findViewById<SelectorButton>(R.id.btn_confirm).setOnClickListener {
            selectedLocation?.let {
                if (TextUtils.isEmpty(it.name)) {//如果标题为空
                    if (TextUtils.isEmpty(it.address)) {//地址也为空则禁止确认
                        ToastUtils.showToast(this@MapSelectActivity, "地址为空")
                        return@setOnClickListener
                    }
                }
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(KEY_LOCATION_INFO, selectedLocation)
                })
                finish()
            }
        }
        findViewById<FrameLayout>(R.id.fl_closeBtn).setOnClickListener {
            finish()
        }

        mOnPoiSearchListener = object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, responseCode: Int) {
                findViewById<FrameLayout>(R.id.fl_searchLoading).visibility = View.GONE
                // Disabled first so a failed search leaves confirm depending only on what the list
                // still shows.
                findViewById<SelectorButton>(R.id.btn_confirm).isEnabled = false
                // Only responseCode 1000 with a non-null result counts as success; any other
                // response keeps the old list and shows a toast.
                if (responseCode == 1000 &&
                        result != null) {//搜索poi的结果
                    showSearchResults(null, result.pois)
                } else {
                    ToastUtils.showToast(this@MapSelectActivity, "获取数据失败，请重试")
                    findViewById<SelectorButton>(R.id.btn_confirm).isEnabled = mAdapter.itemCount > 0
                }
            }

            // Single-item POI lookups are not used, so this callback is empty.
            override fun onPoiItemSearched(item: PoiItem?, rcode: Int) {
            }
        }

        //注册地址解析监听
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, responseCode: Int) {
                findViewById<FrameLayout>(R.id.fl_searchLoading).visibility = View.GONE
                if (responseCode == 1000 &&
                        result != null) {
                    result.regeocodeAddress?.let { regeocodeAddress ->
                        val locationTitle = initialLocation?.name
                        if (!TextUtils.isEmpty(locationTitle)) {
                            initialLocation?.let {
                                showSearchResults(
                                    it.copy(),
                                    regeocodeAddress.pois?.filter { poi ->
                                        poi.title != locationTitle
                                    }
                                )
                                // Clearing the name sends later geocodes, such as after a drag, to
                                // the else branch, while keeping initialLocation non-null so fixes
                                // still do not move the camera.
                                initialLocation = it.copy(name = null)
                            }
                        } else {//搜索点附近的poi
                            // Turns the queried point and its geocoded address into a nameless
                            // entry listed ahead of the nearby POIs.
                            showSearchResults(AddressParser.instance.toLocationInfo(
                                result.regeocodeQuery.point.latitude,
                                result.regeocodeQuery.point.longitude,
                                regeocodeAddress),
                                regeocodeAddress.pois)
                        }
                    }
                } else {
                    ToastUtils.showToast(this@MapSelectActivity, "获取数据失败，请重试")
                    findViewById<SelectorButton>(R.id.btn_confirm).isEnabled = mAdapter.itemCount > 0
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, responseCode: Int) {}

        })
        cv_refreshRecyclerView.setPullRefreshEnabled(false)
        // A row with a name shows title and address; a row without one shows only the address. The
        // flag shows on the row equal, by ==, to selectedLocation.
        mAdapter = object : BaseListAdapter<LocationInfo>(this, R.layout.item_map_search) {
            override fun convert(view: View, position: Int, data: LocationInfo) {
                val title = data.name
                val address = data.address
                if (!TextUtils.isEmpty(title)) {
                    view.findViewById<LinearLayout>(R.id.ll_normalAddressContainer).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_onlyAddress).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_title).text = title
                    view.findViewById<TextView>(R.id.tv_address).text = address
                } else {
                    view.findViewById<TextView>(R.id.tv_onlyAddress).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.ll_normalAddressContainer).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_onlyAddress).text = address
                }
                view.findViewById<ImageView>(R.id.iv_selFlag).visibility = if (selectedLocation == data) View.VISIBLE else View.INVISIBLE
            }
        }
        cv_refreshRecyclerView.setOnItemClickListener(object : SyvoniaRefreshRecyclerView.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView?, itemView: View?, position: Int) {
                val item = mAdapter.getItem(position)
                // Animated move, unlike the jumps on fixes and the starting location. Moving the
                // camera by code does not trigger the touch listener, so the list is not geocoded
                // again.
                moveMapCamera(item.latitude, item.longitude, true)
                selectedLocation = item
                // Refreshes every row so the flag leaves the previously selected row.
                mAdapter.notifyDataSetChanged()
            }
        })
        cv_refreshRecyclerView.setAdapter(mAdapter)
        findViewById<FrameLayout>(R.id.fl_myLocationBtn).setOnClickListener {
            // Clearing initialLocation lets updateLocation move to and geocode the last fix. If no
            // fix has arrived yet, only the zoom changes.
            initialLocation = null
            updateLocation(currentLocation)
            //跳转到我的位置
            cv_mapView.map.moveCamera(CameraUpdateFactory.zoomTo(15f))
        }
        findViewById<FrameLayout>(R.id.fl_searchClearBtn).setOnClickListener {
            findViewById<EditText>(R.id.et_search).setText("")
        }
        findViewById<TextView>(R.id.tv_searchCancelBtn).setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
        }
    }

    /**
     * Shows loading and disables confirm until onRegeocodeSearched answers. The query asks for the
     * address and POIs within 1000 metres of the point.
     */
    private fun startReverseGeocode(latitude: Double, longitude: Double) {
        findViewById<FrameLayout>(R.id.fl_searchLoading).visibility = View.VISIBLE
        findViewById<SelectorButton>(R.id.btn_confirm).isEnabled = false

        //以该点为中心，1000米范围内逆地理编码
        RegeocodeQuery(
            LatLonPoint(latitude, longitude), 1000f,
            null)
            .let {
                geocodeSearch.getFromLocationAsyn(it)
            }
    }

    /**
     * Changes only the centre, keeping the current zoom.
     */
    private fun moveMapCamera(latitude: Double, longitude: Double, isAnimate: Boolean) {
        val cameraUpdate = CameraUpdateFactory.changeLatLng(LatLng(latitude, longitude))
        if (isAnimate) {
            cv_mapView.map.animateCamera(cameraUpdate)
        } else {
            cv_mapView.map.moveCamera(cameraUpdate)
        }
    }

    /**
     * A null location is ignored and does not clear currentLocation.
     */
    private fun updateLocation(location: Location?) {
        location?.let {
            currentLocation = location
            if (initialLocation == null) {
                moveMapCamera(location.latitude, location.longitude, false)
                startReverseGeocode(location.latitude, location.longitude)
            }
        }
    }

    override fun isImmersionBarEnabled(): Boolean = true

    /**
     * Called on return from the settings screen opened by the permission dialog; without the
     * permission the activity closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                checkGpsIsEnable()
            } else {
                ToastUtils.showToast(this@MapSelectActivity, "请去设置中开启位置权限，否则无法选择位置", Toast.LENGTH_LONG)
                finish()
            }
        }
    }

    /**
     * Order matters: the layout must exist before the map view gets onCreate, and setupListeners
     * must run before requestLocationPermission, because the permission path can reach setupMap at
     * once and it uses mAdapter and mOnPoiSearchListener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorWithAlpha(Color.TRANSPARENT, 0F, false)
        initialLocation = intent.getParcelableExtra(KEY_LOCATION_INFO)
        setContentView(R.layout.activity_map_select)
        cv_mapView.onCreate(savedInstanceState)
        setupListeners()
        requestLocationPermission()
    }

    /**
     * The receiver is still registered here only if GPS was never turned on while waiting.
     */
    override fun onDestroy() {
        locationReceiver?.also {
            unregisterReceiver(it)
        }
        cv_mapView.onDestroy()
        super.onDestroy()
    }

    /**
     * The map view gets each activity lifecycle call passed on so it can pause, resume, save state
     * and release itself.
     */
    override fun onPause() {
        super.onPause()
        cv_mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        cv_mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cv_mapView.onSaveInstanceState(outState)
    }

    /**
     * One-shot layout listener. It keeps the observer it was added to because that observer can
     * die, and then falls back to the view's current one.
     */
    class SearchLayoutListener(private val floatView: View, private val vto: ViewTreeObserver,
                               private val activity: MapSelectActivity) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing a listener from a dead ViewTreeObserver throws, so the check picks an
            // observer that is still alive.
            if (vto.isAlive) {
                vto.removeOnGlobalLayoutListener(this)
            } else {
                floatView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
            val layoutParams = activity.findViewById<FrameLayout>(R.id.fl_mapContainer).layoutParams

            // Map height is the screen height minus the result list height plus 5 dp. For example,
            // with a 1920 px screen, a 600 px list and density 3: 1920 − 600 + 15 = 1335 px, so
            // the map runs slightly under the list.
            layoutParams.height = AppUtils.getScreenSize().second -
                    activity.findViewById<LinearLayout>(R.id.ll_searchResultContainer).height +
                    AppUtils.dpToPx(5F)
            activity.findViewById<FrameLayout>(R.id.fl_mapContainer).requestLayout()
        }

    }
}
