package com.zm.sport_zy.bean

/** A city's weather: its temperature wendu, its air (pm10 and quality) and the days to come. */
data class XlybWeatherEntity(val data: Data) {
    data class Data(val wendu: String, val pm10: Int, val quality: String, val forecast: List<Forecast>)
}
