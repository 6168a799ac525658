/*
 * Previews a list of image paths passed in through EXTRA_SEL_IMAGE_PATH_LIST and lets the user
 * deselect or reselect each one. Every path starts selected. selImagePathList stays fixed and
 * drives both the ViewPager of full-size PhotoViews and the thumbnail list, while selectedPaths is
 * a separate copy that the check box edits. Paging, thumbnail taps and check box clicks all end in
 * showPage or notifyDataSetChanged, so the counter, check box and thumbnail masks follow the
 * current page. The screen finishes through finishWithResult, returning selectedPaths under the
 * same key with RESULT_OK from confirm or RESULT_CANCELED from back or close.
 */
package cn.syvonia.qyc.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.syvonia.component.common.widget.DrawableTextView
import cn.syvonia.component.common.widget.SelectorButton
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.chrisbanes.photoview.PhotoView
import unnamed.BaseListAdapter
import unnamed.colorOf
import unnamed.showToast

/**
 * 图片预览
 */
class ImagePickerPreActivity : QycBaseActivity() {

    companion object {
        const val EXTRA_SEL_IMAGE_PATH_LIST = "intent_key_sel_image_path_list"

        /**
         * The same extra key later carries the selected list back in the result intent.
         */
        fun createIntent(context: Context, selImagePathList: ArrayList<String>): Intent {
            val intent = Intent(context, ImagePickerPreActivity::class.java)
            intent.putExtra(EXTRA_SEL_IMAGE_PATH_LIST, selImagePathList)
            return intent
        }
    }

    /**
     * Full path list from the intent, assigned once in onCreate. Pager and thumbnail positions
     * index into it.
     */
    private lateinit var selImagePathList: ArrayList<String>

    /**
     * Paths currently selected. It starts as a copy, so removing from it leaves selImagePathList
     * intact.
     */
    private val selectedPaths = ArrayList<String>()

    private lateinit var thumbnailAdapter: BaseListAdapter<String>

    private val bgDrawable by lazy { ColorDrawable(colorOf(R.color.bg_color)) }

