package com.mb.domain.entities.user

/** Count stored per cook-session key: read by StorageUseCase mode 7, written by its last mode. */
data class SessionState(val key: String, val value: Int = 0)
