/*
 * Screen that takes a license plate from its launch intent, lets the user edit it and pick a
 * location, and submits both through the view model. Setup runs a chain of steps: check the
 * fine-location permission, then check GPS, then locate automatically. Manual map selection and
 * automatic location both write the shared selectedLocation and the tv_location label, so the last
 * one to finish wins. The plate is kept in mLicensePlate and copied into the view model through
 * updateLicensePlate, so submit and the binding see the same value. The view model drives the
 * loading dialog through loadingState and closes the screen through setOnFinish.
 */
package cn.syvonia.qyc.ui.activity.adddm

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import cn.syvonia.component.common.util.RxOnActivityResult
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.LocationInfo
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import cn.syvonia.qyc.map.MapSelectActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_add_dm.*
import unnamed.AddDMBinding
import unnamed.AddDMViewModel
import unnamed.AppUtils
import unnamed.LicensePlateDialog
import unnamed.LoadingDialog
import unnamed.LocationHelper
import unnamed.ConfirmDialogBuilder
import unnamed.PermissionHelper
import unnamed.SamplingHelper
import unnamed.ToastUtils

class AddDMActivity : QycMvvmBaseActivity<AddDMViewModel, AddDMBinding>(AddDMViewModel::class) {
    companion object {

        const val EXTRA_LICENSE_PLATE = "intent_key_license_plate"

        // Request code for returning from the system location settings
        const val REQUEST_CODE_LOCATION_SOURCE = 1010

        /**
         * The plate passed here is required, because initViews reads the extra with !! and throws
         * if it is missing.
         */
        fun start(context: Context, licensePlate: String) {
            context.startActivity(Intent(context, AddDMActivity::class.java).apply {
                putExtra(EXTRA_LICENSE_PLATE, licensePlate)
            })
        }
    }

    /**
     * Built lazily from the activity on first use, which happens in requestLocationPermission
     * during initViews.
     */
    private val rxPermissions by lazy { RxPermissions(this) }

    private val activityResultHelper by lazy { RxOnActivityResult(this) }

    /**
     * One instance is created on the first loading state and is reused for every later show and
     * hide.
     */
    private val loadingDialog by lazy { LoadingDialog(this, null, false) }

    private lateinit var mLicensePlate: String

    /**
     * Stays null until automatic location succeeds or the map screen returns a location, so submit
     * can receive null.
     */
    private var selectedLocation: LocationInfo? = null

    override fun getLayoutResId() = R.layout.activity_add_dm

    override fun getViewModelArgs(): Array<Any>? = arrayOf(pageName)

    override fun initViews() {
        mLicensePlate = intent.getStringExtra(EXTRA_LICENSE_PLATE)!!

        tv_licensePlate.text = mLicensePlate

        btn_confirm.setOnClickListener {
            // Sends the current plate together with whichever location was set last, from the map
            // or from automatic location.
            viewModel.submit(mLicensePlate, selectedLocation)
        }

        rl_licensePlateContainer.setOnClickListener {
            // On confirm, the edited plate replaces mLicensePlate, the label and the view model
            // copy together, which keeps all three in step.
            LicensePlateDialog(this, onConfirm = { plate ->
                SamplingHelper.reportSamplingWithParams(pageName, "click_modify_license_plate", "result" to "确定", "licensePlate" to plate)
                mLicensePlate = plate
                tv_licensePlate.text = plate
                viewModel.updateLicensePlate(plate)
            }, licensePlate = mLicensePlate, onCancel = {
                SamplingHelper.reportSamplingWithParams(pageName, "click_modify_license_plate", "result" to "取消")
            }).show()
        }

        rl_locationContainer.setOnClickListener {

            // Opens the map screen seeded with the current selection, which may be null.
            activityResultHelper.startForResult(MapSelectActivity.createIntent(this, selectedLocation))
                .subscribe { resultInfo ->
                    if (resultInfo.resultCode == Activity.RESULT_OK) {
                        // A RESULT_OK that lacks the location extra is ignored, and no event is
                        // reported for it.
                        resultInfo.data?.getParcelableExtra<LocationInfo>("intent_key_location_info")?.let { location ->
                            SamplingHelper.reportSamplingWithParams(pageName, "click_modify_location", "result" to "成功", "latitude" to location.latitude.toString(), "longitude" to location.longitude.toString())
                            selectedLocation = location
                            val name = location.name
                            // The label falls back to the address when the name is empty; for
                            // example, name "" and address "X Road" shows "X Road".
                            tv_location.text = if (TextUtils.isEmpty(name)) location.address else name
                        }
                    } else {
                        SamplingHelper.reportSamplingWithParams(pageName, "click_modify_location", "result" to "取消")
                    }
                }
        }

        viewModel.setOnFinish {
            finish()
        }

        mBinding.setViewModel(viewModel)

        // Pushes the initial plate into the view model before any location work starts.
        viewModel.updateLicensePlate(mLicensePlate)

        requestLocationPermission()

    }

