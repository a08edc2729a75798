/*
 * Translates device, product-family and session data between the remote, local-database and domain
 * forms, and adds static helpers for Parcel field decoding, Kotlin name rendering, typeface
 * weight, drawables, rounding and edge-effect pulls. The device mappers build a fresh SmokerDevice
 * and copy only non-null fields onto it, so absent values keep the device's own defaults. Family
 * mapping calls toProductEntity once per product. toDeviceSession rebuilds DeviceState snapshots
 * in a single session unit, and toSessionGraph turns those snapshots into chart entries. The
 * Parcel readers share one cursor: each takes its size from a field header and leaves the position
 * at the end of that field.
 */
package app.mapper

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import androidx.core.math.MathUtils
import android.widget.EdgeEffect
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.EdgeEffectCompat
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.device.internalElements.capabilities.BroilerCapability
import com.mb.domain.entities.device.internalElements.capabilities.DoorCapability
import com.mb.domain.entities.device.internalElements.capabilities.FanCapability
import com.mb.domain.entities.device.internalElements.capabilities.LidCapability
import com.mb.domain.entities.device.internalElements.capabilities.SmokeOnDemandCapability
import com.mb.domain.entities.device.internalElements.capabilities.SmokerCapability
import com.mb.domain.entities.device.internalElements.temperature.CelsiusTemperature
import com.mb.domain.entities.device.internalElements.temperature.FahrenheitTemperature
import com.mb.domain.entities.device.internalElements.temperature.TemperatureUnit
import androidx.core.graphics.drawable.DrawableCompat
import app.log.LogRouter
import com.github.mikephil.charting.data.Entry
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException
import com.google.gson.JsonElement
import com.mb.android.sessionGraph.GraphState
import com.mb.data.datasources.storage.local.DeviceDTO
import com.mb.data.datasources.storage.remote.cas.CASDevice
import com.mb.data.datasources.storage.remote.cas.models.products.ErrorDTO
import com.mb.data.datasources.storage.remote.cas.models.products.FamilyDTO
import com.mb.data.datasources.storage.remote.cas.models.products.FamilyTestingDTO
import com.mb.data.datasources.storage.remote.cas.models.products.FeaturesDTO
import com.mb.data.datasources.storage.remote.cas.models.products.FirmwareDTO
import com.mb.data.datasources.storage.remote.cas.models.products.ImageUrl
import com.mb.data.datasources.storage.remote.cas.models.products.ProductDTO
import com.mb.data.datasources.storage.remote.cas.models.products.ProvisioningDTO
import com.mb.data.datasources.storage.remote.cas.models.products.SessionGraphDTO
import com.mb.data.datasources.storage.remote.cas.models.products.TestingDTO
import com.mb.data.datasources.storage.remote.cas.models.sessions.SessionDTO
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.internalElements.BroilerLevel
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.DeviceConfiguration
import com.mb.domain.entities.device.internalElements.DeviceMCU
import com.mb.domain.entities.device.internalElements.HeatSourceType
import com.mb.domain.entities.device.internalElements.MeatProbe
import com.mb.domain.entities.device.internalElements.SmokeOnDemandLevel
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.state.DeviceState
import com.mb.domain.entities.products.ErrorEntity
import com.mb.domain.entities.products.FamilyEntity
import com.mb.domain.entities.products.FeaturesEntity
import com.mb.domain.entities.products.FirmwareEntity
import com.mb.domain.entities.products.ProductEntity
import com.mb.domain.entities.products.ProductStatus
import com.mb.domain.entities.products.parseProductStatus
import com.mb.domain.entities.products.ProvisioningEntity
import com.mb.domain.entities.products.SessionGraphEntity
import com.mb.domain.entities.products.TestingEntity
import com.mb.domain.notifier.NotifierType
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.renderer.KeywordStringsGenerated
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

abstract class ModelMapper {

