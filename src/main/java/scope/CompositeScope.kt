/*
 * Merges several ScopeContributor instances into one by looping over inner in list order for each
 * override, passing the same context receiver and arguments. The add methods let every contributor
 * append to the caller's result list, so earlier contributors' entries come first. The get methods
 * build a new ArrayList and concatenate each contributor's returned list. An empty inner list
 * leaves result unchanged or yields an empty list.
 */
package scope

import app.db.migrations.ContextReceiver
import kotlin.reflect.jvm.internal.impl.descriptors.e_2
import kotlin.reflect.jvm.internal.impl.name.h

/**
 * Composes multiple scope contributors, forwarding each call to every one of them in order.
 */
class CompositeScope(val inner: List<ScopeContributor>) : ScopeContributor {

    context(ContextReceiver) override fun addNames(thisDescriptor: e_2, result: ArrayList<Any>) {
        inner.forEach { it.addNames(thisDescriptor, result) }
    }

    context(ContextReceiver) override fun addFunctionsByName(thisDescriptor: e_2, name: h, result: ArrayList<Any>) {
        inner.forEach { it.addFunctionsByName(thisDescriptor, name, result) }
    }

    context(ContextReceiver) override fun addPropertiesByName(thisDescriptor: e_2, name: h, result: MutableList<Any>) {
        inner.forEach { it.addPropertiesByName(thisDescriptor, name, result) }
    }

    /**
     * The descriptor type is written out in full because the simple name h already refers to the
     * imported name type.
     */
    context(ContextReceiver) override fun addSyntheticMethods(thisDescriptor: kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.h, name: h, result: ArrayList<Any>) {
        inner.forEach { it.addSyntheticMethods(thisDescriptor, name, result) }
    }

    context(ContextReceiver) override fun getFunctionNames(thisDescriptor: e_2): ArrayList<Any> {
        // Duplicates are kept: contributors returning [a] and [b, a] give [a, b, a].
        return ArrayList<Any>().also { list -> inner.forEach { list.addAll(it.getFunctionNames(thisDescriptor)) } }
    }

    context(ContextReceiver) override fun getPropertyNames(thisDescriptor: e_2): ArrayList<Any> {
        return ArrayList<Any>().also { list -> inner.forEach { list.addAll(it.getPropertyNames(thisDescriptor)) } }
    }

    context(ContextReceiver) override fun getNestedClassifierNames(thisDescriptor: kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.h): ArrayList<Any> {
        return ArrayList<Any>().also { list -> inner.forEach { list.addAll(it.getNestedClassifierNames(thisDescriptor)) } }
    }
}
