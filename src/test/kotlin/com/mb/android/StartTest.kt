package com.mb.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.navigation.findNavController
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import standin.cas.CasServer
import standin.recipes.RecipesServer
import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.AppGlobals
import org.robolectric.RuntimeEnvironment
import com.mb.domain.entities.user.UserEntity
import kotlinx.coroutines.runBlocking
import java.io.File
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The start command (README "Start"): `mvn -B test -Dtest=StartTest`. Starts the stand-in servers, then the real
 * Application and MainActivity under Robolectric; writes the screen to target/start/screen.png and prints its texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun firstStartShowsGetStarted() {
        val activity = start().get()
        val texts = screen(activity.window.decorView, "screen")
        val getStarted = activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id
        assertTrue(texts.toString(), getStarted == R.id.get_started_fragment && texts.map { it.uppercase() }.containsAll(listOf("CREATE ACCOUNT", "SIGN IN")))
    }

    @Test
    fun signedInStartShowsDashboard() {
        val activity = startSignedIn().get()
        waitFor { activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id == R.id.fragment_dashboard }
        screen(activity.window.decorView, "signed-in")
    }

    companion object {
        fun start(): ActivityController<MainActivity> {
            freshProcess()
            CasServer.start()
            System.setProperty("recipes.url", RecipesServer.start())
            // Crashlytics ends the process on an uncaught exception, and with it every later test: print it instead.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(System.out) }
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            idle()
            return controller
        }

        /** Registers [email] with the account stand-in and signs in through the app's UserRepo, runs [registered], then starts. */
        fun startSignedIn(email: String = "cook@example.com", password: String = "Secret#123", registered: () -> Unit = {}): ActivityController<MainActivity> {
            freshProcess()
            CasServer.start()
            runBlocking {
                UserRepo.instance.signup(UserEntity(login = email, password = password, firstName = "Pat", lastName = "Cook", email = email))
                UserRepo.instance.login(email, password)
            }
            registered()
            return start()
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Each start is a new process: the app keeps its Application in AppGlobals only once per process. */
        fun freshProcess() {
            reviveCompose()
            AppGlobals.application = RuntimeEnvironment.getApplication() as MasterbuiltApplication
            // and a new process has no sessions cached from the last test's account (the repo reads the stand-in's URL once)
            CasServer.start()
            UserRepo::class.java.getDeclaredField("sessionCache").apply { isAccessible = true }.set(UserRepo.instance, Pair(0L, emptyList<Any>()))
            // nor the last test's grill as the cloud's current device
            com.mb.data.datasources.aws.connection.AwsConnectionManager.currentDevice = null
        }

        /**
         * Robolectric empties the main looper after each test. A Compose dispatch that was pending then (a frame, a
         * snapshot notice) leaves the JVM-wide AndroidUiDispatcher marked "scheduled" for good, and no Compose screen
         * recomposes in any later test of the JVM: clear the marks and schedule again.
         */
        private fun reviveCompose() {
            val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            for (mark in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
                AndroidUiDispatcher::class.java.getDeclaredField(mark).apply { isAccessible = true }.setBoolean(dispatcher, false)
            dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
        }

        /** Idles the main looper until [done] holds (background work and the stand-ins answer on other threads). */
        fun waitFor(seconds: Int = 10, done: () -> Boolean) {
            repeat(seconds * 20) { idle(); if (done()) return; Thread.sleep(50) }
            throw AssertionError("timed out")
        }

        /**
         * Touches [view] as a user's finger would: the view is shown, its rectangle lies inside its window and has a size;
         * then a down/up pair at its centre goes to the window's root.
         */
        fun touch(view: View) {
            val rect = onScreen(view)
            val x = rect.exactCenterX(); val y = rect.exactCenterY(); val time = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                MotionEvent.obtain(time, time + 50, action, x, y, 0).also { view.rootView.dispatchTouchEvent(it) }.recycle()
            idle()
        }

        /** Every window's root view: the activity's, and each dialog's or sheet's (a Compose dialog or modal sheet is a window of its own). */
        fun windows(): List<View> = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.mapNotNull { g.getRootView(it) } }

        /** The Compose roots under [view], or in every window. */
        fun composeRoots(view: View? = null): List<RootForTest> = (view?.let { listOf(it) } ?: windows()).flatMap { v ->
            (if (v is RootForTest) listOf(v) else listOf()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: listOf())
        }

        /**
         * Touches a Compose [node] as a user's finger would: it lies inside the shown window that holds it and has a size;
         * then a down/up pair at its centre goes to that root.
         */
        fun touch(node: SemanticsNode) {
            val root = composeRoots().first { r -> (r as View).isShown && r.semanticsOwner.getAllSemanticsNodes(true).any { it.id == node.id && it.boundsInRoot == node.boundsInRoot } } as View
            val b = node.boundsInRoot
            assertTrue("not inside the window: $b in ${root.width}x${root.height}", b.width > 0 && b.height > 0 && b.left >= 0 && b.top >= 0 && b.right <= root.width && b.bottom <= root.height)
            val time = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                MotionEvent.obtain(time, time + 50, action, b.center.x, b.center.y, 0).also { root.dispatchTouchEvent(it) }.recycle()
            idle()
        }

        /** Scrolls [view] into its window first, as a user swipes, then touches it. */
        fun scrollAndTouch(view: View) { scrollTo(view); touch(view) }

        fun scrollTo(view: View) { view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true); idle() }

        /** A user sees [view]: shown, sized, its rectangle inside its window and not hidden by a clipping parent. Returns that rectangle. */
        fun onScreen(view: View): Rect {
            assertTrue("not shown: $view", view.isShown)
            assertTrue("no size (${view.width}x${view.height}): $view", view.width > 0 && view.height > 0)
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            val rect = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
            val root = view.rootView
            assertTrue("outside the window ($rect in ${root.width}x${root.height}): $view", Rect(0, 0, root.width, root.height).contains(rect))
            val visible = Rect()
            // the local rectangle counts from the view's scroll position (a single-line button scrolls its text)
            assertTrue("clipped away: $view", view.getLocalVisibleRect(visible) && visible.contains(view.scrollX + view.width / 2, view.scrollY + view.height / 2))
            return rect
        }

        /** The text of [view] as a user reads it: the view is on screen (see [onScreen]). */
        fun read(view: TextView): String { onScreen(view); return view.text.toString() }

        /** Draws [root] to target/start/[name].png and returns (and prints) the texts shown. */
        fun screen(root: View, name: String): List<String> {
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start").mkdirs()
            File("target/start/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val texts = mutableListOf<String>()
            collect(root, texts)
            texts.forEach { println("[screen] $it") }
            return texts
        }

        /** A finger's drag on [root] from ([x], [y]) by [dy] pixels, in 20 moves; then the frames settle. */
        @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
        fun drag(root: RootForTest, x: Float, y: Float, dy: Float) {
            val looper = shadowOf(Looper.getMainLooper())
            val t = SystemClock.uptimeMillis()
            (root as View).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            for (step in 1..20) {
                looper.idleFor(java.time.Duration.ofMillis(16)); root.measureAndLayoutForTest()
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16L, MotionEvent.ACTION_MOVE, x, y + step * dy / 20, 0))
            }
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0))
            repeat(10) { looper.idleFor(java.time.Duration.ofMillis(100)); root.measureAndLayoutForTest() }
        }

        /** Draws each window (a sheet or dialog has one of its own) to target/start/NAME-i.png. */
        @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
        fun pngs(name: String) {
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); composeRoots().forEach { it.measureAndLayoutForTest() } }
            composeRoots().map { (it as View).rootView }.distinct().forEachIndexed { i, v -> screen(v, "$name-$i") }
        }

        /**
         * [text] reads in the topmost window that shows it: its node's darkest and lightest pixels differ by a contrast ratio of 4.5 or more.
         * [merged] false takes the text's own node, not the button that merges it (whose edges meet the window's ground).
         */
        fun assertReads(text: String, merged: Boolean = true) {
            val root = composeRoots().last { r -> r.semanticsOwner.getAllSemanticsNodes(true).any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true } }
            val b = root.semanticsOwner.getAllSemanticsNodes(merged).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.boundsInRoot
            val bitmap = Bitmap.createBitmap((root as View).width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            val contrast = contrast(bitmap, b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt())
            assertTrue("$text: contrast $contrast", contrast >= 4.5)
        }

        /** The contrast ratio of the lightest to the darkest pixel of [bitmap] in the given box. */
        fun contrast(bitmap: Bitmap, left: Int, top: Int, right: Int, bottom: Int): Double {
            val lum = (left until right).flatMap { x -> (top until bottom).map { y -> android.graphics.Color.luminance(bitmap.getPixel(x, y)) } }
            return (lum.max() + 0.05) / (lum.min() + 0.05)
        }

        private fun collect(view: View, texts: MutableList<String>) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is RootForTest) view.semanticsOwner.getAllSemanticsNodes(true).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotBlank()) texts += it.text }
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
        }
    }
}
