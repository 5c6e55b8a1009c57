/*
 * Shows a home screen with a wave view whose level is stored in shared preferences and raised
 * through a daily check-in dialog. On first visibility the fragment binds the wave view, wires one
 * button to the dialog and three to router paths, then restores the saved level. Confirming the
 * dialog saves today's date and the new level together, then redraws the wave.
 */
package com.zm.sport_zy.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.edit

import com.bravavik.android.zh.DateUtils
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.utils.ToastUtils
import com.zm.sport_zy.R
import com.zm.sport_zy.util.WaveLoadingView

import configs.getSp

class ZyRunFragment : BaseFragment() {

    /**
     * Null until onFragmentFirstVisible looks it up, so any update made before then is dropped by
     * the safe call.
     */
    private var waveView: WaveLoadingView? = null
    /**
     * Wave level, restored from the yj_waveprogress key and raised in steps of 5 by check-ins.
     */
    private var progress: Int = 0

    /**
     * 更新水波纹
     */
    private fun updateWaveProgress() {
        waveView?.setProgressValue(progress)

    }


    private fun showDialog() {
        val dialog = Dialog(requireActivity(), R.style.DialogCommon)
        // Outside taps do not dismiss the dialog, but the back key still can because it is
        // cancelable.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        val view: View = View.inflate(context, com.lp.xm.R.layout.yj_dialog_daka, null)
        dialog.setContentView(view)

        view.findViewById<AppCompatTextView>(R.id.tv_cancel)
            .setOnClickListener(CloseDismissListener(dialog))

        view.findViewById<ImageView>(com.lp.xm.R.id.close)
            .setOnClickListener(CloseDismissListener(dialog))

        view.findViewById<AppCompatTextView>(com.lp.xm.R.id.tv_confirm)
            .setOnClickListener {

                val oldDay = getSp(Kue.kue).getString("yj_daka", "")
                // An empty stored day means no check-in yet; a stored day equal to today blocks a
                // second check-in.
                if (oldDay.isNullOrEmpty().not() && oldDay == DateUtils.instance.today()) {        //今日已打卡
                    ToastUtils.toast("每日仅可打卡一次")
                } else {
                    // Starting from 0, steps of 5 stop at exactly 100: 95 becomes 100, and after
                    // that nothing more is added.
                    if (progress < 100) {
                        progress += 5
                    }
                    // The day and the level are written in one edit, so the two stored values
                    // match.
                    getSp(Kue.kue).edit {
                        putString("yj_daka", DateUtils.instance.today())
                        putInt("yj_waveprogress", progress)
                    }
                    updateWaveProgress()
                }


                // Runs on both branches, so the dialog closes whether or not the check-in counted.
                dialog.dismiss()
            }
        dialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.lp.xm.R.layout.yj_fragment_home, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        waveView = view?.findViewById(com.lp.xm.R.id.wave_home)
        //打卡
        view?.findViewById<AppCompatTextView>(com.lp.xm.R.id.tv_daka)?.setOnClickListener {
            showDialog()
        }
        //车位充电
        view?.findViewById<AppCompatTextView>(com.lp.xm.R.id.tv_car_charge)?.setOnClickListener {
            router.push("/hw_run/yj_address")
        }
        //手机充电
        view?.findViewById<AppCompatTextView>(com.lp.xm.R.id.tv_phone_charge)?.setOnClickListener {
            router.push("/hw_run/yj_battery")
        }
        //天气预报
        view?.findViewById<AppCompatTextView>(com.lp.xm.R.id.tv_weather)?.setOnClickListener {
            router.push("/hw_run/yj_weather")
        }

        // Read after waveView is found, so the saved level shows at once; it defaults to 0 on
        // first use.
        progress = getSp(Kue.kue).getInt("yj_waveprogress", 0)
        updateWaveProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
