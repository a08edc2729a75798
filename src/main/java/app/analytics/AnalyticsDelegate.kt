package app.analytics

import android.content.Context
import android.os.Bundle
import android.view.View
import app.log.LogSink
import app.res.ThemeAttrs
import cache.LocalCache
import com.google.android.gms.common.internal.z_2
import com.google.android.gms.measurement.internal.A1_2
import com.google.android.gms.measurement.internal.K_2
import com.google.android.gms.measurement.internal.W_2
import com.google.android.gms.measurement.internal.c_2
import com.google.android.gms.measurement.internal.g0_2
import com.google.android.gms.measurement.internal.j0_2
import com.google.android.gms.measurement.internal.v0_2
import com.mb.domain.entities.analytics.AnalyticsActions
import databinding.FamilyItemBinding
import interpolator.PathInterpolatorFactory
import motion.StreamUtils
import receiver.TypeHolder
import time.TimeSource
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.a_2
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.g
import kotlin.reflect.jvm.internal.impl.load.kotlin.n_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.o_2
import kotlin.reflect.jvm.internal.impl.name.b_2
import kotlin.reflect.jvm.internal.impl.name.h
import kotlin.reflect.jvm.internal.impl.resolve.constants.f_2
import kotlin.reflect.jvm.internal.impl.types.v

/**
 * Every role shares the single target field, and each member casts it to the type its constructor
 * stored. Calling a member that belongs to another role fails at that cast.
 */
abstract class AnalyticsDelegate: o_2, AnalyticsActions, TypeHolder, LogSink, v0_2, a_2 {

    // Shared state; what it holds depends on the constructor used.
    @JvmField
    var target: Any? = null

    constructor(view: View) {
        target = view
        val context = view.context
        StreamUtils.resolveInterpolator(
            context,
            ThemeAttrs.motionEasingStandardDecelerateInterpolator,
            PathInterpolatorFactory.create(0.0f, 0.0f, 0.0f, 1.0f)
        )
        StreamUtils.resolveInteger(context, ThemeAttrs.motionDurationMedium2, 300)
        StreamUtils.resolveInteger(context, ThemeAttrs.motionDurationShort3, 150)
        StreamUtils.resolveInteger(context, ThemeAttrs.motionDurationShort2, 100)
    }

    constructor(type: v?) {
        // A null type throws IllegalArgumentException naming parameter receiverType of
        // AbstractReceiverValue.<init>.
        if (type == null) throwNullReturnFailure(0)
        target = type
    }

    constructor(annotations: g?) {
        // A null value throws IllegalArgumentException naming parameter annotations of
        // AnnotatedImpl.<init>.
        if (annotations == null) throwNullArgumentFailure(0)
        target = annotations
    }

    constructor(storage: j0_2?) {
        z_2.i(storage)
        target = storage
    }

    constructor(target: Any?) { this.target = target }

    // Kind 7 keeps a set of visited types, any other kind collects strings.
    constructor(kind: Int) {
        // Kind 7 serves collectTypes; every other kind serves f0 and m.
        target = when (kind) {
            7 -> HashSet<Type>()
            else -> ArrayList<String>()
        }
    }

    constructor() { }

    abstract fun handleAnnotations(binding: FamilyItemBinding)

    open val signature: String? get() = null

    fun collectTypes(vararg typesToCollect: Type?) {
        for (type in typesToCollect) {
            // Null entries are skipped. add returns false for a type already in the set, so each
            // type is visited at most once while it stays there.
            if (type != null && (target as HashSet<Type>).add(type)) {
                // On any failure the type is removed before rethrowing. It is then not left marked
                // as visited, and a later call can visit it again.
                try {
                    when (type) {
                        is TypeVariable<*> -> visitTypeVariable(type)
                        is WildcardType -> visitWildcardType(type)
                        is ParameterizedType -> visitParameterizedType(type)
                        is Class<*> -> visitClass(type)
                        is GenericArrayType -> visitGenericArray(type)
                        else -> throw AssertionError("Unknown type: $type")
                    }
                } catch (e: Throwable) {
                    (target as HashSet<Type>).remove(type)
                    throw e
                }
            }
        }
    }

    abstract fun visitTypeVariable(type: TypeVariable<*>)
    abstract fun visitWildcardType(type: WildcardType)
    abstract fun visitParameterizedType(type: ParameterizedType)
    abstract fun visitClass(clazz: Class<*>)
    open fun visitGenericArray(type: GenericArrayType) {}

    val eventStore: c_2 get() = (target as j0_2).q

