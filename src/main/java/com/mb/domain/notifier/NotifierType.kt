/*
 * Three notifier kinds; declaration order sets their ordinals.
 */
package com.mb.domain.notifier

enum class NotifierType { DEFAULT, SYSTEM_ONLY, EXTERNAL }
