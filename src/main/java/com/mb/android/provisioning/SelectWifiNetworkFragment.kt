/*
 * Lists the Wi-Fi networks the view model reports during device provisioning, lets the user pick
 * one and enter its password, and moves to the connected screen once the view model reports
 * success. onViewCreated binds the views, subscribes to the view model's LiveData streams and then
 * starts the scan. Each stream switches the visibility of the list, loading, connecting and
 * no-networks views. The adapter's tap callback writes the choice into the view model, and the
 * networks observer copies it back into selectedNetwork, which the password, timeout and
 * connecting handlers read. All view references are cleared in onDestroyView, so every use goes
 * through a safe call.
 */
package com.mb.android.provisioning

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.log.LogRouter
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.devices.ActionClickListener
import com.mb.android.ui.common.DialogUtils
import com.mb.android.ui.common.ToolbarView
import com.mb.android.utils.Utils
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.wifi.WifiNetwork

class SelectWifiNetworkFragment : BaseFragment<SelectWifiNetworkViewModel>() {
    
    var noNetworksView: View? = null
    private var connectingView: View? = null
    private var noNetworksRescanContainer: View? = null
    
    companion object {
        /**
         * The noNetworksLiveData observer sets this: RESCAN when a scan returns an empty list,
         * NEXT otherwise.
         */
        enum class BottomButtonState { NEXT, RESCAN }
    }
    
    var selectedNetwork: WifiNetwork? = null
    var bottomButtonState: BottomButtonState = BottomButtonState.NEXT
    private var password: String? = null
    /**
     * Set once the connected screen has been opened. onDestroyView does not reset it, so the
     * fragment instance navigates only once even if connected emits true again.
     */
    private var hasNavigated = false
    
    private var toolbar: ToolbarView? = null
    var recyclerView: RecyclerView? = null
    private var wifiPasswordDialogLayout: View? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var btnNoNetworks: Button? = null
    private var btnConnecting: Button? = null
    private var btnConnectingFirmware: View? = null
    var loadingLayout: View? = null
    private var loadingProcessBar: ProgressBar? = null
    private var loadingProcessBarFirmware: ProgressBar? = null
    private var loadingGifImageView: ImageView? = null
    private var loadingGifImageViewForFirmware: ImageView? = null
    private var txtConnectingFirmware: TextView? = null
    
    override fun initViewModel() {
        // Scoped to this fragment, so the view model outlives configuration changes but is not
        // shared with other screens.
        viewModel = ViewModelProvider(this).get(SelectWifiNetworkViewModel::class.java)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The system UI mode is set before the layout is inflated, so the screen first appears in
        // its non-full-screen state.
        Utils().setActivityNotFullScreenNuFaceSystemUI(requireActivity())
        return inflater.inflate(R.layout.fragment_select_wifi_network, container, false)
    }
    
