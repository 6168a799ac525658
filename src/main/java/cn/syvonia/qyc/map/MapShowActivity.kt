/*
 * Shows one location on a full-screen map. start() packs a LocationInfo into the launch intent,
 * and onCreate reads it back, or shows a toast and finishes if it is absent. initViews then fills
 * the info panel, sets the camera to zoom 15 over the point and adds a custom marker. The
 * activity's lifecycle callbacks are forwarded to the map view, whose onCreate must run before
 * initViews touches its map.
 */
package cn.syvonia.qyc.map

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.LocationInfo
import cn.syvonia.qyc.base.ui.base.QycBaseActivity

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions

import kotlinx.android.synthetic.main.activity_map_show.*

import unnamed.AppUtils

class MapShowActivity : QycBaseActivity() {
    companion object {
        const val KEY_LOCATION_INFO = "intent_key_location_info"

        fun start(context: Context, locationInfo: LocationInfo){
            context.startActivity(Intent(context, MapShowActivity::class.java).apply {
                putExtra(KEY_LOCATION_INFO, locationInfo)
            })
        }
    }

    private lateinit var locationInfo : LocationInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorWithAlpha(Color.TRANSPARENT, 0f, false)
        setContentView(R.layout.activity_map_show)

        // A missing extra shows a toast, finishes the activity and returns at once, so the
        // lateinit field is never read uninitialised and the map view is never set up.
        locationInfo = intent.getParcelableExtra<LocationInfo>(KEY_LOCATION_INFO) ?: run {
            AppUtils.Helper.showToast("参数错误(LocationInfo)")
            finish()
            return
        }

        // The map view must receive the saved state here, before initViews uses its map.
        cv_mapView.onCreate(savedInstanceState)

        initViews()
    }

    private fun initViews(){
        fl_closeBtn.setOnClickListener {
            finish()
        }

        val title = locationInfo.name
        // A null address falls back to the placeholder text, so the address view always gets a
        // value.
        val addressDetail = locationInfo.address ?: "未知"

        // A null or empty name shows only the address line; otherwise the title and address rows
        // appear together.
        if (!TextUtils.isEmpty(title)){
            include_info.findViewById<LinearLayout>(R.id.ll_normalAddressContainer).visibility = View.VISIBLE
            include_info.findViewById<TextView>(R.id.tv_onlyAddress).visibility = View.GONE
            include_info.findViewById<TextView>(R.id.tv_title).text = title
            include_info.findViewById<TextView>(R.id.tv_address).text = addressDetail
        }else{
            include_info.findViewById<TextView>(R.id.tv_onlyAddress).visibility = View.VISIBLE
            include_info.findViewById<LinearLayout>(R.id.ll_normalAddressContainer).visibility = View.GONE
            include_info.findViewById<TextView>(R.id.tv_onlyAddress).text = addressDetail
        }

        cv_mapView.map.uiSettings.setZoomControlsEnabled(false)
        // The zoom is applied first, and moveMapTo then only changes the centre, so the view stays
        // at level 15.
        cv_mapView.map.moveCamera(CameraUpdateFactory.zoomTo(15f))
        moveMapTo(locationInfo.latitude, locationInfo.longitude)

        cv_mapView.map.addMarker(MarkerOptions().apply {
            position(LatLng(locationInfo.latitude, locationInfo.longitude))

            icon(
                BitmapDescriptorFactory.fromView(ImageView(this@MapShowActivity).apply {
                    // The icon is rendered from an ImageView sized 36 by 51 dp and stretched with
                    // FIT_XY, so the marker keeps that size whatever the drawable's shape.
                    val width = AppUtils.Helper.dpToPx(36f)
                    val height = AppUtils.Helper.dpToPx(51f)
                    layoutParams = RelativeLayout.LayoutParams(width, height)
                    scaleType = ImageView.ScaleType.FIT_XY

                    setImageResource(R.drawable.ic_map_marker)
                })
            )
        })
    }

    private fun moveMapTo(latitude : Double, longitude : Double){
        cv_mapView.map.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(latitude, longitude)))
    }

    override fun onDestroy() {
        // The map view is torn down before the activity's own destroy step.
        cv_mapView.onDestroy()
        super.onDestroy()
    }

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
        // Lets the map view add its own state to the bundle that onCreate later passes back to it.
        cv_mapView.onSaveInstanceState(outState)
    }

    override fun isImmersionBarEnabled(): Boolean = true
}
