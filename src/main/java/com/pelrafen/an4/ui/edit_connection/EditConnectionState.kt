package com.pelrafen.an4.ui.edit_connection

import com.pelrafen.utils.ui.Loading

/** Состояние UI редактирования подключения к серверу */
data class EditConnectionState(

    /** Имя сервера */
    val name: String = "",

    /** URL сервера */
    val url: String = "",

    /** Логин пользователя */
    val user: String = "",

    /** Пароль пользователя */
    val passw: String = "",

    /** Имя сервера занято */
    val isNameBusy: Boolean = false,

    /** Состояние загрузки теста подключения к серверу */
    val test: Loading = Loading.Idle,

    /** Флаг сохранения и закрытия формы */
    val saveAndClose: Boolean = false

)
