/*
 * Collects stateless helpers reached through TaskHelper's companion: a product-family lookup by
 * model, conversion of a device-state JSON payload into a DeviceState, wrappers that build,
 * combine, run and await Play services Task objects, reflection helpers that move between Kotlin
 * and Java classes, readers that turn Room cursor rows into TableInfo schema objects, a text check
 * for okio buffers and a lenient "%s" formatter. parseDeviceState picks the reported section out
 * of the payload, maps it with Gson into a DeviceAWSShadowDTO and passes that to toDeviceState.
 * awaitTask and awaitTaskTimeout answer already-finished tasks through getTaskResult instead of
 * waiting. The abstract class itself only holds a type code and declares a success callback and an
 * error callback.
 */
package app.device

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import android.database.Cursor
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.mb.domain.entities.device.internalElements.capabilities.BroilerCapability
import com.mb.domain.entities.device.internalElements.capabilities.CloudControlCapability
import com.mb.domain.entities.device.internalElements.capabilities.DoorCapability
import com.mb.domain.entities.device.internalElements.capabilities.FanCapability
import capability.GrillModeCapability
import com.mb.domain.entities.device.internalElements.capabilities.SmokeOnDemandCapability
import com.mb.domain.entities.device.internalElements.capabilities.SmokerCapability
import com.mb.domain.entities.device.internalElements.capabilities.TimerCapability
import com.google.android.gms.common.internal.Preconditions
import com.github.salomonbrys.kotson.typeToken
import com.mb.android.databinding.FamilyItemBinding
import com.mb.data.datasources.aws.state.DeviceAWSShadowDTO
import com.mb.data.datasources.storage.remote.cas.models.products.FamilyDTO
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.entities.device.internalElements.AccessoryMode
import com.mb.domain.entities.device.internalElements.BroilerLevel
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.DeviceConfiguration
import com.mb.domain.entities.device.internalElements.HeatSourceType
import com.mb.domain.entities.device.internalElements.MeatProbe
import com.mb.domain.entities.device.internalElements.SmokeOnDemandLevel
import com.mb.domain.entities.device.internalElements.TimerType
import com.mb.domain.entities.device.internalElements.state.DeviceState
import com.mb.data.datasources.aws.state.Serializer as StateSerializer
import java.io.EOFException
import java.io.IOException
import java.util.TreeMap
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt
import app.log.LogRouter
import okio.Buffer
import org.json.JSONObject
import com.mb.domain.entities.device.internalElements.temperature.CelsiusTemperature
import com.mb.domain.entities.device.internalElements.temperature.FahrenheitTemperature

/**
 * Subclasses supply the two callbacks; the constructor's type code is exposed to Java callers as a
 * plain public field named type.
 */
abstract class TaskHelper(@JvmField val type: Int) {
    /**
     * The binding is nullable, so every implementation has to handle a call with null.
     */
    abstract fun onSuccess(fetchedData: FamilyItemBinding?)

    /**
     * Receives the failure; the parameter is nullable, so implementations must not assume a
     * throwable is present.
     */
    abstract fun onError(throwable: Throwable?)

