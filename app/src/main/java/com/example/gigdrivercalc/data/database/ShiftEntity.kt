/*
 * Room row for one driving shift, holding its mileage, cost and rate settings and whether it is
 * still open.
 */
package com.example.gigdrivercalc.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * endTime and endMileage stay null while isActive is true, and are filled in when the shift is
 * closed.
 */
@Entity(tableName = "shifts")
data class ShiftEntity(
    @PrimaryKey val id: String,
    val startTime: Long,
    val endTime: Long?,
    val startMileage: Double,
    val endMileage: Double?,
    val gasPrice: Double,
    val mpg: Double,
    val depreciationRate: Double,
    val taxRate: Double,
    val platformFeeRate: Double,
    val platformName: String,
    val isActive: Boolean
)
