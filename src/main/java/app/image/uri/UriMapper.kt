/*
 * Converts image request data according to kind: a file Uri to a File, a resource id or a named
 * android.resource Uri to an android.resource Uri carrying the numeric id, and a string to a Uri.
 * Each branch casts data without checking, so a value of the wrong type for the chosen kind throws
 * ClassCastException.
 */
package app.image.uri

import android.content.res.Resources
import android.net.Uri
import coil.request.k_2
import coil.util.e_2
import java.io.File
import kotlin.collections.x
import kotlin.text.l_2
import okhttp3.q_2

// kind selects the conversion that map() applies to its input
class UriMapper(val kind: Int) {
    fun map(data: Any, options: k_2): Any? {
        when (kind) {
            0 -> return (data as Uri).toFile()

            1 -> return (data as q_2).i

            2 -> return data.fromResId(options)

            3 -> return (data as Uri).fromAndroidResourceUri(options)

            else -> return data.fromString()
        }
    }

    private fun Any.fromString(): Uri? {
        return Uri.parse(this as String)
    }

    private fun Uri.fromAndroidResourceUri(options: k_2): Uri? {
        val uri = this
        if (scheme == "android.resource") {
            val authority = authority
            if (authority != null && !l_2.X(authority) && pathSegments.size == 2) {
                val packageName = uri.authority.orEmpty()
                val resources = options.a.packageManager.getResourcesForApplication(packageName)
                val type = pathSegments[0]
                val name = pathSegments[1]
                val resId = resources.getIdentifier(name, type, packageName)

                // getIdentifier returns 0 for an unknown name, which check turns into
                // IllegalStateException instead of null.
                check(resId != 0) {
                    "Invalid android.resource URI: $uri"
                }

                return Uri.parse("android.resource://$packageName/$resId")
            }
        }
        return null
    }

    private fun Any.fromResId(options: k_2): Uri? {
        val context = options.a
        val resId = (this as Number).toInt()
        try {
            // An id with no resource entry, whether reported as null or as NotFoundException,
            // yields null rather than a URI.
            if (context.resources.getResourceEntryName(resId) == null) return null
        } catch (e: Resources.NotFoundException) {
            return null
        }

        return Uri.parse("android.resource://${context.packageName}/$resId")
    }

    private fun Uri.toFile(): File? {
        if (e_2.c(this)) return null
        val scheme = scheme
        // A null scheme is accepted like file; any other scheme yields null.
        if (scheme != null && scheme != "file") return null
        val hasLeadingSlash = l_2.l0(path.orEmpty(), '/')
        if (!hasLeadingSlash || x.e0(pathSegments) == null) return null
        return File(path!!)
    }
}
