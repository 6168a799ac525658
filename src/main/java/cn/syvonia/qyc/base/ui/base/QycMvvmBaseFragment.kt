/*
 * Data-binding fragment base: createView inflates the subclass layout into mBinding bound to the
 * view's lifecycle, and onViewCreated then starts observing the view model's short toast messages.
 * The view model comes lazily from Koin, with constructor parameters when getViewModelArgs returns
 * any.
 */
package cn.syvonia.qyc.base.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import kotlin.reflect.KClass

import unnamed.BaseViewModel
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import unnamed.ToastUtils

/**
 * MVVM的Fragment基类
 *
 */
abstract class QycMvvmBaseFragment<VM : BaseViewModel, BINDING : ViewDataBinding>(vmClass: KClass<VM>) : QycBaseFragment() {
    lateinit var mBinding: BINDING
    val viewModel: VM by lazy {
        val args = getViewModelArgs()
        // Null or empty args take the no-parameter lookup; anything else is spread into
        // parametersOf.
        when {
            args.isNullOrEmpty() -> {
                //1. 普通无参构造的VM
                getViewModel(clazz = vmClass)
            }
            else -> {
                //2. 主要是适配带参的ViewModel
                getViewModel(clazz = vmClass) { parametersOf(*args) }
            }
        }
    }

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // attachToRoot is false because the fragment system adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate<BINDING>(
            inflater,
            getLayoutResId(),
            group,
            false
        )
        mBinding.run {
            // viewLifecycleOwner rather than the fragment, so binding updates stop when the view
            // is destroyed even if the fragment lives on.
            setLifecycleOwner(viewLifecycleOwner)
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers start here, after mBinding exists, and end with the view, so a view made again
        // does not add a second one; unlike the activity, long toasts are not observed.
        observeMessages()
    }

    open fun observeMessages() {
        viewModel.toastMessage().observe(
            viewLifecycleOwner,
            Observer<String> {
                ToastUtils.showFragmentToast(this, it)
            })
    }

    open fun getViewModelArgs(): Array<Any>? = null

    abstract fun getLayoutResId(): Int

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
