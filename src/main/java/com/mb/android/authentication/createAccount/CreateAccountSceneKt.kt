/*
 * Builds the account creation screen in Compose. CreateAccountScene watches the view model's error
 * and brand LiveData, owns the submitting flag and composes the form, adding a spinner while that
 * flag is true. CreateAccountForm remembers every field, toggle and validation state and hands
 * them, with focus requesters, to CreateAccountFormContent, which reports a submit back so the
 * collected text goes out through the event callback. When a non-empty error arrives, one pass
 * clears the submitting flag in the scene and raises the form's error flag. The remaining
 * functions are small helpers: a dialog that closes by clearing a flag, a text with a tappable
 * policy link, an inline field error row and an animated scroll launcher.
 */
package com.mb.android.authentication.createAccount

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.mb.android.R
import com.mb.android.ui.common.ButtonDialogConfirm
import com.mb.android.ui.common.EmailState
import com.mb.android.ui.common.PasswordMatchValidator
import com.mb.android.ui.common.PasswordState
import com.mb.android.ui.common.ValidatedTextFieldState
import com.mb.android.ui.common.isFieldValid
import com.mb.android.ui.compose.LoadingSpinner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The Scaffold content lambda below takes no padding parameter, which is what this suppression
 * covers.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun CreateAccountForm(
    error: String?,
    submitting: MutableState<Boolean>,
    sendEvent: (CreateAccountEvent) -> Unit
) {
    // Handed to the content, which can use it to hide the keyboard, for example when submitting.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered so the scroll offset survives recomposition; it starts at the top, offset 0.
    val scrollState = remember { ScrollState(0) }
    val scope = rememberCoroutineScope()
    val horizontalPadding = dimensionResource(id = R.dimen.margin_size_small)
    val verticalSpacingBetweenFields = dimensionResource(id = R.dimen.margin_size_normal)
    val verticalSpacingBeforeButton = dimensionResource(id = R.dimen.margin_size_huge_2)
    // The requesters are passed under other names below: signUpButtonFocusRequester goes in as
    // emailRequester, and emailAddressConfirmFieldFocusRequester as lastNameRequester.
    val emailFieldFocusRequester = FocusRequester()
    val emailAddressConfirmFieldFocusRequester = FocusRequester()
    val passwordFieldFocusRequester = FocusRequester()
    val confirmPasswordFieldFocusRequester = FocusRequester()
    val signUpButtonFocusRequester = FocusRequester()
    val marketingHasCheckBoxChecked = remember { mutableStateOf(false) }
    val passwordHintShown = remember { mutableStateOf(false) }
    val submitAttempted = remember { mutableStateOf(false) }
    // Despite its name, this flag is handed to the content as passwordErrorState.
    val confirmEmailHasError = remember { mutableStateOf(false) }
    val emailState = remember { ValidatedTextFieldState(::isFieldValid) }
    val emailConfirmState = remember { ValidatedTextFieldState(::isFieldValid) }
    val emailState2 = remember { EmailState() }
    val passwordState = remember { PasswordState() }
    val passwordVisibility = remember { mutableStateOf(false) }
    val confirmPasswordVisibility = remember { mutableStateOf(false) }
    // Built around this passwordState instance, so both must stay remembered together for the
    // match check to see the typed password.
    val passwordMatchValidator = remember { PasswordMatchValidator(passwordState) }
    // Handed to the content as errorState together with the error text.
    val showErrorMessage = remember { mutableStateOf(false) }

    // A null or empty error leaves the flag as it is, so this block only ever sets it to true, and
    // it runs during composition.
    error?.let {
        if (it.isNotEmpty()) {
            showErrorMessage.value = true
        }
    }


    Scaffold(
        topBar = {
            Surface(color = colorResource(R.color.nile)) {
                // ToolBarContent returns a composable function, which the trailing parentheses
                // invoke at once inside the top bar surface.
                ToolBarContent(sendEvent)()
            }
        }
    ) {
        // The onCreateAccount callback reads each state's text at submit time and sends a
        // CreateAccountData through sendEvent, with the marketing flag filling both of its last
        // two arguments.
        Surface(color = colorResource(R.color.nile)) {
            // emailState and emailConfirmState hold the first and last name.
            CreateAccountFormContent(
                horizontalPadding = horizontalPadding,
                scrollState = scrollState,
                lastNameRequester = emailAddressConfirmFieldFocusRequester,
                nameState = emailState,
                nameRequester = emailFieldFocusRequester,
                spacing = verticalSpacingBetweenFields,
                lastNameState = emailConfirmState,
                emailState = emailState2,
                emailRequester = signUpButtonFocusRequester,
                passwordState = passwordState,
                passwordHintState = passwordHintShown,
                passwordErrorState = confirmEmailHasError,
                passwordMatchState = passwordMatchValidator,
                termsState = marketingHasCheckBoxChecked,
                scope = scope,
                passwordRequester = passwordFieldFocusRequester,
                showPasswordState = passwordVisibility,
                confirmRequester = confirmPasswordFieldFocusRequester,
                confirmState = confirmPasswordVisibility,
                keyboardController = keyboardController,
                loadingState = submitting,
                onCreateAccount = { marketing ->
                    sendEvent(CreateAccountData(emailState.getText(), emailConfirmState.getText(), emailState2.getText(), passwordState.getText(), marketing, marketing))
                },
                errorState = showErrorMessage,
                errorMessage = error,
                submitAttemptedState = submitAttempted
            )
        }

    }
}