    override fun onDestroyView() {
        // Clearing every view reference lets the destroyed view hierarchy be collected while the
        // fragment itself stays on the back stack.
        super.onDestroyView()
        toolbar = null
        recyclerView = null
        wifiPasswordDialogLayout = null
        swipeRefreshLayout = null
        btnNoNetworks = null
        btnConnecting = null
        btnConnectingFirmware = null
        loadingLayout = null
        txtConnectingFirmware = null
        noNetworksView = null
        connectingView = null
        noNetworksRescanContainer = null
        loadingProcessBar = null
        loadingProcessBarFirmware = null
        loadingGifImageView = null
        loadingGifImageViewForFirmware = null
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.logEvent("device_select_wifi_network_view", null, AnalyticsTarget.GA)
        toolbar = view.findViewById(R.id.toolbar)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh)
        btnNoNetworks = view.findViewById(R.id.btnNoNetworksNext)
        btnConnecting = view.findViewById(R.id.btnConnectingCancel)
        btnConnectingFirmware = view.findViewById(R.id.btnConnectingFirmwareCancel)
        loadingLayout = view.findViewById(R.id.progressLayout)
        loadingProcessBar = view.findViewById(R.id.loadingProcessBar)
        loadingProcessBarFirmware = view.findViewById(R.id.loadingProcessBarForFirmware)
        loadingGifImageView = view.findViewById(R.id.loadingGifImageView)
        loadingGifImageViewForFirmware = view.findViewById(R.id.loadingGifImageViewForFirmware)
        txtConnectingFirmware = view.findViewById(R.id.txtConnectingForFirmware)
        noNetworksView = view.findViewById(R.id.noNetworksView)
        connectingView = view.findViewById(R.id.connectingView)
        noNetworksRescanContainer = view.findViewById(R.id.noNetworksRescanContainer)
        toolbar?.visibility = View.VISIBLE
        toolbar?.setTitle("")
        toolbar?.setNavigationIcon(
            R.drawable.arrow_back_black,
        ) {
            // The BLE link is dropped before leaving. The pop is inclusive, so the
            // device-selection screen is removed as well and the user returns to the screen before
            // it.
            viewModel.disconnectBLEDevice()
            findNavController().popBackStack(R.id.selectDeviceFragment, true)
        }
        recyclerView = view.findViewById(R.id.recycleWifiNetworks)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        
        // Both loading areas, the normal one and the firmware one, show the brand's GIF when it
        // has one and a plain progress bar otherwise.
        viewModel.brand.observe(viewLifecycleOwner) { brand ->
            if (!brand?.loadingGif.isNullOrEmpty()) {
                loadingGifImageView?.let {
                    Glide.with(requireContext()).asGif().load(brand?.loadingGif).into(it)
                }
                loadingGifImageViewForFirmware?.let {
                    Glide.with(requireContext()).asGif().load(brand?.loadingGif).into(it)
                }
                loadingGifImageView?.visibility = View.VISIBLE
                loadingGifImageViewForFirmware?.visibility = View.VISIBLE
            } else {
                loadingProcessBar?.visibility = View.VISIBLE
                loadingProcessBarFirmware?.visibility = View.VISIBLE
            }
            
            // The firmware cancel view gets a click handler only when the brand has a support
            // page, so it does nothing for brands without one.
            brand?.supportPage?.let {
                btnConnectingFirmware?.setOnClickListener(
                    ActionClickListener(
                        5, it,
                        this@SelectWifiNetworkFragment
                    )
                )
            }
        }
        
        viewModel.noNetworksLiveData.observe(viewLifecycleOwner) { networks ->
            val ctx = context ?: return@observe
            btnNoNetworks?.visibility = View.VISIBLE
            btnConnecting?.visibility = View.INVISIBLE
            loadingLayout?.visibility = View.INVISIBLE
            // A new adapter is built on every emission. Its callback receives the tapped index and
            // the previously selected index, which is -1 when nothing is selected.
            recyclerView?.adapter = WifiNetworkAdapter(ctx, networks) { selected, currentSelect ->
                val selectedLiveData = viewModel.networksLiveData
                if (selected != currentSelect) {
                    // Flag the newly selected network and clear the flag on the previous one
                    viewModel.wifiNetworksLiveData.value?.get(selected)?.hidden = true
                    if (currentSelect != -1) {
                        viewModel.wifiNetworksLiveData.value?.get(currentSelect)?.hidden = false
                    }
                    selectedLiveData?.value = viewModel.noNetworksLiveData.value?.get(selected)
                } else {
                    selectedLiveData?.value = null
                }
            }
            swipeRefreshLayout?.isRefreshing = false
            // An empty scan turns the bottom button into Rescan and shows the no-networks view. A
            // non-empty scan restores Next and hides that view.
            if (networks.isEmpty()) {
                bottomButtonState = BottomButtonState.RESCAN
                noNetworksView?.visibility = View.VISIBLE
                btnNoNetworks?.visibility = View.VISIBLE
                noNetworksRescanContainer?.visibility = View.VISIBLE
                btnNoNetworks?.text = resources.getString(R.string.select_wifi_rescan)
                loadingLayout?.visibility = View.INVISIBLE
            } else {
                bottomButtonState = BottomButtonState.NEXT
                btnNoNetworks?.text = resources.getString(R.string.select_wifi_next)
                noNetworksRescanContainer?.visibility = View.INVISIBLE
                noNetworksView?.visibility = View.INVISIBLE
            }
        }
        
        viewModel.networks.observe(viewLifecycleOwner) {
            LogRouter.logWithDefaultType("SelectWifiNetworkViewModel", "inFragment")
            // Keeps the latest selection, or null, for the password, timeout and connecting
            // handlers below.
            selectedNetwork = it
        }
        
