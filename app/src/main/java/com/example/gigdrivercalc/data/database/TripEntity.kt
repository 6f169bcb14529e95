/*
 * Room row for one trip's earnings and miles, linked to a shift through shiftId.
 */
package com.example.gigdrivercalc.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "trips")
data class TripEntity(
    @PrimaryKey val id: String,
    val shiftId: String,
    val timestamp: Long,
    val earnings: Double,
    val miles: Double,
    val notes: String?
)
