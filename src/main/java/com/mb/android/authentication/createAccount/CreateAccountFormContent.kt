/*
 * Renders a sign-up form: full name, last name, email, password and confirmation fields plus a
 * terms checkbox sit in a scrolling column, and a create button, a server error dialog and a
 * privacy notice are pinned over its bottom edge. The caller supplies every validator, focus
 * requester, flag, scroll state and coroutine scope, and this composable reads and writes them.
 * Each field's onFocus clears the other validators' focus flags, and keyboard actions pass focus
 * down the form while scrolling to the end. Underlines and error texts are worked out again on
 * each composition from the validators' results. The button checks the fields from top to bottom
 * and calls onCreateAccount only when every check passes.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mb.android.R
import com.mb.android.ui.common.CheckboxMB
import com.mb.android.ui.common.EmailErrorMapper
import com.mb.android.ui.common.EmailErrorType
import com.mb.android.ui.common.EmailState
import com.mb.android.ui.common.MBButtonRed
import com.mb.android.ui.common.PasswordMatchValidator
import com.mb.android.ui.common.PasswordState
import com.mb.android.ui.common.SpacerMB
import com.mb.android.ui.common.TextFieldSimple
import com.mb.android.ui.common.ValidatedTextFieldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Main scrollable content for create account form
 * Contains: title, first name field, last name field, email field, password field, confirm password, terms checkbox, create button, and privacy notice
 *
 * @param spacing Vertical spacing between elements
 */
