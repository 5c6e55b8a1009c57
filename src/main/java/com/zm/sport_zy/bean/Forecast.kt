package com.zm.sport_zy.bean

/** One day of the forecast: its wind force fl and direction fx. */
data class Forecast(val date: String, val type: String, val high: String, val low: String, val fl: String, val fx: String)
