package com.mb.android.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.mb.android.R
import com.mb.android.ui.common.DialogUtils
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.products.BrandEntity

/**
 * initViewModel assigns viewModel, typed as the subclass's ViewModel parameter.
 */
abstract class BaseFragment<ViewModel : com.mb.android.base.BaseViewModel> : androidx.fragment.app.Fragment() {
    lateinit var viewModel: ViewModel
    lateinit var navController: NavController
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
        val r: NavController
        // Views outside a navigation host have no controller; nothing is observed then
        try { r = Navigation.findNavController(view) } catch (e: java.lang.IllegalStateException) { return }
        this.navController = r
        // Observers bind to the view lifecycle, so they detach when the view is destroyed and are
        // not doubled when it is recreated.
        this.viewModel.error.observe(this.viewLifecycleOwner) { this.errorObserver(it) }
        this.viewModel.loading.observe(this.viewLifecycleOwner) { this.loadingObserver(it) }
        this.viewModel.errorDialog.observe(this.viewLifecycleOwner) { this.errorDialogObserver(it) }
    }

    /** Screens that show the view model's errors override this. */
    open fun errorObserver(error: Any?) {}

    /** Screens with a loading indicator override this. */
    open fun loadingObserver(loading: Boolean?) {}

    /** The server-error dialog, shown once: the flag stops the view models from posting it again. */
    open fun errorDialogObserver(unit: Unit?) {
        AppGlobals.hasShownServerErrorDialog = true
        DialogUtils.showAlertDialog(requireContext(), getString(R.string.error_occurred_title), getString(R.string.cas_error_internal_server_error), getString(R.string.ok))
    }

}
