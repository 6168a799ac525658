/*
 * Shows the pictures passed in the start intent and has the view model upload them and recognize a
 * license plate in each. It lets the user edit plates, delete items and pick a location, then
 * commits every valid plate in one request. Results come back through view model callbacks that
 * update the adapter's models in place and refresh the rows. The batchAddedCallback sets the list,
 * lpdInfoCallback fills in one picture, finishCallback marks leftovers, elapsedCallback reports
 * statistics and resultCallback applies the commit outcome. A model counts as valid when it has a
 * plate and no error tip. The count text, the confirm button and the commit all use that rule.
 */
package cn.syvonia.qyc.ui.activity.batchadddm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cn.syvonia.component.common.util.RxOnActivityResult
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.BatchAddDMModel
import cn.syvonia.qyc.base.bean.LocationInfo
import cn.syvonia.qyc.base.bean.LpdInfo
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import cn.syvonia.qyc.http.request.CommitDmReq
import cn.syvonia.qyc.map.MapSelectActivity
import cn.syvonia.qyc.map.MapShowActivity
import kotlinx.android.synthetic.main.activity_batch_add_dm.*
import unnamed.ActivityBatchAddDmBinding
import unnamed.AppUtils
import unnamed.BatchAddDMAdapter
import unnamed.ConfirmDialogBuilder
import unnamed.DmUploadViewModel
import unnamed.LoadingDialog
import unnamed.SamplingHelper
import unnamed.ToastUtils

/**
 * 批量投放
 */
class BatchAddDMActivity : QycMvvmBaseActivity<DmUploadViewModel, ActivityBatchAddDmBinding>(DmUploadViewModel::class) {

    /**
     * EXTRA_PIC_LIST is the key that onCreate reads the picture paths from.
     */
    companion object {
        const val EXTRA_PIC_LIST = "intent_key_pic_list"

        /**
         * The list must be non-empty, otherwise the page shows a toast and finishes as soon as it
         * is created.
         */
        fun start(context: Context, list: ArrayList<String>) {
            context.startActivity(
                Intent(context, BatchAddDMActivity::class.java)
                    .putExtra(EXTRA_PIC_LIST, list)
            )
        }
    }

    /**
     * Assigned in onCreate before super.onCreate, and only when the extra list is non-empty;
     * otherwise the page finishes and initViews, which reads it, returns early.
     */
    private lateinit var picPaths: List<String>
    /**
     * Holds the BatchAddDMModel rows; this activity edits adapter.data directly and then notifies
     * the adapter itself.
     */
    private val adapter by lazy { BatchAddDMAdapter(this) }
    /**
     * Used only by the map picker to receive the chosen location.
     */
    private val activityResult by lazy { RxOnActivityResult(this) }
    /**
     * Filled from the view model's location LiveData or by the map picker, and sent with the
     * commit; it may stay null.
     */
    private var locationInfo: LocationInfo? = null
    /**
     * Set by a plate edit or a location pick and cleared after the commit result; exitPage asks
     * for confirmation only while it is true.
     */
    private var hasUnsavedChanges = false
    /**
     * Set when elapsedCallback fires and cleared after the commit result; a long press deletes an
     * item only while it is true.
     */
    private var committing = false
    private val loadingDialog by lazy { LoadingDialog(this, null, false) }

    override fun getViewModelArgs(): Array<Any>? = arrayOf(pageName)

    override fun getLayoutResId(): Int = R.layout.activity_batch_add_dm

    override fun observeMessages() {
        super.observeMessages()

        // While isShow is set the dialog shows the state's content, or a default text when that is
        // null.
        viewModel.loadingState.observeOnMain(this) { stateInfo ->
            if (stateInfo.isShow) {
                loadingDialog.show(stateInfo.content ?: "处理中，请稍等...")
            } else {
                loadingDialog.hide()
            }
        }
        // The place shown (from the photos or the device) is the one committed, until one is picked.
        viewModel.locationLiveData.observeOnMain(this) { locationInfo = it }
    }

