/*
 * Rebuilds a storage repository's in-memory family, product, user and device caches from its local
 * database, or, for the User variant, returns the user repository's isUserLoggedIn result. The run
 * method picks the path from the sealed subclass. The System path holds the repository's lock for
 * the whole rebuild. It empties the four caches, loads the families, and indexes every family's
 * products by model. It then maps each stored user with devices to entities and attaches each
 * device's product from that index, so products must be indexed before users are read.
 */
package com.mb.domain.entities.user

import com.mb.data.datasources.storage.remote.cas.models.products.ProductDTO
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.internalElements.SmokerDevice
import app.log.LogRouter as Logger
import app.device.TaskHelper
import app.mapper.ModelMapper
import com.mb.domain.entities.device.DeviceCallbacks

sealed class PopulateCacheUseCase(private val repository: Any) : BaseUseCase<Any?, Any?>() {
    class System(repository: StorageActions) :
        PopulateCacheUseCase(repository)

    class User(repository: UserRepo) :
        PopulateCacheUseCase(repository)

    /**
     * Neither branch reads the parameter. The when covers both sealed subclasses, so no else
     * branch is needed.
     */
    override suspend fun run(parameter: Any?): Any {
        return when (this) {
            is System -> {
                val storageRepo = repository as StorageRepo
                Logger.log("StorageRepo", "reload cache")
                // The clear-and-reload runs under the same lock that UserUseCase2 takes for its
                // cache edits, so code synchronizing on it never sees half-filled maps.
                synchronized(storageRepo.lock) {
                    // Emptying the caches first keeps entries that are no longer in the database
                    // from surviving the reload.
                    storageRepo.usersByLogin.clear()
                    storageRepo.devicesByUser.clear()
                    storageRepo.productsByModel.clear()
                    storageRepo.families.clear()

                    val families = storageRepo.database.productDao().getFamilies()
                    storageRepo.families.addAll(families.map { ModelMapper.toFamilyEntity(it) })

                    // Flatten the products of every family
                    val products = ArrayList<ProductDTO>()
                    for (family in families) {
                        // A family whose productsCollection is null adds no products.
                        products.addAll(family.productsCollection ?: emptyList())
                    }
                    for (product in products) {
                        val model = product.model
                        val family = TaskHelper.findFamilyByModel(model, ArrayList(families))
                        // Products that share a model overwrite each other here, so the last one
                        // read wins.
                        storageRepo.productsByModel[model] = ModelMapper.toProductEntity(product, family)
                    }

                    for (userWithDevices in storageRepo.database.userDao().getAllUsersWithDevices()) {
                        val userDTO = userWithDevices.user
                        // Users are keyed by login. City, state, zipCode and countryCode are not
                        // passed, so they take UserEntity's constructor defaults.
                        storageRepo.usersByLogin[userWithDevices.user.login] = UserEntity(
                            login = userDTO.login,
                            password = userDTO.password,
                            firstName = userDTO.firstName,
                            lastName = userDTO.lastName,
                            email = userDTO.email,
                            marketingAccepted = userDTO.marketingAccepted,
                            profilingAccepted = userDTO.profilingAccepted,
                            nickName = userDTO.nickName,
                            displayName = userDTO.displayName,
                            profileImageUrl = userDTO.profileImageUrl,
                            mobilePhone = userDTO.mobilePhone,
                            primaryPhone = userDTO.primaryPhone,
                            streetAddress = userDTO.streetAddress,
                            userId = userDTO.userId
                        )

                        val devices = HashMap<String, DeviceCallbacks>()
                        for (deviceDTO in userWithDevices.devices) {
                            val device = ModelMapper.fromDeviceDto(deviceDTO)
                            // This lookup depends on productsByModel having been filled above,
                            // which is why products are indexed before any user is read.
                            device.product = storageRepo.productsByModel[device.getModelName() ?: ""]
                            // Devices are keyed by address within each user, so a repeated address
                            // keeps the last device mapped.
                            devices[deviceDTO.address] = device
                        }
                        storageRepo.devicesByUser[userWithDevices.user.login] = devices
                    }
                }
                // System yields Unit, while User returns whether a sign-in token is stored.
                Unit
            }
            is User -> {
                (repository as UserRepo).isUserLoggedIn()
            }
        }
    }
}
