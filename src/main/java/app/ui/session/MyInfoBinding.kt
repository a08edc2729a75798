package app.ui.session

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.android.ui.common.SettingsItemView

/** The views of the my-info screen, in MyInfoFragment.onCreateView's order. */
class MyInfoBinding(
    val root: ConstraintLayout, val firstActionView: TextView, val secondActionView: TextView,
    val emailEdit: TextInputEditText, val firstNameEdit: TextInputEditText, val lastNameEdit: TextInputEditText,
    val emailLayout: TextInputLayout, val emailIcon: ImageView, val firstNameIcon: ImageView, val lastNameIcon: ImageView,
    val firstNameLayout: TextInputLayout, val thirdActionView: SettingsItemView, val lastNameLayout: TextInputLayout,
    val notificationsRow: SettingsItemView, val consentText: TextView, val marketingRow: SettingsItemView,
    val toolbar: LargeIconToolbarView, val saveButton: Button, val divider: View, val spacer: View
)
