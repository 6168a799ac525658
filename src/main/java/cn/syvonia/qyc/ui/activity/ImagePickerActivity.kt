/*
 * Lets the user pick up to 50 images from device storage and returns their paths to the caller
 * under RESULT_KEY_SEL_PATHS. Once the storage permission is granted, the image list and the list
 * of already-added paths are loaded and handed to the adapter, which draws each cell's state from
 * selectedPaths on every bind. Selection changes come from taps, the select-all box, the preview
 * screen's result and a long-press drag, and updateConfirmState refreshes the buttons after them.
 * A long press enters drag mode, in which the list intercepts touches, scrolls on its own near its
 * edges, and selects cells until the finger lifts. A top banner teaching drag selection appears
 * once when a tap leaves 3, and later 6, adjacent images selected; those flags persist across
 * launches through Hawk.
 */
package cn.syvonia.qyc.ui.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import cn.syvonia.component.common.util.RxOnActivityResult
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.ImageDataInfo
import cn.syvonia.qyc.base.ui.base.QycBaseActivity

import com.bumptech.glide.Glide
import com.orhanobut.hawk.Hawk
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_image_picker.*
import kotlinx.android.synthetic.main.item_image_picker.view.*
import kotlinx.coroutines.launch

import unnamed.BaseListAdapter
import unnamed.ImagePickerRepository
import unnamed.ImagePickerSource
import unnamed.PermissionHelper
import unnamed.RxSchedulers
import unnamed.colorOf
import unnamed.showToast

class ImagePickerActivity : QycBaseActivity() {

    /**
     * Assigned in initViews. Listeners that read it run only after that assignment, and its data
     * stays empty until loadDmCommitSuccessPathList calls setData.
     */
    private lateinit var mAdapter: BaseListAdapter<ImageDataInfo>

    /**
     * While true, the item touch listener intercepts every event, so finger moves feed
     * handleTouchSelection instead of scrolling the list. A long press sets it, and finger up or
     * cancel clears it.
     */
    private var dragSelectMode = false // 是否处于拖拽选择模式

    // ==================== 状态管理 ====================
    private val rxPermissions by lazy { RxPermissions(this) }
    /**
     * Used for the preview screen; the preview's result arrives in the subscribe block with its
     * data and resultCode, not through onActivityResult.
     */
    private val activityResultHelper by lazy { RxOnActivityResult(this) }
    /**
     * One shared drawable serves as both the placeholder and the error image for every thumbnail.
     */
    private val highlightDrawable by lazy { ColorDrawable(colorOf(R.color.bg_color)) }

    /**
     * Non-null while auto-scroll runs; startAutoScroll checks it so that only one timer exists at
     * a time.
     */
    private var scrollTimer: Disposable? = null
    /**
     * Kept in the order paths were added, which isContinuousRange relies on. Every path that adds
     * to it checks MAX_SELECT_COUNT first.
     */
    private val selectedPaths = arrayListOf<String>()
    /**
     * Limits the banner to one showing per activity instance, even if both thresholds are reached.
     */
    private var tipsShown = false                      // 当前生命周期是否已显示
    private var threeSlideTipsShown = false                // 是否永久显示过
    private var sixSlideTipsShown = false                  // 是否永久显示过
    private var dragStartPosition = -1                 // 拖拽起始位置
    /**
     * The long press sets both positions to the pressed item. This one is reset to -1 when the
     * drag ends.
     */
    private var lastTouchedPosition = -1               // 当前手指位置（用于判断方向）
    /**
     * Paths from ImagePickerSource.queryCommitSuccessList. Matching cells show the already-added
     * label but can still be selected.
     */
    private val alreadyAddedPaths = arrayListOf<String>()
    /* --------------------------------------------------
     * 页面方法
     * -------------------------------------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)
        // Views and listeners are set up before the permission check, because an already granted
        // permission loads data straight into mAdapter.
        initViews()
        checkStoragePermission()
    }

    /**
     * Handles only the return for REQUEST_CODE_STORAGE, the code given to the permission dialog.
     * The permission is checked again there: if granted, images load; otherwise the picker closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_STORAGE -> {
                if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    queryImageData()
                } else {
                    showToast("请去设置中开启读取手机存储权限，否则无法选择图片", Toast.LENGTH_LONG)
                    finish()
                }
            }
        }
    }

    /* --------------------------------------------------
     * 核心逻辑
     * -------------------------------------------------- */

