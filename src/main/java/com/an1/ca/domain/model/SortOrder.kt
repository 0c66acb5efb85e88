/*
 * Lists the orders results can be sorted in, including both alphabetical name directions.
 */
package com.an1.ca.domain.model

enum class SortOrder {
    LATEST, POPULAR, RATING, NAME_A_Z, NAME_Z_A
}
