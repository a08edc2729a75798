package com.mb.android.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.mb.domain.entities.products.BrandEntity

/**
 * viewModel is typed as BaseViewModel, not as the ViewModel parameter, so subclasses cast it to
 * reach their own members.
 */
abstract class BaseFragment<ViewModel : com.mb.android.base.BaseViewModel> : androidx.fragment.app.Fragment() {
    lateinit var viewModel: com.mb.android.base.BaseViewModel
    lateinit var navController: n0.r_2
    lateinit var brand: com.mb.domain.entities.products.BrandEntity

    abstract fun initViewModel(): Unit

    public override fun onCreate(savedInstanceState: android.os.Bundle?): Unit {
        super.onCreate(savedInstanceState)
        // initViewModel runs here, before onViewCreated reads viewModel; a subclass that does not
        // assign it makes the observers below throw.
        this.initViewModel()
    }

    public override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?): Unit {
        super.onViewCreated(view, savedInstanceState)
        val r: n0.r_2
        // Views outside a navigation host have no controller; nothing is observed then
        try { r = com.google.firebase.b_2.D(view) } catch (e: java.lang.IllegalStateException) { return }
        this.navController = r
        // Observers bind to the view lifecycle, so they detach when the view is destroyed and are
        // not doubled when it is recreated.
        this.viewModel.error.observe(this.viewLifecycleOwner) { this.errorObserver(it) }
        this.viewModel.loading.observe(this.viewLifecycleOwner) { this.loadingObserver(it) }
        this.viewModel.errorDialog.observe(this.viewLifecycleOwner) { this.errorDialogObserver(it) }
    }

}
