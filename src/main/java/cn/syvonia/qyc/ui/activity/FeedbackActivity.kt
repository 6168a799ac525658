/*
 * Collects feedback as text of up to maxTextLength characters plus up to maxPicCount pictures,
 * each held by a FeedbackPicItemView in ll_picContainer. setupViews adds the first picture slot
 * and wires up the text box. Each change of text or picture funnels into refreshCountAndSubmit,
 * which recounts pictures, updates the tips and enables the title bar's right button only when
 * there is text or at least one picture. After a slot is removed or deselected, ensureAddButton
 * keeps one slot with an empty localPicPath available while under the limit.
 */
package cn.syvonia.qyc.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import cn.syvonia.qyc.base.view.TitleBarView
import unnamed.AppUtils
import unnamed.FeedbackPicItemView
import unnamed.SimpleTextWatcher
import unnamed.dimenOf
import unnamed.stringOf

class FeedbackActivity : QycBaseActivity() {

    companion object {
        const val maxTextLength = 1000
        const val maxPicCount = 3

        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }

    /**
     * Gap used for each slot's right margin and, multiplied by maxPicCount + 1, in the slot width
     * sum below.
     */
    private val picMargin by lazy { dimenOf(R.dimen.dp_14).toInt() }

    /**
     * Screen width minus the margins, split evenly over the picture slots. For example, a screen
     * width of 1080 with a margin of 42 gives (1080 - 42 * 4) / 3 = 304 px per slot.
     */
    private val picWidth by lazy {
        (AppUtils.Helper.getScreenSize().first - picMargin * (maxPicCount + 1)) / maxPicCount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        setupViews()
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        // Starts disabled because at this point both the text length and the picture count are
        // zero.
        findViewById<TitleBarView>(R.id.cv_titleBar).setRightButtonEnabled(false)

        findViewById<TextView>(R.id.tv_picNumTips).text = String.format(
            stringOf(R.string.feedback_pic_num_tips),
            0,
            maxPicCount
        )
        findViewById<TextView>(R.id.tv_numTips).text = "0/$maxTextLength"

        // Puts in the first, still empty picture slot.
        addPicItem()

        // The length filter caps input at maxTextLength, so the counter set below never goes past
        // 1000/1000.
        findViewById<EditText>(R.id.et_content).filters =
            arrayOf(InputFilter.LengthFilter(maxTextLength))
        findViewById<EditText>(R.id.et_content).addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    findViewById<TextView>(R.id.tv_numTips).text = "${s.length}/$maxTextLength"
                    refreshCountAndSubmit()
                }
            }
        )
    }

    /**
     * Adds a slot only when the container holds fewer than maxPicCount children and none of them
     * has an empty localPicPath. For example, 2 filled children get a third empty one, while 3
     * children get none. The counts are refreshed in every case.
     */
    private fun ensureAddButton() {
        if (findViewById<LinearLayout>(R.id.ll_picContainer).childCount < maxPicCount) {
            var isContainAdd = false
            findViewById<LinearLayout>(R.id.ll_picContainer).run {
                for (index in 0 until childCount) {
                    val picItem = getChildAt(index) as FeedbackPicItemView
                    if (TextUtils.isEmpty(picItem.localPicPath)) {
                        isContainAdd = true
                        break
                    }
                }
            }

            if (!isContainAdd) {
                addPicItem()
            }
        }

        refreshCountAndSubmit()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshCountAndSubmit() {
        // Counts only children with a non-empty localPicPath, so the empty slot is never counted
        // as a picture.
        var picCount = 0
        if (findViewById<LinearLayout>(R.id.ll_picContainer).childCount > 0) {
            findViewById<LinearLayout>(R.id.ll_picContainer).run {
                for (index in 0 until childCount) {
                    val picItem = getChildAt(index) as FeedbackPicItemView
                    if (!TextUtils.isEmpty(picItem.localPicPath))
                        picCount++
                }
            }
        }

        findViewById<TextView>(R.id.tv_picNumTips).text = String.format(
            stringOf(R.string.feedback_pic_num_tips),
            picCount,
            maxPicCount
        )

        // Enabled when the text box has at least one character or at least one picture is set.
        findViewById<TitleBarView>(R.id.cv_titleBar).setRightButtonEnabled(findViewById<EditText>(R.id.et_content).length() > 0 || picCount > 0)
    }

    private fun addPicItem() {
        findViewById<LinearLayout>(R.id.ll_picContainer).run container@{
            // The first callback removes this item from the container, and the second reacts to
            // the selected flag. Both call ensureAddButton so that a slot stays available, the
            // second only when selected is false.
            val picItem = FeedbackPicItemView(this@FeedbackActivity, {
                this@container.removeView(it)
                ensureAddButton()
            }, { _, selected ->
                if (!selected)
                    ensureAddButton()
            })
            picItem.layoutParams = LinearLayout.LayoutParams(picWidth, picWidth).apply {
                // The child count is read before addView, so it is the number of slots already
                // present.
                if (findViewById<LinearLayout>(R.id.ll_picContainer).childCount < maxPicCount) {
                    rightMargin = picMargin
                }
            }
            this@container.addView(picItem)
        }
    }

}