    /**
     * Does not call super, so back goes through finishWithResult and still sets a result.
     */
    override fun onBackPressed() {
        finishWithResult(Activity.RESULT_CANCELED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringArrayListExtra can return null. isNullOrEmpty covers both null and an empty
        // list, and the return inside the inline let leaves onCreate before any layout is set.
        this.intent.getStringArrayListExtra(EXTRA_SEL_IMAGE_PATH_LIST).let {
            if (it.isNullOrEmpty()) {
                showToast("参数为空")
                finish()
                return
            }
            setContentView(R.layout.activity_image_picker_pre)
            selImagePathList = it
            selectedPaths.addAll(it)
            setupViews()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        updateConfirmButton()

        // onPageSelected does not fire for the starting page, so the counter for page 0 is set
        // here.
        findViewById<TextView>(R.id.tv_numTips).text = "1/${selImagePathList.size}"

        findViewById<ImageView>(R.id.iv_closeBtn).setOnClickListener {
            finishWithResult(Activity.RESULT_CANCELED)
        }

        findViewById<SelectorButton>(R.id.btn_confirm).setOnClickListener {
            finishWithResult(Activity.RESULT_OK)
        }

        findViewById<DrawableTextView>(R.id.cv_selCheckBox).setOnClickListener {
            // The state is read before toggling: selected means remove the current page's path,
            // otherwise append it. Appending puts a reselected path at the end, so with [a, b, c],
            // deselecting and then reselecting a gives [b, c, a].
            findViewById<DrawableTextView>(R.id.cv_selCheckBox).isSelected.let { isSelected ->
                val selPath = selImagePathList[findViewById<ViewPager>(R.id.vp_content).currentItem]
                if (isSelected) {
                    selectedPaths.remove(selPath)
                } else {
                    selectedPaths.add(selPath)
                }

                findViewById<DrawableTextView>(R.id.cv_selCheckBox).isSelected = !isSelected

                updateConfirmButton()
                thumbnailAdapter.notifyDataSetChanged()
            }
        }

        findViewById<ViewPager>(R.id.vp_content).run {
            adapter = object : PagerAdapter() {
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    container.removeView(obj as View)
                }

                override fun getCount(): Int {
                    return selImagePathList.size
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val view = LayoutInflater.from(this@ImagePickerPreActivity)
                        .inflate(R.layout.item_image_picker_pre, container, false) as PhotoView
                    Glide.with(this@ImagePickerPreActivity)
                        .load(selImagePathList[position])
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view)
                    container.addView(view)
                    return view
                }

                override fun isViewFromObject(view: View, obj: Any): Boolean {
                    return view == obj
                }

                override fun getItemPosition(
                    obj: Any
                ): Int {
                    // POSITION_NONE makes the ViewPager treat every page as changed and rebuild it
                    // whenever this adapter is notified.
                    return PagerAdapter.POSITION_NONE
                }
            }
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    showPage(position)
                }
            })
        }

        thumbnailAdapter =
            object : BaseListAdapter<String>(this, R.layout.item_image_picker_pre_thumbnail) {
                override fun convert(view: View, position: Int, data: String) {
                    // view_selMask marks the thumbnail of the current page, and view_unSelMask
                    // covers thumbnails whose path is not in selectedPaths.
                    view.findViewById<View>(R.id.view_selMask).visibility =
                        if (position == findViewById<ViewPager>(R.id.vp_content).currentItem) View.VISIBLE else View.GONE
                    view.findViewById<View>(R.id.view_unSelMask).visibility =
                        if (!selectedPaths.contains(selImagePathList[position])) View.VISIBLE else View.GONE
                    Glide.with(this@ImagePickerPreActivity)
                        .load(data)
                        .placeholder(bgDrawable)
                        .error(bgDrawable)
                        .skipMemoryCache(false)
                        .centerCrop()
                        .into(view.findViewById<ImageView>(R.id.iv_pic))
                }
            }
        findViewById<FamiliarRecyclerView>(R.id.cv_thumbnailRecyclerView).setAdapter(thumbnailAdapter)
        findViewById<FamiliarRecyclerView>(R.id.cv_thumbnailRecyclerView).setOnItemClickListener(object :
            FamiliarRecyclerView.OnItemClickListener {
            override fun onItemClick(recyclerView: FamiliarRecyclerView, itemView: View, position: Int) {
                // Jumping without animation fires onPageSelected, and so showPage, when the
                // position differs. The notify below still redraws the masks when the current
                // thumbnail is tapped again.
                findViewById<ViewPager>(R.id.vp_content).setCurrentItem(position, false)
                thumbnailAdapter.notifyDataSetChanged()
            }
        })
        thumbnailAdapter.setData(selImagePathList)
        // Matches the starting state, in which every path is in selectedPaths.
        findViewById<DrawableTextView>(R.id.cv_selCheckBox).isSelected = true
    }

    @SuppressLint("SetTextI18n")
    private fun showPage(position: Int) {
        // Syncs the thumbnail scroll, check box state and 1-based counter to the page at position,
        // so position 0 of 4 shows 1/4.
        findViewById<FamiliarRecyclerView>(R.id.cv_thumbnailRecyclerView).scrollToPosition(position)
        findViewById<DrawableTextView>(R.id.cv_selCheckBox).isSelected =
            selectedPaths.contains(selImagePathList[position])
        findViewById<TextView>(R.id.tv_numTips).text = "${position + 1}/${selImagePathList.size}"
        thumbnailAdapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun updateConfirmButton() {
        // Confirm is disabled when nothing is selected. Otherwise the label shows the selected
        // count against a fixed 50.
        val selCount = selectedPaths.size
        if (selCount > 0) {
            findViewById<SelectorButton>(R.id.btn_confirm).apply {
                isEnabled = true
                text = "确定 ($selCount/50)"
            }
        } else {
            findViewById<SelectorButton>(R.id.btn_confirm).apply {
                isEnabled = false
                text = "确定"
            }
        }
    }

    private fun finishWithResult(resultCode: Int) {
        val intent = Intent()
        // The selected list is attached whatever the result code, so a cancelled result still
        // carries it.
        intent.putExtra(EXTRA_SEL_IMAGE_PATH_LIST, selectedPaths)
        setResult(resultCode, intent)
        finish()
    }

}
