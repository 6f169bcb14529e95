package com.example.gigdrivercalc.presentation.viewmodel

// Every field stays 0.0 while no shift is active.
data class ActiveShiftStats(
    val grossEarnings: Double = 0.0,
    val totalMiles: Double = 0.0,
    val platformFeeValue: Double = 0.0,
    val fuelCost: Double = 0.0,
    val deprCost: Double = 0.0,
    val taxCost: Double = 0.0,
    val netProfit: Double = 0.0,
    val hourlyNetRate: Double = 0.0,
    val activeDurationHours: Double = 0.0
)