/**
 * Entry point for the screen: events from the form go straight to onEvent, while results come back
 * only through the view model's LiveData.
 */
@Composable
fun CreateAccountScene(
    viewModel: CreateAccountViewModel,
    onEvent: (CreateAccountEvent) -> Unit
) {

    // This lives above the form so the form can flip it to true and be covered by the spinner.
    val isSubmitting = remember { mutableStateOf(false) }

    // Giving an initial value of "" makes error a non-null String, so the emptiness check below
    // needs no null handling; brand has no initial value and stays null until its LiveData emits.
    val error by viewModel.createAccountError.observeAsState("")
    val brand by viewModel.brand.observeAsState()

    // A non-empty error ends submission here, during composition. Writing the state triggers a
    // recomposition that takes the spinner off the form.
    if(error.isNotEmpty()){
        // isSubmitting is set to true inside the form content through loadingState, so this is the
        // only place in this code that clears it.
        isSubmitting.value = false
    }

    // The form stays in the composition while submitting, with the spinner drawn over it, so
    // everything it remembers (field states, checkboxes, visibility toggles) is kept for a retry.
    CreateAccountForm(
        error = error,
        submitting = isSubmitting,
        sendEvent = onEvent
    )
    // Emitted after the form, so it is composed on top of it for as long as the flag holds.
    if (isSubmitting.value) {
        LoadingSpinner(
            brand = brand,
            messageRes = R.string.new_login_send_errand
        )
    }
}

/**
 * Both tapping outside the dialog and pressing the confirm button only set show to false; the
 * caller decides when to compose the dialog by reading that flag.
 */
@Composable
internal fun ErrorDialog(
    show: MutableState<Boolean>,
    message: String
) {
    // Keyed on the MutableState object, so the lambda is rebuilt only when a different state
    // instance is passed in.
    val confirmDialog: () -> Unit = remember(show) { { show.value = false }}
    AlertDialog(
        onDismissRequest = confirmDialog,
        confirmButton = {
            val onError = remember(show) { {
                show.value = false

            } }
            ButtonDialogConfirm(onError, stringResource(R.string.confirm))
        },
        title = {
            Text(stringResource(R.string.error_title))
        },
        text = {
            Text(message)
        },
    )
}

/**
 * Shows a two-part sentence in which only the privacy policy part opens a link.
 */
@Composable
fun PrivacyNoticeText(
) {
    val context = LocalContext.current
    val linkColor = colorResource(id = R.color.mb_primary)
    val annotatedLinkString: AnnotatedString = buildAnnotatedString {

        // This first part is colored like a link but carries no annotation, so taps on it do
        // nothing.
        withStyle(
            style = SpanStyle(color = linkColor)
        ) {
            append(stringResource(R.string.createaccount_label_click_yes))
        }

        // Everything appended between this push and the pop at the end carries the policy URL
        // under the "URL" tag.
        pushStringAnnotation(
            tag = "URL",
            annotation = stringResource(R.string.url_mb_privacy_policy)
        )
        withStyle(
            style = SpanStyle(
                color = linkColor,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(stringResource(R.string.createaccount_label_privacy_policy))
        }

        pop()
    }

    // With start and end both equal to the tapped offset, the lookup returns only annotations
    // covering that character; if the first part is 10 characters long, a tap at offset 4 finds
    // nothing, while a tap at offset 12 finds the URL.
    ClickableText(
        text = annotatedLinkString,
        onClick = { offset ->
            // We check if there is an *URL* annotation attached to the text
            // at the clicked position
            annotatedLinkString.getStringAnnotations(
                tag = "URL", start = offset,
                end = offset
            )
                .firstOrNull()?.let { annotation ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(annotation.item))
                    // Runs from the composable's context; the intent carries no extra flags.
                    context.startActivity(intent)
                }
        }
    )
}

/**
 * One inline error row under a field: an icon followed by text that takes the rest of the width.
 */
@Composable
fun TextFieldError(
    textError: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(id = R.dimen.nile_6dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon is decorative: with a null contentDescription, accessibility services skip it
        // and read only the text.
        Image(
            painter = painterResource(id = R.drawable.ic_error),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    end = dimensionResource(id = R.dimen.nile_6dp)
                )
        )
        // Copies the ambient text style and changes only the color, so size and font follow the
        // surrounding theme.
        Text(
            text = textError,
            modifier = Modifier
                .fillMaxWidth(),
            style = LocalTextStyle.current.copy(color = colorResource(id = R.color.mb_primary))
        )
    }
}

/**
 * Returns right away; the scroll runs in the given scope, so it is cancelled if that scope ends,
 * for example when a rememberCoroutineScope leaves the composition. position is a scroll offset in
 * pixels.
 */
internal fun scrollAnimateTo(position: Int, scope: CoroutineScope, scrollState: ScrollState) {
    scope.launch { scrollState.animateScrollTo(position) }
}
