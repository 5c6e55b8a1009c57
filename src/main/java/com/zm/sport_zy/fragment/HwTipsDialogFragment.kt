package com.zm.sport_zy.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Says that location was refused and how to allow it in the settings. */
class HwTipsDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle("定位权限已关闭")
        .setMessage("如需查看当地天气，请在 设置 > 应用 > 权限 中允许定位")
        .setPositiveButton("知道了", null)
        .create()
}