    @SuppressLint("SetTextI18n")
    private fun initViews() {

        // Both flags default to false on a first launch, so the banner is prepared until each tip
        // has been shown once.
        threeSlideTipsShown = Hawk.get<Boolean>(LS_KEY_THREE_SLIDE_MUT_SEL_TIPS, false)
        sixSlideTipsShown = Hawk.get<Boolean>(LS_KEY_SIX_SLIDE_MUT_SEL_TIPS, false)

        // The banner stays laid out while either tip can still appear. Its height is only known
        // after layout, which is why the one-shot GlobalLayoutListener is used.
        if (!sixSlideTipsShown || !threeSlideTipsShown) {
            // 布局完成后将提示栏移到可见区域上方
            fl_slideMutSelTips.apply view@{
                viewTreeObserver.apply {
                    addOnGlobalLayoutListener(GlobalLayoutListener(this@view, this, this@ImagePickerActivity))
                }
            }
        } else {
            // Both tips were already shown on earlier launches, so the banner is taken out of the
            // layout.
            fl_slideMutSelTips.visibility = View.GONE
        }

        iv_closeBtn.setOnClickListener { finish() } // 关闭

        tv_slideMutSelTipsCloseBtn.setOnClickListener { hideTipsAnimated() }

        // 确定按钮
        btn_confirm.setOnClickListener {
            // With nothing selected the click does nothing; updateConfirmState also disables the
            // button in that case.
            if (selectedPaths.isNotEmpty()) {
                val intent = Intent().apply {
                    putExtra(RESULT_KEY_SEL_PATHS, selectedPaths)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        cv_mutSelCheckBox.setOnClickListener {
            // isSelected is true only at exactly MAX_SELECT_COUNT, so a click then clears
            // everything. Otherwise the list fills from the top: with 10 selected and 100 images,
            // unselected images are added in list order until the count reaches 50.
            if (!cv_mutSelCheckBox.isSelected) {
                for (itemInfo in mAdapter.data) {
                    val path = itemInfo.path
                    if (!selectedPaths.contains(path)) {
                        selectedPaths.add(path)
                    }
                    // Checked after each add so the loop stops at exactly 50; if the list holds
                    // fewer images, all of them end up selected.
                    if (selectedPaths.size == MAX_SELECT_COUNT) {
                        break
                    }
                }
            } else {
                selectedPaths.clear()
            }
            // A full rebind is needed because any number of rows may have changed.
            mAdapter.notifyDataSetChanged()
            updateConfirmState()
        }

        // 预览按钮
        tv_preImageBtn.setOnClickListener {
            activityResultHelper
                .startForResult(ImagePickerPreActivity.createIntent(this, selectedPaths))
                .subscribe {
                    val data = it.data
                    if (data != null) {
                        // The preview's list is treated as what to keep. Selected paths missing
                        // from it are removed, and nothing new is ever added from it.
                        val resultPaths = data.getStringArrayListExtra(RESULT_KEY_SEL_PATHS)
                        if (resultPaths != null) {
                            if (resultPaths.isEmpty()) {
                                selectedPaths.clear()
                            } else {
                                // Removals are collected first, because removing from
                                // selectedPaths while iterating it would throw
                                // ConcurrentModificationException.
                                val removeList = arrayListOf<String>()
                                for (selPath in selectedPaths) {
                                    if (!resultPaths.contains(selPath)) {
                                        removeList.add(selPath)
                                    }
                                }
                                for (removePath in removeList) {
                                    selectedPaths.remove(removePath)
                                }
                            }
                        }
                    }
                    // Runs even when the preview returned no data, so the list and the buttons
                    // match selectedPaths either way.
                    mAdapter.notifyDataSetChanged()
                    updateConfirmState()
                    // Confirming inside the preview finishes the picker with the remaining
                    // selection, by reusing the confirm button's click handler.
                    if (it.resultCode == Activity.RESULT_OK && selectedPaths.isNotEmpty()) {
                        btn_confirm.performClick()
                    }
                }
        }

        // 图片列表
        mAdapter = object : BaseListAdapter<ImageDataInfo>(this, R.layout.item_image_picker) {

            // Draws a cell only from selectedPaths and alreadyAddedPaths, so any rebind, such as
            // after notifyDataSetChanged, restores the correct state.
            override fun convert(itemView: View, position: Int, item: ImageDataInfo) {

                val pic = item.path

                // The position is stored as the tag so that handleTouchSelection can map the view
                // under the finger back to an adapter index.
                itemView.setTag(position)
                if (selectedPaths.contains(pic)) {
                    itemView.view_selMask.visibility = View.VISIBLE
                    itemView.iv_selIcon.visibility = View.VISIBLE
                } else {
                    itemView.view_selMask.visibility = View.GONE
                    itemView.iv_selIcon.visibility = View.GONE
                }

                itemView.tv_alreadyAddTips.apply {
                    // The isNotEmpty check only skips the lookup; the result is the same as
                    // calling contains alone.
                    visibility = if (alreadyAddedPaths.isNotEmpty() && alreadyAddedPaths.contains(pic)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

                Glide.with(this@ImagePickerActivity)
                    .load(pic)
                    .placeholder(highlightDrawable)
                    .error(highlightDrawable)
                    .skipMemoryCache(false)
                    .centerCrop()
                    .into(itemView.iv_pic)
            }
        }
        cv_familiarRecyclerView.adapter = mAdapter

        cv_familiarRecyclerView.setOnItemClickListener { parent, itemView, position ->
            val path = mAdapter.getItem(position).path
            when {
                // A tap on an unselected image is refused once 50 are selected. A tap on a
                // selected image still deselects it.
                !selectedPaths.contains(path) && selectedPaths.size == MAX_SELECT_COUNT -> {
                    showToast("最多只能选择50张图片")
                }

                else -> {
                    toggleSelection(itemView, position)
                    // Only taps can trigger the drag-selection tips; drag and select-all changes
                    // never call this.
                    checkShowTipsState() // 确认是否需要弹窗
                }
            }
        }

        cv_familiarRecyclerView.setOnItemLongClickListener { parent, itemView, position ->
            hideTipsAnimated()

            // The pressed image is only added, never removed, and only while under the cap. Its
            // position becomes the anchor from which handleTouchSelection judges drag direction.
            val path = mAdapter.getItem(position).path
            if (!selectedPaths.contains(path) && selectedPaths.size < MAX_SELECT_COUNT) {
                toggleSelection(itemView, position)
            }
            dragStartPosition = position
            lastTouchedPosition = position
            dragSelectMode = true
            // Stops the list from dispatching nested scrolls to a parent during drag mode.
            ViewCompat.setNestedScrollingEnabled(cv_familiarRecyclerView, false)
            true
        }

        cv_familiarRecyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // While in drag mode, every event is claimed, so onTouchEvent below receives the
                // rest of the gesture instead of the children or the scroller.
                return dragSelectMode
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                // 处于长按选中结束时
                if (e.action == MotionEvent.ACTION_CANCEL || e.action == MotionEvent.ACTION_UP) {
                    disposeScrollTimer()
                } else {
                    // 其他情况的移动判断是否需要自动滚动
                    when {
                        // Within 100 pixels of the top or bottom edge the list scrolls by itself;
                        // e.y is relative to the list. For example, with a height of 1600, a y
                        // above 1500 scrolls down.
                        e.y < 100 -> startAutoScroll(true)

                        e.y > rv.height - 100 -> startAutoScroll(false)

                        else -> disposeScrollTimer()
                    }
                }
                // Called for every event, including up and cancel, because that is where drag mode
                // ends.
                handleTouchSelection(e)
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        cv_loadingView.setReloadAction (true) { queryImageData() }
    }

    /**
     * Derives every count-dependent control from selectedPaths.size. For example, 12 selected
     * shows "(12/50)" on confirm and "(12)" on preview, and 0 disables both buttons.
     */
    @SuppressLint("SetTextI18n")
    private fun updateConfirmState() {
        val selectedCount = selectedPaths.size
        if (selectedCount > 0) {
            btn_confirm.isEnabled = true
            btn_confirm.text = "确定 (${selectedCount}/50)"
            tv_preImageBtn.isEnabled = true
            tv_preImageBtn.text = "预览 (${selectedCount})"
        } else {
            btn_confirm.isEnabled = false
            btn_confirm.text = "确定"
            tv_preImageBtn.isEnabled = false
            tv_preImageBtn.text = "预览"
        }
        // The select-all box shows as checked only at exactly 50, which also makes its next click
        // clear everything.
        cv_mutSelCheckBox.isSelected = selectedCount == MAX_SELECT_COUNT
    }

    /**
     * Updates the cell in place instead of rebinding. It does not enforce the cap, so callers
     * check it first.
     */
    private fun toggleSelection(itemView: View, position: Int) {
        val path = mAdapter.getItem(position).path
        if (selectedPaths.contains(path)) {
            itemView.iv_selIcon.visibility = View.GONE
            itemView.view_selMask.visibility = View.GONE
            selectedPaths.remove(path)
        } else {
            itemView.view_selMask.visibility = View.VISIBLE
            itemView.iv_selIcon.visibility = View.VISIBLE
            selectedPaths.add(path)
        }
        updateConfirmState()
    }

    // 函数：检查 adapter 中是否有连续 count 张图片与 paths 对应
    private fun isContinuousRange(count: Int): Boolean {
        // 1. 检查 paths 长度是否至少有 count 张
        if (selectedPaths.size < count) return false

        // 2. 取前 count 个路径
        val firstPaths = selectedPaths.take(count)

        // 3. 在 data 中找到这些路径对应的 item 索引
        val indices = firstPaths.map { path ->
            mAdapter.data.find { it.path == path }?.let { item ->
                mAdapter.data.indexOf(item)
            } ?: return false // 如果找不到路径，直接返回 false
        }.sorted()

        // 4. 判断索引是否连续
        return indices.withIndex()
            .all { (i, idx) -> idx - i == indices[0] }
    }

    /* --------------------------------------------------
     * 权限处理
     * -------------------------------------------------- */
    private fun checkStoragePermission() {
        // If the permission is already granted, images load at once. Otherwise the request result
        // decides between loading, sending the user to settings, or closing.
        when {
            rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> queryImageData()

            else -> PermissionHelper.requestPermissions(pageName, rxPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                when {
                    it.granted -> queryImageData()

                    // No rationale after a denial is treated as a permanent denial. The dialog
                    // carries REQUEST_CODE_STORAGE, whose return onActivityResult handles, and the
                    // lambda given to it shows a toast and closes the picker.
                    !it.shouldShowRequestPermissionRationale -> PermissionHelper.showActivityPermissionDialog(this, "读取手机存储", REQUEST_CODE_STORAGE) { _, _ ->
                        showToast("请去设置中开启读取手机存储权限，否则无法选择图片", Toast.LENGTH_LONG).also { finish() }
                    }

                    else -> showToast("请同意使用读取手机存储权限，否则无法选择图片", Toast.LENGTH_LONG).also { finish() }
                }
            }
        }
    }

    /* --------------------------------------------------
     * 数据加载
     * -------------------------------------------------- */
    private fun queryImageData() {
        // Queries on an IO thread and delivers on the main thread; bindToLifecycle ties the
        // subscription to the activity.
        ImagePickerRepository
            .getImageList(contentResolver)
            .compose(RxSchedulers.ioToMain())
            .compose(bindToLifecycle())
            .subscribeBy({
                // A failed query shows the loading view's error state, whose reload action runs
                // this query again.
                cv_loadingView.showError()
            }) {
                loadDmCommitSuccessPathList(it)
            }
    }

    private fun loadDmCommitSuccessPathList(imageData: List<ImageDataInfo>) {
        // Runs in lifecycleScope, so it is cancelled with the activity and never reaches setData
        // after destruction.
        lifecycleScope.launch {
            // Already-added paths are loaded before setData so the first bind can show their
            // tips.
            val alreadyAddList = ImagePickerSource.queryCommitSuccessList()
            // Cleared first so that a reload replaces the list instead of appending to it.
            alreadyAddedPaths.clear()
            alreadyAddedPaths.addAll(alreadyAddList.map { it.path })
            mAdapter.setData(imageData)
            cv_loadingView.hide()
        }
    }

    /* --------------------------------------------------
     * 拖拽处理
     * -------------------------------------------------- */

    private fun handleTouchSelection(event: MotionEvent) {
        // Finds the cell under the finger. Between cells or outside the list nothing changes, but
        // the end-of-gesture reset below still runs.
        val itemView = cv_familiarRecyclerView.findChildViewUnder(event.x, event.y)
        itemView?.let {
            // The tag holds the position written in convert. A view without a tag is skipped.
            it.tag?.let { tag ->
                val current: Int = tag.toString().toInt()
                // Work is done only when the finger reaches a new cell. The first move after a
                // long press compares against the anchor, because both positions start there.
                if (current != lastTouchedPosition) {
                    // Direction is judged against the long-press anchor. isDownward means the
                    // finger is at or below the anchor, and isMovingUp means it moved to a lower
                    // index since the last event.
                    val isDownward = current >= dragStartPosition
                    val isMovingUp = current < lastTouchedPosition
                    // The range runs from the lower to the higher of last and current, so a fast
                    // move that skips cells still covers every cell in between. For example, last
                    // 4 and current 8 gives 4..8.
                    val start = if (isMovingUp) current else lastTouchedPosition
                    val end = if (isMovingUp) lastTouchedPosition else current

                    for (i in start..end) {
                        val path = mAdapter.getItem(i).path
                        // Only cells currently laid out are changed. Positions off screen are
                        // skipped entirely and keep their state.
                        cv_familiarRecyclerView.layoutManager!!.findViewByPosition(i)?.also { targetView ->
                            when {
                                (isDownward && isMovingUp || !isDownward && !isMovingUp || (lastTouchedPosition < dragStartPosition && isDownward && !isMovingUp) || (lastTouchedPosition > dragStartPosition && !isDownward && isMovingUp && i > dragStartPosition)) && selectedPaths.contains(path) -> {
                                    // This also covers jumping from above the anchor to below it
                                    // in one event, for example last 7, anchor 10, current 12.
                                    // Selected items in 7..12 are cleared, and unselected ones
                                    // fall through to the add branch. Jumping from below the
                                    // anchor to above it, for example last 12, anchor 10, current
                                    // 7, clears the selected items in 11..12 and adds 7..9; the
                                    // anchor stays.
                                    selectedPaths.remove(path)
                                    // Moving back toward the anchor clears. With anchor 10, last
                                    // 14 and current 12, selected items in 12..14 are removed.
                                    // Above the anchor, last 5 and current 8 removes the selected
                                    // items in 5..8.
                                    targetView.view_selMask.visibility = View.GONE
                                    targetView.iv_selIcon.visibility = View.GONE
                                }

                                (isDownward && !isMovingUp || (!isDownward && isMovingUp)) && selectedPaths.size < MAX_SELECT_COUNT && !selectedPaths.contains(path) -> {
                                    // Moving away from the anchor adds. With anchor 10, last 12
                                    // and current 15, unselected items in 12..15 are added; above
                                    // it, last 8 and current 5 adds 5..8. The cap is checked per
                                    // item, so a long jump may fill only part of the range.
                                    selectedPaths.add(path)
                                    targetView.view_selMask.visibility = View.VISIBLE
                                    targetView.iv_selIcon.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    // The buttons are refreshed once per cell change, not once per item.
                    updateConfirmState()
                    // Becomes the reference for the next move's range and direction.
                    lastTouchedPosition = current
                }
            }
        }

        // Ending on up or cancel leaves drag mode, so the touch listener stops intercepting from
        // the next gesture on.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            lastTouchedPosition = -1
            dragSelectMode = false
        }
    }

    /* --------------------------------------------------
     * 事件监听
     * -------------------------------------------------- */
    private fun startAutoScroll(scrollUp: Boolean) {
        // Called on every move inside an edge zone. The null check keeps a single timer, whose
        // direction is fixed when it starts.
        if (scrollTimer == null) {
            scrollTimer = Observable.interval(10, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle()).subscribeBy {
                    // Moves 5 pixels every 10 ms, roughly 500 pixels per second. Items that scroll
                    // under a still finger are only processed on the next touch event.
                    cv_familiarRecyclerView.scrollBy(0, if (scrollUp) -5 else 5)
                }
        }
    }

    private fun showTipsAnimated() {
        fl_slideMutSelTips.apply {
            // The banner moves down by its own height, from -height back to 0, into view. A long
            // press may have hidden it (GONE, moved further up), so it is shown again first.
            visibility = View.VISIBLE
            ObjectAnimator.ofFloat(this, "translationY", -height.toFloat(), 0f)
                .apply {
                    duration = 300
                    start()
                }
        }
    }

    private fun hideTipsAnimated() {
        // Returns unless the three-image tip was shown, so before then neither the close button
        // nor a long press touches the banner.
        if (!threeSlideTipsShown) return
        fl_slideMutSelTips.apply {
            // Animates from the current offset up by one height, so it works whether the banner
            // sits at 0 or already at -height; it then becomes GONE.
            ObjectAnimator.ofFloat(this, "translationY", translationY, translationY - height)
                .apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            fl_slideMutSelTips.visibility = View.GONE
                        }
                    })
                    duration = 300
                    start()
                }
        }
    }

    /**
     * Clearing the field lets startAutoScroll create a fresh timer on the next edge entry.
     */
    private fun disposeScrollTimer() {
        scrollTimer?.dispose()
        scrollTimer = null
    }

    private fun checkShowTipsState() {
        // The 3-image tip is checked before the 6-image one, and only one can show per instance.
        // With both unshown, 3 adjacent taps show the first tip, and the 6-image tip must wait for
        // a later launch.
        if (tipsShown || (threeSlideTipsShown && sixSlideTipsShown)) return
        when {
            !threeSlideTipsShown && isContinuousRange(3) -> {
                tipsShown = true
                threeSlideTipsShown = true // 永久标记
                // Stored at once, so the tip never repeats on later launches even if the picker
                // closes mid-animation.
                Hawk.put(LS_KEY_THREE_SLIDE_MUT_SEL_TIPS, true)
                showTipsAnimated() // 显示动画
            }

            !sixSlideTipsShown && isContinuousRange(6) -> {
                tipsShown = true
                sixSlideTipsShown = true // 永久标记
                Hawk.put(LS_KEY_SIX_SLIDE_MUT_SEL_TIPS, true)
                showTipsAnimated() // 显示动画
            }
        }
    }

    /* --------------------------------------------------
     * 伴生对象
     * -------------------------------------------------- */
    companion object {

        /**
         * Key for both this picker's result and the list that the preview returns.
         */
        const val RESULT_KEY_SEL_PATHS = "intent_key_sel_image_path_list"

        /**
         * Cap on selectedPaths. The toast text and the confirm label write 50 as literals, so they
         * change separately from this value.
         */
        private const val MAX_SELECT_COUNT = 50

        /**
         * Request code for the return from the permission dialog.
         */
        private const val REQUEST_CODE_STORAGE = 1001

        /**
         * Hawk keys for the persisted tip flags.
         */
        private const val LS_KEY_THREE_SLIDE_MUT_SEL_TIPS = "ls_key_three_slide_mut_sel_tips"

        private const val LS_KEY_SIX_SLIDE_MUT_SEL_TIPS = "ls_key_six_slide_mut_sel_tips"

        /**
         * Carries no extras. The caller reads RESULT_KEY_SEL_PATHS from a RESULT_OK result.
         */
        fun createIntent(context: Context) = Intent(context, ImagePickerActivity::class.java)
    }

}
