/*
 * Builds a title bar whose title, back button, bottom line and right-hand buttons are set from XML
 * attributes and can then be changed in code. Construction inflates the data-bound layout and
 * reads the TitleBarView attributes. The right-text color, disabled color, size and boldness read
 * there style every text button added later. At most one default right button comes from the
 * attributes, an icon taking precedence over text, and its inner view is remembered so the
 * single-view setters can reach it. Further buttons are appended in order to the same right
 * container and can be found, changed or removed by id.
 */
package cn.syvonia.qyc.base.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.databinding.DataBindingUtil
import cn.syvonia.component.common.widget.DrawableTextView
import cn.syvonia.qyc.R
import com.bumptech.glide.Glide
import unnamed.TitleBarBinding
import unnamed.ToastUtils

/**
 * The only constructor takes an AttributeSet, which may be null, and init parses it at once, so
 * every attribute default below applies at construction.
 */
class TitleBarView constructor(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {

    /**
     * Resolved on first use and then shared by the default icon width, the default icon height and
     * the URL icon size.
     */
    private val iconSizeLazy = lazy { ToastUtils.getDimension(this, R.dimen.dp_21) }
    /**
     * Assigned inside parseAttributes during init, so it is ready before any public method can
     * run; every other member reaches the views through it.
     */
    lateinit var binding: TitleBarBinding

    /**
     * Set only for the first button in the container, and only when the matching icon or text
     * attribute was given in XML; the single-view setters below act through these two fields.
     */
    private var rightTextView: TextView? = null
    private var rightIconView: ImageView? = null

    /**
     * Null when the XML gave neither an icon nor text for the right side.
     */
    var defRightButton: View? = null
        private set

    /**
     * Read at click time by the default right button's lambda, so a listener set after
     * construction still takes effect.
     */
    private var rightClickListener: OnClickListener? = null

    private var leftClickListener: OnClickListener? = null

    // 以下是从xml中提取的数据，避免重复提取
    private var rightIconRes = 0
    /**
     * These must hold their XML values before any text button is created, because
     * addTextButtonWithId reads them to style each one.
     */
    private var rightTextColor = 0
    private var rightDisabledTextColor = 0
    private var rightTextSize = 0
    private var rightTextBold = false
    private var rightText: String? = null

    init {
        parseAttributes(attrs)
    }

    /**
     * For an icon button the id sits on the ImageView, so only the image is hidden while its
     * padded FrameLayout stays in the row; an unknown id is ignored.
     */
    fun setRightViewVisibleById(@IdRes id: Int, visible: Boolean) {
        val view = binding.llRightBtnContainer.findViewById<View>(id)
        if (view != null) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Matches icon buttons added with an id, because the id is on the ImageView; a text button
     * with that id is left unchanged.
     */
    fun setRightIconById(@IdRes id: Int, @DrawableRes resId: Int) {
        val view = binding.llRightBtnContainer.findViewById<View>(id)
        if (view is ImageView) {
            view.setImageResource(resId)
        }
    }

    /**
     * Matches text buttons, including drawable ones, since DrawableTextView is used as a TextView;
     * ids on icon images do not match.
     */
    fun setRightTextById(@IdRes id: Int, text: String) {
        val view = binding.llRightBtnContainer.findViewById<View>(id)
        if (view is TextView) {
            view.text = text
        }
    }

    private fun getDefIconSize(): Float {
        return iconSizeLazy.value
    }

    /**
     * 解析属性
     */
    private fun parseAttributes(attrs: AttributeSet?) {
        // Inflated and attached to this view first, because everything below writes into the
        // binding.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.view_title_bar , this, true)
        // The TypedArray stays open until every attribute is read, and it is recycled at the end.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView)

        val title = a.getString(R.styleable.TitleBarView_textTitle)
        rightText = a.getString(R.styleable.TitleBarView_textRight)
        rightIconRes = a.getResourceId(R.styleable.TitleBarView_iconRight, 0)
        val leftIconRes = a.getResourceId(R.styleable.TitleBarView_iconLeft, R.drawable.ic_title_bar_left_arrow_black)
        val rightHeight = a.getDimension(R.styleable.TitleBarView_iconRightHeight, getDefIconSize())
        val rightWidth = a.getDimension(R.styleable.TitleBarView_iconRightWidth, getDefIconSize())
        val rightMargin = a.getDimension(R.styleable.TitleBarView_rightMargin, 0f)
        val isBottomLineShow = a.getBoolean(R.styleable.TitleBarView_isShowBottomLine, false)
        val isHideLeft = a.getBoolean(R.styleable.TitleBarView_isHideLeftBtn, false)

        val titleColor = a.getColor(R.styleable.TitleBarView_textTitleColor, ToastUtils.getColor(this, R.color.color_1c1b20))

        rightTextColor = a.getColor(R.styleable.TitleBarView_textRightColor, -0xcccccd)
        rightDisabledTextColor = a.getColor(R.styleable.TitleBarView_textRightDisabledColor, -0x666666)
        // Stored in pixels, so addTextButtonWithId applies it with COMPLEX_UNIT_PX.
        rightTextSize = a.getDimensionPixelSize(R.styleable.TitleBarView_textRightTextSize, ToastUtils.getDimension(this, R.dimen.sp_16).toInt())
        rightTextBold = a.getBoolean(R.styleable.TitleBarView_isTextRightBold, false)

        // The android:background attribute is read here and applied as a color, white when absent.
        setBackgroundColor(a.getColor(R.styleable.TitleBarView_android_background, Color.WHITE))

        if (!TextUtils.isEmpty(title)) {
            binding.setTitleText(title)
        }

        binding.ivLeft.setImageResource(leftIconRes)
        binding.tvTitle.setTextColor(titleColor)

        // When both an icon and text are given, only the icon button is made. rightIconRes is
        // already set, so addIconButtonWithId records this image as rightIconView. A click does
        // nothing until a listener is set.
        if (rightIconRes != 0) {
            defRightButton = addIconButton(rightIconRes, rightWidth, rightHeight) { v ->
                if (rightClickListener != null) {
                    rightClickListener!!.onClick(v)
                }
            }
        } else if (rightText != null) {
            // rightText is non-null here, but it becomes rightTextView only if it is also
            // non-empty, as addTextButtonWithId checks with TextUtils.isEmpty.
            defRightButton = addTextButton(rightText!!) { v ->
                if (rightClickListener != null) {
                    rightClickListener!!.onClick(v)
                }
            }
        }

        // A listener from setLeftButtonClickListener replaces the default, which finishes the
        // hosting Activity; if the context is not an Activity, for example a ContextWrapper, a
        // click does nothing.
        binding.ivBack.setOnClickListener { v ->
            if (leftClickListener != null) {
                leftClickListener!!.onClick(v)
            } else if (context is Activity) {
                (context as Activity).finish()
            }
        }

        // Zero or negative values leave the margin unchanged; a positive value such as 12.7 px is
        // truncated to 12. The cast requires the container's params to be MarginLayoutParams.
        if (rightMargin > 0) {
            val layoutParams = binding.llRightBtnContainer.layoutParams as MarginLayoutParams
            layoutParams.rightMargin = rightMargin.toInt()
            binding.llRightBtnContainer.layoutParams = layoutParams
        }

        // A missing title leaves the title text empty.
        setTitle(title)
        binding.setIsHideLeftBtn(isHideLeft)
        binding.setIsShowBottomLine(isBottomLineShow)

        a.recycle()

    }

    /**
     * 设置右边按钮可以点击处理事件
     */
    fun setRightButtonClickListener(listener: OnClickListener) {
        rightClickListener = listener
    }

    /**
     * 设置左边按钮可以点击处理事件
     */
    fun setLeftButtonClickListener(listener: OnClickListener) {
        leftClickListener = listener
    }

    /**
     * 设置底部线是否显示
     */
    fun setBottomLineShow(showBottomLine: Boolean) {
        binding.setIsShowBottomLine(showBottomLine)
    }

    /**
     * 设置左边的图标
     */
    fun setLeftBtnIcon(@DrawableRes leftIcon: Int) {
        binding.ivLeft.setImageResource(leftIcon)
    }

    /**
     * 设置标题栏的标题文字
     */
    fun setTitle(title: String?) {
        // Null and empty both give an empty title.
        if (TextUtils.isEmpty(title)) {
            binding.tvTitle.text = ""
        } else {
            binding.tvTitle.text = title
        }
    }

    /**
     * 设置标题文字颜色
     */
    fun setTitleColor(@ColorInt color: Int) {
        binding.tvTitle.setTextColor(color)
    }

    /**
     * 设置右边图标
     */
    fun setRightIcon(@DrawableRes iconRes: Int) {
        // Does nothing when no default icon was recorded, such as when the XML gave no icon.
        if (rightIconView != null) {
            rightIconView!!.setImageResource(iconRes)
        }
    }

    /**
     * 设置右边文本按钮
     */
    fun setRightText(text: String) {
        // Does nothing when no default text button was recorded, such as when the XML gave no
        // right text.
        if (rightTextView != null) {
            rightTextView!!.text = text
        }
    }

    /**
     * 设置右边按钮可否点击
     */
    fun setRightButtonEnabled(enabled: Boolean) {
        // A disabled text button switches to rightDisabledTextColor through the ColorStateList
        // built in addTextButtonWithId.
        if (rightTextView != null) {
            rightTextView!!.isEnabled = enabled
        }
        if (rightIconView != null) {
            rightIconView!!.isEnabled = enabled
        }
    }

    /**
     * 设置右边按钮是否显示
     */
    fun setRightButtonShow(show: Boolean) {
        if (rightTextView != null) {
            rightTextView!!.visibility = if (show) View.VISIBLE else View.GONE
        }
        // The icon's parent FrameLayout is hidden, so its padding and pressed background go with
        // it.
        if (rightIconView != null) {
            (rightIconView!!.parent as FrameLayout)
                    .visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * 添加文本按钮
     */
    fun addTextButton(text: String, clickListener: OnClickListener): TextView {
        // An id of -1 means no id is assigned.
        return addTextButtonWithId(-1, text, clickListener)
    }

    /**
     * 添加图标按钮
     */
    fun addIconButton(@DrawableRes iconRes: Int, iconWidth: Float,
                      iconHeight: Float, clickListener: OnClickListener): FrameLayout {
        return addIconButtonWithId(-1, iconRes, iconWidth, iconHeight, clickListener)
    }

    /**
     * 添加带图标的自定义ID的按钮
     */
    fun addIconButtonWithId(id: Int, @DrawableRes iconRes: Int,
                            iconWidth: Float, iconHeight: Float, clickListener: OnClickListener): FrameLayout {
        // The FrameLayout owns the click listener, padding and background, and the ImageView
        // inside only draws the icon.
        val fl = FrameLayout(context)
        fl.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        fl.setBackgroundResource(R.drawable.sel_common_title_bar_bg_tran)

        val iv = ImageView(context)
        if (id != -1) {
            iv.id = id
        }
        iv.setImageResource(iconRes)
        // Float sizes are truncated to whole pixels; 31.5 becomes 31.
        val iconParams = FrameLayout.LayoutParams(iconWidth.toInt(), iconHeight.toInt())
        iconParams.gravity = Gravity.CENTER_VERTICAL
        iv.layoutParams = iconParams

        val padding = ToastUtils.getDimension(this, R.dimen.dp_6).toInt()
        fl.setPadding(padding, 0, padding, 0)
        fl.setOnClickListener(clickListener)

        // add to right container; the check runs before addView, so the first button finds it empty
        if (rightIconRes != 0 && binding.llRightBtnContainer.childCount == 0) {
            rightIconView = iv
        }
        fl.addView(iv)
        binding.llRightBtnContainer.addView(fl)
        return fl
    }

    /**
     * 添加一个带默认图标的按钮
     */
    fun addDefaultIconButton(@DrawableRes iconRes: Int, clickListener: OnClickListener): FrameLayout {
        return addIconButtonWithId(-1, iconRes, getDefIconSize(), getDefIconSize(),
                clickListener)
    }

    /**
     * 添加带有图标的文本按钮
     */
    fun addDrawableTextButton(text: String, clickListener: OnClickListener,
                              @DrawableRes iconRes: Int, iconWidth: Int, iconHeight: Int, drawablePadding: Int): TextView {
        return addTextButtonWithId(-1, text, clickListener, iconRes, iconWidth, iconHeight, drawablePadding)
    }

    /**
     * 添加带自定义id的文本按钮
     */
    fun addTextButtonWithId(id: Int, text: String, clickListener: OnClickListener, @DrawableRes iconRes: Int? = null,
                            iconWidth: Int? = null, iconHeight: Int? = null, drawablePadding: Int? = null): TextView {
        val tv: TextView
        // All four drawable values are needed for the DrawableTextView; if any is null, a plain
        // TextView is built and the rest are ignored.
        if (iconRes != null && iconWidth != null && iconHeight != null && drawablePadding != null) {
            tv = DrawableTextView(context)
            tv.compoundDrawablePadding = drawablePadding
            tv.setDrawableSize(iconWidth, iconHeight)
            tv.gravity = Gravity.CENTER_VERTICAL

            val drawable = context.getDrawable(iconRes)
            tv.setCompoundDrawables(drawable, null, null, null)
        } else {
            tv = TextView(context)
        }

        if (id != -1) {
            tv.id = id
        }
        tv.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // States are matched in order and the first match wins. The first entry matches a view
        // that is not enabled, and the empty set matches anything. Enabled buttons therefore get
        // rightTextColor and disabled ones rightDisabledTextColor; in the other order, the empty
        // set would catch every state.
        val colors = intArrayOf(rightDisabledTextColor, rightTextColor)
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(-android.R.attr.state_enabled)
        states[1] = intArrayOf()
        tv.setTextColor(ColorStateList(states, colors))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize.toFloat())
        if (rightTextBold) {
            tv.paint.isFakeBoldText = true
        }
        tv.text = text
        // Replaces the CENTER_VERTICAL set above for the drawable variant, so every text button is
        // centered.
        tv.gravity = Gravity.CENTER
        tv.setBackgroundResource(R.drawable.sel_common_title_bar_bg_tran)

        val padding = ToastUtils.getDimension(this, R.dimen.dp_6).toInt()
        tv.setPadding(padding, 0, padding, 0)
        tv.setOnClickListener(clickListener)

        // add to right container
        binding.llRightBtnContainer.addView(tv)

        // Checked after addView, so a count of 1 means this is the only button; the icon version
        // checks for a count of 0 before adding.
        if (!TextUtils.isEmpty(rightText) && binding.llRightBtnContainer.childCount == 1) {
            rightTextView = tv
        }
        return tv
    }

    /**
     * 添加一个URI图标的按钮
     */
    fun addUrlIconButton(url: String, clickListener: OnClickListener): FrameLayout {
        return addUrlIconButtonWithId(-1, url, clickListener)
    }

    /**
     * 添加带自定义ID的URI按钮
     */
    fun addUrlIconButtonWithId(id: Int, url: String, clickListener: OnClickListener): FrameLayout {
        val fl = FrameLayout(context)
        fl.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        fl.setBackgroundResource(R.drawable.sel_common_title_bar_bg_tran)

        // add icon view
        val iv = ImageView(context)
        if (id != -1) {
            iv.id = id
        }
        // Always the default icon size, centered both ways, while resource icons are only centered
        // vertically.
        val iconParams = FrameLayout.LayoutParams(getDefIconSize().toInt(), getDefIconSize().toInt())
        iconParams.gravity = Gravity.CENTER
        iv.layoutParams = iconParams
        fl.addView(iv)

        // load image from url
        Glide.with(context).load(url).skipMemoryCache(false).into(iv)

        // set click listener
        val padding = ToastUtils.getDimension(this, R.dimen.dp_6).toInt()
        fl.setPadding(padding, 0, padding, 0)
        fl.setOnClickListener(clickListener)

        // add to right container
        binding.llRightBtnContainer.addView(fl)
        // Checked after addView, so the image is recorded only when it is the sole button and an
        // XML icon was given.
        if (rightIconRes != 0 && binding.llRightBtnContainer.childCount == 1) {
            rightIconView = iv
        }
        return fl
    }

    /**
     * Removes every right button, including the default one, but rightTextView, rightIconView and
     * defRightButton still point at the removed views.
     */
    fun clearRightButtons() {
        binding.llRightBtnContainer.removeAllViews()
    }

    /**
     * 根据Id 删除对应的右侧按钮
     */
    fun removeRightButtonById(@IdRes buttonId: Int) {
        // An icon button's id is on its image, so the button is the image's parent.
        val view = binding.llRightBtnContainer.findViewById<View>(buttonId)
        // A text button carries its own id and is a direct child of the container, so it is
        // removed as found.
        binding.llRightBtnContainer.removeView(if (view?.parent === binding.llRightBtnContainer) view else view?.parent as? View)
    }

    /**
     * 根据view删除右侧按钮
     */
    fun removeRightButton(rightButton: View) {
        // Expects the view returned by an add method: the FrameLayout for icon buttons and the
        // TextView for text buttons. An inner ImageView is not a direct child, so passing it
        // removes nothing.
        binding.llRightBtnContainer.removeView(rightButton)
    }

}
