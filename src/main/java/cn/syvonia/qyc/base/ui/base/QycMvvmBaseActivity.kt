/*
 * Data-binding activity base whose onCreate inflates the subclass layout into mBinding, makes the
 * activity its lifecycle owner, then calls initViews and observeMessages in that order. The view
 * model comes from Koin on first access, with or without constructor parameters, and its message
 * streams are shown as short and long toasts.
 */
package cn.syvonia.qyc.base.ui.base

import android.os.Bundle
import android.widget.Toast

import androidx.databinding.ViewDataBinding

import kotlin.reflect.KClass

import unnamed.BaseViewModel
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import unnamed.ToastUtils

/**
 * 基于MVVM的Activity基类
 *
 */
abstract class QycMvvmBaseActivity<VM : BaseViewModel, BINDING : ViewDataBinding>(private val vmClass: KClass<VM>) : QycBaseActivity() {
    lateinit var mBinding: BINDING
    val binding: BINDING get() = mBinding
    val viewModel: VM by lazy {
        // Null or empty args both use the no-parameter lookup; otherwise args are spread as Koin
        // parameters.
        val args = getViewModelArgs()
        if (args.isNullOrEmpty()) {
            //1. 普通无参构造的VM
            getViewModel(clazz = vmClass)
        } else {
            //2. 主要是适配带参的ViewModel
            getViewModel(clazz = vmClass) { parametersOf(*args) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mBinding is lateinit, so reading binding before this line throws; initViews, called
        // after it, can rely on it.
        mBinding = DataBindingUtil.setContentView<BINDING>(this, getLayoutResId())
        mBinding.run {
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
        viewModel.toastMessage().observe(
            this,
            Observer<String> {
                ToastUtils.showToast(this, it)
            })
        viewModel.longToastMessage().observe(
            this,
            Observer<String> {
                ToastUtils.showToast(this, it, Toast.LENGTH_LONG)
            })
    }

    abstract fun getLayoutResId(): Int
}
