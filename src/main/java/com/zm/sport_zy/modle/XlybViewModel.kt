/*
 * One generic helper does every request: it joins the base URL and a path, reads the URL on a new
 * thread, parses the body with Gson into the given type and posts it to one LiveData. Failed or
 * null results post nothing, so observers keep the old value. Responses land in whatever order
 * they finish.
 */
package com.zm.sport_zy.modle

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.sdk.ent.infomation.InformationCenter
import com.bravavik.android.app.AppContext
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zm.common.utils.LogUtils
import com.zm.sport_zy.bean.XlybAreaEntity
import com.zm.sport_zy.bean.XlybChargeStationEntity
import com.zm.sport_zy.bean.XlybWeatherEntity
import java.lang.reflect.Type
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/** Areas, charging stations and weather from the app's server; each request runs off the main thread. */
class XlybViewModel : ViewModel() {
    private val provinces = MutableLiveData<List<XlybAreaEntity>>()
    private val cities = MutableLiveData<List<XlybAreaEntity>>()
    private val districts = MutableLiveData<List<XlybAreaEntity>>()
    private val stations = MutableLiveData<List<XlybChargeStationEntity>>()
    private val weather = MutableLiveData<XlybWeatherEntity>()
    private val city = MutableLiveData<String>()

    fun provinceData(): LiveData<List<XlybAreaEntity>> = provinces

    fun cityData(): LiveData<List<XlybAreaEntity>> = cities

    fun districtData(): LiveData<List<XlybAreaEntity>> = districts

    fun stationData(): LiveData<List<XlybChargeStationEntity>> = stations

    fun weatherData(): LiveData<XlybWeatherEntity> = weather

    fun cityName(): LiveData<String> = city

    fun requestProvinces() = request("/area", areaType, provinces)

    /**
     * Names are URL-encoded so that non-ASCII text reaches the query intact.
     */
    fun requestCities(province: String) = request("/area?province=${encode(province)}", areaType, cities)

    /** An empty list for a city with no district. */
    fun requestDistricts(city: String) = request("/area?city=${encode(city)}", areaType, districts)

    /** Page `page` (from 1) of the area's stations, at most 10. */
    fun requestStations(province: String, city: String, district: String, level: Int, page: Int) {
        // Each text part is encoded; level is an Int and needs no encoding.
        val query = "province=${encode(province)}&city=${encode(city)}&district=${encode(district)}&level=$level"
        // Each page replaces the posted list wholesale, so joining pages is up to the observer.
        request("/station?$query&page=$page", object : TypeToken<List<XlybChargeStationEntity>>() {}.type, stations)
    }

    fun requestWeather(activity: Activity, city: String) =
        request("/weather?city=${encode(city)}", XlybWeatherEntity::class.java, weather)

    /** Asks which city this device is in, then loads its weather. */
    fun requestCity(activity: Activity) =
        request("/city?device=${encode(InformationCenter.getDeviceId())}", String::class.java, city) {
            // Runs on the request thread after the city is posted, so the weather request is
            // started from there.
            requestWeather(activity, it)
        }

    private fun <T> request(path: String, type: Type, result: MutableLiveData<T>, then: (T) -> Unit = {}) {
        // The base URL is read on the calling thread, before the worker starts.
        val url = AppContext.getServerConfig().getBaseUrl() + path
        thread {
            try {
                // Gson gives null for an empty or "null" body, and return@thread then leaves the
                // LiveData as it was.
                val value: T = Gson().fromJson(URL(url).readText(), type) ?: return@thread
                // postValue is used because this is a worker thread; posts made in quick
                // succession can merge, and observers then see only the last one.
                result.postValue(value)
                // The follow-up runs only after a successful post.
                then(value)
            } catch (e: Exception) {
                // Network, parse and type errors are logged at debug level with the path, and
                // nothing is posted.
                LogUtils.debug(TAG, "$path: $e")
            }
        }
    }

    /**
     * Form encoding turns spaces into + and escapes every non-ASCII byte.
     */
    private fun encode(text: String) = URLEncoder.encode(text, "UTF-8")

    companion object {
        const val TAG = "XlybViewModel"
        // A TypeToken subclass keeps the List element type at runtime, which a class literal
        // loses. It is built once and shared by the three area requests.
        private val areaType = object : TypeToken<List<XlybAreaEntity>>() {}.type
    }
}
