/*
 * Wraps a phone-number and verification-code input pair, formatting the phone into 3-4-4 digit
 * groups with spaces as the user types, deletes or pastes. Both text watchers report to one
 * input-status listener, which gets true only when the formatted phone has 13 characters and the
 * code is non-empty. Clicks on the get-code button are forwarded to the caller, who calls
 * startCountdown after requesting a code. The countdown disables the button, and its parenthesised
 * label stops the phone watcher from re-enabling the button until the count reaches zero. getPhone
 * strips the spaces, and detaching from the window disposes the countdown.
 */
package cn.syvonia.qyc.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import cn.syvonia.qyc.R
import kotlinx.android.synthetic.main.view_login_input.view.*
import io.reactivex.disposables.Disposable
import unnamed.AppUtils
import unnamed.BaseLoginViewModel
import unnamed.CountdownHelper
import unnamed.SimpleTextWatcher
import unnamed.ViewLoginInputBinding

/**
 * 登录时的手机号验证码输入 View
 */
class LoginInputView : FrameLayout {

    private var clickGetCodeListener: (() -> Unit)? = null
    private var inputStatusListener: ((valid: Boolean) -> Unit)? = null
    private var countdownSubscription: Disposable? = null
    private lateinit var mBinding: ViewLoginInputBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        // The binding is kept so bindViewModel can set its variable later, and the views
        // referenced by id below exist only after this inflation into this layout.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_login_input, this, true)
        fl_phoneClear.setOnClickListener { et_phone.setText("") }
        tv_getCodeBtn.setOnClickListener { clickGetCodeListener?.invoke() }
        addTextWatchers()
    }

    private fun addTextWatchers() {
        // 监听验证码输入框
        et_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // 13 is the length of 11 digits plus the two spaces that the phone watcher
                // inserts.
                inputStatusListener?.invoke((et_phone.text.length == 13) && s.isNotEmpty())
            }
        })
        // 监听手机号输入框
        et_phone.addTextChangedListener(object : SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each setText below re-enters this watcher with the new text. Example for the
                // deletion branch: removing the last digit of "138 1" leaves "138 " (length 4),
                // which is trimmed to "138", so the space goes with the digit.
                val len = s.toString().length
                // 判断是否为删除操作
                if (count == 0) {
                    // 输入空格前
                    if (len == 4) {
                        et_phone.setText(s.subSequence(0, 3).toString())
                    }
                    // 第二个空格前
                    if (len == 9) {
                        et_phone.setText(s.subSequence(0, 8).toString())
                    }
                }
                // 判断是否为添加操作
                if (count == 1) {
                    // 添加第一个空格
                    if (len == 4) {
                        val head = s.subSequence(0, 3).toString()
                        val tail = s.subSequence(3, len).toString() // 3 包括，len 不包括
                        et_phone.setText("$head $tail")
                    }
                    // 添加第二个空格
                    if (len == 9) {
                        val head = s.subSequence(0, 8).toString()
                        val tail = s.subSequence(8, len).toString()
                        et_phone.setText("$head $tail")
                    }
                }
                // 判断是否为粘贴操作
                if (count == 11) {
                    et_phone.setText(
                        "${s.subSequence(0, 3)} ${s.subSequence(3, 7)} ${s.subSequence(7,
                            len)}"
                    )
                }
            }

            override fun afterTextChanged(s: Editable) {
                val len = et_phone.text.length
                fl_phoneClear.visibility = if (len > 0) View.VISIBLE else View.GONE

                val phoneValid = (len == 13)
                inputStatusListener?.invoke(phoneValid && et_code.text.isNotEmpty())

                // 手机号输入合法后，获取验证码按钮可以点击
                if (!tv_getCodeBtn.text.contains("）")) {
                    tv_getCodeBtn.isEnabled = phoneValid
                }
                et_phone.setSelection(et_phone.text.toString().length) // setText后回复光标到最后
            }
        })
    }

    fun startCountdown() {
        et_code.requestFocus()
        AppUtils.showKeyboardDelayed(context, et_code)

        tv_getCodeBtn.isEnabled = false
        // A value of 0 ends the countdown. The label returns to plain retry text without the
        // parenthesis, which hands control of the button back to the phone watcher.
        countdownSubscription = CountdownHelper.countdown(60).subscribe { secondsLeft ->
            if (secondsLeft == 0) {
                tv_getCodeBtn.text = "重新获取"
                tv_getCodeBtn.isEnabled = true
            } else {
                tv_getCodeBtn.text = "（$secondsLeft）重新获取"
            }
        }
    }

    fun getCode(): String = et_code.text.toString()

    /**
     * The formatting spaces are removed, so callers get bare digits.
     */
    fun getPhone(): String = et_phone.text.toString().replace(" ", "")

    fun requestPhoneFocus() {
        et_phone.requestFocus()
    }

    fun bindViewModel(viewModel: BaseLoginViewModel) {
        mBinding.setViewModel(viewModel)
    }

    override fun onDetachedFromWindow() {
        // Disposing stops countdown callbacks from touching the button after the view has left the
        // window.
        countdownSubscription?.dispose()
        super.onDetachedFromWindow()
    }

    fun setOnClickGetCodeListener(listener: () -> Unit) {
        clickGetCodeListener = listener
    }

    fun setOnInputStatusChangeListener(listener: (valid: Boolean) -> Unit) {
        inputStatusListener = listener
    }
}
