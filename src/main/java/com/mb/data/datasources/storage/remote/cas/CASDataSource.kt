/*
 * A marker supertype with no members, which the CAS endpoint interfaces extend.
 */
package com.mb.data.datasources.storage.remote.cas

interface CASDataSource
