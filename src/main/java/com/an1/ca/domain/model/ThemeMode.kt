/*
 * Lists theme choices: follow the system setting, or force light or dark.
 */
package com.an1.ca.domain.model

enum class ThemeMode {
    SYSTEM, LIGHT, DARK
}
