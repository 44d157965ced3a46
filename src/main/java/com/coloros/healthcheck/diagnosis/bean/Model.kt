package com.coloros.healthcheck.diagnosis.bean

import androidx.annotation.Keep

/**
 * model of this smartphone
 */
@Keep
data class Model(val modelName: String)
