/*
 * Hosts the app's navigation graph, switches between signed-in and signed-out screens from the
 * view model's login state, and turns incoming intents into navigation. Intents from onCreate and
 * onNewIntent go through handleExternalUrl, which sends non-app URLs to a browser, and
 * validateDeepLink, which picks one deep link, stores the intent in pendingDeepLinkIntent and
 * calls processPendingDeepLink. That method acts only once the user is logged in, so the login
 * observer calls it again. openedFromNotification links the two: once set, the default dashboard
 * navigation after login is skipped. The activity also reconnects or drops the current device on
 * network changes and publishes foreground state through AppGlobals.isForeground in onStart and
 * onStop.
 */
package com.mb.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.navigation.ui.NavigationUI
import androidx.work.WorkManager
import com.google.android.gms.measurement.internal.AppContext
import com.google.android.material.navigation.NavigationView
import com.klaviyo.analytics.Klaviyo
import com.mb.android.authentication.mainActivity.MainViewModel
import com.mb.android.authentication.mainActivity.MainViewModelFactory
import com.mb.android.recipes.RecipeDetailFragment
import com.mb.android.remote.RemoteFragment
import com.mb.android.service.NotificationType
import com.mb.android.service.showNotification
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.recipes.FilterBundle
import com.mb.domain.notifier.NotifierType
import connectivity.NetworkState
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import com.mb.data.repositories.DeviceRepo
import app.log.LogRouter
import app.log.LogRouter.isAppUrl

class MainActivity : AppCompatActivity() {

    /**
     * Created lazily by MainViewModelFactory on first access. Its navigation and logoutState
     * LiveData drive the screen switches in onCreate, and its deviceRepository is read by the
     * network handler.
     */
    val viewModel: MainViewModel by viewModels { MainViewModelFactory() }
    /**
     * Assigned in onCreate before any observer or lifecycle method below reads it. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavHostController
    /**
     * Holds only the most recent intent passed to validateDeepLink, because each call overwrites
     * it. processPendingDeepLink sets it back to null once it starts handling it, so each intent
     * is processed at most once.
     */
    var pendingDeepLinkIntent: Intent? = null
    /**
     * Set to true only inside processPendingDeepLink, from the intent's
     * "open_app_from_notification" extra, and reset to false only on logout. While it is true, the
     * login observer does not navigate to the dashboard, which leaves the deep-link destination on
     * screen.
     */
    var openedFromNotification: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        // The not-null assertion and the cast on the next lines make the activity crash at startup
        // if activity_main lacks these views.
        val navView: NavigationView = findViewById<NavigationView>(R.id.nav_view)!!
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        navController = navHostFragment.navController as NavHostController

        navView.let { navigationView ->
            NavigationUI.setupWithNavController(navigationView, navController)
        }

