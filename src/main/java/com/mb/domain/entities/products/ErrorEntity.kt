/*
 * Error details with a nullable isCritical flag, made Serializable through java.io.
 */
package com.mb.domain.entities.products

import java.io.Serializable

data class ErrorEntity(val code: Int, val name: String, val errorMessage: String, val fullDescription: String, val url: String, val isCritical: Boolean?):
  Serializable
