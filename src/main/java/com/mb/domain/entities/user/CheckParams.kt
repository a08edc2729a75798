package com.mb.domain.entities.user

/** Settings lookup (StorageUseCase mode 5); a null address reads the user-wide settings. */
data class CheckParams(val address: String?)
