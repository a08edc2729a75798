/*
 * Builds the forgot-password screen in Compose. It shows an email field with a validation
 * underline and message, a reset button, a loading spinner and two result dialogs.
 * ForgotPasswordScene owns three remembered flags and observes the ViewModel's send result, send
 * error and brand LiveData, and ForgotPasswordForm reads and writes those flags. A valid button
 * press raises the spinner flag and calls viewModel.resetPassword. When a result arrives, a
 * LaunchedEffect lowers the spinner flag and raises a dialog flag, and dismissing or confirming a
 * dialog lowers its own flag again.
 */
package com.mb.android.authentication.forgotPassword

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mb.android.R
import com.mb.android.authentication.createAccount.TextFieldError
import com.mb.android.ui.common.ButtonDialogConfirm
import com.mb.android.ui.common.EmailErrorMapper
import com.mb.android.ui.common.EmailErrorType
import com.mb.android.ui.common.EmailState
import com.mb.android.ui.common.MBButtonRed
import com.mb.android.ui.common.SpacerMB
import com.mb.android.ui.common.TextFieldSimple
import com.mb.android.ui.common.ToolBar
import com.mb.android.ui.compose.LoadingSpinner
import com.mb.domain.entities.products.BrandEntity

/**
 * Shows a fixed error text for a failed send. Both dismissing and the OK button set the passed
 * flag false, and the caller stops composing the dialog on the next recomposition once that flag
 * is false.
 */
@Composable
private fun ErrorDialog(isError: MutableState<Boolean>, message: String) {
    AlertDialog(
        onDismissRequest = { isError.value = false },
        confirmButton = {
            ButtonDialogConfirm(
                onClick = { isError.value = false },
                text = stringResource(id = R.string.sign_in_ok),
            )
        },
        title = { Text(text = stringResource(id = R.string.forget_password)) },
        text = { Text(text = stringResource(id = R.string.forget_password_error)) }
    )
}

/**
 * Draws the form and both dialogs from flags that ForgotPasswordScene owns, so it keeps no result
 * state of its own beyond the remembered email field state. Here isSuccess is only ever set true,
 * on a valid button press.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun ForgotPasswordForm(
    isError: MutableState<Boolean>,
    isEmailError: MutableState<Boolean>,
    isSuccess: MutableState<Boolean>,
    email_error: String,
    viewModel: ForgotPasswordViewModel,
) {
    val focusRequester = FocusRequester()
    // Can be null when no software keyboard controller is available, which is why onDone uses a
    // safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val dividerPadding = dimensionResource(R.dimen.dimen24)
    val responseHeight = dimensionResource(R.dimen.top_downmid_line)
    // Remembered so that the typed text and its shown-error marker survive recomposition,
    // including while the spinner covers the form.
    val emailState = remember { EmailState() }

    Scaffold(
        topBar = {
            Surface(color = colorResource(id = R.color.appBackgroundLight)) {
                SpacerMB(15.dp)
                ToolBar(
                    title = "",
                    back = booleanResource(id = R.bool.nav_can_back),
                    onBack = { viewModel.navigateBack() }
                )
            }
        },
        content = {
            Surface(color = colorResource(id = R.color.appBackgroundLight)) {
                SpacerMB(10.dp)
                Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(dividerPadding, 0.dp, dividerPadding, 0.dp)) {

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        SpacerMB()
                        // The size resource is a dp dimension whose raw number is reused as sp, so
                        // a resource of N dp gives N.sp text.
                        Text(
                            stringResource(id = R.string.forget_password),
                            color = colorResource(id = R.color.mbTitleRed),
                            fontSize = dimensionResource(R.dimen.text_size20).value.sp,
                            fontWeight = FontWeight.Bold
                        )
                        SpacerMB()

                        val email_hint = stringResource(id = R.string.sign_in_email_hint)
                        val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
                        // Pressing Done marks the error as shown so validation feedback appears,
                        // then releases focus and hides the keyboard if a controller exists.
                        val keyboardActions = KeyboardActions(onDone = {
                            emailState.markErrorShown()
                            focusRequester.freeFocus()
                            keyboardController?.hide()
                        })

                        // editText Email
                        TextFieldSimple(
                            label = email_hint,
                            validator = emailState,
                            options = keyboardOptions,
                            actions = keyboardActions,
                            focusRequester = focusRequester
                        )
                        SpacerMB(responseHeight)
                        // An underline is drawn when the address is valid, empty, or has its error
                        // marked shown. An invalid, non-empty address whose error is not yet shown
                        // gets no line at all. Inside this block, a present error message takes
                        // priority over the other two styles.
                        if ((emailState.isValid()) || (emailState.getText() == "") || (emailState.shouldShowError())) {
                            if (emailState.getErrorMessage() != "" && emailState.getErrorMessage() != null) {
                                val checkedmodifier = Modifier // 選到 error 了, 先畫紅色
                                    .fillMaxWidth()
                                    .height(2.dp)
                                Box(modifier = checkedmodifier.background(colorResource(id = R.color.cRed)))
                            } else if (emailState.shouldShowError()) {
                                // Reached with no error message but with errors marked shown,
                                // giving a medium-width line.
                                val checkedmodifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .height(1.5.dp)
                                Box(modifier = checkedmodifier.background(colorResource(id = R.color.mbTitleRed)))
                            } else {
                                // The remaining case is no message and no shown error, for example
                                // a valid address before any press, and it gets the thinnest line.
                                val checkedmodifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .height(0.5.dp)
                                Box(modifier = checkedmodifier.background(colorResource(id = R.color.mbTitleRed)))
                            }
                        }
                        // Only a null message skips this block. EmailErrorMapper classifies the
                        // raw message: EMAIL_REQUIRED shows the empty-field text, and every other
                        // type shows the invalid-address text.
                        emailState.getErrorMessage()?.let { errorMessage ->
                            val errorType = EmailErrorMapper.parseEmailError(errorMessage)
                            when (errorType) {
                                EmailErrorType.EMAIL_REQUIRED -> {
                                    TextFieldError(textError = stringResource(id = R.string.error_empty_email_field))
                                }

                                else -> {
                                    TextFieldError(textError = stringResource(id = R.string.error_invalid_email))
                                }
                            }
                        }

                        SpacerMB(30.dp)
                        Text(
                            stringResource(id = R.string.forget_password_remind),
                            color = colorResource(id = R.color.mbTitleRed)
                        )

                        SpacerMB(30.dp)
                        // Focus is requested and the error marked shown first, so an invalid press
                        // still shows its underline and message. Only a valid address raises the
                        // spinner flag and is sent. The flag is set before the call, so the
                        // spinner is already up when resetPassword runs.
                        MBButtonRed(
                            onClick = {
                                focusRequester.requestFocus()
                                emailState.markErrorShown()
                                if (emailState.isValid()) {
                                    isSuccess.value = true
                                    val email = emailState.getText()
                                    // Send the validated email to the ViewModel
                                    viewModel.resetPassword(email)
                                }
                            },
                            text = stringResource(id = R.string.reset_password),
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(R.dimen.send_frame)),
                        )

                        // show the success dialog, otherwise the error dialog
                        if (isError.value) {
                            // isError drives the success dialog. If both flags are up, this dialog
                            // shows first. Closing it leaves isEmailError true, so the next
                            // recomposition shows the error dialog.
                            SuccessDialog(isError)
                        } else if (isEmailError.value) {
                            ErrorDialog(isEmailError, email_error)
                        }
                    }
                }
            }
        }
    )
}

/**
 * Entry composable that owns the dialog and spinner flags, remembered so they survive
 * recomposition, and turns the ViewModel's LiveData into Compose state for the form.
 */
