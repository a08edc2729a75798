/*
 * Drives the sign-up, sign-in, password reset, sign-out and account deletion screens end to end
 * under Robolectric, starting each test through StartTest.start or startSignedIn against the
 * CasServer account API and checking navigation destinations, AccountManager accounts and the
 * server's state. Interaction goes through Compose semantics: nodes gathers the merged nodes of
 * every shown Compose root in every window, and click, clickButton, clickTag, tap and type find a
 * node there and send it a touch or a semantics action. After each action, settle pushes snapshot
 * notices, advances the paused main looper and lays the roots out, because no frames are drawn.
 * until repeats settle with a check for up to 15 seconds and prints what is on screen when it
 * times out. A few tests call error mappers and form-state classes directly, without any screen.
 */
package com.mb.android.authentication

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.mb.android.dashboard.DashboardFragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.shadows.ShadowDialog
import android.os.SystemClock
import java.time.Duration
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.navigation.findNavController
import com.mb.android.MainActivity
import com.mb.android.R
import com.mb.android.StartTest.Companion.assertReads
import com.mb.android.StartTest.Companion.drag
import com.mb.android.StartTest.Companion.idle
import com.mb.android.StartTest.Companion.pngs
import com.mb.android.StartTest.Companion.start
import com.mb.android.StartTest.Companion.waitFor
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.user.UserEntity
import kotlinx.coroutines.runBlocking
import java.net.HttpURLConnection
import com.mb.data.datasources.storage.remote.cas.mapErrorResponse
import com.mb.data.datasources.storage.remote.cas.models.auth.ErrorResponseDTO
import com.mb.domain.errors.CASErrorKind
import com.mb.android.ui.common.EmailErrorMapper
import com.mb.android.ui.common.EmailErrorType
import com.mb.android.ui.common.EmailState
import com.mb.android.ui.common.PasswordMatchValidator
import com.mb.android.ui.common.PasswordState
import com.mb.android.ui.common.ValidatedTextFieldState
import com.mb.android.ui.common.isFieldValid
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URL
import org.robolectric.Shadows.shadowOf
import standin.cas.CasServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.mb.android.StartTest
import com.mb.android.StartTest.Companion.read
import com.mb.android.StartTest.Companion.scrollAndTouch
import com.mb.android.StartTest.Companion.scrollTo
import com.mb.android.StartTest.Companion.touch
import com.mb.android.StartTest.Companion.windows
import com.klaviyo.analytics.Klaviyo
import com.klaviyo.analytics.model.Profile
import com.mb.android.authentication.accountManager.AuthenticationService
import org.robolectric.Robolectric
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Account jobs A2–A9, each driven from the program's start against the account API stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {

    /**
     * Waits for signedOutShown as well as the button text, because a click on a Get Started that
     * is about to be replaced would be lost; then checks that each button navigates, with Back in
     * between.
     */
    @Test
    fun getStartedShowsBrandAndLeadsToCreateAccountAndSignIn() {
        val activity = start().get()
        until(activity) { signedOutShown(activity) && shows(activity, activity.getString(R.string.prelog_create_account)) }
        assertTrue(shows(activity, activity.getString(R.string.signin)))
        pngs("a2-get-started")
        // click needs a node with an OnClick action whose own text or a child's text equals the
        // string, ignoring case.
        click(activity, activity.getString(R.string.prelog_create_account))
        until(activity) { destination(activity) == R.id.create_account_fragment }
        // Back goes through the activity's OnBackPressedDispatcher, the path a system Back takes;
        // the test then expects get_started_fragment on top again.
        activity.onBackPressedDispatcher.onBackPressed()
        until(activity) { destination(activity) == R.id.get_started_fragment }
        click(activity, activity.getString(R.string.signin))
        until(activity) { destination(activity) == R.id.sign_in_fragment }
    }


    @Test
    fun createAccountValidatesThenRegistersAndSignsIn() {
        // Walks the form's validation one error at a time: an empty form, a malformed address,
        // then differing passwords. Only after that does it accept marketing and submit valid
        // data.
        val activity = start().get()
        until(activity) { signedOutShown(activity) && shows(activity, activity.getString(R.string.prelog_create_account)) }
        click(activity, activity.getString(R.string.prelog_create_account))
        until(activity) { destination(activity) == R.id.create_account_fragment }
        val create = activity.getString(R.string.string_9017_create_account)
        // An empty submit must show the full-name error.
        clickButton(activity, create)
        assertTrue(shows(activity, activity.getString(R.string.string_9031_please_enter_valid_full_name)))
        // Writes every window to PNG files while the error texts are showing.
        pngs("a3-create-account-errors")
        // the field errors and the privacy line read on the form's ground
        assertReads(activity.getString(R.string.string_9031_please_enter_valid_full_name))
        // type counts editable fields in semantics order: 0 first name, 1 last name, 2 e-mail, 3
        // password, 4 confirmation. A reordered form shifts every index.
        type(activity, 0, "Pat"); type(activity, 1, "Cook"); type(activity, 2, "not-an-address")
        type(activity, 3, "Secret#123"); type(activity, 4, "Secret#123")
        clickButton(activity, create)
        assertTrue(shows(activity, activity.getString(R.string.string_9032_please_enter_valid_email_address)))
        // Fixing the address while changing the confirmation leaves only the password-match error
        // to check next.
        type(activity, 2, "new@example.com"); type(activity, 4, "Other#123")
        clickButton(activity, create)
        assertTrue(shows(activity, activity.getString(R.string.signup_error_password_match)))
        // The drag starts at (160, 340) and moves 330 px up in 20 moves of 16.5 px each, which
        // brings the privacy line and the checkbox at the form's end into the window. single()
        // fails if the activity holds more than one Compose root.
        StartTest.composeRoots(activity.window.decorView).single().let { drag(it, 160f, 340f, -330f) }   // the form swiped up to its end
        pngs("a3-create-account")
        assertReads(activity.getString(R.string.signup_error_password_match))
        // The privacy sentence is one text node built from two strings, so the check uses their
        // exact concatenation.
        assertReads(activity.getString(R.string.createaccount_label_click_yes) + activity.getString(R.string.createaccount_label_privacy_policy))
        // tap is used because the policy words sit inside a ClickableText, which has no OnClick
        // action; it touches the middle character of that substring.
        tap(activity, activity.getString(R.string.createaccount_label_privacy_policy))
        // Robolectric records the started intent instead of opening a browser. Its data must equal
        // the privacy URL string resource.
        val browse = shadowOf(activity).nextStartedActivity
        assertEquals(activity.getString(R.string.url_mb_privacy_policy), browse?.data?.toString())
        type(activity, 4, "Secret#123")
        // The first toggleable node on the form is taken as the marketing checkbox.
        touch(nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null })   // marketing accepted
        clickButton(activity, create)
        until(activity) { destination(activity) == R.id.fragment_dashboard }
        // A successful sign-up must also leave exactly one system account of the app's type, named
        // by the e-mail.
        val accounts = AccountManager.get(activity).getAccountsByType(activity.getString(R.string.auth_account_type))
        assertEquals("new@example.com", accounts.single().name)
        // The stored user and the analytics profile are filled asynchronously, so both are polled
        // with until rather than asserted once.
        until(activity) { StorageRepo.instance.findUser("new@example.com") != null }
        // I11: the new account, marketing accepted, is identified with the analytics profile as a sign-in is
        until(activity) { Klaviyo.profile?.properties?.get("email") == "new@example.com" }
    }

    @Test
    fun signInShowsTheApiErrorThenSignsInAndSyncsGrills() {
        // Creates the user and a paired device directly at the API before the app starts. The
        // token returned by signup authorises a PUT of one smoker under a device id, and the PUT
        // must answer 201.
        CasServer.start()
        val token = runBlocking { UserRepo.instance.signup(UserEntity(login = "grill@example.com", password = "Secret#123", firstName = "Pat", lastName = "Cook", email = "grill@example.com", marketingAccepted = true)) }
        // cas.url is read from a system property; trimEnd avoids a double slash when the property
        // ends with one.
        val put = URL(System.getProperty("cas.url").trimEnd('/') + "/api/v1/paired-device/00AABBCCDDEEFF01").openConnection() as HttpURLConnection
        put.requestMethod = "PUT"; put.doOutput = true
        put.setRequestProperty("Authorization", "Bearer $token"); put.setRequestProperty("Content-Type", "application/json")
        put.outputStream.use { it.write("""{"name":"Backyard","deviceType":"smoker"}""".toByteArray()) }
        assertEquals(201, put.responseCode)
        // start() runs freshProcess, which starts CasServer again and clears the UserRepo session
        // cache. The later device check needs the user and device registered above to still be
        // there after that.
        val activity = start().get()
        until(activity) { signedOutShown(activity) && shows(activity, activity.getString(R.string.signin)) }
        click(activity, activity.getString(R.string.signin))
        until(activity) { destination(activity) == R.id.sign_in_fragment }
        type(activity, 0, "grill@example.com"); type(activity, 1, "Wrong#123")
        // The sign-in button is found by its test tag, not by its text.
        clickTag(activity, "sign_in_button")
        // the API's "Incorrect username or password" shows as the app's own text for that error
        until(activity) { shows(activity, activity.getString(R.string.cas_error_wrong_password)) }
        pngs("a4-sign-in-dialog")
        // The dialog shows its confirm label in upper case, so the upper-cased string is checked.
        // merged false takes the label's own node, so the measured box covers only the text on the
        // button.
        assertReads(activity.getString(R.string.OK).uppercase(), merged = false)   // the dialog's confirm label reads on its button
        click(activity, activity.getString(R.string.OK))
        // Retyping replaces both fields, so the corrected password goes out with the same address.
        type(activity, 0, "grill@example.com"); type(activity, 1, "Secret#123")
        clickTag(activity, "sign_in_button")
        until(activity) { destination(activity) == R.id.fragment_dashboard }
        val am = AccountManager.get(activity)
        val account = am.getAccountsByType(activity.getString(R.string.auth_account_type)).single()
        // A non-empty token stored for the account shows that sign-in saved the API token in
        // AccountManager.
        assertTrue(!am.peekAuthToken(account, AccountManager.KEY_AUTHTOKEN).isNullOrEmpty())
        // getDevices turns non-empty only once the app's sync has read the device paired above.
        until(activity) { StorageRepo.instance.getDevices().isNotEmpty() }
        // I11: signing in identifies the user (who accepted marketing) with the analytics profile
        until(activity) { Klaviyo.profile?.properties?.get("email") == "grill@example.com" }
    }

    @Test
    fun forgotPasswordShowsTheApiAnswer() {
        // Asks for a reset of an unknown address first and expects the error dialog. It then asks
        // for the registered address and expects the success text.
        CasServer.start()
        runBlocking { UserRepo.instance.signup(UserEntity(login = "lost@example.com", password = "Secret#123", firstName = "Pat", lastName = "Cook", email = "lost@example.com")) }
        val activity = start().get()
        until(activity) { signedOutShown(activity) && shows(activity, activity.getString(R.string.signin)) }
        click(activity, activity.getString(R.string.signin))
        until(activity) { destination(activity) == R.id.sign_in_fragment }
        tap(activity, activity.getString(R.string.forgot_password))
        until(activity) { destination(activity) == R.id.forgot_password_fragment }
        type(activity, 0, "nobody@example.com")
        // A5: the button's label is laid out whole, not cut by the button's height
        val reset = nodes(activity).first { hasText(it, activity.getString(R.string.reset_password)) }
        // GetTextLayoutResult fills the list with the label's current layout. didOverflowHeight
        // true would mean the label's lines do not fit its height.
        assertTrue(!mutableListOf<TextLayoutResult>().also { reset.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(it) }.single().didOverflowHeight)
        // Draws only the activity's decor view, before any dialog exists; pngs later draws every
        // window.
        StartTest.screen(activity.window.decorView, "a5-forgot-password")
        click(activity, activity.getString(R.string.reset_password))
        until(activity) { shows(activity, activity.getString(R.string.forget_password_error)) }
        pngs("a5-forgot-password-dialog")
        // The upper-cased sign_in_ok is the dialog's confirm label, checked the same way as OK in
        // the sign-in test.
        assertReads(activity.getString(R.string.sign_in_ok).uppercase(), merged = false)
        click(activity, activity.getString(R.string.sign_in_ok))
        type(activity, 0, "lost@example.com")
        click(activity, activity.getString(R.string.reset_password))
        until(activity) { shows(activity, activity.getString(R.string.forget_password_success)) }
    }

    @Test
    fun createAccountKeepsTheTypedFormAfterTheApiRefusesIt() {
        CasServer.start()
        runBlocking { UserRepo.instance.signup(UserEntity(login = "taken@example.com", password = "Secret#123", firstName = "Pat", lastName = "Cook", email = "taken@example.com")) }
        val activity = start().get()
        until(activity) { signedOutShown(activity) && shows(activity, activity.getString(R.string.prelog_create_account)) }
        click(activity, activity.getString(R.string.prelog_create_account))
        until(activity) { destination(activity) == R.id.create_account_fragment }
        type(activity, 0, "Sam"); type(activity, 1, "Smoke"); type(activity, 2, "taken@example.com")
        type(activity, 3, "Secret#123"); type(activity, 4, "Secret#123")
        touch(nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null })   // marketing accepted
        // clickButton is used here because the create-account text can also appear on another
        // clickable node of the screen.
        clickButton(activity, activity.getString(R.string.string_9017_create_account))
        // the e-mail is registered already: the API refuses it and the app says so
        until(activity) { shows(activity, activity.getString(R.string.cas_error_user_exists)) }
        // The refusal dialog is dismissed with its confirm button. Waiting until the message has
        // left makes the next reads come from the form, not the dialog.
        click(activity, activity.getString(R.string.confirm))
        until(activity) { !shows(activity, activity.getString(R.string.cas_error_user_exists)) }
        // what the user typed and ticked is still in the form, to correct and send again
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Sam", "Smoke", "taken@example.com")))
        // ToggleableState.On shows that the marketing tick survived the refusal.
        assertEquals(androidx.compose.ui.state.ToggleableState.On, nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsProperties.ToggleableState])
    }

    @Test
    fun signInAndForgotPasswordKeepTheTypedEmailAfterTheApiRefusesIt() {
        // Repeats the check on two screens: a wrong password on sign-in and an unknown address on
        // reset each bring an error dialog. After each dialog is dismissed, the typed e-mail must
        // still be among the editable texts.
        CasServer.start()
        runBlocking { UserRepo.instance.signup(UserEntity(login = "keep@example.com", password = "Secret#123", firstName = "Pat", lastName = "Cook", email = "keep@example.com")) }
        val activity = start().get()
        until(activity) { signedOutShown(activity) && shows(activity, activity.getString(R.string.signin)) }
        click(activity, activity.getString(R.string.signin))
        until(activity) { destination(activity) == R.id.sign_in_fragment }
        type(activity, 0, "keep@example.com"); type(activity, 1, "Wrong#123")
        clickTag(activity, "sign_in_button")
        until(activity) { shows(activity, activity.getString(R.string.cas_error_wrong_password)) }
        click(activity, activity.getString(R.string.OK))
        until(activity) { !shows(activity, activity.getString(R.string.cas_error_wrong_password)) }
        // the e-mail the user typed is still in its field
        assertTrue(texts(activity).toString(), "keep@example.com" in texts(activity))
        tap(activity, activity.getString(R.string.forgot_password))
        until(activity) { destination(activity) == R.id.forgot_password_fragment }
        type(activity, 0, "nobody@example.com")
        click(activity, activity.getString(R.string.reset_password))
        until(activity) { shows(activity, activity.getString(R.string.forget_password_error)) }
        click(activity, activity.getString(R.string.sign_in_ok))
        until(activity) { !shows(activity, activity.getString(R.string.forget_password_error)) }
        // texts includes each node's EditableText, which is how a field's current content is
        // found.
        assertTrue(texts(activity).toString(), "nobody@example.com" in texts(activity))
    }

    /** A9: the system's authenticator binds only for its action; add account and a missing token open the app's sign-in, a stored token is returned. */
    @Test
    fun accountAuthenticatorAnswersTheSystem() {
        // startSignedIn registers and signs in through UserRepo before start, so an account
        // already exists when the authenticator is asked.
        val activity = StartTest.startSignedIn().get()
        until(activity) { destination(activity) == R.id.fragment_dashboard }
        // setupService creates the service under Robolectric. Its binder must carry the system's
        // authenticator interface descriptor.
        val service = Robolectric.setupService(AuthenticationService::class.java)
        val binder = service.onBind(Intent("android.accounts.AccountAuthenticator"))
        assertEquals("android.accounts.IAccountAuthenticator", binder?.interfaceDescriptor)
        assertNull(service.onBind(Intent("android.intent.action.VIEW")))
        // The !! fails the test if the service holds no authenticator after binding.
        val authenticator = service.accountAuthenticator!!
        val type = activity.getString(R.string.auth_account_type)
        // An answer counts as opening sign-in when it carries a KEY_INTENT aimed at MainActivity.
        fun opensSignIn(answer: android.os.Bundle?) =
            answer?.getParcelable<Intent>(AccountManager.KEY_INTENT)?.component?.className == MainActivity::class.java.name
        assertTrue(opensSignIn(authenticator.addAccount(null, type, null, null, null)))
        val account = accounts(activity).single()
        val stored = AccountManager.get(activity).peekAuthToken(account, AccountManager.KEY_AUTHTOKEN)
        // For the signed-in account, getAuthToken must return the same token peekAuthToken reads,
        // together with the account's name.
        val answer = authenticator.getAuthToken(null, account, AccountManager.KEY_AUTHTOKEN, null)!!
        assertEquals(stored, answer.getString(AccountManager.KEY_AUTHTOKEN))
        assertEquals(account.name, answer.getString(AccountManager.KEY_ACCOUNT_NAME))
        // An account AccountManager does not hold has no stored token, so the answer must be the
        // sign-in intent.
        assertTrue(opensSignIn(authenticator.getAuthToken(null, android.accounts.Account("nobody@example.com", type), AccountManager.KEY_AUTHTOKEN, null)))
        // A default of true is passed to getBoolean, so a missing result key also fails the check
        // for false.
        assertEquals(false, authenticator.hasFeatures(null, account, arrayOf("any"))!!.getBoolean(AccountManager.KEY_BOOLEAN_RESULT, true))
    }

    @Test
    fun signOutFromMyInfoRemovesTheAccount() {
        // openMyInfo signs in and opens My info. The profile is set on the analytics SDK by hand
        // so that sign-out's clearing of it can be checked.
        val activity = openMyInfo("out@example.com")
        Klaviyo.setProfile(Profile().setEmail("out@example.com"))   // the analytics services know the user
        // On this screen btnSave carries the sign-out label, which read confirms before the button
        // is touched.
        val signOut = activity.findViewById<TextView>(R.id.btnSave)!!
        // scrollTo comes first, because touch asserts the view lies fully inside its window and is
        // not clipped.
        scrollTo(signOut)
        assertEquals(activity.getString(R.string.sign_out), read(signOut))
        StartTest.screen(activity.window.decorView, "a6-my-info")
        touch(signOut)
        // Waits for both the removal of the system account and the navigation to
        // get_started_fragment.
        until(activity) { accounts(activity).isEmpty() && destination(activity) == R.id.get_started_fragment }
        // I11: and forget the user's profile
        assertNull(Klaviyo.profile)
        // Back doesn't return to the signed-in screens: it leaves the app from Get Started
        (activity as MainActivity).onBackPressedDispatcher.onBackPressed()
        // settle lets the Back take effect. The activity either finishes or stays on Get Started;
        // in neither case may the dashboard be on top.
        settle()
        assertTrue(activity.isFinishing || destination(activity) == R.id.get_started_fragment)
        assertTrue(destination(activity) != R.id.fragment_dashboard)
    }

    @Test
    fun deleteAccountFromMyInfoDeletesItAtTheApiAndSignsOut() {
        // The account-only control must leave the address among the API's marketing profiles.
        deleteFromMyInfo("gone@example.com", R.id.myInfoDeleteAccount)
        assertTrue("the marketing profile is kept", "gone@example.com" in marketingProfiles())
    }

    @Test
    fun deleteAccountAndDataAlsoDeletesTheMarketingProfile() {
        // The control for the account and its data must also remove the address from the API's
        // marketing profiles.
        deleteFromMyInfo("gone2@example.com", R.id.myInfoDeleteAccountAndData)
        assertTrue("gone2@example.com" !in marketingProfiles())
    }

    /** Deletes [email]'s account (it has a marketing profile) through the My info control [control] and its dialog. */
    private fun deleteFromMyInfo(email: String, control: Int) {
        val activity = openMyInfo(email)
        // Reuses the token the app stored at sign-in to create the marketing profile with a PATCH,
        // which must answer 200.
        val token = AccountManager.get(activity).peekAuthToken(accounts(activity).single(), AccountManager.KEY_AUTHTOKEN)
        val profile = Request.Builder().url(System.getProperty("cas.url").trimEnd('/') + "/api/v1/klaviyo/profiles/")
            .header("Authorization", "Bearer $token").patch("""{"email":"$email"}""".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(profile).execute().use { assertEquals(200, it.code) }
        // scrollAndTouch brings the control into view and touches it; settle then lets the
        // confirmation dialog appear.
        scrollAndTouch(activity.findViewById(control)!!)
        settle()
        // getLatestDialog returns the most recently shown dialog. The cast fails if it is not an
        // appcompat AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val delete = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
        assertEquals(activity.getString(R.string.delete_account), read(delete))
        touch(delete)
        until(activity) { accounts(activity).isEmpty() && destination(activity) == R.id.get_started_fragment }
        // A new login with the old password must answer 403. This shows the API deleted the
        // account and the app did not only sign out.
        val login = URL(System.getProperty("cas.url").trimEnd('/') + "/api/v1/auth/login").openConnection() as HttpURLConnection
        login.requestMethod = "POST"; login.doOutput = true; login.setRequestProperty("Content-Type", "application/json")
        login.outputStream.use { it.write("""{"login":"$email","password":"Secret#123"}""".toByteArray()) }
        assertEquals(403, login.responseCode)
    }

    /** The account API's marketing (analytics) profiles, by e-mail. */
    @Suppress("UNCHECKED_CAST")
    private fun marketingProfiles() = CasServer::class.java.getDeclaredField("profiles").apply { isAccessible = true }.get(null) as Map<String, Any>

    @Test
    fun apiAnswering401SignsOut() {
        val activity = openMyInfo("forced@example.com")
        // Waiting for the first name to read "Pat" makes sure My info has loaded before the
        // account is deleted underneath it.
        until(activity) { activity.findViewById<TextView>(R.id.editTextFirstName)!!.text.toString() == "Pat" }
        val token = AccountManager.get(activity).peekAuthToken(accounts(activity).single(), AccountManager.KEY_AUTHTOKEN)
        // the account goes away elsewhere: from now on the API answers this token with 401
        val delete = URL(System.getProperty("cas.url").trimEnd('/') + "/api/v1/user/me").openConnection() as HttpURLConnection
        // DELETE of user/me with the app's own token removes the account at the API; 200 confirms
        // it.
        delete.requestMethod = "DELETE"; delete.setRequestProperty("Authorization", "Bearer $token")
        assertEquals(200, delete.responseCode)
        // one call (saving My info) meets the 401: no late sign-out is left to reach the next test's account
        touch(activity.findViewById(R.id.layout_navigation_container_right)!!)
        // A forced sign-out must end like a manual one: no system account and Get Started on top.
        until(activity) { accounts(activity).isEmpty() && destination(activity) == R.id.get_started_fragment }
    }

    @Test
    fun apiErrorDescriptionsMapToTheirKinds() {
        // kind wraps a description in ErrorResponseDTO and maps it. A null description yields no
        // error, and an unknown one such as "Teapot" falls to thirdPartyError.
        fun kind(description: String?) = mapErrorResponse(ErrorResponseDTO(description))?.kind
        assertEquals(CASErrorKind.wrongPassword, kind("Incorrect username or password"))
        assertEquals(CASErrorKind.userNotFound, kind("User does not exist"))
        assertEquals(CASErrorKind.userAlreadyRegistered, kind("User already exists"))
        assertEquals(CASErrorKind.emptyCredentials, kind("Please provide a username and password"))
        assertEquals(CASErrorKind.wrongName, kind("firstName is required"))
        assertEquals(CASErrorKind.invalidEmail, kind("Invalid email address"))
        // Two different authorization descriptions both map to unauthorizedResponse.
        assertEquals(CASErrorKind.unauthorizedResponse, kind("The authorization header does not contain a valid oauth client id and secret"))
        assertEquals(CASErrorKind.unauthorizedResponse, kind("unauthorized"))
        assertEquals(CASErrorKind.thirdPartyError, kind("Teapot"))
        assertNull(kind(null))
    }

    @Test
    fun formFieldErrorsShowOnlyOnceFocusedAndFollowTheirValidators() {
        // Uses the state objects alone, with no screen. Before canShowError is set, markErrorShown
        // still leaves the message null. After it, an empty name gives the empty string, and valid
        // text clears the error.
        val name = ValidatedTextFieldState(::isFieldValid)
        name.markErrorShown()
        assertNull("never focused: no error yet", name.getErrorMessage())
        name.canShowError.value = true; name.markErrorShown()
        assertEquals("", name.getErrorMessage())
        name.text.value = "Pat"
        assertNull(name.getErrorMessage())
        val email = EmailState().apply { canShowError.value = true; text.value = "not-an-address"; markErrorShown() }
        // EmailErrorMapper must read INVALID_EMAIL back from the message that the e-mail state
        // produces.
        assertEquals(EmailErrorType.INVALID_EMAIL, EmailErrorMapper.parseEmailError(email.getErrorMessage()!!))
        email.text.value = "pat@example.com"
        assertNull(email.getErrorMessage())
        val password = PasswordState().apply { text.value = "Secret#123" }
        // The validator compares its own text with the given password state's text; isValid turns
        // true once both read Secret#123.
        val confirm = PasswordMatchValidator(password).apply { text.value = "Other#123" }
        assertTrue(!confirm.isValid())
        confirm.text.value = "Secret#123"
        assertTrue(confirm.isValid())
    }

    private fun openMyInfo(email: String): Activity {
        // Signs in as the given address with startSignedIn's default password and names, then
        // starts the activity.
        val activity = StartTest.startSignedIn(email).get()
        // the dashboard rebuilds its tab graph (back to Devices) once the brand arrives: tap Profile after that
        until(activity) { dashboard(activity)?.viewModel?.brand?.value != null && inner(activity) == R.id.devicesFragment }
        // The Profile tab is found as menuFragment inside the bottom navigation view and touched
        // as an ordinary view.
        touch(activity.findViewById<View>(R.id.bottom_navigation)!!.findViewById<View>(R.id.menuFragment)!!)
        // Switching tabs is not enough: the My info row must also be shown before touch can accept
        // it.
        until(activity) { inner(activity) == R.id.menuFragment && activity.findViewById<View>(R.id.profileMyInfoText)?.isShown == true }
        touch(activity.findViewById(R.id.profileMyInfoText)!!)
        until(activity) { inner(activity) == R.id.myInfoFragment }
        return activity
    }

    /**
     * The primary fragment of the activity's main nav host. It is null whenever the top
     * destination is not a DashboardFragment.
     */
    private fun dashboard(activity: Activity) = ((activity as MainActivity).supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).childFragmentManager.primaryNavigationFragment as? DashboardFragment

    /**
     * The destination of the dashboard's own nested nav host, or null while no dashboard is on
     * top.
     */
    private fun inner(activity: Activity) = dashboard(activity)?.let { (it.childFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id }

    /**
     * Only accounts of the app's type count, so other accounts on the system are ignored.
     */
    private fun accounts(activity: Activity) =
        AccountManager.get(activity).getAccountsByType(activity.getString(R.string.auth_account_type)).toList()


    /** The start decided "not signed in" and put its own Get Started on top (clicks before that reach a screen about to go). */
    private fun signedOutShown(activity: Activity) = (activity as MainActivity).viewModel.navigation.value == false

    /**
     * The top destination of the main nav graph, or null before one is set.
     */
    private fun destination(activity: Activity) =
        activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id

    /**
     * Walks the view tree depth first and collects every shown Compose root. Unlike
     * StartTest.composeRoots, it leaves out hidden roots.
     */
    private fun roots(view: View, out: MutableList<RootForTest> = mutableListOf()): List<RootForTest> {
        if (view is RootForTest && view.isShown) out += view
        if (view is ViewGroup) for (i in 0 until view.childCount) roots(view.getChildAt(i), out)
        return out
    }

    /**
     * The merged semantics nodes of every shown Compose root in every window, dialogs and sheets
     * included.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> =
        windows().flatMap { roots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    /**
     * Each node's display texts, plus its editable text if it has one, so typed field content is
     * included.
     */
    private fun texts(activity: Activity): List<String> = nodes(activity).flatMap { n ->
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    /** Lets Compose lay out and draw a few frames (the main looper's clock moves on). */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun settle() = repeat(3) {
        // Pushes state writes made outside composition, such as SetText, to Compose before the
        // clock moves.
        Snapshot.sendApplyNotifications()
        // Advancing the paused looper by 100 ms runs the callbacks due in that time; three rounds
        // advance it 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Robolectric draws no frames, and Compose measures a changed node only in draw: lay the roots out here
        windows().flatMap { roots(it) }.forEach { it.measureAndLayoutForTest() }
    }

    /**
     * waitFor(15) allows 15 × 20 = 300 rounds, each idling, running settle and the check, then
     * sleeping 50 ms. On timeout it prints the destination and texts, then rethrows.
     */
    private fun until(activity: Activity, done: () -> Boolean) = try {
        waitFor(15) { settle(); done() }
    } catch (e: AssertionError) {
        println("[shown] at " + destination(activity) + ": " + texts(activity)); throw e
    }

    /**
     * Compares whole texts, ignoring case. It prints the screen whenever the text is missing,
     * which also happens on every round of a wait for a text to disappear.
     */
    private fun shows(activity: Activity, text: String) =
        texts(activity).any { it.equals(text, true) }.also { if (!it) println("[shown] " + texts(activity)) }

    /**
     * Compares whole text parts, ignoring case, so a substring does not match; tap, unlike this,
     * uses contains.
     */
    private fun hasText(n: SemanticsNode, text: String) =
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.equals(text, true) } == true

    /** Clicks the clickable node showing [text] (or whose child shows it). */
    private fun click(activity: Activity, text: String) {
        // Takes the first match across all windows, in the order nodes returns them.
        val node = nodes(activity).first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (hasText(n, text) || n.children.any { hasText(it, text) })
        }
        // The local touch, which runs settle after StartTest's touch.
        touch(node)
    }

    /** Clicks the button labelled [text] (the clickable node whose child shows it). */
    private fun clickButton(activity: Activity, text: String) {
        // Takes the last matching clickable node rather than the first, so when two clickables
        // carry the text, the later one in semantics order is touched.
        touch(nodes(activity).last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && (hasText(n, text) || n.children.any { hasText(it, text) }) })
    }

    /** A user's touch on [node] (StartTest's), then a few frames. */
    private fun touch(node: SemanticsNode) { StartTest.touch(node); settle() }

    /** Taps the text [text] with a touch (for ClickableText, which has no click action). */
    private fun tap(activity: Activity, text: String) {
        // Finds the first shown root whose text contains the string as a substring, then that
        // root's first such node. contains lets a link word be found inside a longer sentence.
        val root = windows().flatMap { roots(it) }.first { r -> r.semanticsOwner.getAllSemanticsNodes(true).any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(text) } == true } }
        val node = root.semanticsOwner.getAllSemanticsNodes(true).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(text) } == true }
        // Joins the node's text parts into one string, so the offset of the text lines up with the
        // single layout result's character offsets.
        val all = node.config[SemanticsProperties.Text].joinToString("") { it.text }
        val layout = mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(it) }.single()
        // Aims at the middle character of the text: a 14-character text starting at offset 20 uses
        // the box of character 20 + 7 = 27.
        val box = layout.getBoundingBox(all.indexOf(text) + text.length / 2)
        // The box is in the text's own coordinates; adding the node's top-left corner in the root
        // gives the touch point in the root view.
        val x = node.boundsInRoot.left + box.center.x
        val y = node.boundsInRoot.top + box.center.y
        val view = root as View
        // Fails instead of sending a touch that a finger could not give to this root.
        assertTrue("not inside the window: $x,$y in ${view.width}x${view.height}", view.isShown && x in 0f..view.width.toFloat() && y in 0f..view.height.toFloat())
        val t = SystemClock.uptimeMillis()
        // DOWN and UP share one down time, with UP 50 ms later, which makes a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
    }

    private fun clickTag(activity: Activity, tag: String) {
        // first throws if no node carries the tag, which fails the test.
        touch(nodes(activity).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag })
    }

    /** Types [value] into the [index]th editable field on screen. */
    private fun type(activity: Activity, index: Int, value: String) {
        // The editable fields are the nodes with a SetText action, in the order nodes returns
        // them.
        val fields = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        // Focuses the field first when it offers that action, because the form shows errors only
        // for fields that have been focused; settle applies the focus before the text is set.
        fields[index].config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        settle()
        // SetText replaces the field's whole content, so typing into a filled field overwrites it.
        fields[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle()
    }
}
