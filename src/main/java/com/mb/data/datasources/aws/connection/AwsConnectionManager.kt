/*
 * Gets a client certificate and private key for the current device's AWS IoT MQTT connection. It
 * reuses a pair stored in a local keystore under the device's Bluetooth MAC address. Otherwise it
 * has AWS IoT create a new active certificate, attaches a policy to it through the CAS policy
 * service and saves it. connect drives this path: it reads the MAC from the shared currentDevice,
 * calls getCertificateFromCsr, then passes the returned KeyStore to the companion's mqttManager,
 * which that call has just created. The companion holds process-wide state that MqttSubscriber
 * shares: the singleton, the MQTT manager, the first data callback and the current device.
 */
package com.mb.data.datasources.aws.connection

import android.provider.Settings
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager
import com.amazonaws.regions.Region
import com.amazonaws.services.iot.AWSIotClient
import com.amazonaws.services.iot.model.CreateKeysAndCertificateRequest
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback
import com.mb.data.datasources.storage.remote.cas.CASPolicyAPIDataSource
import com.mb.data.datasources.storage.remote.cas.CASPolicyAPIProvider
import com.mb.data.datasources.storage.remote.cas.handleResponse
import com.mb.data.datasources.storage.remote.cas.models.device.AttachPolicyRequestDTO
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import config.Constants
import util.ThingNameUtil
import java.security.KeyStore

/**
 * connectionCallback receives CONNECTION_FAILED from each failing step of getCertificateFromCsr,
 * and every one of those calls passes null as the object argument.
 */