    override fun initViews() {
        // A page started without pictures is already finishing: nothing is set up or uploaded.
        if (isFinishing) return
        cv_titleBar.setLeftButtonClickListener {
            exitPage()
        }

        /**
         * 提交所有车牌
         */
        btn_confirm.setOnClickListener {
            commitAll()
        }

        cv_loadingView.setReloadAction(true) {
            uploadPictures()
        }

        /**
         * 投放位置
         */
        ll_locationContainer.setOnClickListener {
            openLocationPicker()
        }

        /**
         * 车牌编辑的回调
         */
        adapter.run {
            setOnPlateConfirmListener { model, index, lp ->
                SamplingHelper.reportSamplingWithParams(
                    pageName, "click_modify_license_plate",
                    "result" to "确定",
                    "licensePlate" to model.licensePlate.orEmpty(),
                    "newLicensePlate" to lp
                )
                // Confirming the same plate does nothing at all: no toast, no flag and no refresh.
                if (model.licensePlate != lp) {
                    // The model's own plate differs from lp, so any match is another row. For
                    // example, with rows A and B, editing B to A shows the toast and leaves B as
                    // it was.
                    val hasSame = data.any { item ->
                        item.licensePlate == lp
                    }
                    //图片中出现重复车牌
                    if (hasSame) {
                        ToastUtils.showToast(this@BatchAddDMActivity, "图片中出现重复车牌", Toast.LENGTH_LONG)
                    } else {
                        setLicensePlateWithCheck(lp, model)
                        hasUnsavedChanges = true
                        notifyItemChanged(index)
                        updateOkCountTips()
                        // A successful edit always re-enables the confirm button.
                        btn_confirm.isEnabled = true
                        btn_confirm.text = "确认投放"
                    }
                }
            }
            setOnPlateCancelListener { model, _ ->
                SamplingHelper.reportSamplingWithParams(
                    pageName, "click_modify_license_plate",
                    "result" to "取消",
                    "licensePlate" to model.licensePlate.orEmpty()
                )
            }
        }

        cv_refreshRecyclerView.setPullRefreshEnabled(false)
        cv_refreshRecyclerView.setOnItemLongClickListener(object : SyvoniaRefreshRecyclerView.OnItemLongClickListener {
            override fun onItemLongClick(
                recyclerView: RecyclerView, view: View, index: Int
            ): Boolean {
                // Returning false leaves the long press unhandled, so nothing is deleted before
                // recognition has finished.
                if (!committing) {
                    return false
                }
                confirmRemoveItem(index)
                return true
            }
        })
        // The view model callbacks set below write into this adapter. The elapsed callback reports
        // counts split by error tip. For example, 5 pictures with 3 valid, 1 duplicate and 1
        // unrecognized give successNum 3, licensePlateRepeatNum 1 and discernFailNum 1.
        cv_refreshRecyclerView.setAdapter(adapter)
        /**
         * 更新列表
         */
        viewModel.batchAddedCallback = adapter::setData
        /**
         * 更新车牌识别信息
         */
        viewModel.lpdInfoCallback = {
            applyLpdInfo(it)
            updateOkCountTips()
        }
        /**
         * 车牌识别结束的通知
         */
        viewModel.finishCallback = {
            adapter.data.filter { item ->
                TextUtils.isEmpty(item.errTips) && TextUtils.isEmpty(item.licensePlate)
            }.forEach { model ->
                model.errTips = "未识别到车牌"
            }
            adapter.notifyDataSetChanged()
        }
        /**
         * 车牌识别持续时长
         */
        viewModel.elapsedCallback = { elapsed ->
            committing = true
            viewModel.setLoading(hasValidModels())
            val repeatedLps = adapter.data.filter { model ->
                model.errTips == "图片中出现重复车牌"
            }
            val failedLps = adapter.data.filter { model ->
                !isValidModel(model) && model.errTips != "图片中出现重复车牌"
            }

            SamplingHelper.reportSamplingWithParams(
                pageName, "image_discern_license_plate_result",
                "totalNum" to adapter.dataSize.toString(), "successNum" to countValidModels().toString(), "licensePlateRepeatNum" to repeatedLps.size.toString(), "discernFailNum" to failedLps.size.toString(), "duration" to elapsed.toString()
            )
        }
        /**
         * 提交结果回调
         */
        viewModel.resultCallback = ::handleCommitDmSuccess

        mBinding.setViewModel(viewModel)

        // The upload starts only after every callback is assigned, so no result arrives before it
        // can be handled.
        uploadPictures()
    }

