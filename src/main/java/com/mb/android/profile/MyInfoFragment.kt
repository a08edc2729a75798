/*
 * Shows and edits the signed-in user's name, email and notification preferences, and offers
 * account deletion and log sending. onCreateView builds a MyInfoBinding by looking up each
 * required child view, and every later method reads the views through that shared binding field
 * until onDestroyView clears it. onViewCreated wires the toolbar, text fields, switches and
 * buttons to the view model, observes its LiveData to fill the form and show dialogs, and starts
 * the use cases that load user data. Saving runs all three validators first and only then hands a
 * ProfileUpdateParams to the account use case.
 */
package com.mb.android.profile

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.plus
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.base.DialogDismissListener
import com.mb.android.ui.common.DialogUtils
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.android.ui.common.SettingsItemView
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.user.CheckParams
import com.mb.domain.entities.user.ProfileUpdateParams
import app.ui.session.MyInfoBinding
import java.util.regex.Pattern

class MyInfoFragment : BaseFragment<MyInfoViewModel>() {

    /**
     * Holds the view references between onCreateView and onDestroyView; it is null outside that
     * window, so the binding!! reads in this class must only run while the view exists.
     */
    var binding: MyInfoBinding? = null

    override fun initViewModel() {
        viewModel =
                ViewModelProvider(this).get(MyInfoViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_my_info, container, false)
        // Looks up every required child view; id holds the one that is missing when binding fails
        var id = R.id.myInfoDeleteAccount
        // Each lookup that finds nothing leaves the run block through return@run, so control falls
        // through to the throw with id still set to the view that was absent. For example, if
        // myInfoDivider is absent, the message names that resource.
        run {
            val firstActionView = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.myInfoDeleteAccountAndData
            val secondActionView = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.editTextEmailAddress
            val emailEdit = ViewBindings.findChildViewById<View>(view, id) as TextInputEditText? ?: return@run
            id = R.id.editTextFirstName
            val firstNameEdit = ViewBindings.findChildViewById<View>(view, id) as TextInputEditText? ?: return@run
            id = R.id.editTextLastName
            val lastNameEdit = ViewBindings.findChildViewById<View>(view, id) as TextInputEditText? ?: return@run
            id = R.id.emailAddress
            val emailLayout = ViewBindings.findChildViewById<View>(view, id) as TextInputLayout? ?: return@run
            id = R.id.errorIconEmailAddress
            val emailIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = R.id.errorIconFirstName
            val firstNameIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = R.id.errorIconLastName
            val lastNameIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = R.id.firstName
            val firstNameLayout = ViewBindings.findChildViewById<View>(view, id) as TextInputLayout? ?: return@run
            id = R.id.myInfoSendLogsItem
            val thirdActionView = ViewBindings.findChildViewById<View>(view, id) as SettingsItemView? ?: return@run
            id = R.id.lastName
            val lastNameLayout = ViewBindings.findChildViewById<View>(view, id) as TextInputLayout? ?: return@run
            id = R.id.myInfoMarketingLabel
            // This label and the one at myInfoNotificationsLabel are only checked for presence;
            // the binding keeps no reference to them.
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.myInfoMarketingItem
            val notificationsRow = ViewBindings.findChildViewById<View>(view, id) as SettingsItemView? ?: return@run
            id = R.id.myInfoNotificationsLabel
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.myInfoPrivacyText
            val consentText = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.myInfoNotificationsItem
            val marketingRow = ViewBindings.findChildViewById<View>(view, id) as SettingsItemView? ?: return@run
            id = R.id.settings_toolbar
            val toolbar = ViewBindings.findChildViewById<View>(view, id) as LargeIconToolbarView? ?: return@run
            id = R.id.btnSave
            val saveButton = ViewBindings.findChildViewById<View>(view, id) as Button? ?: return@run
            id = R.id.myInfoDivider
            val dividerView: View = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.myInfoSpacer
            val spacerView: View = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            // The cast assumes the root of fragment_my_info is a ConstraintLayout; any other root
            // type would throw ClassCastException here.
            val layout = view as ConstraintLayout
            binding = MyInfoBinding(layout,
                    firstActionView, secondActionView, emailEdit, firstNameEdit, lastNameEdit,
                    emailLayout, emailIcon, firstNameIcon, lastNameIcon, firstNameLayout,
                    thirdActionView, lastNameLayout, notificationsRow, consentText, marketingRow,
                    toolbar, saveButton, dividerView, spacerView)
            return layout
        }
        // Only reached when a lookup failed, so id is the resource id of the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view references, since the fragment can outlive its
        // view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Adding the error handler to viewModelScope gives a scope whose uncaught failures go to
        // handleUserInfoError, and the work is still cancelled when the view model is cleared.
        val job = viewModel.viewModelScope +
                viewModel.newErrorHandler(viewModel::handleUserInfoError)
        // Runs on every resume, so the notification toggle state is checked again each time the
        // user returns to this screen.
        viewModel.notificationToggleUseCase.invoke(job, CheckParams(null), AllowNotificationsCallback(viewModel))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.logEvent("profile_my_info_view", analyticsTarget = AnalyticsTarget.GA)
        // Safe to unwrap here because onCreateView either set the binding or threw.
        val binding = binding!!
        // Both rows contain a switch with the same id, switchEnd, so each lookup is scoped to its
        // own row to get the right switch.
        val marketingSwitch = binding.marketingRow.findViewById<Switch>(R.id.switchEnd)!!
        val notificationSwitch = binding.notificationsRow.findViewById<Switch>(R.id.switchEnd)!!

        binding.toolbar.also {
            it.setNavigationIconWithListener(R.drawable.ic_arrow_back_dark) {
                navController.navigateUp()
            }
            it.setToolbarTitle(resources.getString(R.string.my_info))
        }
        val consentMessage = resources.getString(R.string.profile_save_message)
        val consentLink = resources.getString(R.string.privacy_policy_url)
        // The span covers the whole message, from 0 to its length, so a tap anywhere on the
        // consent text opens the privacy policy link.
        val ss = SpannableString(consentMessage)
        ss.setSpan(UrlClickableSpan(consentLink, this), 0, consentMessage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.consentText.also {
            it.text = ss
            // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
            it.movementMethod = LinkMovementMethod.getInstance()
        }


        binding.toolbar.also { toolbar ->
            val saveTitle = resources.getString(R.string.save)
            // All three validators are called before the && test, so every invalid field shows its
            // error at once. Each failing validator requests focus, so the last one to fail keeps
            // it. With all fields empty, focus ends on the first name field because
            // validateFirstName runs last.
            val saveClick: (View) -> Unit = {
                val emailValid = validateEmail(binding.emailEdit.text.toString())
                val lastNameValid = validateLastName(binding.lastNameEdit.text.toString())
                val firstNameValid = validateFirstName(binding.firstNameEdit.text.toString())
                if (firstNameValid && lastNameValid && emailValid) {
                    val firstName = binding.firstNameEdit.text.toString()
                    val lastName = binding.lastNameEdit.text.toString()
                    val emailAddress = binding.emailEdit.text.toString()
                    val marketingOptIn = notificationSwitch.isChecked
                    val spendOptIn = notificationSwitch.isChecked

                    // The email held before this save is captured so the callback can compare it
                    // with the submitted emailAddress.
                    val currentEmail = viewModel.profile.value?.emailAddress
                    val job = viewModel.viewModelScope +
                            viewModel.newErrorHandler(viewModel::handleUserInfoError)
                    viewModel.accountUseCase.invoke(job, ProfileUpdateParams(
                            firstName, lastName, emailAddress,
                            marketingOptIn, spendOptIn
                    ), SaveUserInfoCallback(viewModel, currentEmail, emailAddress, marketingOptIn))

                }
            }
            toolbar.rightTitleView.text = saveTitle
            toolbar.rightContainer.setOnClickListener(saveClick)
        }

        // Fills the form whenever the profile LiveData emits, which overwrites any edits not yet
        // saved.
        viewModel.profile.observe(viewLifecycleOwner) { profile ->
            binding.firstNameEdit.setText(profile.firstName)
            binding.lastNameEdit.setText(profile.lastName)
            binding.emailEdit.setText(profile.emailAddress)
            // Only notificationSwitch is driven from the profile; marketingSwitch is set by the
            // loading observer further down.
            notificationSwitch.isChecked = profile.marketingOptIn
        }

        // Null or empty messages are ignored. context?.let skips the dialog when the fragment is
        // not attached.
        viewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage ->
            if (!errorMessage.isNullOrEmpty()) {
                context?.let {
                    val title = resources.getString(R.string.profile_error_message)
                    val message = errorMessage
                    val signUpButton = resources.getString(R.string.my_info_dialog_ok)
                    DialogUtils.showAlertDialog(
                            it, title, message, signUpButton, null,
                            DialogDismissListener(), DialogDismissListener())
                }
            }
        }


        // A true value closes this screen by popping back one destination.
        viewModel.email.observe(viewLifecycleOwner) { emailChange ->
            if (emailChange) navController.navigateUp()
        }

        // Shows a dialog with no title and only an OK button that dismisses it.
        viewModel.userNotFound.observe(viewLifecycleOwner) { userNotFound ->
            if (userNotFound) {
                context?.let {
                    val message = resources.getString(R.string.popup_user_not_found_message)
                    val signUpButton = resources.getString(R.string.my_info_dialog_ok)
                    DialogUtils.showAlertDialog(
                            it, message = message, positiveText = signUpButton,
                            positiveListener = DialogDismissListener())
                }
            }
        }

        binding.firstNameLayout.also { layout ->
            layout.editText?.setOnEditorActionListener(FieldEditorActionListener(this, 0))
            layout.editText?.addTextChangedListener(ProfileTextWatcher(this, 2))
        }
        binding.lastNameLayout.also { layout->
            layout.editText?.setOnEditorActionListener(FieldEditorActionListener(this, 1))
            layout.editText?.addTextChangedListener(ProfileTextWatcher(this, 0))
        }
        binding.emailLayout.also { layout->
            layout.editText?.setOnEditorActionListener(FieldEditorActionListener(this, 2))
            layout.editText?.addTextChangedListener(ProfileTextWatcher(this, 1))
        }
        // The integer passed to each ProfileActionClickListener tells apart the four clickable
        // targets that share the listener class: save, the two delete views and the send-logs row.
        binding.saveButton.setOnClickListener(ProfileActionClickListener(this, 0))
        binding.firstActionView.setOnClickListener(ProfileActionClickListener(this, 1))
        binding.secondActionView.setOnClickListener(ProfileActionClickListener(this, 2))

        viewModel.loading.observe(viewLifecycleOwner) {
            val enabled = it
            // A null loading value counts as unchecked, because only an exact true checks the
            // switch.
            marketingSwitch.isChecked = enabled == true

        }

        // The row and its switch both get a NotificationSwitchClickListener on the same switch,
        // told apart by the index 0 or 1.
        binding.marketingRow.also { actionView ->
            actionView.setOnClickListener(NotificationSwitchClickListener(marketingSwitch, this, 0))
        }

        marketingSwitch.setOnClickListener(NotificationSwitchClickListener(marketingSwitch, this, 1))
        binding.thirdActionView.setOnClickListener(ProfileActionClickListener(this, 3))

        notificationSwitch.setOnCheckedChangeListener(ConsentCheckedChangeListener(this, 0))

        viewModel.refresh.observe(viewLifecycleOwner) {
            val canRefresh = it
            // GONE, rather than INVISIBLE, also removes the send-logs row's space from the layout.
            binding.thirdActionView.visibility = if (canRefresh) View.VISIBLE else View.GONE
        }

        (viewModel.viewModelScope + viewModel.newErrorHandler(viewModel::handleUserInfoError)).let { job ->
            viewModel.notificationUseCase.invoke(job, Unit, GetUserInfoCallback(viewModel))
        }

        (viewModel.viewModelScope + viewModel.newErrorHandler(viewModel::handleUserInfoError)).let { job ->
            viewModel.notificationUseCase.invoke(job, Unit, CheckWhitelistedCallback(viewModel))
        }
    }

