package metadata

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite
import kotlin.reflect.jvm.internal.impl.protobuf.o_2
import kotlin.reflect.jvm.internal.impl.protobuf.p_2

/**
 * Retrieves the value of a protobuf extension from this message.
 *
 * If the extension is present, its current value is returned. Otherwise, returns `null`
 * indicating the message does not contain the extension.
 *
 * This method wraps [GeneratedMessageLite.ExtendableMessage.k] and
 * [GeneratedMessageLite.ExtendableMessage.j] to provide a nullable
 * interface for accessing extension values.
 *
 * @param extension The extension descriptor to retrieve the value of.
 * @return The extension value if present, or null otherwise.
 */
fun GeneratedMessageLite.ExtendableMessage<*>.getExtensionOrNull(extension: p_2<*, *>): Any? {
    // k is checked first, so an absent extension yields null instead of j's result.
    return if (k(extension)) j(extension) else null
}

/**
 * Retrieves a specific element from a repeated protobuf extension at the given index.
 *
 * If the index is not below the number of stored elements, this function returns `null`.
 *
 * @param m The protobuf message containing the repeated extension.
 * @param extension The descriptor of the repeated extension field.
 * @param index The index of the desired element in the repeated extension list.
 * @return The element at the given index if present; otherwise `null`.
 * @throws IllegalArgumentException if the extension is not a repeated field.
 */
fun getRepeatedExtension(m: GeneratedMessageLite.ExtendableMessage<*>, extension: p_2<*, *>, index: Int): Any? {
    m.n(extension)
    val fields = m.k
    val descriptor: o_2 = extension.d
    if (!descriptor.m) {
        throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
    }
    val map = fields.a
    val fieldValue: Any? = map.get(descriptor)
    // An extension with no stored values counts as size 0, so any index of 0 or more returns null.
    val size: Int = if (fieldValue == null) 0 else (fieldValue as List<*>).size
    // A negative index passes this check, and when a list is stored, get throws
    // IndexOutOfBoundsException.
    if (index < size) {
        m.n(extension)
        if (!descriptor.m) {
            throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
        }
        val fieldValue2: Any? = map.get(descriptor)
        if (fieldValue2 != null) {
            // The raw element is passed through extension.a before it is returned.
            return extension.a((fieldValue2 as List<*>).get(index))
        }
        // With no stored list, a negative index still passes the size check and ends here.
        throw IndexOutOfBoundsException()
    }
    return null
}
