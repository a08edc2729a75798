/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.mb.data.datasources.storage.remote.cas;

public interface CASApi2 {

}