    /** Asks before deleting the account; [deleteEverything] also deletes the marketing data. */
    fun showDeleteAccountDialog(message: String, deleteEverything: Boolean) {
        // The dialog is skipped when the fragment has no context.
        context?.let {
            DialogUtils.showAlertDialog(
                    it, message = message, positiveText = getString(R.string.delete_account),
                    negativeText = getString(R.string.cancel),
                    positiveListener = DeleteAccountClickListener(this, deleteEverything))
        }
    }

    /**
     * Marks the email field as invalid: it moves focus there, shows the error icon and sets the
     * layout's error text.
     */
    fun showError(errorMessage: String) {
        val binding = binding!!
        val layout = binding.emailLayout
        layout.requestFocus()
        binding.emailIcon.visibility = View.VISIBLE
        layout.error = errorMessage

        // The error TextView is created inside the TextInputLayout only once an error is set, so
        // this lookup must follow the assignment above. The left padding of twice the large_margin
        // keeps the text clear of the icon; with a 16px margin it is 32px.
        val currentError = layout.findViewById<TextView>(R.id.textinput_error)
        val iconExtraSpacing = resources.getDimension(R.dimen.large_margin)
        currentError?.setPadding(2 * iconExtraSpacing.toInt(), 0, 0, 0)
    }

