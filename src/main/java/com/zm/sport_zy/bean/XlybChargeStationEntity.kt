/*
 * A station's cdz_name and cdz_addr as Gson fills them; either may be null.
 */
package com.zm.sport_zy.bean

data class XlybChargeStationEntity(val cdz_name: String?, val cdz_addr: String?)