    private fun requestLocationPermission() {
        // If the permission is already granted, the request dialog is skipped and the GPS check
        // runs at once.
        if (this.rxPermissions.isGranted(
                android.Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            checkGpsAndLocate()
        } else {
        PermissionHelper.requestPermissions(pageName, rxPermissions, android.Manifest.permission.ACCESS_FINE_LOCATION) {
            if (it.granted) {
                checkGpsAndLocate()
            } else if (!it.shouldShowRequestPermissionRationale) {
                tv_location.text =""
                ToastUtils.showToast(this, "请去设置中开启位置权限，否则无法选择位置", Toast.LENGTH_LONG)
            } else {
                tv_location.text =""
                ToastUtils.showToast(this, "请同意使用位置权限，否则无法选择位置", Toast.LENGTH_LONG)
            }
        }
        }
    }

    private fun locateCurrentPosition() {
        LocationHelper.locate(this) { info ->
            val name = info?.name
            val address = info?.address
            // If either field is empty, the attempt counts as a failure, so a result with a name
            // but no address is dropped and selectedLocation keeps its old value.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
                SamplingHelper.reportSamplingWithParams(pageName, "auto_location", "result" to "失败")
                tv_location.text =""
            } else {
                SamplingHelper.reportSamplingWithParams(pageName, "auto_location", "result" to "成功", "latitude" to info!!.latitude.toString(), "longitude" to info.longitude.toString())
                selectedLocation = info
                // In this branch the name is never empty, so the label always shows the name.
                tv_location.text = if (TextUtils.isEmpty(name)) address else name
            }
        }
    }

    private fun checkGpsAndLocate() {
        // Without GPS, a dialog offers to open settings; choosing cancel still attempts a location
        // right away.
        if (!AppUtils.Helper.isGpsEnabled()) {
            ConfirmDialogBuilder.Builder(this)
                .setMessage("为确保位置准确，请打开GPS？")
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                    SamplingHelper.reportSamplingWithParams(pageName, "open_gps_confirm", "result" to "取消")
                    locateCurrentPosition()
                    dialog.dismiss()
                })
                .setPositiveButton("去打开", DialogInterface.OnClickListener { dialog, which ->
                    SamplingHelper.reportSamplingWithParams(pageName, "open_gps_confirm", "result" to "确定")
                    // The return from settings arrives in onActivityResult, which locates whether
                    // or not GPS was actually turned on.
                    startActivityForResult(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), REQUEST_CODE_LOCATION_SOURCE)
                    dialog.dismiss()
                })
                .create()
                .show()
        } else {
            SamplingHelper.reportSamplingWithParams(pageName, "open_gps_confirm", "result" to "进入时已开启")
            locateCurrentPosition()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any return from the settings screen triggers a location
        // attempt.
        if (requestCode == REQUEST_CODE_LOCATION_SOURCE) {
            locateCurrentPosition()
        }
    }

    override fun observeMessages() {
        super.observeMessages()
        viewModel.loadingState.observe(this, { state ->
            if (state.isShow) {
                // When content is null, the default waiting text is shown instead.
                loadingDialog.show(state.content ?: "处理中，请稍等...")
            } else {
                loadingDialog.hide()
            }
        })
    }

}
