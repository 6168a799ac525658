/*
 * Turns a view into a placeholder block and back, driven by the PlaceholderParams in its layout
 * params. applyToView acts only when that data is enabled and the view is not a ViewGroup. It
 * hides TextView text and compound drawables or an ImageView image, applies target sizes, paints a
 * background and saves the prior values with saveOriginalState. restoreView reads that saved state
 * from the same data and reverts background, content and size, so it changes nothing before
 * applyToView has run. All style values come from layoutParams.data, not from this instance's
 * fields.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * 视图样式配置
 */
class ViewStyleConfig(
    val isEnabled: Boolean,
    val cornerRadius: Float,
    val targetWidth: Float,
    val targetHeight: Float,
    val backgroundColor: Int,
    val isCircle: Boolean
) {
    companion object {
        /**
         * -3 sits below MATCH_PARENT (-1) and WRAP_CONTENT (-2), so any target of -2 or more
         * counts as set. A targetWidth of -2 applies wrap_content, while -3 leaves the width
         * alone.
         */
        const val UNSET_WIDTH = -3.0f
        const val UNSET_HEIGHT = -3.0f
        const val CLIP_DEFAULT = false
        const val DEFAULT_BACKGROUND_COLOR = 0x16000000
        const val DEFAULT_RADIUS = 0f
        const val ENABLED_DEFAULT = false
        const val VISIBLE_DEFAULT = true
    }

    /**
     * 应用样式到视图，同时存储原始属性
     */
    fun applyToView(view: View) {
        val layoutParams = view.layoutParams
        if (layoutParams is PlaceholderParams){
            if (!layoutParams.data.isEnabled){
                return
            }
            // 容器View不处理
            if (view is ViewGroup) {
                return
            }

            // 记录原始属性，-3 表示未修改
            var originalBg: Drawable? = view.background
            // Stays -3 when that size is not overridden, and restoreView skips any dimension still
            // at -3.
            var originalWidth = -3
            var originalHeight = -3
            var originalTextColor: ColorStateList? = null  // TextView文字颜色
            var originalImageDrawable: Drawable? = null    // ImageView图片资源
            var originalCompoundDrawables: Array<Drawable?>? = null

            //TextView设置--------------------
            if (view is TextView) {
                originalTextColor = view.textColors
                // compoundDrawables is the four-entry left, top, right, bottom array that
                // restoreView checks for.
                originalCompoundDrawables = view.compoundDrawables

                // 隐藏文字和内部图标
                view.setTextColor(Color.TRANSPARENT)
                view.setCompoundDrawables(null, null, null, null)
            } else if (view is ImageView) {
                // ImageView隐藏图片
                originalImageDrawable = view.drawable
                view.setImageDrawable(null)
            }

            //修改尺寸
            layoutParams.let {
                // 记录原始尺寸并设置宽度
                if (layoutParams.data.targetWidth >= -2) {
                    // The width is saved only when it is replaced: a targetWidth of 120 saves the
                    // old width, then sets 120.
                    originalWidth = it.width
                    it.width = layoutParams.data.targetWidth
                }
                // 记录原始尺寸并设置高度
                if (layoutParams.data.targetHeight >= -2) {
                    originalHeight = it.height
                    it.height = layoutParams.data.targetHeight
                }
                view.layoutParams = it//提交reqLayout
            }

            // 设置背景
            if (layoutParams.data.isCircle) {
                // 圆形背景
                val circleDrawable = GradientDrawable()
                // isCircle takes priority over cornerRadius, so a circle config with radius 8
                // still gets an oval.
                circleDrawable.setColor(layoutParams.data.backgroundColor)
                circleDrawable.shape = GradientDrawable.OVAL
                view.background = circleDrawable
            } else if (layoutParams.data.cornerRadius > 0) {
                // 圆角背景
                val roundedDrawable = GradientDrawable()
                // Only a radius above 0 rounds the corners; 0 or less falls through to a plain
                // color.
                roundedDrawable.setColor(layoutParams.data.backgroundColor)
                roundedDrawable.cornerRadius = layoutParams.data.cornerRadius
                view.background = roundedDrawable
            } else {
                // 普通背景
                view.setBackgroundColor(layoutParams.data.backgroundColor)
            }

            //保存用于恢复的原始数据，注意顺序
            layoutParams.saveOriginalState(
                OriginalViewState(
                    width = originalWidth,      // 0
                    height = originalHeight,    // 1
                    bg = originalBg,            // 2
                    textColor = originalTextColor,      // 3
                    imageDrawable = originalImageDrawable,  // 4
                    compoundDrawables = originalCompoundDrawables  // 5
                )
            )
        }
    }
    /**
     * 恢复视图原始样式
     */
    fun restoreView(view: View) {
        val layoutParams = view.layoutParams
        if (layoutParams is PlaceholderParams){
            // If the data is disabled after applyToView ran, the placeholder look stays, because
            // nothing is restored.
            if (layoutParams.data.isEnabled){
                if (view is ViewGroup){return}
                // 没有保存过原始数据时不处理
                val originalState = layoutParams.data.originalState ?: return
                originalState.also {
                    // A null saved background clears the placeholder background rather than
                    // keeping it.
                    view.background = it.bg  // 恢复背景

                    // 恢复TextView文字颜色和drawables
                    if (view is TextView) {
                        // The saved color is null only when the view was not a TextView at apply
                        // time; the transparent color then stays.
                        it.textColor?.let { textColor ->
                            view.setTextColor(textColor)
                        }
                        // An array of any other length is ignored, which leaves the compound
                        // drawables cleared.
                        it.compoundDrawables?.let { drawables ->
                            if (drawables.size == 4) {
                                view.setCompoundDrawables(
                                    drawables[0],  // left
                                    drawables[1],  // top
                                    drawables[2],  // right
                                    drawables[3]   // bottom
                                )
                            }
                        }
                    }
                    // 恢复ImageView图片
                    else if (view is ImageView) {
                        view.setImageDrawable(it.imageDrawable)
                    }
                }
                view.layoutParams?.let { params ->
                    originalState.let {
                        // Sizes saved as -3 were never overridden and are skipped, while a saved
                        // -1 (MATCH_PARENT) is written back.
                        if (it.width >= -2) {
                            params.width = it.width
                        }
                        if (it.height >= -2) {
                            params.height = it.height
                        }
                        // Reassigning the params makes the view lay out again with the restored
                        // size.
                        view.layoutParams = params
                    }
                }
            }
        }
    }
}