    companion object {

        /**
         * Converte um [CASDevice] (CAS) para um [SmokerDevice] (domínio).
         */
        @JvmStatic
        fun fromCasDevice(casDevice: CASDevice): SmokerDevice {
            // Starts from a default device, so a field missing on the remote record leaves the
            // default in place instead of overwriting it with null.
            val smokerDevice = SmokerDevice()
            casDevice.let {
                it.givenName?.let { n -> smokerDevice.name = n }
                it.givenPosition?.let { p -> smokerDevice.modelCode = p.toInt() }

                // The Bluetooth block runs only if the new device already lists a
                // BluetoothCommunicationCapability; otherwise the MAC address is not stored
                // anywhere.
                val bleCapability = smokerDevice.capabilities.filterIsInstance<BluetoothCommunicationCapability>().getOrNull(0)
                bleCapability?.let { cap ->
                    val bleAddress = it.macAddress.substring(4)
                    // Insere ':' a cada dois caracteres
                    val formattedAddress = buildString {
                        // Drops the first four characters of macAddress and puts a colon before
                        // every even index after 0. For example, "0000A1B2C3D4E5F6" becomes
                        // "A1B2C3D4E5F6" and then "A1:B2:C3:D4:E5:F6". macAddress needs at least
                        // four characters or substring throws.
                        for (i in bleAddress.indices) {
                            if (i % 2 == 0 && i != 0 && i != bleAddress.length) {
                                append(':')
                            }
                            append(bleAddress[i])
                        }
                    }
                    // address receives the colon-separated form while macAddress keeps the raw
                    // value, so the capability holds both.
                    cap.address = formattedAddress
                    cap.macAddress = it.macAddress
                }

                // toIntOrNull passes null to enumOf for non-numeric text, so enumOf decides the
                // fallback; the configuration block below works the same way.
                it.mcu?.let { mcu -> smokerDevice.mcu = DeviceMCU.enumOf(mcu.toIntOrNull()) }
                it.configuration?.let { cfg ->
                    smokerDevice.generation = cfg.toIntOrNull().let { v -> DeviceConfiguration.enumOf(v) }
                }
                it.model?.let { model -> smokerDevice.fallbackModel = model }
            }
            return smokerDevice
        }

        /**
         * Converte um [DeviceDTO] (DB local) para um [SmokerDevice] (domínio).
         */
        @JvmStatic
        fun fromDeviceDto(deviceDTO: DeviceDTO): SmokerDevice {
            // Uses the same default-then-overwrite pattern as fromCasDevice, with two differences.
            // mcu and generation are always assigned from the DTO, even when null. The Bluetooth
            // fields are copied as stored rather than rebuilt from the MAC address.
            val smokerDevice = SmokerDevice()
            deviceDTO.let { dto ->
                dto.name?.let { n -> smokerDevice.name = n }
                dto.position?.let { pos -> smokerDevice.modelCode = pos.toInt() }
                dto.firmware?.let { fw -> smokerDevice.updateFirmwareVersion(fw) }
                // Only the integer 1 counts as a pending update; 0, null or any other value gives
                // false. This matches the 1/0 encoding written by toDeviceDto.
                smokerDevice.hasFirmwareUpdate = dto.hasFirmwareUpdate == 1
                dto.model?.let { model -> smokerDevice.fallbackModel = model }
                dto.lastConnectionTimeStamp?.let { ts -> smokerDevice.timestamp = ts.toLong() }
                smokerDevice.mcu = DeviceMCU.enumOf(dto.mcuVersion)
                smokerDevice.generation = DeviceConfiguration.enumOf(dto.configuration)

                // As in fromCasDevice, the address, MAC and connect code are kept only if the new
                // device carries a Bluetooth capability.
                val bleCapability = smokerDevice.capabilities.filterIsInstance<BluetoothCommunicationCapability>().getOrNull(0)
                bleCapability?.let { cap ->
                    dto.address?.let { addr -> cap.address = addr }
                    dto.macAddress?.let { mac -> cap.macAddress = mac }
                    dto.connectCode?.let { code -> cap.connectionCode = code }
                }
            }
            return smokerDevice
        }

        /**
         * Converte [DeviceCallbacks] (domínio) para [DeviceDTO].
         */
        @JvmStatic
        fun toDeviceDto(device: DeviceCallbacks): DeviceDTO {
            // The cast throws ClassCastException for any DeviceCallbacks that is not a
            // SmokerDevice.
            val smokerDevice = device as SmokerDevice
            // Without a Bluetooth capability the address is stored as an empty string, while
            // connectCode and macAddress stay null.
            val address = smokerDevice.capabilities.filterIsInstance<BluetoothCommunicationCapability>().getOrNull(0)?.address.orEmpty()
            val name = smokerDevice.name
            val position = smokerDevice.modelCode
            val connectCode = smokerDevice.capabilities.filterIsInstance<BluetoothCommunicationCapability>().getOrNull(0)?.connectionCode
            val macAddress = smokerDevice.capabilities.filterIsInstance<BluetoothCommunicationCapability>().getOrNull(0)?.macAddress
            val mcuVersion = smokerDevice.mcu.value
            val configuration = smokerDevice.generation.value
            val timestamp = smokerDevice.timestamp
            // The model comes from getModelName(), not from fallbackModel, and fromDeviceDto later
            // reads that name back into fallbackModel.
            val model = smokerDevice.getModelName()
            val firmwareVersion = smokerDevice.firmwareVersion
            // Boolean.compareTo(false) yields 1 for true and 0 for false, the encoding that
            // fromDeviceDto reads back with == 1.
            val hasFirmwareUpdate = smokerDevice.hasFirmwareUpdate.compareTo(false)
            return DeviceDTO(
                address = address,
                name = name,
                position = position,
                connectCode = connectCode,
                macAddress = macAddress,
                mcuVersion = mcuVersion,
                configuration = configuration,
                lastConnectionTimeStamp = timestamp,
                model = model,
                firmware = firmwareVersion,
                hasFirmwareUpdate = hasFirmwareUpdate
            )
        }

        @JvmStatic
        fun convertDuration(value: Long, sourceUnit: kotlin.time.DurationUnit, targetUnit: kotlin.time.DurationUnit): Long {
            // TimeUnit.convert truncates toward zero and saturates at the Long bounds. For
            // example, 90 seconds converted to minutes gives 1.
            return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
        }

        /**
         * Converte um [FamilyDTO] em um [FamilyEntity].
         * @param familyDTO O objeto FamilyDTO a ser convertido.
         * @return Uma instância de FamilyEntity.
         */
        @JvmStatic
        fun toFamilyEntity(familyDTO: FamilyDTO): FamilyEntity {
            // A null productsCollection stays null rather than becoming an empty list. Each
            // product receives this family so that toProductEntity can copy the family name.
            val entities = familyDTO.productsCollection?.map { productDTO ->
                toProductEntity(productDTO, familyDTO)
            }
            // A missing id becomes "orphans", a missing name becomes "" and a missing order
            // becomes 0. The testing status string is turned into a ProductStatus by
            // parseProductStatus.
            return FamilyEntity(
                id = familyDTO.id ?: "orphans",
                image = familyDTO.image?.url,
                name = familyDTO.name ?: "",
                order = familyDTO.order?.toInt() ?: 0,
                testing = TestingEntity(
                    status = parseProductStatus(familyDTO.familyTesting?.status),
                    whitelist = familyDTO.familyTesting?.whitelist
                ),
                products = entities
            )
        }

        /**
         * Converte uma [FamilyEntity] em um [FamilyDTO].
         * @param familyEntity A instância de FamilyEntity a ser convertida.
         * @return Um objeto FamilyDTO.
         */
        @JvmStatic
        fun toFamilyDto(familyEntity: FamilyEntity): FamilyDTO {
            // The nested provisioning, testing, firmware and features DTOs are always created,
            // even when the matching part of the entity is null. The product's familyName is not
            // written here; toProductEntity restores it from the parent family.
            val dtos = familyEntity.products?.map { productEntity ->
                ProductDTO(
                    model = productEntity.model,
                    productName = productEntity.productName,
                    image = productEntity.image,
                    provisioning = ProvisioningDTO(
                        provisionImage = productEntity.provisioning?.provisionImage,
                        instructions = productEntity.provisioning?.instructions
                    ),
                    testing = TestingDTO(
                        status = productEntity.testing?.status?.name, // Salva o enum como String
                        whitelist = productEntity.testing?.whitelist
                    ),
                    firmware = FirmwareDTO(
                        firmwareVersion = productEntity.firmware?.firmwareVersion,
                        releaseNotes = productEntity.firmware?.releaseNotes
                    ),
                    bleAdvertisingName = productEntity.bleAdvertisingName,
                    bluetoothMtu = productEntity.bluetoothMtu,
                    bluetoothDataChunks = productEntity.bluetoothDataChunks,
                    features = FeaturesDTO(
                        setTempFirst = productEntity.features?.setTempFirst,
                        openDoorMessage = productEntity.features?.openDoorMessage,
                        sessionGraph = SessionGraphDTO(
                            visibility = productEntity.features?.sessionGraph?.visibility,
                            fanSpeed = productEntity.features?.sessionGraph?.fanSpeed,
                            localStorage = productEntity.features?.sessionGraph?.localStorage,
                            maxSessions = productEntity.features?.sessionGraph?.maxSessions,
                            showHistory = productEntity.features?.sessionGraph?.showHistory
                        )
                    ),
                    errors = productEntity.errors?.map { errorEntity ->
                        ErrorDTO(
                            code = errorEntity.code,
                            name = errorEntity.name,
                            errorMessage = errorEntity.errorMessage,
                            fullDescription = errorEntity.fullDescription,
                            url = errorEntity.url,
                            isCritical = errorEntity.isCritical
                        )
                    },
                    trademarkName = productEntity.trademarkName,
                    officialName = productEntity.officialName
                )
            }

            // The image is always wrapped in ImageUrl, even when the URL is null. The status is
            // written as the enum's name, so toFamilyEntity can parse it back through
            // parseProductStatus.
            return FamilyDTO(
                id = familyEntity.id,
                image = ImageUrl(familyEntity.image),
                name = familyEntity.name ?: "",
                order = familyEntity.order,
                familyTesting = FamilyTestingDTO(
                    status = familyEntity.testing?.status?.name,
                    whitelist = familyEntity.testing?.whitelist
                ),
                productsCollection = dtos
            )
        }


        @JvmStatic
        fun toProductEntity(productDTO: ProductDTO, parentFamily: FamilyDTO?): ProductEntity {
            // Mirrors toFamilyDto field by field and always builds the nested entities. The status
            // string is parsed with parseProductStatus. familyName comes from parentFamily and is
            // null when no family is given.
            return ProductEntity(
                model = productDTO.model,
                productName = productDTO.productName,
                image = productDTO.image,
                provisioning = ProvisioningEntity(
                    provisionImage = productDTO.provisioning?.provisionImage,
                    instructions = productDTO.provisioning?.instructions
                ),
                testing = TestingEntity(
                    status = parseProductStatus(productDTO.testing?.status),
                    whitelist = productDTO.testing?.whitelist
                ),
                firmware = FirmwareEntity(
                    firmwareVersion = productDTO.firmware?.firmwareVersion,
                    releaseNotes = productDTO.firmware?.releaseNotes
                ),
                bleAdvertisingName = productDTO.bleAdvertisingName,
                bluetoothMtu = productDTO.bluetoothMtu,
                bluetoothDataChunks = productDTO.bluetoothDataChunks,
                features = FeaturesEntity(
                    setTempFirst = productDTO.features?.setTempFirst,
                    openDoorMessage = productDTO.features?.openDoorMessage,
                    sessionGraph = SessionGraphEntity(
                        visibility = productDTO.features?.sessionGraph?.visibility,
                        fanSpeed = productDTO.features?.sessionGraph?.fanSpeed,
                        localStorage = productDTO.features?.sessionGraph?.localStorage,
                        maxSessions = productDTO.features?.sessionGraph?.maxSessions,
                        showHistory = productDTO.features?.sessionGraph?.showHistory
                    )
                ),
                errors = productDTO.errors?.map { errorDTO ->
                    ErrorEntity(
                        code = errorDTO.code,
                        name = errorDTO.name,
                        errorMessage = errorDTO.errorMessage,
                        fullDescription = errorDTO.fullDescription,
                        url = errorDTO.url,
                        isCritical = errorDTO.isCritical
                    )
                },
                trademarkName = productDTO.trademarkName,
                officialName = productDTO.officialName,
                familyName = parentFamily?.name
            )
        }

        /**
         * Converte uma [SessionDTO] em uma instância de [DeviceSession].
         *
         * @param sessionDTO O objeto DTO recebido (entidade de dados).
         * @return uma [DeviceSession] pronta para exibição no app.
         */
        @JvmStatic
        fun toDeviceSession(sessionDTO: SessionDTO): DeviceSession {
            // Lista interna de snapshots, onde cada State é representado em ESTADO INTERNO
            val deviceSnapshots = mutableListOf<DeviceState>()

            // A unidade da sessão vem do primeiro snapshot
            val firstSnapshots = sessionDTO.snapshots
            // The session unit follows the first snapshot's fah flag: true gives
            // FahrenheitTemperature, while false or null gives AlternateTemperatureUnit. A null
            // or empty list falls back to FahrenheitTemperature.
            val preferredUnit: TemperatureUnit = if (!firstSnapshots.isNullOrEmpty()) {
                if (firstSnapshots.first().shadow.fah == true) FahrenheitTemperature() else CelsiusTemperature()
            } else {
                FahrenheitTemperature()
            }
            // isFahrenheit sets the unit for every snapshot: probe defaults, heat-source fallback
            // ranges and the direction of conversion all follow it.
            val isFahrenheit = preferredUnit is FahrenheitTemperature

            // Null snapshots are skipped; every other snapshot yields exactly one DeviceState.
            sessionDTO.snapshots?.filterNotNull()?.forEach { snapshot ->
                val shadow = snapshot.shadow

                val snapshotTimestamp = snapshot.timestamp

                // Converte o snapshot para o elemento da lista interna.
                val internalState = DeviceState()

                // Mapeia as Capabilities para objetos específicos
                val capabilities = internalState.entries

                // Converte temperaturas apenas quando a unidade do snapshot difere da unidade da sessão
                var needsConversion = false
                // Only snapshots that carry a fah flag can trigger conversion or set store;
                // without the flag, values are taken as they are and store keeps DeviceState's
                // default. For example, a Celsius snapshot in a Fahrenheit session makes
                // needsConversion true.
                shadow.fah?.let { snapshotIsFahrenheit ->
                    val snapshotUnit: TemperatureUnit =
                        if (snapshotIsFahrenheit) FahrenheitTemperature() else CelsiusTemperature()
                    needsConversion = preferredUnit.asString() != snapshotUnit.asString()
                    internalState.store = preferredUnit
                }

                // Mapear portas
                shadow.doorOpn?.let { doorOpen ->
                    capabilities.add(DoorCapability(Control.enumOf(doorOpen)))
                }

                shadow.lidOpn?.let { lidOpen ->
                    val lidCapability = LidCapability()
                    lidCapability.control = Control.enumOf(lidOpen)
                    capabilities.add(lidCapability)
                }

                // Error codes go into pendingEvents as integers, in their listed order.
                shadow.errors?.forEach { errorCode ->
                    internalState.pendingEvents.add(errorCode.toInt())
                }

                // Probe defaults depend on the unit. Fahrenheit gives a range of 20 to 225, a
                // default of 145 and a step of 5; Celsius gives 0 to 118, a default of 62 and a
                // step of 2.
                val temperatureMin = if (isFahrenheit) 20 else 0
                val temperatureMax = if (isFahrenheit) 225 else 118
                val temperatureStandard = if (isFahrenheit) 145 else 62
                val temperatureIncrement = if (isFahrenheit) 5 else 2

                val extras: MutableList<MeatProbe> = mutableListOf()
                // Four probes, numbered 1 to 4, always exist with temperature and target 0. Probes
                // reported in the shadow overwrite their slot below, and unreported ones keep
                // these values.
                for (i in 1..4) {
                    extras.add(MeatProbe(i, 0f, 0f, temperatureMin, temperatureMax, temperatureStandard, temperatureIncrement))
                }
                shadow.probes?.let {
                    // Each key must end in a digit from 1 to 4; for example, "probe3" fills
                    // extras[2]. A non-digit last character throws NumberFormatException, and 0 or
                    // 5 to 9 index outside the four-element list.
                    for ((probeKey, dto) in it) {
                        // O índice da sonda é o último caractere da chave
                        val probeIndex = probeKey.last().toString().toInt()

                        var temp = dto.temp?.toFloat() ?: 0f
                        var target = dto.trgt?.toFloat() ?: 0f

                        // Conversion goes toward the session unit: into Fahrenheit as t*9/5+32 and
                        // into Celsius as (t-32)*5/9. For example, a 100 Celsius reading in a
                        // Fahrenheit session becomes 212, and 212 in a Celsius session becomes
                        // 100.
                        if (needsConversion) {
                            temp = if (isFahrenheit) {
                                (temp * 9 / 5) + 32
                            } else {
                                (temp - 32) * 5 / 9
                            }
                            target = if (isFahrenheit) {
                                (target * 9 / 5) + 32
                            } else {
                                (target - 32) * 5 / 9
                            }
                        }
                        extras[probeIndex - 1].temperature = temp
                        extras[probeIndex - 1].targetTemperature = target
                        // Every probe reported by the shadow is marked On, whatever its values.
                        extras[probeIndex - 1].control = Control.On
                    }
                }
                internalState.extras = extras
                internalState.label = shadow.model
                // lastUpdated defaults to 0 when the snapshot has no timestamp; toSessionGraph
                // later sorts the snapshots on this field.
                internalState.lastUpdated = snapshotTimestamp ?: 0L

                // Mapear fontes de calor
                var temperature = shadow.mainTemp?.toFloat() ?: 0f
                // mainTemp is converted once and then used as the current temperature of both the
                // smoker and the fan capabilities.
                if (needsConversion) {
                    temperature = if (isFahrenheit) {
                        temperature * 9 / 5 + 32
                    } else {
                        (temperature - 32) * 5 / 9
                    }
                }

                shadow.heat?.forEach { (id, heatDTO) ->
                    val heatType = HeatSourceType.enumOf(id)
                    val on = Control.enumOf(heatDTO.heating == true)
                    // A missing target gives 0; a present target is converted the same way as the
                    // probe values.
                    val setTemp = heatDTO.trgt?.toFloat()?.let { set ->
                        if (!needsConversion) set
                        else if (isFahrenheit) set * 9 / 5 + 32
                        else (set - 32) * 5 / 9
                    } ?: 0f

                    // Heat ids that map to none of the four handled HeatSourceType values add no
                    // capability.
                    when (heatType) {
                        HeatSourceType.BOTTOM_ELEMENT -> {
                            // When the heat entry lacks min or max, the range falls back to 70–275
                            // in Fahrenheit or 21–135 in Celsius; the default set point is 225 or
                            // 118.
                            val min = heatDTO.min?.toInt() ?: (if (isFahrenheit) 70 else 21)
                            val max = heatDTO.max?.toInt() ?: (if (isFahrenheit) 275 else 135)
                            capabilities.add(
                                SmokerCapability(
                                    temperature,
                                    setTemperature = setTemp,
                                    temperatureRangeMin = min,
                                    temperatureRangeMax = max,
                                    temperatureRangeDefault = if (isFahrenheit) 225 else 118,
                                    control = on,
                                )
                            )
                        }
                        HeatSourceType.FAN_ELEMENT -> {
                            // The fan's fallback range of 150 to 700 is the same in both units,
                            // and its intensity defaults to 0.0.
                            val min = heatDTO.min?.toInt() ?: 150
                            val max = heatDTO.max?.toInt() ?: 700
                            capabilities.add(
                                FanCapability(
                                    temperature,
                                    setTemp,
                                    heatDTO.intensity?.toDouble() ?: 0.0,
                                    min,
                                    max,
                                    on
                                )
                            )
                        }
                        // The broiler and smoke-on-demand levels come from the raw, unconverted
                        // trgt; a missing target maps to Off.
                        HeatSourceType.BROILER -> {
                            capabilities.add(
                                BroilerCapability(
                                    heatDTO.trgt?.toDouble()?.toInt()
                                        ?.let { BroilerLevel.enumOf(it) }
                                        ?: BroilerLevel.Off,
                                    on
                                )
                            )
                        }
                        HeatSourceType.SMOKE_ON_DEMAND -> {
                            capabilities.add(
                                SmokeOnDemandCapability(
                                    heatDTO.trgt?.toInt()
                                        ?.let { SmokeOnDemandLevel.enumOf(it) }
                                        ?: SmokeOnDemandLevel.Off,
                                    on
                                ))
                        }
                        else -> {}
                    }
                }
                // Snapshots keep the order of the source list; nothing here sorts them.
                deviceSnapshots.add(internalState)
            }

            // Missing session fields default to 0 or "", and numeric fields are converted with
            // toInt or toLong.
            return DeviceSession(
                id = sessionDTO.id?.toInt() ?: 0,
                state = sessionDTO.state ?: "",
                start = sessionDTO.start?.toLong() ?: 0L,
                macAddress = sessionDTO.macAddress ?: "",
                end = sessionDTO.end?.toLong() ?: 0L,
                snapshotCount = sessionDTO.snapshotCount?.toInt() ?: 0,
                snapshots = deviceSnapshots
            )
        }

        /**
         * These four helpers only wrap Gson's JsonElement accessors, which throw when the element
         * cannot be read as the requested type.
         */
        @JvmStatic
        fun asString2(json: JsonElement): String {
            return json.asString
        }

        @JvmStatic
        fun asNumber(json: JsonElement): Number {
            return json.asNumber
        }

        @JvmStatic
        fun asBigDecimal(json: JsonElement): BigDecimal {
            return json.asBigDecimal
        }

        @JvmStatic
        fun asBigInteger(json: JsonElement): BigInteger {
            return json.asBigInteger
        }

        /**
         * Converta graph session to graph data
         */
        @JvmStatic
        fun toSessionGraph(session: DeviceSession): GraphState? {
            LogRouter.log("SessionGraphUtils", "graphSessionData ", NotifierType.SYSTEM_ONLY)

            // An empty session returns null rather than an empty graph.
            if (session.snapshots.isNotEmpty()) {
                // After sorting, the earliest snapshot comes first, and each x value is the time
                // elapsed since it divided by 60. For example, lastUpdated values of 1000 and 1600
                // give x values of 0 and 10.
                val sortedSnapshots: List<DeviceState> =
                    session.snapshots.sortedBy { it.lastUpdated }

                val finalSnapshot = sortedSnapshots.last()
                val initialSnapshot = sortedSnapshots.first()

                // The expected-temperature line uses the first FanCapability of the latest
                // snapshot only and is 0 when there is none. A NaN set temperature makes
                // roundDoubleToLong throw.
                val finalFan = finalSnapshot.entries.filterIsInstance<FanCapability>().firstOrNull()
                val expectedTemperature = roundDoubleToLong(finalFan?.setTemperature?.toDouble() ?: 0.0)

                val dataFan: MutableList<Entry> = mutableListOf()
                val dataFanSetTemp: MutableList<Entry> = mutableListOf()

                sortedSnapshots.forEach { snapshot ->
                    val elapsed = snapshot.lastUpdated.toDouble() - initialSnapshot.lastUpdated
                    val t = (elapsed / 60).toFloat()

                    // find { true } takes the first FanCapability, and only its current and set
                    // temperatures feed the two series. A snapshot without a fan capability adds
                    // no point, and a missing value skips a point in that series only.
                    snapshot.entries.filterIsInstance<FanCapability>().find { true }?.let {
                        it.temperature?.let { temp ->
                            if (t < 0f) {
                                LogRouter.log(
                                    "SessionGraphUtils",
                                    "Negative time, graph can't computed X-axis values",
                                    NotifierType.EXTERNAL
                                )
                            } else {
                                dataFan.add(Entry(t, temp))
                            }
                        }


                    }
                    snapshot.entries.filterIsInstance<FanCapability>().find { true }?.let {
                        it.setTemperature?.let { set ->
                            if (t < 0f) {
                                LogRouter.log(
                                    "SessionGraphUtils",
                                    "Negative time, graph can't computed X-axis values",
                                    NotifierType.EXTERNAL
                                )
                            } else {
                                dataFanSetTemp.add(Entry(t, set))
                            }
                        }
                    }
                }

                // Division truncates to whole minutes; for example, a getDuration() of 7500 gives
                // 125 minutes and the label "2hr 5min".
                val durationMinutes = session.getDuration() / 60

                return GraphState(
                    expectedTemperature = expectedTemperature,
                    fanData = dataFan,
                    setFanTemperatureData = dataFanSetTemp,
                    sessionDate = session.start,
                    sessionDuration = String.format(
                        "%shr %smin",
                        durationMinutes / 60,
                        (durationMinutes % 60).toString()
                    ),
                    isShowingCurrentSession = session.isActive()

                )
            }
            return null
        }

        @JvmStatic
        fun roundDoubleToLong(value: Double): Long {
            // NaN is rejected because Math.round would quietly return 0 for it. Halves round up,
            // so 2.5 gives 3 and -2.5 gives -2.
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        @JvmStatic
        fun readObjectHeader(parcel: Parcel): Int {
            // Calls go in this order: readObjectHeader first, then the caller reads each field
            // header and passes it to a field reader or to skipField, and enforceFullyRead(end)
            // last.
            val header: Int = parcel.readInt()
            val size: Int = readSize(header, parcel)
            val start: Int = parcel.dataPosition()
            // Only the low 16 bits of header are compared with the expected marker; the object's
            // size comes from readSize on the same header.
            val headerChar: Char = header.toChar()

            if (headerChar != '\u4f45') {
                throw ParseException("Expected object header. Got 0x" + Integer.toHexString(header), parcel)
            }
            // end is the absolute position where the object body stops. The end < start test
            // catches int overflow from a huge size, and the dataSize test rejects a size that
            // runs past the data.
            val end: Int = size + start
            if (end < start || end > parcel.dataSize()) {
                throw ParseException("Size read is invalid start=$start end=$end", parcel)

            }

            return end
        }


        // O tamanho vem nos 16 bits altos do cabeçalho, ou no inteiro seguinte quando eles são 0xFFFF
        @JvmStatic
        fun readSize(header: Int, parcel: Parcel): Int {
            // For example, header 0x00080007 gives size 8 without reading further. With 0xFFFF0007
            // the size is the next int in the parcel, which also advances the cursor.
            return if ((header and -0x10000) != -0x10000) {
                (header shr 16).toChar().code
            } else {
                parcel.readInt()
            }
        }

        @JvmStatic
        fun skipField(header: Int, parcel: Parcel) {
            // Skips by the declared size only, with no check that end stays inside the data.
            val size = readSize(header, parcel)
            val end = parcel.dataPosition() + size
            parcel.setDataPosition(end)
        }

        @JvmStatic
        fun checkSize(parcel: Parcel, size: Int, expectedSize: Int) {
            if (size != expectedSize) {
                throw ParseException(
                    "Expected size $expectedSize got $size (0x" + Integer.toHexString(size) + ")", parcel)
            }
        }

        @JvmStatic
        fun readBoolean(header: Int, parcel: Parcel): Boolean {
            // The fixed-size readers require the header's size to equal the width of the
            // primitive, 4 or 8 bytes, before reading. Any nonzero int reads as true.
            readAndCheckSize(parcel, header, 4)
            return parcel.readInt() != 0
        }

        @JvmStatic
        fun readInt(header: Int, parcel: Parcel): Int {
            readAndCheckSize(parcel, header, 4)
            return parcel.readInt()
        }

        @JvmStatic
        fun readLong(header: Int, parcel: Parcel): Long {
            readAndCheckSize(parcel, header, 8)
            return parcel.readLong()
        }

        @JvmStatic
        fun readFloat(header: Int, parcel: Parcel): Float {
            readAndCheckSize(parcel, header, 4)
            return parcel.readFloat()
        }

        @JvmStatic
        fun readAndCheckSize(parcel: Parcel, header: Int, expectedSize: Int) {
            // Unlike checkSize, this reads the size from the header itself, so it consumes an
            // extra int when the size is in the extended form.
            val size = readSize(header, parcel)
            if (size != expectedSize) {
                val hexSize = Integer.toHexString(size)
                throw ParseException(
                    "Expected size $expectedSize got $size (0x$hexSize)", parcel
                )

            }
        }

        @JvmStatic
        fun <T : Parcelable> readParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): T? {
            // A zero size means null. Otherwise the creator reads the object and the cursor moves
            // to start + size, so the next field is found even if the creator read fewer or more
            // bytes.
            val size = readSize(header, parcel)
            val start = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val result = creator.createFromParcel(parcel)
            parcel.setDataPosition(start + size)
            return result
        }

        @JvmStatic
        fun readLongObject(header: Int, parcel: Parcel): Long? {
            val size = readSize(header, parcel)

            // Unlike the other nullable readers, this one does not reposition after reading, and a
            // nonzero size must be exactly 8.
            return if (size != 0) {
                checkSize(parcel, size, 8)
                parcel.readLong()
            } else {
                null
            }
        }

        @JvmStatic
        fun readString(header: Int, parcel: Parcel): String? {
            // The readers from here down follow one pattern: a zero size gives null; otherwise the
            // Parcel's own reader runs and the position is reset to start + size.
            val size = readSize(header, parcel)
            val start = parcel.dataPosition()

            return if (size != 0) {
                parcel.readString().also { parcel.setDataPosition(start + size) }
            } else {
                null
            }
        }

        @JvmStatic
        fun readStrongBinder(header: Int, parcel: Parcel): IBinder? {
            val size = readSize(header, parcel)
            val start = parcel.dataPosition()

            return if (size != 0) {
                parcel.readStrongBinder().also { parcel.setDataPosition(start + size) }
            } else {
                null
            }
        }

        @JvmStatic
        fun readBundle(header: Int, parcel: Parcel): Bundle? {
            val size = readSize(header, parcel)
            val start = parcel.dataPosition()

            return if (size != 0) {
                parcel.readBundle().also { parcel.setDataPosition(start + size) }
            } else {
                null
            }
        }

        @JvmStatic
        fun readByteArray(header: Int, parcel: Parcel): ByteArray? {
            val size = readSize(header, parcel)
            val start = parcel.dataPosition()

            return if (size != 0) {
                parcel.createByteArray().also { parcel.setDataPosition(start + size) }
            } else {
                null
            }
        }

        @JvmStatic
        fun readIntArray(header: Int, parcel: Parcel): IntArray? {
            val size = readSize(header, parcel)
            val start = parcel.dataPosition()

            return if (size != 0) {
                parcel.createIntArray().also { parcel.setDataPosition(start + size) }
            } else {
                null
            }
        }

        @JvmStatic
        fun readStringArrayList(header: Int, parcel: Parcel): ArrayList<String?>? {
            val size = readSize(header, parcel)
            val start = parcel.dataPosition()

            return if (size != 0) {
                parcel.createStringArrayList().also { parcel.setDataPosition(start + size) }
            } else {
                null
            }
        }

        @JvmStatic
        fun <T> readTypedArrayList(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
            val size = readSize(header, parcel)
            val start = parcel.dataPosition()

            return if (size != 0) {
                parcel.createTypedArrayList(creator).also { parcel.setDataPosition(start + size) }
            } else {
                null
            }
        }

        @JvmStatic
        fun <T> readTypedArray(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): Array<T>? {
            val size = readSize(header, parcel)
            val start = parcel.dataPosition()

            return if (size != 0) {
                parcel.createTypedArray(creator).also { parcel.setDataPosition(start + size) }
            } else {
                null
            }
        }

        @JvmStatic
        fun readBigDecimal(header: Int, parcel: Parcel): BigDecimal? {
            val size = readSize(header, parcel)
            val start = parcel.dataPosition()

            return if (size != 0) {
                // The unscaled value comes first as a two's-complement big-endian byte array, then
                // the scale as an int. For example, the bytes of 12345 with scale 2 give 123.45.
                val byteArray = parcel.createByteArray()
                val scale = parcel.readInt()
                parcel.setDataPosition(start + size)
                BigDecimal(BigInteger(byteArray), scale)
            } else {
                null
            }
        }

        @JvmStatic
        fun enforceFullyRead(end: Int, parcel: Parcel) {
            // end must be the value returned by readObjectHeader. Stopping before it or going past
            // it both throw, so unread bytes and overread bytes are both errors.
            if (parcel.dataPosition() != end) {

                throw ParseException(
                    "Overread allowed size end=$end", parcel
                )
            }
        }

        @JvmStatic
        fun renderNamePath(parts: List<Name>): String {
            // Segments are joined with dots, and a dot is added only once the builder holds text.
            // For example, "a" and "my-name" render as "a.`my-name`".
            return buildString {
                for (part in parts) {
                    if (isNotEmpty()) {
                        append(".")
                    }
                    append(renderNameSegment(part))
                }
            }
        }

        // Palavras-chave e nomes com caracteres especiais são escapados com crases
        @JvmStatic
        fun renderNameSegment(part: Name): String {
            val segment = part.asString()
            // A segment stays bare only if it is absent from the keyword set and every character is a
            // letter, digit or underscore; "my-name" renders as "`my-name`".
            return if (segment !in KeywordStringsGenerated.KEYWORDS && segment.all { ch -> ch.isLetterOrDigit() || ch == '_' }) {
                segment
            } else {
                "`$segment`"
            }
        }

        @JvmStatic
        fun adjustTypefaceWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
            // Weight adjustment needs API 31, so older versions always get null and the caller
            // keeps its original typeface.
            if (Build.VERSION.SDK_INT < 31) return null
            val fontWeightAdjustment = configuration.fontWeightAdjustment
            // Integer.MAX_VALUE marks an undefined adjustment and 0 means none, and both give
            // null. Otherwise the new weight is clamped to 1..1000; for example, 400 plus 300
            // gives 700, and 900 plus 300 gives 1000.
            return if (fontWeightAdjustment == Integer.MAX_VALUE || fontWeightAdjustment == 0 || typeface == null) null
            else {
                Typeface.create(
                    typeface,
                    MathUtils.clamp(typeface.weight + fontWeightAdjustment, 1, 1000),
                    typeface.isItalic
                )
            }
        }