@Composable
fun ForgotPasswordScene(viewModel: ForgotPasswordViewModel) {
    val isError = remember { mutableStateOf(false) }
    val isEmailError = remember { mutableStateOf(false) }
    val isSuccess = remember { mutableStateOf(false) }
    // Starts false, so the effect below does nothing until the ViewModel reports a result.
    val finishLoading: Boolean by viewModel.sendEmailResult.observeAsState(false)
    // An empty string means no error, and any non-empty value raises the error dialog flag.
    val email_error: String by viewModel.sendEmailError.observeAsState("")
    // Holds the current brand value, or null if the LiveData has none, and is only passed on to
    // the spinner.
    val loading: BrandEntity? by viewModel.brand.observeAsState()

    // Runs once each time either result value changes, while finishLoading is true or email_error is non-empty. Either result
    // leaves the spinner for the form and raises its dialog flag; both flags can be raised
    // together.
    LaunchedEffect(finishLoading, email_error) {
        if (finishLoading || email_error.isNotEmpty()) {
            isSuccess.value = false
            if (finishLoading) {
                // Example: a result of true with an empty error raises only isError, so the form
                // shows SuccessDialog and no error dialog.
                isError.value = true
            }
            if (email_error.isNotEmpty()) {
                isEmailError.value = true
            }
        }
    }

    // isSuccess draws the spinner over the form, which stays composed and keeps the typed address.
    // The button sets it true, and any result from the ViewModel sets it false.
    ForgotPasswordForm(isError, isEmailError, isSuccess, email_error, viewModel)
    if (isSuccess.value) {
        LoadingSpinner(loading, R.string.loading_content)
    }
}

/**
 * Has the same layout as ErrorDialog but shows the success text. It closes by clearing the flag
 * passed as isError, which ForgotPasswordScene raises when sendEmailResult is true.
 */
@Composable
private fun SuccessDialog(isError: MutableState<Boolean>) {
    AlertDialog(
        onDismissRequest = { isError.value = false },
        confirmButton = {
            ButtonDialogConfirm(
                onClick = { isError.value = false },
                text = stringResource(id = R.string.sign_in_ok),
            )
        },
        title = { Text(text = stringResource(id = R.string.forget_password)) },
        text = { Text(text = stringResource(id = R.string.forget_password_success)) }
    )
}