    /**
     * A first name is valid when it has at least one character. Whitespace alone still passes,
     * since the length is not trimmed.
     */
    fun validateFirstName(firstName: String): Boolean {
        val binding = binding!!
        val firstNameLength = firstName.length
        val icon = binding.firstNameIcon
        val layout = binding.firstNameLayout
        if (firstNameLength > 0) {
            layout.error = null
            icon.visibility = View.GONE
            return true
        } else {
            // Focus moves to the first name field only on failure, which is what leaves it focused
            // when several fields fail together.
            binding.firstNameEdit.requestFocus()
            icon.visibility = View.VISIBLE
            layout.error = resources.getString(R.string.signup_error_first_name)

            val currentError = layout.findViewById<TextView>(R.id.textinput_error)
            val iconExtraSpacing = resources.getDimension(R.dimen.large_margin)
            currentError?.setPadding(2 * iconExtraSpacing.toInt(), 0, 0, 0)
        }
        return false
    }

    /**
     * Follows the same steps as validateFirstName but uses the last name field, icon and error
     * string.
     */
    fun validateLastName(lastName: String): Boolean {
        val binding = binding!!
        val lastNameLength = lastName.length
        val icon = binding.lastNameIcon
        val layout = binding.lastNameLayout
        if (lastNameLength > 0) {
            layout.error = null
            icon.visibility = View.GONE
            return true
        } else {
            binding.lastNameEdit.requestFocus()
            icon.visibility = View.VISIBLE
            layout.error = resources.getString(R.string.signup_error_last_name)

            val currentError = layout.findViewById<TextView>(R.id.textinput_error)
            val iconExtraSpacing = resources.getDimension(R.dimen.large_margin)
            currentError?.setPadding(2 * iconExtraSpacing.toInt(), 0, 0, 0)
        }
        return false
    }