class AwsConnectionManager(
    val connectionCallback: (status: DeviceConnectionState, object_: Any?) -> Unit
) {
    /**
     * Resolved once per instance from the provider singleton; attachPolicy sends its requests
     * through it.
     */
    val casService: CASPolicyAPIDataSource = CASPolicyAPIProvider.instance.policyApi
    /**
     * Directory that holds the keystore file; every keystore lookup and save here uses it, so a
     * saved certificate stays in the app's internal storage across launches.
     */
    val filesDirPath =
        AppGlobals.application.filesDir.path
    /**
     * AWSMobileClient serves as the credentials provider for these IoT API calls; endpoint and
     * region are set later, inside getCertificateFromCsr.
     */
    val iotClient = AWSIotClient(AWSMobileClient.getInstance())

    /**
     * Returns a KeyStore holding the certificate and private key under the MAC alias, or null when
     * attaching the policy fails. No CSR is sent: AWS IoT generates both the key pair and the
     * certificate. clientId is used only in the policy request.
     */
    suspend fun getCertificateFromCsr(
        clientId: String
    ): KeyStore? {
        LogRouter.logWithDefaultType(AwsConnectionManager::class.java.simpleName, "getCertificateFromCSR", NotifierType.EXTERNAL)
        // First Bluetooth capability of the shared currentDevice; its MAC is the keystore alias on
        // every path below.
        val awsCapability = currentDevice?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()?.firstOrNull()
        // ANDROID_ID is both the MQTT client ID and the last field of the policy request.
        // mqttManager is replaced on every call, before any keystore check, so connect always uses
        // the manager built here.
        val userID: String = Settings.Secure.getString(AppGlobals.application.contentResolver, Settings.Secure.ANDROID_ID)
        // MQTT Client
        mqttManager = AWSIotMqttManager(userID, "iot-endpoint.example")
        //setup iot client and set region
        iotClient.setEndpoint("iot-endpoint.example")
        // Region comes from Constants.AWS_REGION; together with the endpoint it directs the
        // createKeysAndCertificate call below.
        iotClient.setRegion(Region.getRegion(Constants.AWS_REGION))
        val macAddress = awsCapability?.macAddress
        // Stays null on any path that neither finds nor saves a certificate, and that null is what
        // the method then returns.
        var keystore: KeyStore? = null
        try {
            // Reuse path: when the alias is present the method returns the stored keystore without
            // contacting AWS, so a certificate is created only once per MAC.
            if (hasKeystoreEntry()) {
                //check if this device has already been registered.
                if (AWSIotKeystoreHelper.keystoreContainsAlias(macAddress, filesDirPath,
                        "KEYSTORE_NAME_masterbuilt", "KEYSTORE_PASSWORD")) {

                    LogRouter.logWithDefaultType(AwsConnectionManager::class.java.simpleName,
                        "Certificate $macAddress found in keystore - using for MQTT.")

                    keystore = AWSIotKeystoreHelper.getIotKeystore(macAddress, filesDirPath,
                        "KEYSTORE_NAME_masterbuilt", "KEYSTORE_PASSWORD")
                    return keystore

                } else {
                    LogRouter.logWithDefaultType(AwsConnectionManager::class.java.simpleName,
                        "Key/cert $macAddress not found in keystore.", NotifierType.EXTERNAL)
                }

            } else {
                LogRouter.logWithDefaultType(AwsConnectionManager::class.java.simpleName,
                    "Keystore $filesDirPath/KEYSTORE_NAME_masterbuilt not found.", NotifierType.EXTERNAL)
            }
        } catch (e: Exception) {

            // Reports CONNECTION_FAILED but does not return, so control falls through to creating
            // a new certificate.
            LogRouter.log(AwsConnectionManager::class.java.simpleName, "An error occurred retrieving cert/key from keystore. ${e.cause}", NotifierType.EXTERNAL, e)
            connectionCallback.invoke(DeviceConnectionState.CONNECTION_FAILED, null)
        }
        val createKeysAndCertificateResult = try {
            //create a new certificate
            val createKeysAndCertificateRequest =
                CreateKeysAndCertificateRequest()
            // Activating the certificate at creation lets it authenticate the MQTT connection
            // right away.
            createKeysAndCertificateRequest.setSetAsActive(true)

            iotClient.createKeysAndCertificate(createKeysAndCertificateRequest).also {
                LogRouter.logWithDefaultType(AwsConnectionManager::class.java.simpleName, "Cert ID: ${it.certificateId} created.")
            }

        }catch (e: Exception){
            LogRouter.log(AwsConnectionManager::class.java.simpleName, "Exception occurred when generating new private key and certificate. $e", NotifierType.EXTERNAL, e)
            connectionCallback.invoke(DeviceConnectionState.CONNECTION_FAILED, null)
            // null marks the failure; the let below then skips the policy step.
            null
        }


            // The return inside let is a non-local return from getCertificateFromCsr, so a
            // rejected policy ends the method with null before anything is saved.
            createKeysAndCertificateResult?.let {
                // Ties clientId, the new certificate's ARN and the ANDROID_ID together in one
                // request.
                val policyRequest = AttachPolicyRequestDTO(clientId, it.certificateArn, userID)
                if (attachPolicy(policyRequest)) {
                    LogRouter.logWithDefaultType(AwsConnectionManager::class.java.simpleName, "policy attached", NotifierType.EXTERNAL)
                } else {
                    LogRouter.logWithDefaultType(AwsConnectionManager::class.java.simpleName, "Error attaching policy", NotifierType.EXTERNAL)
                    connectionCallback.invoke(DeviceConnectionState.CONNECTION_FAILED,null)
                    return null
                }
            }

        LogRouter.logWithDefaultType(AwsConnectionManager::class.java.simpleName, "create a new certificate", NotifierType.EXTERNAL)
        try {

            val certificatePem =
                createKeysAndCertificateResult?.certificatePem
            val keyPair = createKeysAndCertificateResult?.keyPair

            val privateKey = keyPair?.privateKey
            // Stored under the MAC alias so that the next call finds it in the keystore check and
            // skips creation.
            AWSIotKeystoreHelper.saveCertificateAndPrivateKey(macAddress, certificatePem,
                privateKey, filesDirPath, "KEYSTORE_NAME_masterbuilt", "KEYSTORE_PASSWORD")
            // Read back from the keystore file so that the returned KeyStore is the one just
            // written.
            keystore = AWSIotKeystoreHelper.getIotKeystore(macAddress, filesDirPath,
                "KEYSTORE_NAME_masterbuilt", "KEYSTORE_PASSWORD")
        } catch (e: Exception) {
            LogRouter.log(AwsConnectionManager::class.java.simpleName, "Exception occurred when generating new private key and certificate. $e", NotifierType.EXTERNAL, e)
            connectionCallback.invoke(DeviceConnectionState.CONNECTION_FAILED, null)
        }

        return keystore
    }

    /**
     * Returns true only when handleResponse yields a non-null value. A null result, or any
     * exception thrown by the suspend call or by handleResponse, gives false.
     */
    suspend fun attachPolicy(dto: AttachPolicyRequestDTO): Boolean {
        return try {
            val policyResponse = handleResponse(casService.attachPolicy(dto))
            LogRouter.logWithDefaultType(AwsConnectionManager::class.java.simpleName, "attach policy $policyResponse", NotifierType.EXTERNAL)
            if (policyResponse != null) {
                true
            } else {
                LogRouter.logWithDefaultType(AwsConnectionManager::class.java.simpleName, "Failed to attach policy", NotifierType.EXTERNAL)
                false
            }
        } catch (e: Exception) {
            LogRouter.log(AwsConnectionManager::class.java.simpleName, "Failed to attach policy", NotifierType.EXTERNAL, e)
            false
        }
    }


    /**
     * Connects over mutual TLS with the device's client certificate; nothing happens without one.
     */
    suspend fun connect(statusCallback: AWSIotMqttClientStatusCallback, messageCallback: AWSIotMqttNewMessageCallback) {
        // If currentDevice has no Bluetooth capability MAC, the method returns silently, without
        // invoking any callback.
        val macAddress = currentDevice?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()?.firstOrNull()?.macAddress ?: return
        // getCertificateFromCsr runs first and assigns mqttManager, so the safe call sees the
        // fresh manager. A null KeyStore skips connecting. The thing name derived from the MAC
        // becomes clientId.
        getCertificateFromCsr(ThingNameUtil.fromMacAddress(macAddress))?.let { mqttManager?.connect(it, statusCallback) }
    }

    /**
     * Same alias lookup as the reuse path in getCertificateFromCsr, with any exception mapped to
     * false.
     */
    fun hasKeystoreEntry(): Boolean {
        val awsCapability = currentDevice?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()?.firstOrNull()
        val macAddress = awsCapability?.macAddress
        return try {
            AWSIotKeystoreHelper.keystoreContainsAlias(
                macAddress, filesDirPath,
                "KEYSTORE_NAME_masterbuilt",
                "KEYSTORE_PASSWORD"
            )
        } catch (e: Exception) {
            false
        }
    }
    companion object {
        /**
         * getInstance creates it inside a synchronized block, after a second null check.
         */
        var instance: AwsConnectionManager? = null
        /**
         * Replaced by each getCertificateFromCsr call and used by connect right after.
         */
        var mqttManager: AWSIotMqttManager? = null
        /**
         * Holds the callback from the first getInstance call only; MqttSubscriber invokes it with
         * DEVICE_DATA_UPDATED.
         */
        var dataCallback: ((DeviceConnectionState, Any?) -> Unit)? = null
         @JvmField
         var currentDevice: Device? = null

        /**
         * The callback matters only on the first call; later calls return the existing instance
         * and ignore the argument.
         */
        fun getInstance(
            callback: (DeviceConnectionState, Any?) -> Unit = { _, _ -> },
            ): AwsConnectionManager? {
            return instance ?: synchronized(this) {
                instance
                    ?: AwsConnectionManager(callback).also {
                        instance = it
                        dataCallback = callback
                    }
            }

        }
    }


}
