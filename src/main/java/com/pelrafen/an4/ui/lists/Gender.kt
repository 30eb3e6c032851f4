package com.pelrafen.an4.ui.lists

/**
 * The genders a face can be given in the edit dialog. The server keeps them as the lower-case
 * name ("male", "female"), which is also a key of [genders].
 */
enum class Gender {
    Male,
    Female,
}
