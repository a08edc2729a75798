package com.mb.domain.architecture;

/**
 * Has no members; SessionTypeRegistry keeps one instance of it.
 */
public final class ArchitectureMarker {
}