    /**
     * invalid maps each refused plate to its error text. okNum and errNum are used only for the
     * dialog message.
     */
    private fun handleCommitDmSuccess(invalid: Map<String, String>, okNum: Int, errNum: Int) {
        ConfirmDialogBuilder.Builder(this)
            .setMessage("处理完成\n\n投放成功${okNum}条\n投放失败${errNum}条", center = true)
            .setPositiveButton("知道了", DismissClickListener)
            .create()
            .show()


        adapter.setEditable(false)


        // Valid rows are collected before any error tip is written, so refused plates are still
        // reported with -1.
        val validList = adapter.data.filter { model ->
            isValidModel(model)
        }
        validList.forEach { model ->
            val isAddSuc = !invalid.containsKey(model.licensePlate)
            if (!isAddSuc) {
                model.errTips = invalid[model.licensePlate]
            } else {
                model.isAddSuc = true
            }
            // Each valid row is reported with 0 when it was accepted and -1 when it was refused.
            val result = if (isAddSuc) 0 else -1
            viewModel.recognizeAndUpload(model, result)
        }
        adapter.notifyDataSetChanged()
        updateOkCountTips()

        // Hiding the bottom bar also switches openLocationPicker from picking to only showing the
        // location.
        fl_bottomOptContainer.isVisible = false
        hasUnsavedChanges = false
        committing = false

        // Without a location the show-only map has nothing to display, so the row is hidden and
        // disabled.
        if (locationInfo == null) {
            tv_location.isVisible = false
            ll_locationContainer.isEnabled = false
        }
    }

    /**
     * 删除事件
     */
    private fun confirmRemoveItem(index: Int) {
        ConfirmDialogBuilder.Builder(this).setMessage(
            if (adapter.dataSize == 1) "当前是最后一条记录，删除后将会退出该界面，确认删除吗？" else "确认删除吗？"
        ).setNegativeButton("取消") { dialog, _ ->
            SamplingHelper.reportSamplingWithParams(pageName, "remove_item", "result" to "取消")
            dialog.dismiss()
        }.setPositiveButton("删除") { dialog, _ ->
            SamplingHelper.reportSamplingWithParams(pageName, "remove_item", "result" to "删除")
            dialog.dismiss()
            // Deleting the last row closes the page instead of leaving an empty list.
            if (adapter.dataSize == 1) {
                finish()
            } else {
                // The plate is read before removal so that its duplicate partner can be found
                // afterwards.
                val removedLp = adapter.getItem(index).licensePlate
                adapter.data.removeAt(index)
                // The first remaining row with the same plate and any error tip has that tip
                // cleared. For example, if rows 1 and 2 both read X and row 2 was marked
                // duplicate, deleting row 1 makes row 2 valid.
                if (!TextUtils.isEmpty(removedLp)) {
                    adapter.data.firstOrNull { item ->
                        !TextUtils.isEmpty(item.errTips) && item.licensePlate == removedLp
                    }?.let { model ->
                        model.errTips = null
                    }
                }
                adapter.notifyDataSetChanged()
                viewModel.setCountText(adapter.dataSize)
                updateOkCountTips()
                // The confirm button is enabled only while at least one valid row remains.
                btn_confirm.isEnabled = hasValidModels()
            }
        }.create().show()
    }

    /**
     * 应用车牌识别信息
     */
    private fun applyLpdInfo(lpdInfo: LpdInfo) {
        // The index is tracked so that only the matching row is refreshed.
        var index = 0
        for (model in adapter.data) {
            // Only the first row with the same key is updated; a key with no match changes
            // nothing.
            if (model.key == lpdInfo.key) {
                val lp = if (TextUtils.isEmpty(lpdInfo.licensePlate)) null else lpdInfo.licensePlate
                model.ossUrl = lpdInfo.ossUrl
                // A picture already committed keeps its plate but gets an error tip and is locked,
                // so it never counts as valid.
                if (lpdInfo.isAlreadyCommit) {
                    model.licensePlate = lp
                    model.errTips = "此图片已经提交过"
                    model.isCanModLicensePlate = false
                } else {
                    if (lp != null) {
                        setLicensePlateWithCheck(lp, model)
                    } else {
                        model.licensePlate = null
                        model.errTips = "未识别到车牌"
                    }
                    model.isCanModLicensePlate = true
                }
                adapter.notifyItemChanged(index)
                break
            }
            index++
        }
    }

    /**
     * 应用车牌
     */
    private fun setLicensePlateWithCheck(lp: String, model: BatchAddDMModel) {
        // The plate is checked against every row, including this model if it already holds lp.
        val hasSame = adapter.data.any { item ->
            item.licensePlate == lp
        }
        if (hasSame) {
            model.errTips = "图片中出现重复车牌"
        } else {
            model.errTips = null
        }
        // The plate is stored even when it is a duplicate, so it stays visible and can be edited.
        model.licensePlate = lp
    }