    /**
     * An empty address and a malformed one show different messages, and both go through showError.
     */
    fun validateEmail(emailAddress: String): Boolean {
        val binding = binding!!
        if (emailAddress.isNotEmpty()) {
            if (Pattern.compile("[A-Za-z0-9!#\$%&'*+/=?^_`{|}~-]+(?:\\.[A-Za-z0-9!#\$%&'*+/=?^_`{|}~-]+)*@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])")
                            .matcher(emailAddress).matches()) {
                binding.emailLayout.error = null
                binding.emailIcon.visibility = View.GONE
                return true
            } else {
                val regexError = resources.getString(R.string.login_email_error)
                showError(regexError)
            }
        } else {
            val emptyError = resources.getString(R.string.login_empty_email_error)
            showError(emptyError)
        }
        return false
    }

    fun showMessageDialog(message:String, enabled: Boolean) {
        // requireContext throws if the fragment is detached, unlike the context?.let guards used
        // by the other dialogs.
        val context = requireContext()
        val title = ""
        val deleteButtonText = resources.getString(R.string.popup_use_correct_details_button)
        val cancelButtonText = resources.getString(R.string.cancel)
        // The positive button reuses DeleteAccountClickListener, with enabled passed as its flag,
        // while the negative button only dismisses the dialog.
        DialogUtils.showAlertDialog(
                context, title, message, deleteButtonText, cancelButtonText,
                DeleteAccountClickListener(this, enabled), DialogDismissListener())
    }
}
