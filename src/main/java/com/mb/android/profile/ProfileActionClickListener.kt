/*
 * Handles profile actions by code: 0 signs out, 1 and 2 show the delete-account dialog, and any
 * other value builds and shares a log report. Actions 1 and 2 differ only in the dialog message
 * and whether notifications are flagged in the later delete request. The log report copies the
 * app's log into the cache directory with a device header and sends it through a FileProvider URI.
 */
package com.mb.android.profile

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.content.FileProvider
import com.google.android.gms.measurement.internal.AppContext
import com.mb.android.R
import com.mb.domain.entities.analytics.AnalyticsTarget
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream

class ProfileActionClickListener(private val fragment: MyInfoFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.apply {
            when (action) {
                0 -> {
                    val viewModel = this.viewModel as MyInfoViewModel
                    viewModel.logEvent("profile_sign_out", analyticsTarget = AnalyticsTarget.GA)
                    // once the account is removed, MainActivity (logoutState) opens the signed-out start
                    viewModel.logout()
                }
                1 -> {
                    val message =  getString(R.string.delete_account_message)
                    // false here and true in action 2 is forwarded to DeleteAccountClickListener
                    // and from there into the DeleteUserRequest.
                    showDeleteAccountDialog(message, false)
                }
                2 -> {
                    val message =  getString(R.string.delete_account_message_notifications)
                    showDeleteAccountDialog(message, true)
                }
                else -> {
                    val context = requireContext()
                    val path = context.filesDir.path
                    val cachePath = context.cacheDir.path
                    val filePath = "$path/log.txt"
                    val copyPath = "$cachePath/log.txt"
                    // The old cache copy is deleted first, so the append-mode stream below starts
                    // from an empty file and the report holds one header and one log copy.
                    File(copyPath).delete()
                    val file = File(filePath)
                    val file1 = File(copyPath)
                    // If log.txt does not exist, the report is skipped and no intent
                    // is sent.
                    val ins = try {
                        FileInputStream(file)
                    } catch (e: FileNotFoundException) {
                        return
                    }
                    val out = FileOutputStream(file1, true)
                    val manufacturer = Build.MANUFACTURER
                    val model = Build.MODEL
                    val sdkVersion = Build.VERSION.SDK_INT
                    // If the package lookup fails, versionName and versionCode stay null and the
                    // header prints the word null in their place.
                    val versionName: String? = try {
                        val packageInfo = AppContext.context().packageManager.getPackageInfo(AppContext.context().packageName, 0)
                        packageInfo.versionName
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        null
                    }
                    val versionCode: Long? = try {
                        val packageInfo = AppContext.context().packageManager.getPackageInfo(AppContext.context().packageName, 0)
                        packageInfo.longVersionCode
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        null
                    }
                    // The Build Type line is fixed text and does not reflect the running build.
                    val fullMessage = "Manufacturer: $manufacturer\nModel: $model\nOS Version: SDK $sdkVersion" +
                            "\nApp Version Code: $versionCode\nApp Version Name: $versionName" +
                            "\nBuild Type: release\n---------------------------------------------------\n\n"
                    // The device details go first, followed by a copy of the log file
                    ins.use { input ->
                        out.use { output ->
                            output.write(fullMessage.toByteArray(Charsets.UTF_8))
                            // Both streams are closed by use when copying ends, including on an
                            // exception.
                            input.copyTo(output)
                        }
                    }
                    val fileLocation = File(copyPath)
                    // Contacting the file via a FileProvider
                    val uri = FileProvider.getUriForFile(
                        context,
                        "app.masterbuilt.provider",
                        fileLocation
                    )

                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI
                    // of the cache copy.
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        data = Uri.parse("mailto:")
                        type = "text/plain"
                        putExtra(Intent.EXTRA_STREAM, uri)
                        putExtra(Intent.EXTRA_SUBJECT, "Acme Grill Logs")
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        putExtra(Intent.EXTRA_EMAIL, arrayOf("logs@support.example"))
                    }
                    context.startActivity(intent)
                }
            }
        }
    }
}
