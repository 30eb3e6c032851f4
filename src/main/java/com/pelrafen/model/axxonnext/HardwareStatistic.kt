package com.pelrafen.model.axxonnext

import com.google.gson.annotations.SerializedName

/** Load of one server node: its name, the busiest network interface (%) and the total CPU (%), as text. */
data class HardwareStatistic(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("netMaxUsage")
    val netMaxUsage: String = "",
    @SerializedName("totalCPU")
    val totalCPU: String = ""
)