    val userStore: W_2 get() = (target as j0_2).r.also(j0_2::b)

    val appInfoStore: A1_2 get() = (target as j0_2).v.also(j0_2::b)

    fun clearCache() {
        (target as j0_2).t.also(j0_2::d).N0()
    }

    /**
     * M always answers null; g0 and r0 ignore their input.
     */
    override fun M(name: b_2): n_2? = null

    override fun g0(name: b_2, value: h) {  }

    abstract fun onStringsCollected(strings: Array<String>)

    override fun f0(item: Any?) {
        // Items that are not strings are dropped silently.
        if (item is String) (target as ArrayList<String>).add(item)
    }

    override fun m() {
        // Hands over a copy and leaves the list as it is, so a later call repeats the strings
        // already passed.
        onStringsCollected((target as ArrayList<String>).toTypedArray())
    }

    override fun logFailure(message: String, tag: String, url: String?, throwable: Exception?) = (target as LogSink).logFailure(message, tag, url, throwable)

    override fun r0(constant: f_2) {}

    override fun j(): K_2 = (target as j0_2).s.also(j0_2::d)

    override fun zza(): Context = (target as j0_2).k

    override fun t0(): LocalCache = (target as j0_2).x

    override fun F(): g0_2 = (target as j0_2).t.also(j0_2::d)

    override fun e(): TimeSource = (target as j0_2).p

    /**
     * A null target throws IllegalStateException saying getType must not return null.
     */
    override val type: v get() = (target as v?) ?: throwNullReturnFailure(1)

    /**
     * A null target throws IllegalStateException saying getAnnotations must not return null.
     */
    override val annotations: g get() = (target as g?) ?: throwNullArgumentFailure(1)

    override fun resetProfile() = (target as AnalyticsActions).resetProfile()

    override fun identifyProfile(
        newUsername: Boolean,
        email: String,
        newPassword: String?,
        locale: String,
        country: String,
    ) = (target as AnalyticsActions).identifyProfile(
        newUsername,
        email,
        newPassword,
        locale,
        country,
    )

    override fun logEvent(event: String, params: Bundle?, source: String?) {
        (target as AnalyticsActions).logEvent(event, params, source)
    }

    companion object {
            @JvmStatic
            fun throwNullArgumentFailure(i: Int): Nothing {
                // Index 1 reports a null return and throws IllegalStateException. Any other index
                // reports a null argument, e.g. "Argument for @NotNull parameter 'annotations' of
                // …/AnnotatedImpl.<init> must not be null", and throws IllegalArgumentException.
                val format = java.lang.String.format(
                    when (i) {
                        1 -> "@NotNull method %s.%s must not return null"
                        else -> "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                    },
                    *arrayOfNulls<Any>(
                        when (i) {
                            1 -> 2
                            else -> 3
                        }
                    ).also {
                        it[0] = when (i) {
                            1 -> "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl"
                            else -> "annotations"
                        }
                        it[1] = when (i) {
                            1 -> "getAnnotations"
                            else -> "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl"
                        }
                        when (i) {
                            1 -> {}
                            else -> { it[2] = "<init>" }
                        }
                    }
                )
                throw when (i) {
                    1 -> IllegalStateException(format)
                    else -> IllegalArgumentException(format)
                }
            }

            @JvmStatic
            fun throwNullReturnFailure(i: Int): Nothing {
                // Indexes 1 and 2 report getType or getOriginal of AbstractReceiverValue returning
                // null, as IllegalStateException. Any other index reports a null receiverType
                // constructor argument, as IllegalArgumentException.
                val format = java.lang.String.format(
                    when (i) {
                        1 -> "@NotNull method %s.%s must not return null"
                        2 -> "@NotNull method %s.%s must not return null"
                        else -> "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                    },
                    *arrayOfNulls<Any>(
                        when (i) {
                            1 -> 2
                            2 -> 2
                            else -> 3
                        }
                    ).also {
                        it[0] = when (i) {
                            1 -> "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue"
                            2 -> "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue"
                            else -> "receiverType"
                        }
                        it[1] = when (i) {
                            1 -> "getType"
                            2 -> "getOriginal"
                            else -> "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue"
                        }
                        when (i) {
                            1 -> {}
                            2 -> {}
                            else -> { it[2] = "<init>" }
                        }
                    }
                )
                throw when (i) {
                    1 -> IllegalStateException(format)
                    2 -> IllegalStateException(format)
                    else -> IllegalArgumentException(format)
                }
            }
        }
}
