/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.mb.android.profile;

public final class ProfileModel {
}
