/*
 * Turns indices into names using a string table and a qualified-name table. resolveNameParts walks
 * an entry's parent chain and splits the names it meets into package segments, class names and a
 * local flag. isLocalName and getQualifiedName both rely on that walk, while getString reads the
 * string table directly.
 */
package metadata

import java.util.LinkedList
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * Resolves indices to names and qualified names using a string table and a qualified name table.
 */
class NameResolverImpl(
    val strings: ProtoBuf.StringTable,
    val qualifiedNames: ProtoBuf.QualifiedNameTable
) : NameResolver {

    override fun getString(index: Int): String {
        return strings.l[index] as String
    }

    override fun isLocalName(index: Int): Boolean {
        val allElements = resolveNameParts(index)
        val local = allElements.third
        return local
    }

    override fun getQualifiedName(index: Int): String {
        val allElements = resolveNameParts(index)
        val packageNameSegments = allElements.first
        val relativeClassNames = allElements.second
        val relativeClassNamesStr = relativeClassNames.joinToString(".")
        
        if (packageNameSegments.isEmpty()) return relativeClassNamesStr
        
        // For the example above the result is "kotlin/Outer.Inner": package segments are joined
        // with "/" and class names with ".".
        return packageNameSegments.joinToString("/") + "/" + relativeClassNamesStr
    }

    fun resolveNameParts(index: Int): Triple<List<String>, List<String>, Boolean> {
        val packageNameSegments = LinkedList<String>()
        val relativeClassNames = LinkedList<String>()
        var local = false

        // Walk from the given name up through its parents until -1.
        var elementIndex = index
        while (elementIndex != -1) {

            // In each entry, n indexes the string table and m is the parent index, where -1 ends
            // the walk.
            val proto = qualifiedNames.l[elementIndex] as ProtoBuf.QualifiedNameTable.QualifiedName
            val string = strings.l[proto.n] as String

            // addFirst puts the names in root-to-leaf order, since the walk runs from leaf to
            // root. Entries 2 (CLASS "Inner", parent 1), 1 (CLASS "Outer", parent 0) and 0
            // (PACKAGE "kotlin", parent -1) give [kotlin] and [Outer, Inner].
            when (proto.o) {
                ProtoBuf.QualifiedNameTable.QualifiedName.Kind.CLASS -> relativeClassNames.addFirst(string)
                ProtoBuf.QualifiedNameTable.QualifiedName.Kind.PACKAGE -> packageNameSegments.addFirst(string)
                ProtoBuf.QualifiedNameTable.QualifiedName.Kind.LOCAL -> {
                    relativeClassNames.addFirst(string)
                    local = true
                }

                else -> Unit // Other kinds are ignored
            }
            elementIndex = proto.m
        }
        return Triple(
            first = packageNameSegments,
            second = relativeClassNames,
            third = local
        )
    }
}
