/*
 * Robolectric tests that run the app against CasServer. Each UI test first calls signUpWithGrills,
 * which signs up and logs in through UserRepo and pairs grills over HTTP. The test then records
 * snapshots and ends sessions on CasServer before start() launches MainActivity. openSessions goes
 * from the dashboard through a devices refresh and the profile's cook-summary row to the Compose
 * sessions list, which the tests read through the semantics tree (nodes, texts, sessionItems,
 * node) rather than through views. openPastGraph goes on to open one session's
 * SessionGraphFragment, whose chart data and readouts the graph tests check, while the last test
 * calls ModelMapper.toSessionGraph directly with no UI.
 */
package com.mb.android.sessionGraph

import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.mb.android.profile.ProfileFragment
import androidx.navigation.findNavController
import com.mb.android.MainActivity
import com.mb.android.R
import com.mb.android.StartTest.Companion.assertReads
import com.mb.android.StartTest.Companion.composeRoots
import com.mb.android.StartTest.Companion.contrast
import com.mb.android.StartTest.Companion.drag
import com.mb.android.StartTest.Companion.pngs
import com.mb.android.StartTest.Companion.start
import com.mb.android.StartTest.Companion.touch
import com.mb.android.StartTest.Companion.waitFor
import com.mb.data.datasources.storage.remote.cas.CASDevice
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.user.UserEntity
import app.mapper.ModelMapper
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.capabilities.FanCapability
import com.mb.domain.entities.device.internalElements.state.DeviceState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cas.CasServer

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class HistoryJobsTest {

    @Test
    fun sessionsListShowsAllGrillsRefreshesFiltersByGrillAndOpensOne() {
        val patio = "ABCD00112233AA01"
        val deck = "ABCD00112233BB02"
        signUpWithGrills("list@example.com", patio to "Patio", deck to "Deck")
        // Each recordSnapshot then endSession pair leaves one ended session on that grill, so the
        // two grills give the two items waited for below, and the later pair on the patio grill
        // makes three.
        CasServer.recordSnapshot(patio, shadow(180, 225))
        CasServer.endSession(patio)
        CasServer.recordSnapshot(deck, shadow(150, 250))
        CasServer.endSession(deck)

        val activity = start().get()
        // The 2 is the number of paired grills that openSessions waits to see in StorageRepo
        // before it leaves the devices tab.
        openSessions(activity, "list@example.com", 2)
        waitFor(15) { sessionItems(activity).size == 2 }
        // another cook ends meanwhile: pulling the list down asks the account API again (its answer is cached ten minutes)
        CasServer.recordSnapshot(patio, shadow(200, 225))
        CasServer.endSession(patio)
        pullDown(activity)
        waitFor(15) { sessionItems(activity).size == 3 }

        touch(node(activity) { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Filter sessions") == true })
        // the filter sheet offers each grill; touching one shows that grill's sessions
        waitFor { texts(activity).containsAll(listOf(activity.getString(R.string.ss_view_sessions_filter_device), "Patio", "Deck")) }
        pngs("f1-filter-sheet")
        // the filter title and the sheet's texts read on their grounds (white, light blue, the grills' names)
        for (text in listOf(activity.getString(R.string.select_a_session), "CHOOSE", activity.getString(R.string.ss_view_sessions_filter_device),
                activity.getString(R.string.ss_view_sessions_filter_cleared), "Patio")) assertReads(text)
        tap(activity.getString(R.string.ss_view_sessions_filter_device), "Deck")
        // The filtered item shows its grill's name in capitals, so the check looks for "DECK"
        // although the sheet offered "Deck".
        waitFor { sessionItems(activity).size == 1 && texts(activity).contains("DECK") }
        pngs("f1-deck")
        assertReads("DECK")

        // Open it: the past session's graph.
        touch(sessionItems(activity).single())
        // fragments also walks child fragment managers, so this matches the graph fragment however
        // deeply the navigation host nests it.
        waitFor { fragments(activity.supportFragmentManager).any { it is SessionGraphFragment } }
    }

    @Test
    fun accountWithoutSessionsShowsTheEmptyState() {
        // One grill and no recorded snapshots, so the account has no sessions and openSessions is
        // told to expect 1 grill.
        signUpWithGrills("empty@example.com", "ABCD00112233DD04" to "Porch")
        val activity = start().get()
        openSessions(activity, "empty@example.com", 1)
        val empty = activity.getString(R.string.no_sessions_found)
        // sessionsShown already accepted this screen because it has text even without the
        // sessions_list tag.
        waitFor { texts(activity).contains(empty) }
        assertReads(empty)
        assertTrue(sessionItems(activity).isEmpty())
    }

    // One ended session of the snapshots on a new account's grill; its graph opened by touch from the sessions list.
    private fun openPastGraph(email: String, mac: String, vararg snapshots: String): Pair<MainActivity, SessionGraphFragment> {
        signUpWithGrills(email, mac to "Yard")
        snapshots.forEach { CasServer.recordSnapshot(mac, it) }
        CasServer.endSession(mac)
        val activity = start().get()
        openSessions(activity, email, 1)
        waitFor(15) { sessionItems(activity).size == 1 }
        touch(sessionItems(activity).single())
        // graph is assigned inside the predicate so the match survives the wait. The wait also
        // requires the fragment's view and chart data, because binding and chart.data are read
        // straight after it.
        var graph: SessionGraphFragment? = null
        waitFor { graph = fragments(activity.supportFragmentManager).filterIsInstance<SessionGraphFragment>().firstOrNull(); graph?.view != null && graph!!.binding.chart.data != null }
        // The !! relies on waitFor returning only once the predicate has held.
        return activity to graph!!
    }

    @Test
    fun pastSessionGraphShowsItsPointsTargetAndSelectedPointReadout() {
        val (activity, graph) = openPastGraph("graph@example.com", "ABCD00112233CC03", shadow(150, 225, probe = 100), shadow(200, 225, probe = 140))
        val b = graph.binding
        // Sets are read by position (0, 1 and 5), so changing the order in which the chart adds
        // its data sets breaks these assertions.
        val sets = b.chart.data.dataSets
        assertEquals(listOf(150f, 200f), sets[0].entries.map { it.y })   // main (pit) line
        assertEquals(listOf(100f, 140f), sets[1].entries.map { it.y })   // probe one
        assertEquals(listOf(225f, 225f), sets[5].entries.map { it.y })   // target line
        // The readouts show the last snapshot: pit 200, target 225, probe 140.
        assertEquals("200°", b.currentTemp.text.toString())
        assertEquals("225°", b.targetTemp.text.toString())
        assertEquals("140°", b.probeOneTemp.text.toString())

        // Touch a point: the marker reads out that point's temperatures.
        b.chart.highlightValue(com.github.mikephil.charting.highlight.Highlight(sets[0].entries.last().x, 0), true)
        val marker = b.chart.marker as com.mb.android.ui.common.TooltipPopupView
        // MPAndroidChart calls refreshContent when it draws a marker, so the test calls it with
        // the last pit entry to fill the title before the contrast is measured.
        marker.refreshContent(sets[0].entries.last(), null)
        com.mb.android.StartTest.screen(activity.window.decorView, "session-graph")
        // the marker reads on the chart: drawn on the chart's ground, its title's darkest and lightest pixels differ by 4.5:1 or more
        val shot = android.graphics.Bitmap.createBitmap(marker.width, marker.height, android.graphics.Bitmap.Config.ARGB_8888)
            .also { val c = android.graphics.Canvas(it); c.drawColor((b.chart.background as android.graphics.drawable.ColorDrawable).color); marker.draw(c) }
        val t = marker.titleView
        assertTrue("marker contrast", contrast(shot, t.left, t.top, t.right, t.bottom) >= 4.5)
        assertTrue(marker.titleView.text.toString() + " / " + marker.subtitleView.text, marker.titleView.text.contains("200"))
    }

    @Test
    fun pastSessionGraphShowsASnapshotInTheOtherUnitInTheSessionUnit() {
        // The first snapshot reports °F and this one is in °C, so it is shown in °F: 100 × 9/5 +
        // 32 = 212, and its 105 target gives 105 × 9/5 + 32 = 221.
        val switched = shadow(100, 105).replace("\"fah\":true", "\"fah\":false")   // switched to °C: 212°F, target 221°F
        val graph = openPastGraph("units@example.com", "ABCD00112233CC04", shadow(150, 225), switched).second
        val sets = graph.binding.chart.data.dataSets
        assertEquals(listOf(150f, 212f), sets[0].entries.map { it.y })   // main (pit) line
        assertEquals(listOf(225f, 221f), sets[5].entries.map { it.y })   // target line
        assertEquals("221°", graph.binding.targetTemp.text.toString())
    }

    @Test
    fun pastSessionGraphShowsWhenTheGrillWasOffForASnapshot() {
        val off = """{"model":"C:G:P24:1:D","vers":"1","fah":true,"pwrOn":false,"mainTemp":90}"""  // off: no heat reading
        val graph = openPastGraph("off@example.com", "ABCD00112233EE05", shadow(150, 225), off).second
        // The off snapshot adds no point to the pit line, which keeps only the 150 from the first
        // snapshot.
        assertEquals(listOf(150f), graph.binding.chart.data.dataSets[0].entries.map { it.y })
    }

    @Test
    fun sessionGraphMapsFanReadingsByMinuteFromTheFirstSnapshot() {
        // Builds a state with one fan capability, whose first two arguments are the reading and
        // the set temperature that the mapping plots.
        fun snap(at: Long, temp: Float, set: Float) = DeviceState().apply {
            lastUpdated = at
            entries.add(FanCapability(temp, set, 0.0, 150, 700, Control.On))
        }
        // Out of order on purpose: the mapping sorts by time; x is minutes since the first snapshot.
        val done = DeviceSession(id = 7, state = "COMPLETE", start = 1000, end = 1000 + 5430,
            snapshots = mutableListOf(snap(1600, 200f, 224.5f), snap(1000, 120f, 200f)))
        val graph = ModelMapper.toSessionGraph(done)!!
        assertEquals(listOf(0f to 120f, 10f to 200f), graph.fanData.map { it.x to it.y })
        assertEquals(listOf(0f to 200f, 10f to 224.5f), graph.setFanTemperatureData.map { it.x to it.y })
        assertEquals(225L, graph.expectedTemperature)  // the last snapshot's set temperature, rounded half up
        assertEquals("1hr 30min", graph.sessionDuration)
        assertEquals(false, graph.isShowingCurrentSession)
        // Only the state string changes in this copy: ACTIVE marks the graph as the current
        // session, and the next copy, with no snapshots, maps to null.
        assertEquals(true, ModelMapper.toSessionGraph(done.copy(state = "ACTIVE"))!!.isShowingCurrentSession)
        assertEquals(null, ModelMapper.toSessionGraph(done.copy(snapshots = mutableListOf())))
    }

    // ---- driving helpers ----

    private fun signUpWithGrills(email: String, vararg grills: Pair<String, String>) {
        // Tests call this before start(), so the account, the login and the paired grills already
        // exist when MainActivity launches.
        com.mb.android.StartTest.freshProcess()
        CasServer.start()
        runBlocking {
            UserRepo.instance.signup(UserEntity(login = email, password = "Secret#123", firstName = "Pat", lastName = "Cook", email = email))
            UserRepo.instance.login(email, "Secret#123")
        }
        // The grill is registered with the account API as the add-a-grill flow leaves it.
        val token = http("POST", "api/v1/auth/login", """{"login":"$email","password":"Secret#123"}""", null).substringAfter("\"token\":\"").substringBefore("\"")
        // Each grill is paired by a PUT keyed by its id in the path, carrying the name shown in
        // the app and the same model string that the shadow snapshots use.
        grills.forEach { (mac, name) -> http("PUT", "api/v1/paired-device/$mac", """{"givenName":"$name","model":"C:G:P24:1:D"}""", token) }
    }

    /**
     * Writes body as the request content and returns the response text. An HTTP error status makes
     * inputStream throw IOException, which fails the calling test.
     */
    private fun http(method: String, path: String, body: String, token: String?): String {
        val c = java.net.URL(CasServer.start() + path).openConnection() as java.net.HttpURLConnection
        c.requestMethod = method
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    /**
     * Builds a °F snapshot with the given pit temperature and target, and a probe adds a p1 entry
     * with target 165 before the final brace. For example, shadow(150, 225, probe = 100) ends with
     * "trgt":225}},"probes":{"p1":{"temp":100,"trgt":165}}}.
     */
    private fun shadow(temp: Int, target: Int, probe: Int? = null) =
        """{"model":"C:G:P24:1:D","vers":"1","fah":true,"pwrOn":true,"mainTemp":$temp,"heat":{"t2":{"heating":true,"trgt":$target}}""" +
            (probe?.let { ""","probes":{"p1":{"temp":$it,"trgt":165}}""" } ?: "") + "}"

    private fun openSessions(activity: FragmentActivity, email: String, grills: Int) {
        val nav = activity.findNavController(R.id.nav_host_fragment_activity_main)
        // On timeout, the current destination and the result of StartTest.screen are printed
        // before the assertion is rethrown, so the failure shows where navigation stopped.
        try { waitFor { nav.currentDestination?.id == R.id.fragment_dashboard && activity.findViewById<View>(R.id.menuFragment) != null } } catch (e: AssertionError) {
            println("[diag] dest=" + nav.currentDestination + " " + com.mb.android.StartTest.screen(activity.window.decorView, "diag")); throw e }
        // The grills paired since sign-in come in with the devices tab's pull to refresh, once the tab has the catalogue.
        waitFor { com.mb.data.repositories.StorageRepo.instance.productsByModel.isNotEmpty() }
        // setRefreshing(true) does not notify a SwipeRefreshLayout's listener. The registered
        // listener is therefore read from the private mListener field and called directly, as a
        // user's pull would call it, and a rename of that field in the library breaks this line.
        val swipe = activity.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeContainer)!!
        (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits until the refresh has ended and StorageRepo holds exactly the expected number of
        // grills for this account.
        waitFor { !swipe.isRefreshing && com.mb.data.repositories.StorageRepo.instance.devicesByUser[email]?.size == grills }
        com.mb.android.StartTest.touch(activity.findViewById<View>(R.id.menuFragment)!!)
        var profile: ProfileFragment? = null
        // profile is assigned inside the predicate, and the row must be shown before
        // scrollAndTouch can reach it.
        waitFor { profile = fragments(activity.supportFragmentManager).filterIsInstance<ProfileFragment>().firstOrNull(); profile?.binding?.cookSummaryRow?.isShown == true }
        com.mb.android.StartTest.scrollAndTouch(profile!!.binding!!.cookSummaryRow)
        waitFor { composeRoots(activity.window.decorView).isNotEmpty() && sessionsShown(activity) }
    }

    /**
     * Either the tagged list or any text counts, because the empty state shows text without the
     * sessions_list tag.
     */
    private fun sessionsShown(activity: FragmentActivity) = nodes(activity).any { it.config.getOrNull(SemanticsProperties.TestTag) == "sessions_list" } ||
        texts(activity).isNotEmpty()

    /**
     * Flattens depth first, listing each fragment before its children.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun nodes(activity: FragmentActivity): List<SemanticsNode> = composeRoots().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    private fun pullDown(activity: FragmentActivity) {
        // The drag needs the root that holds the list, because boundsInRoot is relative to that
        // root.
        val list = node(activity) { it.config.getOrNull(SemanticsProperties.TestTag) == "sessions_list" }
        val root = composeRoots().first { r -> r.semanticsOwner.getAllSemanticsNodes(true).any { it.config.getOrNull(SemanticsProperties.TestTag) == "sessions_list" } }
        // Starts 10 px below the list's top and drags 800 px down, which is the pull that
        // refreshes the list.
        drag(root, list.boundsInRoot.center.x, list.boundsInRoot.top + 10, 800f)
    }

    /** Touches [text] in the window that shows [title] (a ClickableText has no click action), first swiping the sheet up as a user does. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun tap(title: String, text: String) {
        val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
        // Each settle idles the main looper ten times for 100 ms, one second in all, and measures
        // and lays out every root after each step.
        fun settle() = repeat(10) { looper.idleFor(java.time.Duration.ofMillis(100)); composeRoots().forEach { it.measureAndLayoutForTest() } }
        fun SemanticsNode.shows(t: String) = config.getOrNull(SemanticsProperties.Text)?.any { it.text == t } == true
        settle()  // the sheet slides in; Robolectric draws no frames, so lay the roots out here
        val root = composeRoots().first { r -> r.semanticsOwner.getAllSemanticsNodes(true).any { it.shows(title) } }
        val at = root.semanticsOwner.getAllSemanticsNodes(true).first { it.shows(title) }.boundsInRoot.center
        // Drags 300 px up from the title's centre, the swipe that raises the sheet, before the
        // grill name is touched.
        drag(root, at.x, at.y, -300f)
        touch(root.semanticsOwner.getAllSemanticsNodes(true).first { it.shows(text) })
        settle()
    }

    private fun node(activity: FragmentActivity, match: (SemanticsNode) -> Boolean): SemanticsNode {
        var found: SemanticsNode? = null
        waitFor { found = nodes(activity).firstOrNull(match); found != null }
        return found!!
    }

    /**
     * Rows are found by the session_item_ tag prefix, so the counts in the tests are counts of
     * those tags.
     */
    private fun sessionItems(activity: FragmentActivity) =
        nodes(activity).filter { it.config.getOrNull(SemanticsProperties.TestTag)?.startsWith("session_item_") == true }

    /**
     * Every Text entry of every node goes into one list, and nodes without text add nothing.
     */
    private fun texts(activity: FragmentActivity): List<String> =
        nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }
}