        // Apply bottom padding for system navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.nav_host_fragment_activity_main)!!
        ) { view, windowInsets ->
            val navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Apply navigation bar inset as padding
            view.updatePadding(
                left = navigationBars.left,
                right = navigationBars.right,
                bottom = navigationBars.bottom
            )
            // The insets are returned rather than consumed, so child views still receive them.
            // Only left, right and bottom padding change, and the top inset is left alone.
            windowInsets
        }

        // Log current app state on startup
        val deeplink = intent?.extras?.getString("link")
        LogRouter.logWithDefaultType(
            category = "MainActivity",
            message = "onCreate app is foreground, instance $this, intent $deeplink"
        )

        // A non-null bundle means the activity is being recreated, for example after a
        // configuration change or process death, rather than launched fresh.
        if (savedInstanceState != null) {
            LogRouter.logWithDefaultType(
                category = "MainActivity",
                message = "onCreate restored from savedState",
                type = NotifierType.EXTERNAL
            )
        }

        navController.addOnDestinationChangedListener(NavDestinationLogger())

        setSupportActionBar(findViewById(R.id.action_bar))

        // Observe the navigation state to determine whether to show the main app or the sign-in screen
        viewModel.navigation.observe(this) { isLoggedIn: Boolean ->
            if (isLoggedIn) {
                // This branch runs every time navigation emits true, not only on the first login.
                LogRouter.logWithDefaultType(
                    category = "MainActivity",
                    message = "Logged In"
                )

                // This must run before the openedFromNotification check below. It can set the flag
                // from a pending notification intent, and that suppresses the dashboard navigation
                // in the same pass.
                processPendingDeepLink()
                LogRouter.logWithDefaultType(
                    category = "MainActivity",
                    message =
                        "navigate to dashboard, is open from notification: $openedFromNotification"
                )
                if (!openedFromNotification) {
                    navController.navigate(R.id.navigation_dashboard)
                }

                // The FCM token is requested only after a successful login.
                viewModel.fetchFcmToken()
            } else {
                LogRouter.logWithDefaultType(
                    category = "MainActivity",
                    message = "Not Logged In"
                )
                // Navigating to the graph id R.id.mobile_navigation opens that graph's start
                // destination. Unlike the logout path, this call adds no pop-up-to options.
                navController.navigate(
                    R.id.mobile_navigation,
                    null  // Arguments bundle
                )
            }
        }

        viewModel.logoutState.observe(this) { didLogout ->
            LogRouter.logWithDefaultType(
                category = "MainActivity",
                message = "logout: $didLogout"
            )
            if (didLogout) {
                // Clearing the flag here means the next login goes to the dashboard again unless a
                // new notification intent sets it.
                openedFromNotification = false
                navController.navigate(
                    R.id.mobile_navigation,
                    null,  // Arguments bundle
                    // the signed-in screens leave the back stack: Back doesn't return to them
                    androidx.navigation.NavOptions.Builder().setPopUpTo(R.id.mobile_navigation, true).build()
                )
            }
        }

        // Reconnect or disconnect the current device when the network state changes
        AppContext.networkMonitor().networkConnectedState
            .onEach { isConnected: Boolean ->
                val mainViewModel = viewModel
                // The flow is collected in lifecycleScope, so this handler stops when the activity
                // is destroyed. The state logged here comes from DeviceRepo.instance, while the
                // decisions below use the view model's deviceRepository.
                if (isConnected) {
                    val state = DeviceRepo.instance.getConnectionState()
                    LogRouter.logWithDefaultType(
                        category = "MainViewModel",
                        message = "handleNetworkConnect status = ${state?.name} | isForeground = ${AppGlobals.isForeground}"
                    )
                    val repository = mainViewModel.deviceRepository
                    val device = repository.getConnectedDevice()
                    // A reconnect happens only when a device is remembered, the app is in the
                    // foreground, and the state is none of CONNECTED, DEVICE_DATA_UPDATED or
                    // DEVICE_SNAPSHOT_ADDED. A device that is already live or receiving data is
                    // left untouched.
                    if (device != null && AppGlobals.isForeground &&
                        repository.getConnectionState() != DeviceConnectionState.CONNECTED &&
                        repository.getConnectionState() != DeviceConnectionState.DEVICE_DATA_UPDATED &&
                        repository.getConnectionState() != DeviceConnectionState.DEVICE_SNAPSHOT_ADDED
                    ) {
                        LogRouter.logWithDefaultType(
                            category = "MainViewModel",
                            message = "connect to device"
                        )
                        DeviceRepo.instance.awsDataSource.connect(device)
                        // The network is back, so the "connection lost" notification is no longer needed
                        val type = NotificationType.NETWORK_CONNECTION_LOST
                        val notificationManager =
                            AppContext.context().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // The notification is cancelled by the same NotificationType id used when
                        // showNotification posts it in the disconnect branch.
                        notificationManager.cancel(type.id)
                    }
                } else {
                    val state = DeviceRepo.instance.getConnectionState()
                    LogRouter.logWithDefaultType(
                        category = "MainViewModel",
                        message = "handleNetworkDisconnect status = ${state?.name} | isForeground = ${AppGlobals.isForeground}"
                    )
                    val repository = mainViewModel.deviceRepository
                    val device = repository.getConnectedDevice()
                    // On network loss, the device is torn down only when the state is CONNECTING
                    // or DISCONNECTED and the app is in the foreground. A device in any other
                    // state keeps its current state here.
                    if (device != null && AppGlobals.isForeground &&
                        (repository.getConnectionState() == DeviceConnectionState.CONNECTING ||
                                repository.getConnectionState() == DeviceConnectionState.DISCONNECTED)
                    ) {
                        val context = AppContext.context()
                        // The order matters: subscription state is cleared first, then the
                        // device's own state is reset and marked disconnected, and only then is
                        // the user notified.
                        repository.updateSubscriptionState(device, false)
                        val smokerDevice = device as SmokerDevice
                        smokerDevice.reset()
                        smokerDevice.isConnected = false
                        val title = context.getString(R.string.network_connection_lost_title)
                        val message = context.getString(R.string.network_connection_lost_message)
                        // The empty HashMap is passed as the notification's extra data. The final
                        // false is passed straight to showNotification.
                        showNotification(
                            context,
                            title,
                            message,
                            HashMap(),
                            NotificationType.NETWORK_CONNECTION_LOST,
                            false
                        )
                    }
                }
            }.launchIn(lifecycleScope)

        // Register the default network callback once
        val networkMonitor = AppContext.networkMonitor()
        val networkState = networkMonitor.networkState
        // The isMonitoring flag guards registration, so a recreated activity does not register the
        // same callback twice. onDestroy clears the flag and unregisters, which keeps register and
        // unregister paired.
        if (!networkState.value.isMonitoring) {
            networkState.update { NetworkState(false, null, false, false).copy(isMonitoring = true) }
            // Registration happens after the flow collector above is attached, so the first
            // connectivity callback already has a listener.
            networkMonitor.connectivityManager.registerDefaultNetworkCallback(networkMonitor.networkCallback)
        }
        // Authentication is what eventually makes viewModel.navigation emit and so triggers the
        // login observer above.
        viewModel.authenticateUser()

        val notificationUrl = intent.getStringExtra("notification_url")
            ?: intent.extras?.getString("url")
        // "notification_url" wins over the "url" extra. If both are missing, or the chosen value
        // is an app URL, handleExternalUrl returns without doing anything.
        handleExternalUrl(notificationUrl)

        // Called unconditionally at launch, so the launch intent always becomes
        // pendingDeepLinkIntent, even when it carries no deep link.
        validateDeepLink(intent)
    }

    /**
     * Opens URLs that are not app deep links in the browser.
     */
    fun handleExternalUrl(url: String?) {
        // URLs that isAppUrl recognises are left to validateDeepLink and processPendingDeepLink,
        // so the same URL is never both opened in a browser and navigated in-app.
        if (url.isNullOrEmpty() || url.isAppUrl()) return
        LogRouter.logWithDefaultType(
            category = "MainActivity",
            message = "handleExternalUrl: Opening URL in browser: $url"
        )
        // startActivity throws ActivityNotFoundException when nothing can handle the URI. The
        // catch only logs it, so the app keeps running and no navigation follows.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    url.toUri()
                )
            )
        } catch (e: Exception) {
            LogRouter.logWithDefaultType(
                category = "MainActivity",
                message = "handleExternalUrl: Failed to open URL: ${e.message}"
            )
        }
    }

    /**
     * Used as the fallback whenever a notification deep link has no usable target, such as an
     * empty MAC address or an unknown host.
     */
    fun openDashboardFromNotification() {
        LogRouter.logWithDefaultType(
            category = "MainActivity",
            message = "App was opened from a push notification without a destination"
        )
        navController.navigate(
            R.id.navigation_dashboard
        )
    }

    /**
     * This can be reached from two places, validateDeepLink and the login observer. Whichever of
     * them runs while the user is logged in and an intent is pending consumes it; every other call
     * does nothing beyond logging.
     */
    fun processPendingDeepLink() {
        // A null LiveData value, before authentication finishes, counts as not logged in.
        val isLoggedIn = viewModel.navigation.value == true
        LogRouter.logWithDefaultType(
            category = "MainActivity",
            message = "processPendingDeepLink isLoggedIn: $isLoggedIn, \n " +
                    pendingDeepLinkIntent?.getStringExtra("open_destination")
        )
        if (isLoggedIn && pendingDeepLinkIntent != null) {
            LogRouter.logWithDefaultType(
                category = "MainActivity",
                message = "inside if: $isLoggedIn, \n " +
                        pendingDeepLinkIntent?.getStringExtra("open_destination")
            )
            // The local copy is taken and the field is cleared before any navigation. Code that
            // re-enters this method during navigation then finds nothing pending.
            val intentToProcess = pendingDeepLinkIntent!!
            pendingDeepLinkIntent = null // Clear it so we don't process it again
            LogRouter.logWithDefaultType(
                category = "MainActivity",
                message = "clear pendingDeepLinkIntent"
            )

            // This flag only goes from false to true here, and a logout resets it. Once an intent
            // marked "open_app_from_notification" has been handled, the dashboard navigation is
            // skipped until the next logout.
            if (!openedFromNotification) {
                openedFromNotification =
                    intentToProcess.getBooleanExtra("open_app_from_notification", false)
            }
            // Use the notification destination if available
            val destination =
                intentToProcess.getStringExtra("open_destination")
            // With no "open_destination" extra, the only effect of this call is the possible
            // change to openedFromNotification above.
            if (destination != null) {
                LogRouter.logWithDefaultType(
                    category = "MainActivity",
                    message = "handleDeeplink " + destination,
                    type = NotifierType.EXTERNAL
                )

                val uri = destination.toUri()
                val host = uri.host
                val appOpenedFromNotification = openedFromNotification

                // Destinations are acted on only when openedFromNotification is true.
                // validateDeepLink sets the matching extra whenever it finds a deep link, while an
                // intent whose destination came from elsewhere must carry that extra itself.
                if (appOpenedFromNotification) {
                    when {
                        host == "remote" -> {
                            // A missing macAddress query parameter becomes the empty string, and
                            // that leads to the dashboard fallback below.
                            val macAddress = uri.getQueryParameter("macAddress") ?: ""
                            var address = macAddress
                            // Only addresses without colons are reformatted. For example,
                            // "aabbccddeeff" becomes "AABBCCDDEEFF", and the regex adds a colon
                            // after each pair that is not at the end, giving "AA:BB:CC:DD:EE:FF".
                            // An odd length such as "ABC" yields "AB:C". An address that already
                            // contains ':' keeps its original case.
                            if (address.isNotEmpty() && !address.contains(":")) {
                                // Insert ':' after every second character
                                // Supported format 11:22:33:44:55:66
                                address = address.uppercase(Locale.getDefault())
                                    .replace("(\\w{2})(?!$)".toRegex(), "$1:")
                            }


                            if (address.isEmpty()) {
                                openDashboardFromNotification()
                            } else {
                                LogRouter.logWithDefaultType(
                                    category = "MainActivity",
                                    message = "open remote and connect to $address"
                                )
                                val currentDestination = navController.currentDestination

                                // If the remote screen is already showing, the existing fragment
                                // is updated in place instead of pushing a second copy.
                                if (currentDestination?.id ==
                                    R.id.remoteControlFragment
                                ) {
                                    LogRouter.logWithDefaultType(
                                        category = "MainActivity",
                                        message = "remote is already open"
                                    )

                                    // Try to get the parent NavHostFragment
                                    val navHostFragment = supportFragmentManager.findFragmentById(
                                        R.id.nav_host_fragment_activity_main
                                    )

                                    // Access the fragment inside the NavHostFragment
                                    val remoteFragment =
                                        navHostFragment?.childFragmentManager?.fragments
                                            ?.firstOrNull { it is RemoteFragment }
                                            as? RemoteFragment

                                    // Handle the fragment
                                    remoteFragment?.let {
                                        // If no RemoteFragment is found among the
                                        // NavHostFragment's children, nothing happens: there is no
                                        // navigation and no fallback.
                                        LogRouter.logWithDefaultType(
                                            category = "RemoteFragment",
                                            message = "Remote is open already, opening deep link, " +
                                                    "instance $remoteFragment"
                                        )
                                        // The address is set before parseDeepLink and the connect
                                        // call, because loadFromCacheAndConnectToDevice reads it
                                        // back from the fragment.
                                        it.address = address
                                        it.viewModel.parseDeepLink(destination)
                                        it.enableSwipeRefresh = true
                                        it.viewModel.loadFromCacheAndConnectToDevice(it.address)
                                    }
                                } else {
                                    // First navigate to dashboard
                                    navController.navigate(R.id.navigation_dashboard)
                                    // Then navigate to remote control
                                    val args = Bundle().apply {
                                        // These argument keys must match what the remote
                                        // destination reads. "deepLink" carries the whole
                                        // destination URI, not just the address.
                                        putString("address", address)
                                        putString("deepLink", destination)
                                    }
                                    // The dashboard is navigated to first, so Back from the remote
                                    // screen returns to the dashboard.
                                    navController.navigate(
                                        R.id.remoteControlFragment,
                                        args,
                                        navOptions {
                                            // Popping up to remoteControlFragment inclusively,
                                            // together with launchSingleTop, keeps at most one
                                            // remote screen on the back stack even when several
                                            // notifications arrive.
                                            popUpTo(R.id.remoteControlFragment) {
                                                inclusive = true
                                            }
                                            launchSingleTop = true
                                        }
                                    )
                                }
                            }
                        }

                        // Hosts are compared exactly, so any other host, including differently
                        // cased ones, goes to the dashboard fallback.
                        host == "recipes" -> {
                            // Handle recipes deep links
                            val recipeId = uri.getQueryParameter("recipeId")

                            LogRouter.logWithDefaultType(
                                category = "MainActivity",
                                message = "handleRecipesDeepLink recipeId: $recipeId"
                            )

                            // This bundle is passed only to the detail screen below, and it holds
                            // four empty lists and false.
                            val filterBundle = FilterBundle(ArrayList(), ArrayList(), ArrayList(), ArrayList(), false)
                            // Check if user is currently on Recipe Detail screen
                            val navHostFragment = supportFragmentManager
                                .findFragmentById(R.id.nav_host_fragment_activity_main)
                            // The isResumed check makes a Recipe Detail fragment that is kept on
                            // the back stack but not visible count as not open.
                            val recipeDetailFragment = navHostFragment?.childFragmentManager?.fragments
                                ?.firstOrNull { it is RecipeDetailFragment && it.isResumed }
                                    as? RecipeDetailFragment

                            // A resumed detail screen is reused by loading the new recipe into its
                            // view model, so no navigation happens.
                            if (recipeDetailFragment != null) {
                                // User is on Recipe Detail screen - reload with new recipeId
                                LogRouter.logWithDefaultType(
                                    category = "MainActivity",
                                    message = "recipe detail is already open"
                                )
                                // A missing recipeId is passed on as the empty string rather than
                                // being skipped.
                                val idToLoad = recipeId ?: ""
                                LogRouter.logWithDefaultType(
                                    category = "RecipeDetailFragment",
                                    message = "Recipe detail is already open, loading recipe: $idToLoad"
                                )
                                recipeDetailFragment.viewModel.getRecipeById(idToLoad)
                            } else {
                                // Not on Recipe Detail screen - navigate accordingly
                                // First navigate to dashboard
                                navController.navigate(R.id.navigation_dashboard)
                                // Then navigate to recipes tab
                                navController.navigate(R.id.navigation_recipes)

                                // The dashboard and then the recipes tab are pushed first, so the
                                // stack is dashboard, recipes, then either details or the filtered
                                // list.
                                if (!recipeId.isNullOrEmpty()) {
                                    // Navigate to recipes detail with recipeId
                                    val args = Bundle().apply {
                                        putString("recipeId", recipeId)
                                        putParcelable("filterBundle", filterBundle)
                                    }
                                    // The detail screen receives both "recipeId" and
                                    // "filterBundle".
                                    navController.navigate(R.id.navigation_recipesDetails, args)
                                } else {
                                    // Navigate to recipes list with filter
                                    val emptyFilter = FilterBundle(ArrayList(), ArrayList(), ArrayList(), ArrayList(), false)
                                    val args = Bundle().apply {
                                        putParcelable("filterBundle", emptyFilter)
                                    }
                                    // With no recipeId, the list opens through the global action
                                    // with an empty filter.
                                    navController.navigate(R.id.action_global_recipes, args)
                                }
                            }
                        }

                        else -> {
                            // For any other destination, just open the dashboard.
                            openDashboardFromNotification()
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses one deep link from three extras in priority order: "link", then "url", then
     * "open_destination". "link" is accepted as long as it is not empty, while the other two must
     * also pass isAppUrl. For example, an intent with an empty "link" and a "url" that isAppUrl
     * accepts gets that URL.
     */
    fun validateDeepLink(processedIntent: Intent) {
        var actualDeepLink: String? = null

        processedIntent.let { intent ->

            // 1. Check the "link" property from PN payload (highest priority if it's the actual deep link)
            val linkPropertyValue = intent.extras?.getString("link")
            // An empty "link" counts as absent, so the lower-priority extras are still checked.
            if (!linkPropertyValue.isNullOrEmpty()) {
                actualDeepLink = linkPropertyValue
                LogRouter.logWithDefaultType(
                    category = "MainActivity",
                    message = "validateDeepLink: Using link property: $linkPropertyValue"
                )
            }

            // 2. Check the "url" extra (could be a website URL or an app deep link)
            // Only use this if "link" property didn't provide the deep link
            if (actualDeepLink == null) {
                val urlExtraValue = intent.extras?.getString("url")
                // A "url" that is not an app URL is skipped here; handleExternalUrl has already
                // sent it to the browser.
                if (!urlExtraValue.isNullOrEmpty() && urlExtraValue.isAppUrl()) {
                    // It's a recognized app deep link
                    actualDeepLink = urlExtraValue
                    LogRouter.logWithDefaultType(
                        category = "MainActivity",
                        message = "validateDeepLink: Using url extra (deep link): $urlExtraValue"
                    )
                }
            }

            // 3. Check the notification destination extra
            // Only use this if neither "link" property nor "url" (as deep link) was found
            if (actualDeepLink == null) {
                val notificationDestinationValue =
                    intent.getStringExtra("open_destination")
                // An "open_destination" that fails isAppUrl is not chosen. It stays in the intent,
                // however, and processPendingDeepLink still reads it.
                if (!notificationDestinationValue.isNullOrEmpty() && notificationDestinationValue.isAppUrl()) {
                    actualDeepLink = notificationDestinationValue
                    LogRouter.logWithDefaultType(
                        category = "MainActivity",
                        message = "validateDeepLink: Using NOTIFICATION_DESTINATION: $notificationDestinationValue"
                    )
                }
            }

            // The chosen link is written back into the intent itself, which turns any of the three
            // sources into the single "open_destination" and "open_app_from_notification" shape
            // that processPendingDeepLink reads.
            if (actualDeepLink != null) {
                // Put the final determined deep link into the destination extra.
                // processPendingDeepLink() will then navigate.
                intent.putExtra("open_app_from_notification", true)
                intent.putExtra("open_destination", actualDeepLink)
            }
        }

        // Keep the intent so it can be processed once the user is logged in.
        pendingDeepLinkIntent = processedIntent

        // The logged value is the overwritten extra when a link was chosen, otherwise whatever
        // "open_destination" the intent already had.
        LogRouter.logWithDefaultType(
            category = "MainActivity",
            message = "validateDeepLink final destination: " +
                    processedIntent.getStringExtra("open_destination")
        )

        // When the user is not yet logged in, this call does nothing, and the intent waits for the
        // login observer to call processPendingDeepLink again.
        processPendingDeepLink()
    }

    /**
     * Logging runs before super.onPause so the destination and fragment list reflect the state
     * just before pausing.
     */
    override fun onPause() {
        val current = navController.currentDestination?.label?.toString()
        val fm = supportFragmentManager
        val host = fm.findFragmentById(R.id.nav_host_fragment_activity_main) as? NavHostFragment
        // The joined simple class names of all fragments hosted by the nav host are logged. A
        // missing host logs an empty list.
        val fragments = host?.childFragmentManager?.fragments
            ?.filterNotNull()
            ?.mapNotNull { it::class.java.simpleName }
            ?.joinToString(",")
        LogRouter.logWithDefaultType(
            category = "MainActivity",
            message = "onPause label=${current ?: ""} fragments=[${fragments ?: ""}]",
            type = NotifierType.EXTERNAL
        )
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        val deepLink = intent?.extras?.getString("link")
        // Log current app state when activity becomes visible
        LogRouter.logWithDefaultType(
            category = "MainActivity",
            message = "onResume app is foreground, instance $this, intent $deepLink"
        )
    }

    override fun onStart() {
        super.onStart()
        LogRouter.logWithDefaultType(
            category = "MainActivity",
            message = "onStart app is foreground, instance $this",
            type = NotifierType.EXTERNAL
        )

        // The network handler in onCreate reads this flag, so reconnects and connection-lost
        // notifications happen only between onStart and onStop.
        AppGlobals.isForeground = true

        // The view model is told about visibility in step with the global flag. onStop sends the
        // matching false.
        viewModel.handleVisibilityChanged(true)
    }

    override fun onStop() {
        super.onStop()
        // Log transition to background
        LogRouter.logWithDefaultType(
            category = "MainActivity",
            message = "onStop app is Background",
            type = NotifierType.EXTERNAL
        )

        // Cleared after super.onStop, so the network handler treats the app as background from
        // this point on.
        AppGlobals.isForeground = false

        viewModel.handleVisibilityChanged(false)
    }

    /**
     * Runs when an intent is delivered to an existing activity instance instead of creating a new
     * one, for example when a notification is tapped while the app is open.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the new intent the one later returned by getIntent, so onResume logs
        // this intent's "link" rather than the launch intent's.
        setIntent(intent)
        // The intent is handed to Klaviyo's push handler before the app processes it.
        Klaviyo.handlePush(intent)
        // Log notification tap
        LogRouter.logWithDefaultType(
            category = "MainActivity",
            message = "onNewIntent: ${intent.extras?.getString("pn_title")}"
        )

        val link = intent.extras?.getString("link")
        val url = intent.extras?.getString("url")

        // The analytics event is logged only for intents that carry a "pn_title" extra, and the
        // event bundle holds only that title.
        if (intent.extras?.getString("pn_title") != null) {
            val bundle = Bundle().apply {
                putString("pn_title", intent.extras?.getString("pn_title"))
            }
            viewModel.logEvent("push_notification_clicked", bundle)
        }

        // The same selection as in onCreate: "notification_url" first, then "url".
        val finalUrl = intent.getStringExtra("notification_url")
            ?: intent.extras?.getString("url")
        handleExternalUrl(finalUrl)

        // Check if there's a valid deep link
        val potentialLink = link
        val potentialDestination =
            intent.getStringExtra("open_destination")
        // This repeats validateDeepLink's acceptance rules loosely. A plain web "url" does not
        // count as a deep link, while any non-empty "link" or "open_destination" does.
        val isUrlDeepLink = !url.isNullOrEmpty() && url.isAppUrl()

        // Only validate if the intent carries a deep link
        val hasDeepLink = !potentialLink.isNullOrEmpty() ||
                !potentialDestination.isNullOrEmpty() ||
                isUrlDeepLink

        // Unlike onCreate, validateDeepLink is called only for deep-link intents. An intent
        // without one leaves any earlier pendingDeepLinkIntent in place instead of replacing it.
        if (hasDeepLink) {
            LogRouter.logWithDefaultType(
                category = "MainActivity",
                message = "onNewIntent: New intent appears to be a deep link. link=$potentialLink, destination=$potentialDestination, url=$url"
            )
            // This overwrites pendingDeepLinkIntent and, when the user is already logged in,
            // navigates straight away.
            validateDeepLink(intent)
        } else {
            LogRouter.logWithDefaultType(
                category = "MainActivity",
                message = "onNewIntent: New intent is not a deep link. Not calling validateDeepLink. Pending link (if any) will be processed on login if not already handled."
            )
        }
    }

    /**
     * onDestroy also runs on configuration changes. The network callback is unregistered either
     * way, and the new instance's onCreate registers it again.
     */
    override fun onDestroy() {
        LogRouter.logWithDefaultType(
            category = "MainActivity",
            message = "App killed, disconnect from any open connection, instance $this"
        )

        // Stop listening for network changes
        val networkMonitor = AppContext.networkMonitor()
        val networkState = networkMonitor.networkState
        // The isMonitoring check keeps the unregister call paired with the registration in
        // onCreate, so it is not attempted when nothing was registered.
        if (networkState.value.isMonitoring) {
            networkState.update { it.copy(isMonitoring = false) }
            networkMonitor.connectivityManager.unregisterNetworkCallback(networkMonitor.networkCallback)
        }

        // Cancel work that should not outlive the app
        if (isFinishing) {
            // isFinishing is true only when the activity is really closing, not when it is
            // recreated, so work tagged "cancel_on_app_close" survives rotations.
            WorkManager.getInstance(this)
                .cancelAllWorkByTag("cancel_on_app_close")
        }

        // super.onDestroy is called last, after the network callback is unregistered and, when
        // finishing, tagged work is cancelled.
        super.onDestroy()
    }
}