        viewModel.connected.observe(viewLifecycleOwner) { connected ->
            if (connected == true && !hasNavigated) {
                hasNavigated = true
                val navController = findNavController()
                // Navigates only while this screen is still the current destination. Navigating
                // with an action that is not defined on the current destination throws
                // IllegalArgumentException.
                if (navController.currentBackStackEntry?.destination?.id == R.id.selectWifiNetworkFragment) {
                    val action = SelectWifiNetworkFragmentDirections.actionApPinNameToConnected()
                    navController.navigate(action)
                }
            }
        }
        
        viewModel.passwordError.observe(viewLifecycleOwner) { error ->
            if (error == true) {
                // On a wrong password the connecting views are hidden and the dialog reopens for
                // the same network with the incorrect-password title.
                hideBottomViews()
                selectedNetwork?.let { showWifiPasswordDialog(it, true) }
            }
        }
        
        viewModel.timeout.observe(viewLifecycleOwner) { timeout ->
            if (timeout == true) {
                hideBottomViews()
                selectedNetwork?.let { network ->
                    val ssid = network.ssid
                    context?.let {
                        DialogUtils.showMessage(
                            it,
                            "",
                            String.format(getString(R.string.activity_modal_canot_found_wifi), ssid),
                            resources.getString(R.string.common_ok),
                            null,
                            {},
                            {},
                        )
                    }
                }
            }
        }
        
        viewModel.connecting.observe(viewLifecycleOwner) { connecting ->
            if (connecting == true) {
                // The connecting text includes the selected SSID, which appears as "null" in the
                // formatted text if no network is selected.
                connectingView?.visibility = View.VISIBLE
                btnConnecting?.visibility = View.VISIBLE
                txtConnectingFirmware?.text =
                    String.format(getString(R.string.connecting_desp_network), selectedNetwork?.ssid)
            }
        }
        
        viewModel.status.observe(viewLifecycleOwner) { fail ->
            if (fail == true) {
                context?.let {
                    DialogUtils.showMessage(
                        it,
                        getString(R.string.common_warning),
                        getString(R.string.select_wifi_device_response_error),
                        resources.getString(R.string.select_wifi_device_response_button)
                    )
                }
            }
        }
        
        // The swipe-refresh and both bottom buttons are handled by listener classes that receive
        // this fragment. The two button listeners are told apart by the index 0 or 1.
        swipeRefreshLayout?.setOnRefreshListener(WifiNetworkRefreshListener(this@SelectWifiNetworkFragment))
        btnNoNetworks?.setOnClickListener(WifiNetworkClickListener2(this@SelectWifiNetworkFragment, 0))
        btnConnecting?.setOnClickListener(WifiNetworkClickListener2(this@SelectWifiNetworkFragment, 1))
        
        // The scan request is issued last, after every observer is registered.
        viewModel.getWifiNetworks()
    }
    
    /** Empties the network list, which turns the bottom button into Rescan. */
    fun resetNetworks() {
        hideBottomViews()
        // Assigning an empty list triggers the noNetworksLiveData observer, which switches the
        // screen to the Rescan state. Setting value must happen on the main thread.
        viewModel.noNetworksLiveData.value = emptyList()
    }

    private fun hideBottomViews() {
        connectingView?.visibility = View.INVISIBLE
        btnConnecting?.visibility = View.INVISIBLE
    }
    
    fun showWifiPasswordDialog(network: WifiNetwork, isPasswordError: Boolean) {
        // The network is stored before the context check, so the selection updates even when the
        // fragment is detached and no dialog appears.
        selectedNetwork = network
        val ctx = context ?: return
        wifiPasswordDialogLayout = DialogUtils.showNetworkInfoDialog(
            ctx,
            if (isPasswordError) resources.getString(R.string.wifi_password_incorrect) else resources.getString(R.string.common_password),
            network,
            {
                // The password is read from the dialog's input field when the user confirms, then
                // passed to connectToNetwork along with the stored network.
                password = wifiPasswordDialogLayout?.findViewById<TextInputEditText>(R.id.et_dialog_network_password)?.text.toString()
                selectedNetwork?.let { viewModel.connectToNetwork(it, password) }
                if (view != null) {
                    val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // With both arguments zero, toggleSoftInput flips the keyboard's current
                    // state. Here it closes the keyboard that was forced open when the dialog
                    // appeared.
                    imm.toggleSoftInput(0, 0)
                }
            },
            {},
            {
                if (view != null) {
                    val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(0, 0)
                }
            }
        )
        // The dialog layout takes focus and the keyboard is forced open, so the user can type the
        // password right away.
        wifiPasswordDialogLayout?.requestFocus()
        if (view != null) {
            val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }
}
