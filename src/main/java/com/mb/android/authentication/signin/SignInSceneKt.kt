/*
 * Builds the email and password sign-in screen. SignInScene observes the view model's signInError
 * and brand LiveData, owns the loading flag, and composes SignInForm, followed by a LoadingSpinner
 * while that flag is set. SignInForm holds the field states and several remembered flags, and
 * draws each field's underline and error text from EmailState and PasswordState. On a valid submit
 * it sets loading, clears loginAttempted and calls viewModel.loginUser. A non-empty signInError
 * comes back as the form's email parameter: the scene drops loading, the form raises
 * showBadCredentialsError, and ErrorDialog shows that value until it is closed.
 */
package com.mb.android.authentication.signin

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mb.android.R
import com.mb.android.authentication.createAccount.TextFieldError
import com.mb.android.ui.common.ButtonDialogConfirm
import com.mb.android.ui.common.EmailErrorMapper
import com.mb.android.ui.common.EmailErrorType
import com.mb.android.ui.common.EmailState
import com.mb.android.ui.common.MBButtonRed
import com.mb.android.ui.common.PasswordState
import com.mb.android.ui.common.SpacerMB
import com.mb.android.ui.common.TextFieldSimple
import com.mb.android.ui.common.ToolBar
import com.mb.android.ui.compose.LoadingSpinner

/**
 * Shows message as the body of a dialog titled with the sign_in string. The caller's flag decides
 * whether the dialog is composed, so both OK and an outside dismissal close it just by setting
 * that flag to false.
 */
@Composable
private fun ErrorDialog(
    errorVisible: MutableState<Boolean>,
    message: String,
) {
    AlertDialog(
        onDismissRequest = { errorVisible.value = false },
        confirmButton = { ButtonDialogConfirm(onClick = { errorVisible.value = false }, text = stringResource(R.string.OK)) },
        title = {
            Text(text = stringResource(R.string.sign_in))
        },
        text = { Text(message) },
    )
}

/**
 * The email parameter carries the observed signInError text, not an address typed into the form.
 * The form reads it only to raise the error dialog and to use it as the dialog's message. The
 * loading flag is owned by SignInScene; this form only sets it to true, on a valid submit.
 */
