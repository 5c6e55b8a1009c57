/*
 * Shows a weather detail screen: when the fragment first becomes visible it binds its views,
 * subscribes to the view model's weather and city data, and starts locating only if fine location
 * permission is already granted. Tapping the city label while no city has been resolved either
 * starts locating or asks for permission, unless a refusal was stored earlier. A non-empty city
 * name triggers a weather request, while an empty one makes the view model look up a city instead.
 * Weather results fill the header text views and up to seven forecast rows.
 */
package com.zm.sport_zy.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lp.xm.R
import com.bravavik.android.he.LocationHelper
import com.bravavik.android.he.PermissionExplainDialog
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.utils.LogUtils
import com.zm.common.utils.StringUtils
import com.zm.sport_zy.adapter.YjWeatherAdapter
import com.zm.sport_zy.bean.Forecast
import com.zm.sport_zy.modle.XlybViewModel
import configs.sp

@Route(path = "/hw_run/yj_weather")
class ZyRunWeatherDescFragment: BaseFragment() {
    /**
     * Scoped to this fragment, so the same view model instance lives across view recreation within
     * this fragment.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(XlybViewModel::class.java)
    }

    private val weatherAdapter by lazy {
        YjWeatherAdapter()
    }

    private var tempView: AppCompatTextView? = null
    private var levelView: AppCompatTextView? = null
    private var levelResultView: AppCompatTextView? = null
    private var temperatureView: AppCompatTextView? = null
    private var timeDateView: AppCompatTextView? = null
    private var airView: AppCompatTextView? = null
    private var airResultView: AppCompatTextView? = null
    private var cityNameView: AppCompatTextView? = null

    private var locationHelper: LocationHelper? = null
    /**
     * Becomes true only when loadWeather receives a non-empty city; after that, label taps and
     * later location callbacks no longer reload weather.
     */
    private var cityLocated = false

    /**
     * Once true, tapping the label neither shows the explanation dialog nor requests permission
     * again; it is reloaded from shared preferences in checkLocationPermission.
     */
    private var permissionRejected = false

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        //关闭弹窗
        PermissionExplainDialog.instance.dialog?.dismiss()

        if (isGranted) {
            startLocation()
        } else {
            // The refusal is also persisted, so it survives into later visits via
            // checkLocationPermission.
            permissionRejected = true
            Kue.kue.sp.edit {
                putBoolean("IS_REJECT_PERMISSION_DIALOG", true)
            }
            val fragment = HwTipsDialogFragment()
            fragment.show(requireFragmentManager(), "hwTipsDialogFragment")

            // The label turns into a highlighted prompt, but taps only retry while permission is
            // granted, since permissionRejected is now true.
            cityNameView?.text = "点击获取当前位置和天气"
            cityNameView?.setTextColor(Color.parseColor("#FFDF5B"))
            LogUtils.debug(TAG, "定位权限被拒绝")
        }
    }



    private fun observeViewModel(){
        // Each emission reads forecast[0], so it expects at least one forecast entry.
        viewModel.weatherData().observe(this, {
            tempView?.text = it.data.wendu
            levelView?.text = it.data.forecast[0].fl
            levelResultView?.text = it.data.forecast[0].fx
            temperatureView?.text = "${it.data.wendu}°C"
            timeDateView?.text = it.data.forecast[0].type
            airView?.text = it.data.pm10.toString()
            airResultView?.text = "空气${it.data.quality}"
            // take(7) keeps at most the first seven entries: ten forecasts show seven rows, four
            // show four.
            weatherAdapter.setNewData(it.data.forecast.take(7) as MutableList<Forecast>)
        })

        // A city from requestCity only updates the label text and leaves cityLocated false, so a
        // later tap can still start locating.
        viewModel.cityName().observe(this, {
            cityNameView?.text = it
        })
    }

    /**
     * An empty city falls back to requestCity; its result arrives through the cityName observer
     * rather than a weather request here.
     */
    private fun loadWeather(city: String) {
        if (!StringUtils.isEmpty(city)) {
            cityNameView?.text = city
            cityNameView?.setTextColor(Color.parseColor("#FFFFFF"))
            cityLocated = true
            viewModel.requestWeather(requireActivity(),city)
            LogUtils.debug(
                TAG,
                "定位成功，当前城市$city"
            )
        } else {
            LogUtils.debug(
                TAG,
                "城市为空，请求接口获取城市"
            )
            viewModel.requestCity(requireActivity())
        }
    }


    private fun checkLocationPermission(){
        // If permission is not already granted, nothing starts here; locating then waits for a tap
        // on the city label.
        permissionRejected = Kue.kue.sp.getBoolean("IS_REJECT_PERMISSION_DIALOG", false)
        val defaultPermissionResult =
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        if (defaultPermissionResult == PackageManager.PERMISSION_GRANTED) {
            //权限同意
            LogUtils.debug("ZyRunFragment","权限同意")
            startLocation()
        }
    }

    private fun initViews(view: View){
        view.findViewById<AppCompatImageView>(com.zm.sport_zy.R.id.iv_back).setOnClickListener {
            router.back()
        }

        tempView = view.findViewById(R.id.tv_temp)
        levelView = view.findViewById(com.zm.sport_zy.R.id.tv_level)
        levelResultView = view.findViewById(R.id.tv_level_result)
        temperatureView = view.findViewById(R.id.tv_temperature)
        timeDateView = view.findViewById(R.id.tv_time_date)
        airView = view.findViewById(R.id.tv_air)
        airResultView = view.findViewById(R.id.tv_air_result)
        cityNameView = view.findViewById(R.id.tv_city_name)


        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_weather)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = weatherAdapter

        // Does nothing once a city has been located. Without permission, the explanation dialog is
        // shown and then closed by the launcher callback.
        cityNameView?.setOnClickListener {
            if (!cityLocated) {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    startLocation()
                } else if (!permissionRejected) {
                    PermissionExplainDialog.instance.show(requireActivity())
                    permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                }
            }

        }
    }




    /**
     * Tries a city immediately through LocationHelper.getCity, then starts the helper. The
     * callback reloads only while the first attempt has not yet produced a city, so one successful
     * load stops further requests.
     */
    private fun startLocation() {
        Log.d("BzbTag", "permissionFinish")
        locationHelper = LocationHelper(requireActivity())
        val city = LocationHelper.getCity()
        loadWeather(city)
        locationHelper?.start()
        locationHelper?.setCallback(object : LocationHelper.Callback {
            override fun getLocation() {
                if (!cityLocated) {
                    val locatedCity = LocationHelper.getCity()
                    LogUtils.debug(
                        TAG,
                        "定位成功回调，当前城市$locatedCity"
                    )
                    loadWeather(locatedCity)
                } else {
                    LogUtils.debug(TAG, "定位成功回调")
                }
            }

        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.yj_fragment_weather,container,false)
    }

    /**
     * Views are bound before observers are attached, and the permission check runs last because
     * startLocation writes to the city label.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        view?.let {
            initViews(it)
        }
        observeViewModel()
        checkLocationPermission()
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "ZyRunWeatherDescFragment"
    }
}
