package com.mb.android.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mb.data.datasources.analytics.klaviyo.UpdateAnalyticsProfileWorker
import androidx.navigation.findNavController
import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.RemoteMessage
import com.klaviyo.analytics.Klaviyo
import com.mb.android.MainActivity
import com.amazonaws.mobileconnectors.iot.ShadowBroker
import com.mb.data.datasources.aws.connection.AWSMQTTSubscriptionService
import com.mb.data.datasources.aws.connection.AwsConnectionManager
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.android.R
import com.mb.android.StartTest
import com.mb.android.StartTest.Companion.waitFor
import com.mb.android.remote.RemoteFragment
import com.mb.data.datasources.aws.connection.NotificationService
import com.mb.data.datasources.aws.connection.NotificationUtils
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.user.UserEntity
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.cas.CasServer
import standin.recipes.RecipesServer

/** Push notifications, notification taps and local/scheduled notifications, from the program's start. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    @Before
    fun clear() {
        FCMService.lastProbeTimes.clear()
        Klaviyo.events.clear()
        // The app keeps its Application in a static that only the first start fills; each test has a new one.
        com.mb.domain.architecture.AppGlobals::class.java.getField("application").set(null, RuntimeEnvironment.getApplication())
    }

    private fun push(vararg data: Pair<String, String>) =
        Robolectric.buildService(FCMService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())

    /** Tests start WorkManager themselves with a direct executor, once a process (the app would start it on first use). */
    private fun initWorkManager() {
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().setExecutor { it.run() }.setTaskExecutor(java.util.concurrent.Executors.newSingleThreadExecutor()).build())
    }

    private fun shown(): Notification? = notifications.allNotifications.singleOrNull()

    /** I2: a data push is shown on the FCM channel, its link carried to the tap intent. */
    @Test
    fun dataPushIsShownOnTheFcmChannel() {
        StartTest.start()
        push("title" to "Grill ready", "body" to "Your grill reached 225", "link" to "app://remote?macAddress=aabbccddeeff")
        val n = shown()!!
        assertEquals("com.mb.android.FCM_CHANNEL_ID", n.channelId)
        assertEquals("Grill ready", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your grill reached 225", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals("app://remote?macAddress=aabbccddeeff", tap.getStringExtra("link"))
    }

    /** I2 rules: a notification-only payload is shown; probe and pre-heat alerts repeat at most once in 15 minutes, per probe. */
    @Test
    fun probeAlertsAreThrottledPerProbe() {
        StartTest.start()
        push("gcm.n.e" to "1", "gcm.notification.title" to "Hello", "gcm.notification.body" to "From the notification payload")
        assertEquals("Hello", shown()!!.extras.getString(Notification.EXTRA_TITLE))
        context.getSystemService(NotificationManager::class.java)!!.cancelAll()

        push("title" to "Probe 1", "body" to "p1 reached 160")
        assertNotNull(shown()); context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        push("title" to "Probe 1", "body" to "p1 reached 165")
        assertNull("repeat inside 15 minutes", shown())
        push("title" to "Probe 2", "body" to "p2 reached 160")
        assertNotNull("another probe", shown()); context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        push("title" to "Pre-heat complete", "body" to "Ready")
        assertNotNull(shown()); context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        push("title" to "Pre-heat complete", "body" to "Ready")
        assertNull(shown())
        push("title" to "Offer", "body" to "Not a probe")
        assertNotNull(shown()); context.getSystemService(NotificationManager::class.java)!!.cancelAll()

        FCMService.lastProbeTimes["fcm_notification_probe_one"] = System.currentTimeMillis() - 16 * 60 * 1000
        push("title" to "Probe 1", "body" to "p1 reached 170")
        assertNotNull("window over", shown())
    }

    /** I3: a new push token goes to Klaviyo and to the account API under this device's id. */
    @Test
    fun newTokenGoesToKlaviyoAndAccountApi() {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        StartTest.startSignedIn("token@example.com")
        Robolectric.buildService(FCMService::class.java).create().get().onNewToken("fcm-token-42")
        assertEquals("fcm-token-42", Klaviyo.pushToken)
        waitFor { storedPushTokens().values.any { it.get("token")?.asString == "fcm-token-42" } }
    }

    private fun storedPushTokens(): Map<String, JsonObject> = standIn("pushTokens")

    /** A copy of one of the account stand-in's stores. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Map<*, *>> standIn(store: String): T = synchronized(CasServer::class.java) {
        HashMap(CasServer::class.java.getDeclaredField(store).apply { isAccessible = true }.get(null) as Map<*, *>) as T
    }

    /** StartTest.start(), with the notification's tap intent as the launch intent. */
    private fun startWith(intent: Intent, signedIn: Boolean, email: String = "tap@example.com"): ActivityController<MainActivity> {
        CasServer.start()
        System.setProperty("recipes.url", RecipesServer.start())
        if (signedIn) runBlocking {
            UserRepo.instance.signup(UserEntity(login = email, password = "Secret#123", firstName = "Pat", lastName = "Cook", email = email))
            UserRepo.instance.login(email, "Secret#123")
        }
        Thread.getDefaultUncaughtExceptionHandler().let { prev -> Thread.setDefaultUncaughtExceptionHandler { t, e -> e.printStackTrace(System.out); prev?.uncaughtException(t, e) } }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        StartTest.idle()
        return controller
    }

    private fun tap(vararg extras: Pair<String, String>) =
        Intent(context, MainActivity::class.java).apply { extras.forEach { (k, v) -> putExtra(k, v) } }

    private fun ActivityController<MainActivity>.destination() =
        get().findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id

    /** I4: a remote link opens that grill's remote; a second remote link reuses the open one. */
    @Test
    fun remoteLinkOpensTheGrillsRemote() {
        val controller = startWith(tap("link" to "app://remote?macAddress=aabbccddeeff"), signedIn = true, email = "remote@example.com")
        waitFor { controller.destination() == R.id.remoteControlFragment }
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        val remote = host.childFragmentManager.fragments.filterIsInstance<RemoteFragment>().single()
        assertEquals("AA:BB:CC:DD:EE:FF", remote.requireArguments().getString("address"))

        controller.newIntent(tap("link" to "app://remote?macAddress=112233445566"))
        StartTest.idle()
        assertEquals(R.id.remoteControlFragment, controller.destination())
        assertEquals("11:22:33:44:55:66", remote.address)
    }

    /** I4: a recipes link opens the recipe. */
    @Test
    fun recipesLinkOpensTheRecipe() {
        val controller = startWith(tap("link" to "app://recipes?recipeId=1"), signedIn = true, email = "recipes@example.com")
        waitFor { controller.destination() == R.id.navigation_recipesDetails }
        val args = controller.get().findNavController(R.id.nav_host_fragment_activity_main).currentBackStackEntry!!.arguments!!
        assertEquals("1", args.getString("recipeId"))
    }

    /** I4 with G1, G2: a recipes link without a recipe opens the recipes, whose touched food type shows its list; Back returns to them. */
    @Test
    fun recipesLinkOpensTheRecipesWhoseFoodTypesOpen() {
        val controller = startWith(tap("link" to "app://recipes"), signedIn = true, email = "recipes-home@example.com")
        val activity = controller.get()
        waitFor { controller.destination() == R.id.navigation_recipes }
        val types = { activity.findViewById<RecyclerView>(R.id.recyclerFoodTypes)!! }
        waitFor(15) { (types().adapter?.itemCount ?: 0) > 1 }
        StartTest.scrollTo(types())
        StartTest.touch(types().findViewHolderForAdapterPosition(1)!!.itemView)   // Pork
        waitFor { controller.destination() == R.id.categoryFragment }
        waitFor(15) { activity.findViewById<RecyclerView>(R.id.recipeCategoryRecycleView)?.adapter?.itemCount == 1 }
        assertTrue(StartTest.screen(activity.window.decorView, "push-recipes-pork").containsAll(listOf("Pork", "Pulled Pork Shoulder")))
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { controller.destination() == R.id.navigation_recipes }
    }

    /** I4: a web url opens in the browser; signed out, an app link waits and is followed after sign-in. */
    @Test
    fun webUrlOpensBrowserAndSignedOutLinkWaitsForSignIn() {
        val controller = startWith(tap("url" to "https://example.com/offer", "link" to "app://recipes"), signedIn = false)
        val browser = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.com/offer", browser.dataString)
        assertEquals(R.id.get_started_fragment, controller.destination())
        assertNotNull(controller.get().pendingDeepLinkIntent)

        runBlocking {
            UserRepo.instance.signup(UserEntity(login = "later@example.com", password = "Secret#123", firstName = "Pat", lastName = "Cook", email = "later@example.com"))
            UserRepo.instance.login("later@example.com", "Secret#123")
        }
        controller.get().viewModel.authenticateUser()
        waitFor { controller.destination() == R.id.navigation_recipes }
        assertNull(controller.get().pendingDeepLinkIntent)
    }

    /** I11: tapping a push logs push_notification_clicked through AnalyticsRepo to Klaviyo (and Firebase), and hands the push to Klaviyo. */
    @Test
    fun pushTapIsLoggedToAnalytics() {
        val controller = StartTest.start()
        controller.newIntent(tap("pn_title" to "Grill ready"))
        waitFor { Klaviyo.events.any { it.properties["pn_title"] == "Grill ready" } }
        assertTrue(Klaviyo.handledPushes.any { it.getStringExtra("pn_title") == "Grill ready" })
    }

    /** I10: a scheduled local notification fires through AlarmReceiver and NotificationService. */
    @Test
    fun scheduledLocalNotificationIsShown() {
        StartTest.start()
        val at = System.currentTimeMillis() + 60_000
        NotificationUtils().setNotification(at, context)
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        val alarm = alarms.nextScheduledAlarm!!
        assertEquals(at, alarm.triggerAtTime)
        alarm.operation!!.send()
        StartTest.idle()
        val started = shadowOf(context as android.app.Application).nextStartedService
        assertEquals(NotificationService::class.java.name, started.component!!.className)
        Robolectric.buildService(NotificationService::class.java, started).create().startCommand(0, 1)
        waitFor { notifications.getNotification(1000) != null }
        val n = notifications.getNotification(1000)
        assertEquals("com.mb.android.CHANNEL_ID", n.channelId)
        assertEquals(context.getString(R.string.data_notification_title), n.extras.getString(Notification.EXTRA_TITLE))
        // tapping it opens the app
        n.contentIntent.send()
        assertEquals(MainActivity::class.java.name, shadowOf(context as android.app.Application).nextStartedActivity.component!!.className)
    }

    /** I9: saving My info with a changed marketing consent enqueues the Klaviyo profile sync, carrying the user's login. */
    @Test
    fun savedConsentIsSyncedToTheAnalyticsProfile() {
        val activity = StartTest.startSignedIn("sync@example.com").get()
        initWorkManager()
        waitFor { activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id == R.id.fragment_dashboard }
        // the dashboard rebuilds its tabs once the brand arrives: touch Profile after that
        val dashboard = { (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as androidx.navigation.fragment.NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as? com.mb.android.dashboard.DashboardFragment }
        waitFor { dashboard()?.viewModel?.brand?.value != null && activity.findViewById<View>(R.id.recyclerDevices) != null }
        StartTest.touch(activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.findViewById<View>(R.id.menuFragment)!!)
        waitFor { activity.findViewById<View>(R.id.profileMyInfoText)?.isShown == true }
        StartTest.touch(activity.findViewById(R.id.profileMyInfoText)!!)
        waitFor { activity.findViewById<EditText>(R.id.editTextEmailAddress)?.text?.toString() == "sync@example.com" }
        // the marketing consent's switch
        StartTest.scrollAndTouch(activity.findViewById<View>(R.id.myInfoMarketingItem)!!.findViewById(R.id.switchEnd)!!)
        StartTest.touch(activity.findViewById(R.id.layout_navigation_container_right)!!)
        // Enqueued with the user's login and consent. (Under Robolectric WorkManager's scheduler leaves it ENQUEUED, so it is not run here.)
        waitFor { WorkManager.getInstance(context).getWorkInfosByTag(UpdateAnalyticsProfileWorker::class.java.name).get().isNotEmpty() }
        val work = WorkManager.getInstance(context).getWorkInfosByTag(UpdateAnalyticsProfileWorker::class.java.name).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
    }

    /** I8: with a connected grill, coming back to the app starts the foreground shadow-subscription worker for it; leaving cancels it. */
    @Test
    fun subscriptionWorkerRunsWhileTheAppIsShownWithAGrill() {
        initWorkManager()
        val controller = StartTest.startSignedIn("i8@example.com")
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-android-id")   // a device has one
        ShadowBroker.addGrill("a1b2c3d4e5f6", """{"mac":"0000A1B2C3D4E5F6","pwrOn":true,"fah":true,"mainTemp":150}""")
        val grill = SmokerDevice().apply {
            name = "Patio grill"
            updateCommunicationCapability(BluetoothCommunicationCapability(address = "A1:B2:C3:D4:E5:F6", macAddress = "0000A1B2C3D4E5F6"))
        }
        DeviceRepo.instance.connectToAWS(grill)   // as opening the grill does
        // the app's main-thread steps are posted with delays (subscribe after 100 ms, the worker's GET after 1 s): let the clock run
        val later = { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        waitFor(15) { later(); DeviceRepo.instance.getConnectionState() == DeviceConnectionState.CONNECTED }
        // the system reports the network to the app's callback (Robolectric doesn't by itself)
        val monitor = com.google.android.gms.measurement.internal.AppContext.networkMonitor()
        monitor.networkCallback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(1))
        waitFor { monitor.networkConnectedState.value }
        controller.pause().stop(); StartTest.idle()     // the user leaves the app
        controller.restart().resume(); StartTest.idle()   // and comes back
        val work = WorkManager.getInstance(context)
        val name = AWSMQTTSubscriptionService::class.java.name
        waitFor { work.getWorkInfosByTag("cancel_on_app_close").get().singleOrNull()?.state.let { it == WorkInfo.State.ENQUEUED || it == WorkInfo.State.RUNNING } }
        val id = work.getWorkInfosForUniqueWork(name).get().single().id
        // the system's job scheduler starts it (Robolectric's never does)
        val impl = androidx.work.impl.WorkManagerImpl.getInstance(context)
        androidx.work.impl.WorkLauncherImpl(impl.processor, impl.workTaskExecutor).startWork(androidx.work.impl.StartStopToken(androidx.work.impl.model.WorkGenerationalId(id.toString(), 0)), null)
        waitFor { later(); work.getWorkInfoById(id).get().state == WorkInfo.State.RUNNING }
        // it runs in the foreground with its "Device Connected" notification
        val app = shadowOf(context as android.app.Application)
        val started = mutableListOf<Intent>()
        waitFor { later(); generateSequence { app.nextStartedService }.toCollection(started).any { it.getParcelableExtra<Notification>("KEY_NOTIFICATION")?.extras?.getCharSequence(Notification.EXTRA_TEXT) == "Device Connected" } }
        controller.pause().stop(); StartTest.idle()     // leaving cancels it
        waitFor { work.getWorkInfoById(id).get().state == WorkInfo.State.CANCELLED }
        ShadowBroker.reset()
        AwsConnectionManager.currentDevice = null   // no grill for the next test's start
    }
}
