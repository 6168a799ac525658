package cn.syvonia.qyc.base.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import kotlin.reflect.KClass

import unnamed.BaseViewModel
import unnamed.cm4
import unnamed.jn4
import unnamed.ph
import unnamed.ToastUtils
import unnamed.yc

/**
 * MVVM的Fragment基类
 *
 */
abstract class QycMvvmBaseFragment<VM : BaseViewModel, BINDING : ViewDataBinding>(vmClass: KClass<VM>) : QycBaseFragment() {
    lateinit var mBinding: BINDING
    /**
     * Built lazily on first use; null or empty getViewModelArgs takes the no-argument path,
     * otherwise the args are spread.
     */
    val viewModel: VM by lazy {
        val args = getViewModelArgs()
        when {
            args.isNullOrEmpty() -> {
                //1. 普通无参构造的VM
                cm4.b(this, vmClass, null, null)
            }
            else -> {
                //2. 主要是适配带参的ViewModel
                cm4.b(this, vmClass, null) { jn4.b(*args) }
            }
        }
    }

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        mBinding = yc.j(
            inflater,
            getLayoutResId(),
            group,
            false
        ) as BINDING
        mBinding.run {
            setLifecycleOwner(this@QycMvvmBaseFragment)
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers start here, after mBinding exists; unlike the activity, long toasts are not
        // observed.
        observeMessages()
    }

    open fun observeMessages() {
        viewModel.toastMessage().i(
            this,
            ph<String> {
                ToastUtils.showFragmentToast(this, it)
            })
    }

    open fun getViewModelArgs(): Array<Any>? = null

    abstract fun getLayoutResId(): Int

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
