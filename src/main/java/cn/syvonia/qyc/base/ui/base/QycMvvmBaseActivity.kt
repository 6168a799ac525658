package cn.syvonia.qyc.base.ui.base

import android.os.Bundle

import androidx.databinding.ViewDataBinding

import kotlin.reflect.KClass

import unnamed.BaseViewModel
import unnamed.cm4
import unnamed.jn4
import unnamed.ph
import unnamed.ToastUtils
import unnamed.yc

/**
 * 基于MVVM的Activity基类
 *
 */
abstract class QycMvvmBaseActivity<VM : BaseViewModel, BINDING : ViewDataBinding>(private val vmClass: KClass<VM>) : QycBaseActivity() {
    lateinit var mBinding: BINDING
    /**
     * Created on first access, so getViewModelArgs must be ready by then; null or empty args take
     * the no-argument path.
     */
    val viewModel: VM by lazy {
        val args = getViewModelArgs()
        if (args.isNullOrEmpty()) {
            //1. 普通无参构造的VM
            cm4.b(this, vmClass, null, null)
        } else {
            //2. 主要是适配带参的ViewModel
            cm4.b(this, vmClass, null) { jn4.b(*args) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before initViews and observeMessages, so both may use mBinding.
        mBinding = yc.l(this, getLayoutResId()) as BINDING
        mBinding.run {
            // Lets LiveData bound in the layout update only while this activity is active.
            setLifecycleOwner(this@QycMvvmBaseActivity)
        }
        initViews()
        observeMessages()
    }

    open fun getViewModelArgs(): Array<Any>? = null

    abstract fun initViews()

    /**
     * pop Toast
     */
    open fun observeMessages() {
        viewModel.toastMessage().i(
            this,
            ph<String> {
                ToastUtils.showToast(this, it)
            })
        viewModel.longToastMessage().i(
            this,
            ph<String> {
                ToastUtils.showToastWithDuration(this, it, 1)
            })
    }

    abstract fun getLayoutResId(): Int
}