        @JvmStatic
        fun loadDrawable(context: Context, resId: Int): Drawable? = AppCompatResources.getDrawable(context, resId)

        /**
         * The tint is set on the passed drawable itself; no copy is made here.
         */
        @JvmStatic
        fun tintDrawable(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable, color)

        @JvmStatic
        fun roundDoubleToInt(value: Double): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }

            // Values outside the Int range clamp to its bounds before rounding; for example, 3e10
            // gives Int.MAX_VALUE. Inside the range, halves round up, so 2.5 gives 3 and -2.5
            // gives -2.
            return if (value > Int.MAX_VALUE) {
                Int.MAX_VALUE
            } else if (value < Int.MIN_VALUE) {
                Int.MIN_VALUE
            } else {
                Math.round(value).toInt()
            }
        }

        @JvmStatic
        fun roundFloatToInt(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }

            // Math.round on a Float already returns an Int and saturates at the Int bounds, so no
            // explicit clamp is needed.
            return Math.round(value)
        }

        @JvmStatic
        fun renderFlexibleType(
            lowerRendered: String,
            lowerPrefix: String,
            upperRendered: String,
            upperPrefix: String,
            foldedPrefix: String
        ): String? {
            // Both strings must start with their prefix, matched case-sensitively, or the result
            // is null. If the stripped remainders are equal, the result is foldedPrefix plus the
            // remainder. If they differ only by nullability, a trailing "!" is added: lower
            // "String" and upper "String?" with empty prefixes give "String!". Any other mismatch
            // gives null.
            return if (
                !lowerRendered.startsWith(lowerPrefix, false) ||
                !upperRendered.startsWith(upperPrefix, false)
            ) null
            else {
                val lowerRest = lowerRendered.substring(lowerPrefix.length)
                val upperRest = upperRendered.substring(upperPrefix.length)
                val folded = foldedPrefix + lowerRest
                if (lowerRest == upperRest) folded
                else if (
                    isNullableOf(lowerRest, upperRest)
                ) "$folded!"
                else null
            }
        }

        @JvmStatic
        fun isNullableOf(lower: String, upper: String): Boolean {
            // Accepts three forms: upper equals lower once every "?" is removed, upper is lower
            // with a trailing "?", or upper is lower in parentheses followed by "?", such as "(()
            // -> Unit)?" for lower "() -> Unit".
            return lower == upper.replace("?", "") ||
                    (upper.endsWith("?") && lower + "?" == upper) ||
                    "($lower)?" == upper
        }

        @JvmStatic
        fun indexFromValue(value: Int): Int {
            // Maps 0..5 to 1..6 by returning value + 1; a negative value or one above 5 falls back
            // to 1.
            val iterator = IntRange(start = 1, endInclusive = 6).iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next - 1 == value) {
                    return next
                }
            }
            return 1
        }

        @JvmStatic
        fun getOrThrow(map: Map<Any?, Any?>, key: Any?): Any? {
            // A key mapped to null returns null, and an absent key throws NoSuchElementException.
            return map.getValue(key)
        }

        @JvmStatic
        fun getEdgeDistance(effect: EdgeEffect): Float {
            // Below API 31 the distance is always reported as 0.
            return if (Build.VERSION.SDK_INT >= 31) EdgeEffectCompat.getDistance(effect) else 0f
        }

        @JvmStatic
        fun pullEdgeEffect(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            // Below API 31 deltaDistance is returned unchanged after the call to onPull.
            return if (Build.VERSION.SDK_INT >= 31) EdgeEffectCompat.onPullDistance(effect, deltaDistance, displacement) else deltaDistance.also {
                // On API 31 and later, the distance returned by onPullDistance is passed back
                // instead of deltaDistance.
                EdgeEffectCompat.onPull(effect, deltaDistance, displacement)
            }
        }
    }
}
