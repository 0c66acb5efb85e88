/*
 * Deprecated alias of Unit, whose message points users to AN1SearchBar.
 */
package com.an1.ca.presentation.components

@Deprecated(message = "Use AN1SearchBar defined in AN1HomeComponents.kt")
typealias LegacySearchBar = Unit