    private fun hasValidModels(): Boolean {
        return countValidModels() > 0
    }

    /**
     * The back button follows the same confirmation path as the title bar button.
     */
    override fun onBackPressed() {
        exitPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reading the extra before super.onCreate makes picPaths available to anything the base
        // class runs during creation. A missing or empty list shows a toast and finishes the page,
        // before super.onCreate, so that initViews sets nothing up.
        val list = intent.getStringArrayListExtra(EXTRA_PIC_LIST)
        if (!list.isNullOrEmpty()) {
            picPaths = list
            super.onCreate(savedInstanceState)
            return
        }
        AppUtils.showToast("参数错误(no picture)")
        finish()
        // super.onCreate is still called on the finishing path, because Android requires every
        // onCreate to call through to its superclass.
        super.onCreate(savedInstanceState)
    }

    /**
     * 上传图片
     */
    private fun uploadPictures() {
        /**
         * 开始上传图片
         */
        viewModel.addPictures(this, picPaths)
    }

    /**
     * 是否有效车牌
     */
    private fun isValidModel(model: BatchAddDMModel): Boolean {
        // A blank plate, or an error tip with any visible text, makes the row invalid; a
        // whitespace-only tip does not.
        return !model.licensePlate.isNullOrBlank() && model.errTips.isNullOrBlank()
    }

    /**
     * Each call walks the whole list, since the rows change in place.
     */
    private fun countValidModels(): Int {
        return adapter.data.filter { model ->
            isValidModel(model)
        }.size
    }

    private fun exitPage() {
        if (hasUnsavedChanges) {
            ConfirmDialogBuilder.Builder(this)
                .setMessage("确定退出当前页面吗？")
                .setNegativeButton("取消") { dialog, _ ->
                    SamplingHelper.reportSamplingWithParams(pageName, "exit_confirm", "result" to "取消")
                    dialog.dismiss()
                }.setPositiveButton("确定") { dialog, _ ->
                    SamplingHelper.reportSamplingWithParams(pageName, "exit_confirm", "result" to "确认")
                    dialog.dismiss()
                    finish()
                }.create().show()
        } else {
            finish()
        }
    }

    /**
     * 打开地图，选取投放位置
     */
    private fun openLocationPicker() {
        // A hidden bottom bar means the commit is done, so the map only shows the location, and
        // nothing opens if there is none.
        if (fl_bottomOptContainer.isGone) {
            locationInfo?.let { location ->
                MapShowActivity.start(this, location)
            }
        } else {
            // The picker opens on the current location, and its result is read from the
            // intent_key_location_info extra.
            activityResult.startForResult(MapSelectActivity.createIntent(this, locationInfo))
                .subscribe {
                    if (it.resultCode == Activity.RESULT_OK) {
                        val location = it.data?.getParcelableExtra<LocationInfo>("intent_key_location_info")
                        if (null != location) {
                            SamplingHelper.reportSamplingWithParams(
                                pageName, "click_modify_location",
                                "result" to "成功",
                                "latitude" to location.latitude.toString(),
                                "longitude" to location.longitude.toString()
                            )
                            locationInfo = location
                            hasUnsavedChanges = true
                            val name = location.name
                            // An empty place name falls back to the address.
                            tv_location.text = if (TextUtils.isEmpty(name)) location.address else name
                        }
                    } else {
                        SamplingHelper.reportSamplingWithParams(
                            pageName, "click_modify_location",
                            "result" to "取消"
                        )
                    }
                }
        }
    }

    /**
     * 提交所有车牌
     */
    private fun commitAll() {
        // Only valid rows are sent, together with the total row count. The !! cannot fail, because
        // isValidModel requires a non-blank plate.
        val list = adapter.data.filter { model ->
            isValidModel(model)
        }
        /**
         * 提交所有
         */
        viewModel.commitDm(adapter.dataSize, list.map { model ->
            CommitDmReq(model.ossUrl, model.licensePlate!!, model.createTimeLong, locationInfo)
        }, locationInfo)
    }

    @SuppressLint("SetTextI18n")
    private fun updateOkCountTips() {
        val validCount = countValidModels()
        // With no valid rows the text is cleared rather than showing zero.
        if (validCount > 0) {
            tv_okLicensePlateNumTips.text = "共投放${validCount}辆"
        } else {
            tv_okLicensePlateNumTips.text = ""
        }
    }
}