    companion object {
        // Does a linear scan and returns the first family, in list order, that holds any product
        // whose model equals the given one ignoring case. For example, "ab-1" matches a product
        // with model "AB-1". If two families share a model, the earlier one wins. An empty list or
        // no match gives null.
        @JvmStatic
        fun findFamilyByModel(model: String, familyItems: ArrayList<FamilyDTO>): FamilyDTO? {
            for (familyItem in familyItems) {
                // A family with a null or empty products collection is skipped, so the non-null
                // assertion on the next line only runs on a non-empty collection.
                if (!familyItem.productsCollection.isNullOrEmpty()) {
                    for (productItem in familyItem.productsCollection!!) {
                        if (productItem.model.equals(model,ignoreCase = true)){
                            // The whole family is returned, not the matching product, and the scan
                            // stops at the first hit.
                            return familyItem
                        }
                    }
                }
            }
            return null
        }

        /**
         * Returns a successful task holding the given result.
         *
         * @param result the result wrapped by the returned task
         * @return the successful task
         */
        @JvmStatic
        fun successfulTask(result: Any?): Task<Any?> {
            // The task is complete before it is returned, so callers that check isComplete or
            // isSuccessful see true at once.
            val taskSource = TaskCompletionSource<Any?>()
            taskSource.setResult(result)
            return taskSource.task
        }

        /**
         * Returns a failed task holding the given exception.
         *
         * @param exception the exception wrapped by the returned task
         * @return the failed task
         */
        @JvmStatic
        fun failedTask(exception: Exception): Task<Any?> {
            // The task is complete and failed before it is returned; its exception is the one
            // passed in.
            val taskSource = TaskCompletionSource<Any?>()
            taskSource.setException(exception)
            return taskSource.task
        }

        /**
         * Parses a device state from a shadow payload.
         *
         * @param payload the shadow payload
         * @return the parsed state, or null if the payload can't be parsed
         */
        @JvmStatic
        fun parseDeviceState(payload: String): DeviceState? {
            // The payload may come wrapped. If the top level has a "current" key, that inner JSON
            // replaces the working state, and the timestamp is still read later from the outer
            // payload. Otherwise the payload itself is treated as the state document.
            var state = payload
            try {
                // check the type of info
                if ( JSONObject(payload).has("current")){
                    // getString also returns the JSON text when "current" holds an object rather
                    // than a string, so both forms can be parsed again on the following lines.
                    state = JSONObject(payload).getString("current")
                }

                // handle reported state
                val stateStr = JSONObject(state).getString("state").toString()

                // The device values are taken from state.reported. A missing "state" or "reported"
                // key throws here, and the outer catch turns that into a null result.
                val fullState = JSONObject(JSONObject(stateStr).getString("reported"))

                // handle metadata state
                val stateMetadata = JSONObject(state).getString("metadata").toString()
                // The "metadata" key must be present. getString throws before this length check if
                // it is missing, and the whole parse then returns null. Anything that fails inside
                // this block is only logged.
                if(stateMetadata.length>0){

                    try{
                        // try to get desired state
                        val desiredJson = JSONObject(JSONObject(stateMetadata).getString("desired")).toString()
                        val desiredRawType = typeToken<DeviceAWSShadowDTO>()
                        StateSerializer.gson.fromJson<Any>(desiredJson, desiredRawType)
                        // the parsed metadata can't be used as a state, so this path always fails
                        throw ClassCastException()

                    } catch (ex: Exception){
                        LogRouter.logWithDefaultType(
                            "AWSService",
                            "Error parsing desired MetadadataDesiredState ${ex.message}"
                        )

                        try{
                            // try to get reported state
                            val reportedJson = JSONObject(JSONObject(stateMetadata).getString("reported")).toString()
                            val reportedRawType = typeToken<DeviceAWSShadowDTO>()
                            StateSerializer.gson.fromJson<Any>(reportedJson, reportedRawType)
                            // the parsed metadata can't be used as a state, so this path always fails
                            throw ClassCastException()

                        } catch (ex2: Exception){
                            LogRouter.logWithDefaultType(
                                "AWSService",
                                "Error parsing reported MetadadataReportedState ${ex2.message}"
                            )
                        }

                    }



                }

                // handle reported state
                if (fullState.has("probes")) {
                    // opt returns the raw value without converting it, so the type check below
                    // sees whether probes arrived as a string or as an object.
                    val probesJson = fullState.opt("probes")

                    // check whether probes is a string
                    if (probesJson is String) {
                        // A string-valued probes entry is dropped before Gson runs, so the DTO is
                        // built without it and toDeviceState adds no probe feedback for this
                        // payload.
                        fullState.remove("probes")
                    }
                }

                val currentRawType = typeToken<DeviceAWSShadowDTO>()
                // The cleaned reported object is serialized back to text and mapped with the
                // shared Gson instance from the state serializer.
                val currentState: DeviceAWSShadowDTO = StateSerializer.gson.fromJson(
                    fullState.toString(),      // json to parse
                    currentRawType      // type of result
                )

                // Build new state
                val newState = toDeviceState(currentState)

                // set timestamp to 0
                newState.timestamp = 0L
                try {
                    // The timestamp is read from the outer payload, even when the state came from
                    // "current". A numeric string such as "12345" gives 12345L, and a non-numeric
                    // one gives 0L through toLongOrNull. A missing key throws, which is only
                    // logged, and lastUpdated then keeps the value it had after toDeviceState.
                    newState.lastUpdated =  JSONObject(payload).getString("timestamp").toLongOrNull() ?: 0L
                }catch(ex: Exception){
                    LogRouter.logWithDefaultType(
                        "AWSService",
                        "Error parsing timestamp ${ex.message}"
                    )
                }
                return newState
            } catch (ex: Exception) {
                // Any failure in the steps above is logged under the same tag, and the caller gets
                // null rather than an exception.
                return kotlin.run {
                    LogRouter.logWithDefaultType(
                        "AWSService",
                        "Error parsing DeviceState ${ex.message}"
                    )
                    null
                }
            }
        }

        /**
         * Returns the class of the given annotation as a [KClass].
         */
        @JvmStatic
        fun Annotation.annotationKClass(): KClass<*> {
            // The Kotlin Annotation type does not expose annotationType(), so the receiver is cast
            // to the Java interface to reach it. The Java class is then converted with toKClass.
            val annotationType = (this as java.lang.annotation.Annotation).annotationType()
            return annotationType.toKClass()
        }

        @JvmStatic
        fun NameResolver.resolveClass(index: Int): ClassId {
            // the ClassId of the qualified name at index, local or not
            return NameResolverUtilKt.getClassId(this, index)
        }

        // Hands out the repository's shared instance; nothing is created or cached here.
        @JvmStatic
        fun deviceRepository(): DeviceRepo {
            return DeviceRepo.instance
        }

        /**
         * Returns the Java class behind the given [KClass].
         */
        @JvmStatic
        fun KClass<*>.toJavaClass(): Class<*> {
            // The cast works for KClass objects backed by a Java class, such as those from
            // toKClass or ::class. Any other KClass implementation makes the cast throw
            // ClassCastException.
            return (this as ClassBasedDeclarationContainer).jClass
        }

        /**
         * Returns the Java class behind the given [KClass], boxed when it is primitive.
         */
        @JvmStatic
        fun KClass<*>.toBoxedClass(): Class<*> {
            // Non-primitive classes come back unchanged. Primitive ones are matched by their Java
            // name; for example Int::class has jClass "int" and maps to java.lang.Integer.
            val jClass = (this as ClassBasedDeclarationContainer).jClass
            if (!jClass.isPrimitive) {
                return jClass
            }
            // The void primitive maps to Void::class.java. The else branch covers any primitive
            // name not listed and returns the class as is.
            return when (jClass.name) {
                "double" -> Double::class.javaObjectType
                "int" -> Int::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "void" -> Void::class.java
                "boolean" -> Boolean::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "short" -> Short::class.javaObjectType
                else -> jClass
            }
        }

        /**
         * Returns the primitive Java class for the given [KClass], or null if it has none.
         */
        @JvmStatic
        fun KClass<*>.toPrimitiveClass(): Class<*>? {
            // This is the reverse of toBoxedClass. A class that is already primitive is returned
            // as is, a wrapper such as java.lang.Integer maps to int, and any other class such as
            // String gives null.
            val jClass = (this as ClassBasedDeclarationContainer).jClass
            if (jClass.isPrimitive) {
                return jClass
            }
            return when (jClass.name) {
                "java.lang.Integer" -> Int::class.javaPrimitiveType
                "java.lang.Float" -> Float::class.javaPrimitiveType
                "java.lang.Short" -> Short::class.javaPrimitiveType
                "java.lang.Character" -> Char::class.javaPrimitiveType
                "java.lang.Boolean" -> Boolean::class.javaPrimitiveType
                "java.lang.Byte" -> Byte::class.javaPrimitiveType
                "java.lang.Long" -> Long::class.javaPrimitiveType
                "java.lang.Void" -> Void.TYPE
                "java.lang.Double" -> Double::class.javaPrimitiveType
                else -> null
            }
        }

        @JvmStatic
        fun Class<*>.toKClass(): KClass<*> {
            // This is the inverse of toJavaClass and is used by annotationKClass to wrap a Java
            // class as a KClass.
            return Reflection.getOrCreateKotlinClass(this)
        }

        @JvmStatic
        fun NameResolver.resolveName(index: Int): Name {
            // The string at the given index is turned into a Name. guessByFirstCharacter makes a
            // special name when the text starts with '<' and an ordinary identifier otherwise.
            return Name.guessByFirstCharacter(this.getString(index))
        }

        /**
         * Checks whether the first code points of the buffer look like text.
         */
        @JvmStatic
        fun Buffer.looksLikeText(): Boolean {
            // The check looks at a copy of at most the first 64 bytes, so the receiver's contents
            // and read position are left as they were.
            try {
                val prefix = Buffer()
                val byteCount = if (this.size <= 64L) this.size else 64L
                this.copyTo(prefix, 0L, byteCount)
                // At most 16 code points are decoded. At up to 4 bytes each they fit in the
                // 64-byte copy, so decoding only runs short when the buffer itself ends partway
                // through a character. okio signals that with EOFException, and the catch below
                // turns it into false.
                for (i in 0 until 16) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    // Whitespace controls such as tab, newline and carriage return count as text.
                    // Any other ISO control character, such as a 0x00 byte, marks the buffer as
                    // not text. An empty buffer reads nothing and counts as text.
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false
            }
        }

        /**
         * Converts a [DeviceAWSShadowDTO] object to a [DeviceState]
         */
        @Suppress("ComplexMethod", "NestedBlockDepth")
        @JvmStatic
        fun toDeviceState(deviceShadow: DeviceAWSShadowDTO): DeviceState {
            // Each call builds a new DeviceState. The alias `new` is needed because inside
            // new.entries.apply the receiver `this` is the entries list and no longer the state.
            // The probes list is filled here and attached as extras at the end.
            return DeviceState().apply {
                val new = this
                val probes = mutableListOf<MeatProbe>()
                deviceShadow.let { item ->
                    new.label = item.model
                    // The configuration is only set when the model is non-null; otherwise it keeps
                    // DeviceState's default.
                    item.model?.let { new.configuration = DeviceConfiguration.toConfig(it) }
                    // The state code holds the same version string that goes into
                    // CloudControlCapability.firmwareVersion below.
                    new.code = item.vers

                    // Populate list of entities from cloudCapability
                    new.entries.apply {
                        // CloudControlCapability
                        add(
                            CloudControlCapability(
                                macAddress = item.mac,
                                ssid = item.ssid,
                                model = item.model,
                                firmwareVersion = item.vers,
                                updateState = item.update,
                                updateTrigger = item.trigger,
                                rssi = item.RSSI,
                                control = Control.enumOf(item.engaged)
                            )
                        )

                        // PoweControl
                        item.pwrOn?.let {
                            // Power is applied to the state's own control field rather than to a
                            // capability in the list, so the next line needs the explicit new
                            // receiver.
                            new.apply {
                                this.control = Control.enumOf(it)
                            }
                        }

                        // Temp unit
                        item.fah?.let {
                            new.apply {
                                // when(true) picks the first branch whose condition equals true:
                                // fah = true gives Fahrenheit and false gives Celsius. A null fah
                                // skips this block and leaves the default store. The store has to
                                // be set before the probe ranges below, because they test
                                // new.store.
                                this.store = when (true) {
                                    it -> FahrenheitTemperature()
                                    else -> CelsiusTemperature()
                                }
                            }
                        }

                        // Door
                        item.doorOpn
                            ?.let { state -> DoorCapability(Control.enumOf(state)) }
                            ?.let { capability -> add(capability) }

                        // Ambient Temperature
                        val ambient = item.mainTemp?.toFloat() ?: 0f

                        // Errors
                        item.errors?.forEach { errorCode ->
                            new.pendingEvents.add(errorCode.toInt())
                        }

                        // Timers
                        item.timers?.forEach { (key, value) ->
                            val timerType = when (key) {
                                "up" -> TimerType.COUNT_UP
                                "dwn" -> TimerType.COUNT_DOWN
                                else -> TimerType.UNKOWN
                            }
                            // One TimerCapability is added for each timers entry, in map iteration
                            // order. Key "up" gives COUNT_UP, "dwn" gives COUNT_DOWN and any other
                            // key gives UNKOWN. A null value passes nulls for all three timer
                            // fields.
                            add(
                                TimerCapability(
                                    timerType = timerType,
                                    currentTimerValue = value?.current,
                                    setTimeValue = value?.trgt,
                                    isTimerPaused = value?.paused
                                )
                            )
                        }

                        // Meat Probes
                        val isDegreeFahrenheit = (new.store is FahrenheitTemperature)
                        // Probe limits depend on the unit chosen above. Fahrenheit gives range
                        // 20..225, default 145 and step 5; anything else gives 0..118, default 62
                        // and step 2. Four probes with positions 1 to 4 are always created before
                        // any feedback is applied.
                        val minTemp = if (isDegreeFahrenheit) 20 else 0
                        val maxTemp = if (isDegreeFahrenheit) 225 else 118
                        val alarmMaxTemp = if (isDegreeFahrenheit) 145 else 62
                        val deltaTemp = if (isDegreeFahrenheit) 5 else 2
                        (1..4).forEach { nProbe ->
                            probes.add(
                                MeatProbe(
                                    position = nProbe,
                                    temperatureRangeMin = minTemp,
                                    temperatureRangeMax = maxTemp,
                                    temperatureRangeDefault = alarmMaxTemp,
                                    temperatureRangeStep = deltaTemp
                                )
                            )
                        }

                        // Probes Feedback
                        item.probes?.forEach { (k, v) ->
                            val probeNumber: Int = Integer.parseInt(k.last().toString())
                            // The probe number is the last character of the key, so "probe3" gives
                            // 3, which the block below reads as list index 2. A last character
                            // that is not a digit throws NumberFormatException, and digits outside
                            // 1..4 fall outside the four-element list. Either exception leaves
                            // toDeviceState, and parseDeviceState turns it into null.
                            v?.let { probeDTO ->
                                val temperature: Float = probeDTO.temp?.toFloat() ?: 0f
                                // A missing temp or trgt becomes 0f. A probe entry whose value is
                                // null is skipped and keeps its defaults.
                                val targetTemperature: Float = probeDTO.trgt?.toFloat() ?: 0f

                                // Notice that the nProbe index start at 1 while the list index
                                // starts at 0. We need to substract one
                                probes[probeNumber - 1].apply {
                                    // Probe is active
                                    this.control = Control.On

                                    // Only probes named in the feedback are switched On and given
                                    // readings. The others keep MeatProbe's defaults.
                                    this.temperature = temperature
                                    this.targetTemperature = targetTemperature
                                }
                            }
                        }

                        // Heat sources
                        item.heat?.forEach { (k, v) ->
                            val heatSourceType = HeatSourceType.enumOf(k)
                            // A missing heating flag is treated as false, so the capability's
                            // control comes from Control.enumOf(false).
                            val heating = v.heating ?: false
                            // Only four source types add a capability. Keys that map to any other
                            // HeatSourceType are ignored.
                            when (heatSourceType) {
                                HeatSourceType.BOTTOM_ELEMENT -> {
                                    // Bottom element
                                    val defaultMinTemp = if (isDegreeFahrenheit) 70 else 21
                                    val defaultMaxTemp = if (isDegreeFahrenheit) 275 else 135
                                    val defaultMinMaxTemp = if (isDegreeFahrenheit) 225 else 118
                                    val control = Control.enumOf(heating)
                                    // Values from the DTO win over the defaults. For example, min
                                    // 80 with no max in Celsius gives the range 80..135.
                                    val minTemp = (v.min?.toInt() ?: defaultMinTemp)
                                    val maxTemp = (v.max?.toInt() ?: defaultMaxTemp)
                                    // A missing target becomes 0f. The current temperature is the
                                    // shared ambient reading, which is 0f when mainTemp is absent.
                                    val targetTemp = (v.trgt?.toFloat() ?: 0f)
                                    add(
                                        SmokerCapability(
                                            temperature = ambient,
                                            setTemperature = targetTemp,
                                            temperatureRangeMin = minTemp,
                                            temperatureRangeMax = maxTemp,
                                            temperatureRangeDefault = defaultMinMaxTemp,
                                            control = control
                                        )
                                    )
                                }

                                HeatSourceType.FAN_ELEMENT -> {
                                    // Fan
                                    val control = Control.enumOf(heating)
                                    // Unlike the bottom element, the fan defaults do not depend on
                                    // the unit: 150..700 when min or max is missing. A missing
                                    // intensity gives 0.0.
                                    val minTarget: Int = (v.min?.toInt() ?: 150)
                                    val maxTarget: Int = (v.max?.toInt() ?: 700)
                                    val targetTemp = (v.trgt?.toFloat() ?: 0f)
                                    val intensity = (v.intensity ?: 0.0)
                                    add(
                                        FanCapability(
                                            temperature = ambient,
                                            setTemperature = targetTemp,
                                            intensity = intensity,
                                            temperatureRangeMin = minTarget,
                                            temperatureRangeMax = maxTarget,
                                            control = control
                                        )
                                    )
                                }

                                HeatSourceType.BROILER -> {
                                    // Broiler
                                    add(
                                        BroilerCapability(
                                            level = v.trgt?.toInt()?.let {
                                                // trgt is truncated to an Int and mapped by
                                                // BroilerLevel.enumOf. A missing target gives
                                                // BroilerLevel.Off.
                                                BroilerLevel.enumOf(it)
                                            } ?: BroilerLevel.Off,
                                            control = Control.enumOf(heating)
                                        )
                                    )
                                }

                                HeatSourceType.SMOKE_ON_DEMAND -> {
                                    // Smoke on demand
                                    add(
                                        SmokeOnDemandCapability(
                                            level = v.trgt?.toInt()?.let {
                                                // This mirrors the broiler case: the truncated
                                                // target goes through SmokeOnDemandLevel.enumOf, and
                                                // a missing one gives Off.
                                                SmokeOnDemandLevel.enumOf(it)
                                            } ?: SmokeOnDemandLevel.Off,
                                            control = Control.enumOf(heating)
                                        )
                                    )
                                }

                                else -> {}
                            }
                        }
                    }
                    // Extras
                    extras = probes

                    //accessories
                    item.accs?.let { acc ->
                        acc.apply {
                            // This block only runs when accs is present. Lid state is taken from
                            // the shadow's lidOpn field, not from the accessory object.
                            val lid = item.lidOpn
                            // Mode codes map as 1 DoJoe, 2 Joetisserie, 3 to 6 the four griddle
                            // ranges (low, mid, high, sear), and anything else, null included, to
                            // Normal. For example, mode 4 gives GriddleMidRange.
                            val mode = when (acc.mode) {
                                1 -> AccessoryMode.DoJoe
                                2 -> AccessoryMode.Joetisserie
                                3 -> AccessoryMode.GriddleLowRange
                                4 -> AccessoryMode.GriddleMidRange
                                5 -> AccessoryMode.GriddleHighRange
                                6 -> AccessoryMode.GriddleSearRange
                                else -> { AccessoryMode.Normal }
                            }

                            // With accessories present, a missing notifications block gives 0
                            // thresholds, as a missing value inside the block does.
                            val highTemp = item.notifications?.high_temp ?: 0
                            val lowTemp = item.notifications?.low_temp ?: 0

                            // This capability is added after all the others, so it is always the
                            // last entry. Its control is always On, whatever the reported state.
                            new.entries.add(GrillModeCapability(lid, mode, highTemp, lowTemp, Control.enumOf(true)))
                        }
                    }
                }
            }
        }

        @JvmStatic
        @Suppress("INVISIBLE_REFERENCE")
        fun readColumnMappings(cursor: Cursor): List<*> {
            // The cursor must expose id, seq, from and to columns. Their positions are looked up
            // once, before the row loop.
            val idColumnIndex = cursor.getColumnIndex("id")
            val seqColumnIndex = cursor.getColumnIndex("seq")
            val fromColumnIndex = cursor.getColumnIndex("from")
            val toColumnIndex = cursor.getColumnIndex("to")
            val rows = buildList {
                // Rows are read from the cursor's current position to the end. The cursor is not
                // closed here, so the caller keeps ownership of it.
                while (cursor.moveToNext()) {
                    add(
                        TableInfo.ForeignKeyWithSequence(
                            cursor.getInt(idColumnIndex),
                            cursor.getInt(seqColumnIndex),
                            cursor.getString(fromColumnIndex),
                            cursor.getString(toColumnIndex)
                        )
                    )
                }
            }
            // Rows come back in the Comparable order defined by ForeignKeyWithSequence, not in
            // cursor order.
            return rows.sorted()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readIndex(database: SupportSQLiteDatabase, indexName: String, unique: Boolean): TableInfo.Index? {
            // index_xinfo lists both the key columns and the extra entries SQLite keeps in the
            // index. An expression column has cid -2 and the rowid has cid -1, which is why
            // negative cids are skipped below.
            val cursor = database.query("PRAGMA index_xinfo(`$indexName`)")
            // use closes the cursor on every path, including the early null return.
            cursor.use {
                val seqnoColumnIndex = cursor.getColumnIndex("seqno")
                val cidColumnIndex = cursor.getColumnIndex("cid")
                val nameColumnIndex = cursor.getColumnIndex("name")
                val descColumnIndex = cursor.getColumnIndex("desc")
                // If any expected column is absent, the method returns null instead of building a
                // partial index.
                if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || nameColumnIndex == -1 || descColumnIndex == -1) {
                    return null
                }
                // Both maps are keyed by seqno, so the value lists come out in index position
                // order whatever order the rows arrive in. For example, an index on (a, b DESC)
                // gives columns [a, b] and orders [ASC, DESC].
                val columnsMap = TreeMap<Int, String>()
                val ordersMap = TreeMap<Int, String>()
                while (cursor.moveToNext()) {
                    // skip entries without a column id
                    if (cursor.getInt(cidColumnIndex) < 0) {
                        continue
                    }
                    val seqno = cursor.getInt(seqnoColumnIndex)
                    val columnName = cursor.getString(nameColumnIndex)
                    // Any positive desc flag means DESC; 0 means ASC.
                    val order = if (cursor.getInt(descColumnIndex) > 0) "DESC" else "ASC"
                    columnsMap[seqno] = columnName
                    ordersMap[seqno] = order
                }
                val columns = columnsMap.values.toList()
                val orders = ordersMap.values.toList()
                return TableInfo.Index(indexName, unique, columns, orders)
            }
        }

        @JvmStatic
        fun whenAllTasks(tasks: List<Task<*>?>?): Task<*> {
            // A null or empty list gives an already-successful task with a null result, and
            // nothing waits.
            if (tasks.isNullOrEmpty()) {
                return successfulTask(null)
            }

            // Every element is checked before any combining starts, so one null element throws
            // NullPointerException and no combined task is created. Because of this check,
            // filterNotNull below only narrows the type.
            for (task in tasks) {
                if (task == null) {
                    throw NullPointerException("null tasks are not accepted")
                }
            }
            // The returned task completes once it has heard from every one of them.
            return Tasks.whenAll(tasks.filterNotNull())
        }


        /**
         * Submits a [Callable] to an [Executor] and returns a
         * [Task] representing its result.
         *
         * @param executor Executor to submit the [Callable] to.
         * @param callable Callable to submit to the [Executor].
         * @return Task representing the result of the [Callable].
         */
        @JvmStatic
        fun submitCallable(executor: Executor, callable: Callable<*>): Task<Any?> {
            // A null executor fails at once. Otherwise the method returns without waiting, and the
            // callable's value or its Exception completes the task later on the executor's thread.
            Preconditions.checkNotNull(executor, "Executor must not be null")
            // The completion source exists before execute is called, so an executor that runs the
            // work on the calling thread still completes the task before it is returned.
            val completionSource = TaskCompletionSource<Any?>()
            executor.execute {
                try {
                    completionSource.setResult(callable.call())
                } catch (e: Exception) {
                    completionSource.setException(e)
                }
            }
            return completionSource.task
        }

        @JvmStatic
        @Throws(ExecutionException::class)
        fun getTaskResult(task: Task<*>): Any? {
            // The task should already be complete; awaitTask and awaitTaskTimeout only call this
            // after isComplete is true. A success returns the result as is, including null.
            if (task.isSuccessful) {
                return task.result
            }
            // Cancellation is reported as CancellationException. Any other outcome is wrapped in
            // ExecutionException with the task's exception as its cause.
            if (task.isCanceled) {
                throw CancellationException("Task is already canceled")
            }

            throw ExecutionException(task.exception)
        }

        /**
         * Blocks until the task is complete.
         *
         * @param task the task to wait to complete.
         * @return the value of the completed task.
         */
        @JvmStatic
        fun awaitTask(task: Task<*>): Any? {
            // These checks fail fast when called on the main thread or the Play services handler
            // thread, because blocking there would stall that thread.
            Preconditions.checkNotMainThread("Must not be called on the main application thread")
            Preconditions.checkNotGoogleApiHandlerThread()
            Preconditions.checkNotNull(task, "Task must not be null")
            // A finished task is answered at once without waiting.
            if (task.isComplete) {
                return getTaskResult(task)
            }
            // The calling thread blocks until the task completes, however long that takes.
            return Tasks.await(task)
        }

        /**
         * Blocks until the task is complete or timeout passes.
         *
         * @param task the task to wait to complete.
         * @param timeout the amount of time to wait, in [unit].
         * @return the value of the completed task.
         */
        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
        fun awaitTaskTimeout(task: Task<*>, timeout: Long, unit: TimeUnit): Any? {
            // These are the same thread checks as in awaitTask, plus a non-null check on the unit,
            // which Tasks.await needs for the timeout.
            Preconditions.checkNotMainThread("Must not be called on the main application thread")
            Preconditions.checkNotGoogleApiHandlerThread()
            Preconditions.checkNotNull(task, "Task must not be null")
            Preconditions.checkNotNull(unit, "TimeUnit must not be null")
            // A completed task is answered at once, even when the timeout is zero.
            if (task.isComplete) {
                return getTaskResult(task)
            }
            // On timeout (TimeoutException), only the wait ends. The task is left running and may
            // still complete later.
            return Tasks.await(task, timeout, unit)
        }

        /**
         * Fills each "%s" of [template] with the next argument; arguments left over are
         * appended in square brackets.
         */
        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            // The vararg array is treated as Array<Any?> so each element can be replaced in place
            // by its string form before formatting.
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            for (index in values.indices) {
                val arg = values[index]
                // A null argument becomes "null". If an argument's toString throws, a warning is
                // logged and the text becomes "<className@hexIdentityHash threw
                // ExceptionClassName>", so formatting itself never fails because of one argument.
                values[index] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .logp(
                                Level.WARNING,
                                "com.google.common.base.Strings",
                                "lenientToString",
                                "Exception during lenientFormat for " + objectToString,
                                e
                            )
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }
            // The capacity is a guess of 16 characters per argument. The builder grows past it if
            // needed.
            val builder = StringBuilder(template.length + values.size * 16)
            var templateStart = 0
            var i = 0
            while (i < values.size) {
                // Placeholders are used strictly left to right. For example, ("x=%s", 1, 2, 3)
                // finds "%s" at index 2, appends "x=1" and moves templateStart to 4. The next
                // search finds nothing, so the loop ends with i = 1.
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[i])
                i++
                templateStart = placeholderStart + 2
            }
            // The rest of the template is copied unchanged, including any "%s" left unfilled. For
            // example, ("a=%s b=%s", 1) gives "a=1 b=%s".
            builder.append(template, templateStart, template.length)
            // Arguments without a placeholder go after the text in square brackets. The ("x=%s",
            // 1, 2, 3) example gives "x=1 [2, 3]".
            if (i < values.size) {
                builder.append(" [")
                builder.append(values[i])
                for (rest in i + 1 until values.size) {
                    builder.append(", ")
                    builder.append(values[rest])
                }
                builder.append(']')
            }
            return builder.toString()
        }
    }
}