@Composable
fun CreateAccountFormContent(
    horizontalPadding: Dp,
    scrollState: ScrollState,
    lastNameRequester: FocusRequester,
    nameState: ValidatedTextFieldState,
    nameRequester: FocusRequester,
    spacing: Dp,
    lastNameState: ValidatedTextFieldState,
    emailState: EmailState,
    emailRequester: FocusRequester,
    passwordState: PasswordState,
    passwordHintState: MutableState<Boolean>,
    passwordErrorState: MutableState<Boolean>,
    passwordMatchState: PasswordMatchValidator,
    termsState: MutableState<Boolean>,
    scope: CoroutineScope,
    passwordRequester: FocusRequester,
    showPasswordState: MutableState<Boolean>,
    confirmRequester: FocusRequester,
    confirmState: MutableState<Boolean>,
    keyboardController: SoftwareKeyboardController?,
    loadingState: MutableState<Boolean>,
    onCreateAccount: (Boolean) -> Unit,
    errorState: MutableState<Boolean>,
    errorMessage: String?,
    submitAttemptedState: MutableState<Boolean>
) {
    // Read once here so the confirm field's Done action can clear focus from whichever field holds
    // it.
    val focusManager = LocalFocusManager.current
    // This spacer sits outside the Box below, so it goes into whatever layout the caller places
    // this composable in, above the padded form.
    SpacerMB(height = 10.dp)

    // The outer Box stacks two children: the scrolling form and the bottom Column, which is
    // aligned to BottomCenter and drawn over the form's lower part.
    Box (
        modifier = Modifier
            .fillMaxSize()
            .padding(start = horizontalPadding, end = horizontalPadding)
    ) {
        // The caller's scrollState is shared with the focus and keyboard handlers below, which
        // call animateScrollTo(maxValue) on it through the caller's scope.
        Box (
            modifier = Modifier
                .verticalScroll(scrollState, enabled = true)
        ) {
            // fillMaxSize inside a vertically scrolling parent has no height limit to fill, so the
            // column takes the height of its content, which includes the 260 dp tail spacer at the
            // end.
            Column (
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SpacerMB()

                // The title font size comes from a dimension resource, and its raw value is reused
                // as sp, so a 24 dp resource gives 24 sp text.
                Text(
                    text = stringResource(R.string.string_9017_create_account),
                    color = colorResource(R.color.mb_background_color),
                    fontSize = dimensionResource(R.dimen.title_font_size)
                        .value.sp,
                    fontWeight = FontWeight.Bold
                )

                // Gap between the title and the first field.
                SpacerMB(height = 20.dp)
                //first name field
                TextFieldSimple(
                    label = stringResource(R.string.string_9025_full_name),
                    validator = nameState,
                    onFocus = remember {
                        {
                            // Clearing the other four validators' focus flags means only the
                            // tapped field reports isFocused, so only its underline is drawn
                            // thicker. remember with no keys keeps this lambda for as long as the
                            // composable stays in the composition.
                            lastNameState.setFocused(false)
                            emailState.setFocused(false)
                            passwordState.setFocused(false)
                            passwordMatchState.setFocused(false)
                        }
                    },
                    options = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences
                        , imeAction = ImeAction.Next),
                    actions = KeyboardActions(
                        onNext = remember<KeyboardActionScope.() -> Unit>(lastNameRequester) {
                            { lastNameRequester.requestFocus() }
                        }),
                    focusRequester = nameRequester
                )

                // The caller's spacing separates each field from its underline; the same value is
                // used under all five text fields.
                SpacerMB(spacing)

                // Draws the thin default underline when the name is valid, or when the text is
                // empty and the error message is anything but the empty string (null counts). With
                // empty text and a non-null error, both this line and the red one below are drawn.
                // Focus raises the height from 0.5 dp to 1.5 dp.
                if (nameState.isValid() || (nameState.getText() == "" && nameState.getErrorMessage() != "")) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(if(nameState.isFocused()) 1.5.dp else 0.5.dp)
                            .background(colorResource(R.color.mb_background_color))
                    )
                }
                // Show first name error (below)
                nameState.getErrorMessage()?.let {
                    // RED UNDERLINE for errors
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(if(nameState.isFocused()) 2.dp else 1.dp)
                            .background(colorResource(R.color.main_probe))
                    )

                    // The shown text is a fixed resource; the validator's own message is only
                    // checked for null and is never displayed.
                    TextFieldError(stringResource(R.string.string_9031_please_enter_valid_full_name))
                }

                // Default gap before the next field.
                SpacerMB()

                //last name field
                TextFieldSimple(
                    label = stringResource(R.string.last_name),
                    validator = lastNameState,
                    onFocus = remember {
                        {
                            // Same focus hand-off as the first field, this time leaving out
                            // lastNameState.
                            nameState.setFocused(false)
                            emailState.setFocused(false)
                            passwordState.setFocused(false)
                            passwordMatchState.setFocused(false)
                        }
                    },
                    options = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences
                        , imeAction = ImeAction.Next),
                    actions = KeyboardActions(
                        onNext = {
                            emailRequester.requestFocus()
                            scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                        }),
                    focusRequester = lastNameRequester
                )

                // Gap between the last-name field and its underline.
                SpacerMB(spacing)

                // Same underline rule as the name field: valid, or empty text with an error
                // message other than the empty string.
                if (lastNameState.isValid() || (lastNameState.getText() == "" && lastNameState.getErrorMessage() != "")) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(if(lastNameState.isFocused()) 1.5.dp else 0.5.dp)
                            .background(colorResource(R.color.mb_background_color))
                    )
                }

                // Show last name error (below)
                lastNameState.getErrorMessage()?.let {
                    // RED UNDERLINE for errors
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(if(lastNameState.isFocused()) 2.dp else 1.dp)
                            .background(colorResource(R.color.main_probe))
                    )

                    // As with the name field, the resource text is shown whatever the validator's
                    // message says.
                    TextFieldError(stringResource(R.string.signup_error_last_name))
                }

                // Gap before the email field.
                SpacerMB()

                //email field
                TextFieldSimple(
                    label = stringResource(R.string.string_9028_email_hint),
                    validator = emailState,
                    onFocus = {
                        nameState.setFocused(false)
                        lastNameState.setFocused(false)
                        passwordState.setFocused(false)
                        passwordMatchState.setFocused(false)
                        scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                    },
                    actions = KeyboardActions(
                        onNext = {
                            passwordRequester.requestFocus()
                            scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                        }),
                    focusRequester = emailRequester
                )

                // Gap between the email field and its underline.
                SpacerMB(spacing)

                // Unlike the name fields, an underline is drawn here when the email is valid,
                // empty or focused. For invalid, non-empty, unfocused text this block draws
                // nothing, and only the red line in the error block below appears.
                if (emailState.isValid() || emailState.getText() == "" || emailState.isFocused()) {
                    // Red underline while an error message is present
                    if (emailState.getErrorMessage() != "" && emailState.getErrorMessage() != null) {
                        // Red is chosen when the message is neither null nor empty; a non-null
                        // empty message falls to the grey branch here but still shows the error
                        // block below.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(if(emailState.isFocused()) 1.5.dp else 0.5.dp)
                                .background(colorResource(R.color.main_probe))
                        )
                    } else {
                        // Default-colour underline for a field with no message or an empty one.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(if(emailState.isFocused()) 1.5.dp else 0.5.dp)
                                .background(colorResource(R.color.mb_background_color))
                        )
                    }
                }

                // Show email error (below)
                emailState.getErrorMessage()?.let { error ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(colorResource(R.color.main_probe))
                    )

                    // EmailErrorMapper turns the raw message into a type: EMAIL_REQUIRED picks the
                    // required text, and every other type, including any the mapper does not
                    // recognise, shows the invalid-address text.
                    if (EmailErrorMapper.parseEmailError(error) == EmailErrorType.EMAIL_REQUIRED) {
                        TextFieldError(stringResource(R.string.email_required))
                    } else {
                        TextFieldError(stringResource(R.string.string_9032_please_enter_valid_email_address))
                    }
                }

                // Gap before the password field.
                SpacerMB()

                //password field
                Box {
                    // Wrapped in a Box so the eye IconButton can be overlaid at the field's
                    // bottom-right corner. Focusing it also sets passwordHintState, which turns on
                    // the hint text below both password fields.
                    TextFieldSimple(
                        label = stringResource(R.string.password),
                        validator = passwordState,
                        onFocus = {
                            nameState.setFocused(false)
                            lastNameState.setFocused(false)
                            emailState.setFocused(false)
                            passwordMatchState.setFocused(false)
                            passwordHintState.value = true
                            scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                        },
                        actions = KeyboardActions(
                            onNext = {
                                confirmRequester.requestFocus()
                                scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                            }
                        ),
                        focusRequester = passwordRequester,
                        transformation = if (showPasswordState.value) {
                            // When showPasswordState is true the typed characters appear as
                            // entered.
                            VisualTransformation.None
                        } else {
                            // A new PasswordVisualTransformation is built on each composition in
                            // which the password is hidden.
                            PasswordVisualTransformation()
                        }
                    )

                    // Eye icon toggling password visibility
                    IconButton (
                        onClick = remember {
                            {
                                // Flipping the caller-owned flag recomposes this composable, which
                                // swaps both the transformation above and the icon below.
                                showPasswordState.value = !showPasswordState.value
                            }
                        },
                        modifier = Modifier
                            .height(40.dp)
                            .align (Alignment.BottomEnd)
                    ) {
                        // The open-eye icon shows while the password is visible and the
                        // crossed-out eye while it is masked; no content description is set.
                        Icon(
                            imageVector = if (showPasswordState.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                            contentDescription = null
                        )
                    }
                }

                // Gap between the password field and its underline.
                SpacerMB(spacing)

                // Same three-way condition as the email field: valid, empty text, or focus.
                if (passwordState.isValid() || passwordState.getText() == "" || passwordState.isFocused()) {
                    // Both null and the empty string count as no message here, so only a non-empty
                    // message turns the underline red.
                    if (passwordState.getErrorMessage() != "" && passwordState.getErrorMessage() != null) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(if(passwordState.isFocused()) 1.5.dp else 0.5.dp)
                                .background(colorResource(R.color.main_probe))
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(if(passwordState.isFocused()) 1.5.dp else 0.5.dp)
                                .background(colorResource(R.color.mb_background_color))
                        )
                    }
                }

                // Show password errors
                var passwordHasError: Boolean
                // Any non-null message, the empty string included, counts as an error, which
                // differs from the underline test above.
                if (passwordState.getErrorMessage() != null) {
                    // A local flag: writing the shared state here and again for the confirm field below
                    // flipped it twice in every composition, which recomposed without end.
                    // The hint and error block right after this one uses this value.
                    passwordHasError = true
                } else {
                    // A null message clears the flag, so the hint below can show again once the
                    // password validates.
                    passwordHasError = false
                }

                // The hint appears only after one of the password fields has taken focus and only
                // while the password has no error. With an error, the same hint string is shown
                // instead in error style under a red line, so the user sees the rules they broke.
                if (passwordHintState.value && !passwordHasError) {
                    // Small gap between the underline and the grey hint text.
                    SpacerMB(height = 5.dp)
                    Text(
                        text = stringResource(R.string.register_user_password_hint),
                        color = colorResource(R.color.hint_text)
                    )
                } else if (passwordHasError) {
                    // Thin red rule above the error text, matching the other fields' error blocks.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(colorResource(R.color.main_probe))
                    )
                    TextFieldError(stringResource(R.string.register_user_password_hint))
                }

                // Gap before the confirmation field.
                SpacerMB()

                //password matching field
                Box {
                    // Uses ImeAction.Done instead of Next because this is the last text field;
                    // Done clears focus, hides the keyboard and scrolls to the end.
                    TextFieldSimple(
                        label = stringResource(R.string.string_9015_confirm_password),
                        validator = passwordMatchState,
                        onFocus = {
                            nameState.setFocused(false)
                            lastNameState.setFocused(false)
                            emailState.setFocused(false)
                            passwordState.setFocused(false)
                            passwordHintState.value = true
                            scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                        },
                        options = KeyboardOptions(
                            imeAction = ImeAction.Done),
                        actions = KeyboardActions(
                            onDone = {
                                focusManager.clearFocus()
                                keyboardController?.hide()
                                scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                            }),
                        focusRequester = confirmRequester,
                        transformation = if (confirmState.value) {
                            // confirmState controls only this field's masking and is separate from
                            // showPasswordState.
                            VisualTransformation.None
                        } else {
                            // Masked by default while confirmState is false.
                            PasswordVisualTransformation()
                        }
                    )

                    // Eye icon toggling confirm password visibility
                    IconButton (
                        onClick = remember {
                            {
                                // Toggles only the confirmation field's visibility.
                                confirmState.value = !confirmState.value
                            }
                        },
                        modifier = Modifier
                            .height(40.dp)
                            .align (Alignment.BottomEnd)
                    ) {
                        // The icon follows confirmState in the same way the password field's icon
                        // follows showPasswordState.
                        Icon(
                            imageVector = if (confirmState.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                            contentDescription = null
                        )
                    }
                }

                // Gap between the confirmation field and its underline.
                SpacerMB(spacing)

                // Same underline rule as the email and password fields, applied to the match
                // validator.
                if (passwordMatchState.isValid() || passwordMatchState.getText() == "" || passwordMatchState.isFocused()) {
                    // Red only for a non-null, non-empty mismatch message.
                    if (passwordMatchState.getErrorMessage() != "" && passwordMatchState.getErrorMessage() != null) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(if(passwordMatchState.isFocused()) 1.5.dp else 0.5.dp)
                                .background(colorResource(R.color.main_probe))
                        )
                    } else {
                        // Default-colour underline when there is no message or an empty one.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(if(passwordMatchState.isFocused()) 1.5.dp else 0.5.dp)
                                .background(colorResource(R.color.mb_background_color))
                        )
                    }
                }

                // This write runs on every composition, and any non-null message, even an empty
                // one, sets the flag.
                if (passwordMatchState.getErrorMessage() != null) {
                    // The flag reflects only the confirm field's error message.
                    passwordErrorState.value = true
                } else {
                    passwordErrorState.value = false
                }

                // Works like the password block, but it is keyed on the confirmation error. When
                // both password fields are free of errors after either has had focus, the hint
                // text appears under each of them.
                if (passwordHintState.value && !passwordErrorState.value) {
                    // Same small gap as under the password hint.
                    SpacerMB(height = 5.dp)
                    Text(
                        text = stringResource(R.string.register_user_password_hint),
                        color = colorResource(R.color.hint_text)
                    )
                } else if (passwordErrorState.value) {
                    // Red rule shown only when the confirmation has an error.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(colorResource(R.color.main_probe))
                    )
                    // Unlike the password block, the error shows a mismatch message rather than
                    // the hint.
                    TextFieldError(stringResource(R.string.signup_error_password_match))
                }

                // Larger gap separating the checkbox from the password fields.
                SpacerMB(40.dp)

                //terms of use and conditions checkbox
                CheckboxMB (
                    label = stringResource(R.string.string_9070_i_agree_with_terms_condition),
                    checkedState = termsState
                )

                // Keeps the content clear of the button area at the bottom
                SpacerMB(height = 260.dp)
            }
        }

        // The bottom column is drawn after the scroll area, so it sits on top of it; its
        // background colour hides the form content scrolled beneath it.
        Column (
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .background(colorResource(R.color.nile)),
            ) {
            // remember rebuilds this click lambda only when one of the six listed keys changes.
            // Other captured values, such as the validators, confirmRequester and termsState, come
            // from the composition in which the lambda was last built. Example: if name and last
            // name are valid but the email is empty, a tap sets submitAttemptedState, focuses the
            // email field and marks its error as shown, and onCreateAccount is not called.
            MBButtonRed(
                onClick = remember(
                    loadingState,
                    onCreateAccount,
                    nameRequester,
                    lastNameRequester,
                    emailRequester,
                    passwordRequester
                ) {
                    {
                        // The flag is set before any check so fields can show errors even when the
                        // tap is rejected. The when stops at the first invalid field, top to
                        // bottom, and focuses and marks only that one. onCreateAccount runs only when all
                        // five validators pass. termsState is handed over as a value rather than
                        // checked here, so the caller decides what an unchecked box means.
                        submitAttemptedState.value = true
                        // Branches are tested in order, so at most one field is focused per tap; a
                        // later invalid field is reported only after the earlier ones pass.
                        when {
                            // Focus moves first, and markErrorShown then lets the validator show
                            // its message.
                            !nameState.isValid() -> { nameRequester.requestFocus(); nameState.markErrorShown() }
                            !lastNameState.isValid() -> { lastNameRequester.requestFocus(); lastNameState.markErrorShown() }
                            !emailState.isValid() -> { emailRequester.requestFocus(); emailState.markErrorShown() }
                            !passwordState.isValid() -> { passwordRequester.requestFocus(); passwordState.markErrorShown() }
                            // Reaching this branch means every earlier field was
                            // valid, so only the match result decides whether the request starts.
                            passwordMatchState.isValid() -> {
                                // Loading is set before the callback so the flag is already on
                                // when onCreateAccount runs.
                                loadingState.value = true
                                onCreateAccount(termsState.value)
                            }
                            else -> { confirmRequester.requestFocus(); passwordMatchState.markErrorShown() }
                        }
                    }
                },
                text = stringResource(R.string.string_9017_create_account),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.mb_button_height))
            )

            // The horizontal padding is reused as a vertical gap.
            SpacerMB(horizontalPadding)

            //server error
            if (errorState.value) {
                // When errorMessage is null, nothing is shown and loading stays as it is, even if
                // errorState is true.
                errorMessage?.let {
                    // This write happens during composition whenever both the error flag and a
                    // message are present, so a shown server error always ends the loading state.
                    loadingState.value = false
                    // ErrorDialog receives errorState, so the dialog can reset the flag that
                    // shows it.
                    ErrorDialog(errorState, it)
                }
            }

            // Full-width Box that anchors the privacy notice to its bottom-start corner.
            Box (
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomStart
            ) {
                // PrivacyNoticeText takes no arguments, so its text does not depend on any of this
                // form's state.
                PrivacyNoticeText()
            }

            // Bottom margin below the privacy notice, at the very end of the pinned column.
            SpacerMB(height = 20.dp)
        }
    }
}
