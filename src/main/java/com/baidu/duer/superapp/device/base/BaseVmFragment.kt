/*
 * Base fragment that ties a page to a BaseViewModel. onCreate asks the subclass for its view model
 * through createViewModel, and once the view exists each toastMessage value is shown as a centered
 * toast. Helpers fetch other view models either from the host activity's store or from a store
 * owned by the application, created with an AndroidViewModelFactory. Each of these providers is
 * built lazily on first use and then cached. Back presses go to showExitDialog while
 * interceptBackPressed is set, and otherwise to the activity.
 */
package com.baidu.duer.superapp.device.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.util.ToastUtil

abstract class BaseVmFragment<T : BaseViewModel> : DataBindingFragment() {
    private var viewModelProvider: ViewModelProvider? = null
    private var appViewModelProvider: ViewModelProvider? = null

    /**
     * Set in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: T

    var isInitialized: Boolean = false

    abstract fun createViewModel(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.viewModel = createViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts here because viewLifecycleOwner only exists once the view has been
        // created.
        observeToastMessage()
    }

    private fun observeToastMessage() {
        // The observer's owner is this fragment's view, so it is removed when the view is
        // destroyed.
        viewModel.toastMessage.observe(viewLifecycleOwner) { msg ->
            ToastUtil.showCenteredToast(activity, msg)
        }
    }

    private fun checkFragmentAttached(fragment: Fragment) {
        if (fragment.activity == null)
            throw IllegalStateException("Can't create ViewModelProvider for detached fragment")
    }

    private fun getApplicationOrThrow(activity: Activity): Application {
        return activity.application ?: throw IllegalStateException("Your activity/fragment is not yet attached to "
                + "Application. You can't request ViewModel before onCreate call.")
    }

    private fun createViewModelFactory(activity: Activity): ViewModelProvider.Factory {
        // Fails fast with IllegalStateException when the fragment has no activity or the activity
        // has no application.
        checkFragmentAttached(this)
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplicationOrThrow(activity))

    }

    protected fun <VM : ViewModel> provideViewModel(modelClass: Class<VM>): VM {
        // Created once and reused, so repeated calls return the same activity-scoped instances.
        if (viewModelProvider == null)
            viewModelProvider = ViewModelProvider(activity)

        return viewModelProvider!!.get(modelClass)
    }

    protected open fun <VM : ViewModel> getAppViewModel(modelClass: Class<VM>): VM {
        if (appViewModelProvider == null) {
            // The application object acts as the store owner, so these instances outlive the
            // activity and are shared with every other page that uses the same store.
            appViewModelProvider = ViewModelProvider(activity.applicationContext as BaseApplication, createViewModelFactory(activity))
        }
        return appViewModelProvider!!.get(modelClass)
    }

    fun isTopFragment(): Boolean {
       // Compares against the last fragment in the manager's list; last() throws
       // NoSuchElementException if that list is empty.
       return activity!!.supportFragmentManager.fragments.last() == this
    }

    private var interceptBackPressed = false

    fun setInterceptBackPressed(intercept: Boolean) {
        interceptBackPressed = intercept
    }

    open fun onBackPressed() {
        // An intercepting page asks first (showExitDialog); otherwise back goes to the activity.
        if (interceptBackPressed) {
            showExitDialog()
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * The page's confirmed exit; pages that intercept back override it with their dialog.
     */
    open fun showExitDialog() {
        activity?.onBackPressed()
    }

    /**
     * isAdded is checked first, so isTopFragment, which dereferences activity with !!, is never
     * reached on a detached fragment.
     */
    fun isPageActive(): Boolean = isAdded && isTopFragment()

    /** The pages' view model: the host activity's store, shared with the activity and its other pages. */
    protected fun <VM : ViewModel> getFragmentScopeViewModel(modelClass: Class<VM>): VM =
        provideViewModel(modelClass)

    /** A view model shared beyond the activity: the application's store (ViewModelHelper). */
    protected fun <VM : ViewModel> getActivityScopeViewModel(modelClass: Class<VM>): VM =
        ViewModelHelper.createViewModel(modelClass)
}
