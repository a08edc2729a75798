/*
 * Converts a SparseArray of Parcelable values to and from one keyed entry of a saved-state Bundle.
 * read accepts only a BundleDecoder and looks up the entry in its bundle under its key. write
 * accepts only a BundleEncoder and stores the array under that encoder's key. Any other decoder or
 * encoder kind raises an IllegalArgumentException built from the descriptor's name.
 */
package app.savedstate

import android.os.Build
import android.os.Parcelable
import android.util.SparseArray
import bundlecodec.BundleDecoder
import bundlecodec.BundleEncoder
import com.google.firebase.b_2
import descriptors.NamedTypeDescriptor
import descriptors.TypeDescriptor
import kotlin.collections.K_2
import serialization.ValueSerializer

object SparseParcelableArrayConverter: ValueSerializer<SparseArray<Parcelable>> {

    /**
     * This descriptor is the one returned as dataType.
     */
    @JvmField
    val descriptor: NamedTypeDescriptor = android.support.v4.media.session.b_2.c(
        "android.util.SparseArray<android.os.Parcelable>",
        arrayOf()
    )

    override val dataType: TypeDescriptor get() = descriptor

    override fun read(savedState: b_2): SparseArray<Parcelable> {
        val value = when (savedState) {
            is BundleDecoder -> {
                val bundle = savedState.bundle
                val key = savedState.key
                // Passed only to the API 34 typed lookup; the older call takes no class.
                val valueClass = Parcelable::class.java
                // The typed lookup is only available from API 34 on.
                val array: SparseArray<Parcelable>? = if (Build.VERSION.SDK_INT >= 34) {
                    androidx.core.os.b_2.e(bundle, key, valueClass)
                } else {
                    bundle.getSparseParcelableArray<Parcelable>(key)
                }
                // When either lookup yields null, meaning no entry under the key, the key goes to
                // b_2.T instead of a value being returned.
                array ?: b_2.T(key)
            }
            else -> throw IllegalArgumentException(K_2.e(descriptor.name, savedState))
        }
        return value
    }

    /**
     * Bundle.put replaces any value already stored under the same key.
     */
    override fun write(sessionState: BundleEncoder, value: SparseArray<Parcelable>) = when (sessionState) {
        is BundleEncoder -> sessionState.bundle.putSparseParcelableArray(sessionState.key, value)
        else -> throw IllegalArgumentException(K_2.f(descriptor.name, sessionState))
    }
}
