package com.example.gigdrivercalc.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * shiftId is null for an expense logged while no shift was active.
 */
@Entity(tableName = "expenses")
data class ExpenseEntity(
    @PrimaryKey val id: String,
    val timestamp: Long,
    val amount: Double,
    val category: String,
    val description: String,
    val shiftId: String?
)
