/*
 * One area in the province, city and district pickers, held by name.
 */
package com.zm.sport_zy.bean

data class XlybAreaEntity(val name: String)