@Composable
private fun SignInForm(
    email: String,
    loading: MutableState<Boolean>,
    viewModel: SignInViewModel,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val screenPadding = dimensionResource(id = R.dimen.padding_screen)
    val focusManager = LocalFocusManager.current
    // Each FocusRequester is handed to its field. The password one is also used by the email
    // field's onNext action, to move focus forward to the password field.
    val emailFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    val emailState = remember { EmailState() }
    val passwordState = remember { PasswordState() }
    // Set only by the password field's onFocus, and never reset, so the password hint stays
    // visible after the first focus.
    val touched = remember { mutableStateOf(false) }
    val passwordShown = remember { mutableStateOf(false) }
    val passwordHasErrors = remember { mutableStateOf(false) }
    val showBadCredentialsError = remember { mutableStateOf(false) }
    // Stops an error value that has already been shown from reopening the dialog. It becomes true
    // when the dialog composes, and only a valid submit sets it back to false.
    val loginAttempted = remember { mutableStateOf(false) }
    val spacerHeight = dimensionResource(id = R.dimen.marginSmall)
    // Remembered with an initial value of 0, so the form starts at the top and keeps its scroll
    // position across recompositions.
    val scrollState = remember { ScrollState(0) }

    // give error if needed
    if (email.isNotEmpty() && !loginAttempted.value) {
        // put in error
        showBadCredentialsError.value = true
    }

    Scaffold(topBar = {
        Surface(color = colorResource(id = R.color.theme_background)) {
            SpacerMB(15.dp)
            // The title is left empty, and the back setting comes from the brand_rev_logo boolean
            // resource. Pressing back is handed to viewModel.navigateBack().
            ToolBar(title = "",
                    back = booleanResource(id = R.bool.brand_rev_logo),
                    onBack = {
                viewModel.navigateBack()
            })
        }

    }) { innerPadding ->
        Surface(color = colorResource(id = R.color.theme_background)) {
            SpacerMB(height = 10.dp)
            Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(start = screenPadding, end = screenPadding),
                    contentAlignment = Alignment.TopStart) {
                // The scrolling box fills the outer Box behind the button column. That column is a
                // later child of the outer Box, so it is drawn over the bottom of this area.
                Box(modifier = Modifier.verticalScroll(scrollState, true), contentAlignment = Alignment.TopStart) {
                    Column(modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {
                        SpacerMB()
                        Text(text = stringResource(id = R.string.sign_in),
                                color = colorResource(id = R.color.theme_onBackground),
                                fontSize = dimensionResource(id = R.dimen.text_big).value.sp,
                                fontWeight = FontWeight.Bold)
                        SpacerMB(height = 10.dp)
                        // When the email field gains focus, the password state is marked unfocused
                        // and the email error is marked as shown. The Next action does the same
                        // marking and then moves focus to the password field.
                        TextFieldSimple(label = stringResource(id = R.string.email),
                                       validator = emailState,
                                       onFocus = {
                                           passwordState.setFocused(false)
                                           emailState.markErrorShown()
                                       },
                                       actions = KeyboardActions(onNext = {
                                           emailState.markErrorShown()
                                           passwordFocusRequester.requestFocus()
                                       }),
                                       focusRequester = emailFocusRequester,
                                       modifier = Modifier.testTag("sign_in_email"))

                        SpacerMB(height = spacerHeight)

                        // Draws the neutral or error-coloured underline only when the email is
                        // valid, empty or focused. The line is 1.5dp while focused and 0.5dp
                        // otherwise. An unfocused, non-empty, invalid email skips this block and
                        // gets only the bar drawn below.
                        if (emailState.isValid() || emailState.getText().isEmpty() || emailState.isFocused()) {
                            if (emailState.getErrorMessage() != "" && emailState.getErrorMessage() != null) {
                                if (emailState.isFocused()) {
                                    Box(modifier = Modifier
                                            .fillMaxWidth()
                                            .height(1.5.dp)
                                            .background(colorResource(id = R.color.theme_error)))
                                } else {
                                    Box(modifier = Modifier
                                            .fillMaxWidth()
                                            .height(0.5.dp)
                                            .background(colorResource(id = R.color.theme_error)))
                                }
                            }
                            else {
                                if (emailState.isFocused()) {
                                    Box(modifier = Modifier
                                            .fillMaxWidth()
                                            .height(1.5.dp)
                                            .background(colorResource(id = R.color.theme_onBackground)))
                                } else {
                                    Box(modifier = Modifier
                                            .fillMaxWidth()
                                            .height(0.5.dp)
                                            .background(colorResource(id = R.color.theme_onBackground)))
                                }
                            }
                        }

                        // A non-null error adds a second, thicker bar (2dp focused, 1dp otherwise)
                        // plus the error text. `!==` against null behaves the same as `!=` here.
                        val message = emailState.getErrorMessage()
                        if (message !== null) {
                            if (emailState.isFocused()) {
                                Box(modifier = Modifier
                                        .fillMaxWidth()
                                        .height(2.dp)
                                        .background(colorResource(id = R.color.theme_error)))
                            } else {
                                Box(modifier = Modifier
                                        .fillMaxWidth()
                                        .height(1.dp)
                                        .background(colorResource(id = R.color.theme_error)))
                            }
                            // Only EMAIL_REQUIRED gets its own wording. Every other parsed type
                            // shows the generic email_is_invalid text.
                            when (EmailErrorMapper.parseEmailError(message)) {
                                EmailErrorType.EMAIL_REQUIRED -> TextFieldError(stringResource(id = R.string.email_required))
                                else -> TextFieldError(stringResource(id = R.string.email_is_invalid))
                            }

                        }
                        SpacerMB()

                        Box(contentAlignment = Alignment.TopStart) {
                            // When the password field gains focus, it marks the email field
                            // unfocused and its error shown, and sets touched. The Next action
                            // marks the password error shown, frees focus and hides the keyboard,
                            // so it ends the form instead of moving on.
                            TextFieldSimple(label = stringResource(id = R.string.password),
                                           validator = passwordState,
                                           onFocus = {
                                               emailState.setFocused(false)
                                               emailState.markErrorShown()
                                               touched.value = true
                                           },
                                           actions = KeyboardActions(onNext = {
                                               passwordState.markErrorShown()

                                               // close keyboard
                                               passwordFocusRequester.freeFocus()
                                               keyboard?.hide()
                                           }),
                                           focusRequester = passwordFocusRequester,
                                           transformation = if (passwordShown.value) {
                                               VisualTransformation.None
                                           } else {
                                               PasswordVisualTransformation()
                                           },
                                           modifier = Modifier.testTag("sign_in_password"))

                            // Aligned BottomEnd inside the shared Box, so the icon sits over the
                            // right end of the password field. It swaps between the hide and show
                            // drawables to match passwordShown.
                            IconButton(onClick = {
                                passwordShown.value = !passwordShown.value
                            },
                                       modifier = Modifier
                                               .height(40.dp)
                                               .align(Alignment.BottomEnd)
                            ) {
                                Image(painterResource(
                                        id = if (passwordShown.value) R.drawable.password_hide
                                        else R.drawable.password_show), "")
                            }
                        }

                        SpacerMB(height = spacerHeight)

                        if (passwordState.isValid() || passwordState.getText().isEmpty() || passwordState.isFocused()) {
                            // When a non-empty password error exists, nothing is drawn here,
                            // because the bar after passwordHasErrors covers it. An empty-string
                            // error falls through to the neutral underline. It also counts as an
                            // error at the next check, so the error bar is drawn under it as well.
                            if (passwordState.getErrorMessage() != "" && passwordState.getErrorMessage() != null) {
                                // the error underline is drawn below
                            }
                            else {
                                if (passwordState.isFocused()) {
                                    Box(modifier = Modifier
                                            .fillMaxWidth()
                                            .height(1.5.dp)
                                            .background(colorResource(id = R.color.theme_onBackground)))
                                } else {
                                    Box(modifier = Modifier
                                            .fillMaxWidth()
                                            .height(0.5.dp)
                                            .background(colorResource(id = R.color.theme_onBackground)))
                                }
                            }
                        }

                        // Recomputed on every composition from the current state, before the check
                        // below reads it. The stored value only carries the result to that check.
                        passwordHasErrors.value = passwordState.getErrorMessage() != null

                        // The same register_user_password_hint string is used both ways. After the
                        // first focus with no error it is plain hint-coloured text; with an error
                        // it appears through TextFieldError under an error bar. It is shown even
                        // before the field is touched.
                        if (touched.value && !passwordHasErrors.value) {
                            Text(text = stringResource(id = R.string.register_user_password_hint),
                                    color = colorResource(id = R.color.theme_hint))
                        } else if (passwordHasErrors.value) {
                            if (passwordState.isFocused()) {
                                Box(modifier = Modifier
                                        .fillMaxWidth()
                                        .height(2.dp)
                                        .background(colorResource(id = R.color.theme_error)))
                            } else {
                                Box(modifier = Modifier
                                        .fillMaxWidth()
                                        .height(1.dp)
                                        .background(colorResource(id = R.color.theme_error)))
                            }
                            TextFieldError(stringResource(id = R.string.register_user_password_hint))
                        }

                        SpacerMB(height = 30.dp)

                        ClickableText(text = AnnotatedString(stringResource(id = R.string.forgot_password)),
                                      style = TextStyle(color = colorResource(id = R.color.theme_onBackground)),
                                      onClick = {
                                          viewModel.forgotPasswordClicked()
                                      })

                        // Adds room at the end of the scroll content, so the lower items can
                        // scroll up clear of the button column that overlays the bottom.
                        SpacerMB(height = 200.dp)

                    }
                }
                Column(modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .background(colorResource(id = R.color.theme_background)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {

                    // Submits only when both states report a null error message. Otherwise it
                    // marks both errors as shown so they appear, and still hides the keyboard and
                    // clears focus.
                    MBButtonRed(onClick = {
                        val emailError = emailState.getErrorMessage()
                        val pwdError = passwordState.getErrorMessage()
                        if (emailError == null && pwdError == null) {
                            // show loading
                            keyboard?.hide()
                            // Passing true forces focus to clear, even from a field that would
                            // otherwise keep it.
                            focusManager.clearFocus(true)
                            loading.value = true
                            // Resetting this lets the next non-empty signInError raise the dialog
                            // again. This holds even when it carries the same text as the last
                            // error.
                            loginAttempted.value = false

                            // send to backend
                            val inputEmail = emailState.getText().trim()
                            // The email is trimmed before sending, but the password is passed
                            // exactly as typed.
                            val inputPassword = passwordState.getText()
                            viewModel.logEvent("auth_sign_in_submit")
                            // loginUser empties the error first, so an earlier value is not
                            // mistaken for the result of this attempt, and logs the address.
                            viewModel.loginUser(inputEmail, inputPassword)
                        } else {
                            emailState.markErrorShown()
                            passwordState.markErrorShown()
                            keyboard?.hide()
                            focusManager.clearFocus(true)
                        }
                    }, text = stringResource(id = R.string.sign_in), modifier = Modifier
                            .testTag("sign_in_button")
                            .fillMaxWidth()
                            .height(height = dimensionResource(id = R.dimen.height_button_red_min)))

                    SpacerMB(height = screenPadding)

                    // Setting loginAttempted here, during composition, is what stops the check
                    // near the top of the form from raising the flag again once the dialog is
                    // dismissed.
                    if (showBadCredentialsError.value) {
                        loginAttempted.value = true
                        ErrorDialog(showBadCredentialsError, email)
                    }
                }
            }
        }
    }
}

/**
 * Links the view model's LiveData to the form. It reads signInError to end loading, passes it down
 * as the email argument, and reads brand only for the spinner.
 */
@Composable
fun SignInScene(viewModel: SignInViewModel) {
    // Kept here rather than in SignInForm so the scene can draw the spinner over the form.
    val isLoading: MutableState<Boolean> = remember { mutableStateOf(false) }
    // With an initial value of "", the first composition has no error, so neither the dialog nor
    // the end of loading is triggered before the LiveData emits.
    val email = viewModel.signInError.observeAsState(initial = "")
    // No initial value is given, so brand.value is null until the LiveData emits, and it is passed
    // to LoadingSpinner as it is.
    val brand = viewModel.brand.observeAsState()

    // A non-empty email value ends the loading state, so the spinner goes and the form shows that
    // value as the message of the sign-in error dialog.
    if (email.value.isNotEmpty()) {
        isLoading.value = false
    }
    // While loading, SignInForm stays in the composition under the spinner, so everything it
    // remembers (field text, touched, loginAttempted) is kept when the spinner goes.

    // show form

    SignInForm(email.value, isLoading, viewModel)

    // The spinner is composed after SignInForm, and only while the flag set by the form's valid
    // submit is still true.
    if (isLoading.value) {

        // show loading

        LoadingSpinner(brand.value, R.string.emailSignInLoadingText)

    }
}
