/*
 * True for null or zero length; a blank string counts as text.
 */
package com.zm.common.utils

object StringUtils {
    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
}
