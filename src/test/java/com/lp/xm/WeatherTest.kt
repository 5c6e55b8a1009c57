/*
 * Drives the weather screen from MainActivity through the location permission request. A shadow
 * Geocoder names one fixed city for any coordinates, so a simulated fix has a known name, while
 * the server answers the city and weather. One test grants and follows the city from the server's
 * city to the located one; the other refuses and checks that the refusal holds on later visits.
 */
package com.lp.xm

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bravavik.android.he.PermissionExplainDialog
import com.zm.sport_zy.fragment.ZyRunFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WeatherTest.CityGeocoder::class])
class WeatherTest {

    /** Names every place 深圳市. */
    @Implements(Geocoder::class)
    class CityGeocoder {
        /**
         * Ignores the coordinates and maxResults and returns one address.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int) =
            listOf(Address(Locale.CHINA).apply { locality = "深圳市" })
    }

    /**
     * JUnit makes a new instance for each test, so each test starts its own MainActivity pointed
     * at the server.
     */
    private val activity = launch().get()

    private fun openWeatherAndAnswer(result: Int) = activity.window.decorView.run {
        click(R.id.tv_weather)
        val weather = activity.screen().requireView()
        weather.click(R.id.tv_city_name)
        // Tapping the city name shows the explanation dialog along with the permission request.
        assertTrue(PermissionExplainDialog.instance.dialog!!.isShowing)
        val request = shadowOf(activity).lastRequestedPermission
        // On a grant the shadow application is given the permission too, so later permission
        // checks agree with the result delivered next.
        if (result == PERMISSION_GRANTED) shadowOf(activity.application).grantPermissions(ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        waitFor { PermissionExplainDialog.instance.dialog == null }
        weather
    }

    @Test
    fun showsTheServersCityThenTheLocatedOne() {
        val weather = openWeatherAndAnswer(PERMISSION_GRANTED)
        waitFor { weather.text(R.id.tv_temp) == "3" }
        // The first weather shown belongs to the server's city, before any location fix.
        assertEquals("北京市", weather.text(R.id.tv_city_name))

        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5; longitude = 114.0 }
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(location)
        waitFor { weather.text(R.id.tv_temp) == "24" }
        val shown = listOf(R.id.tv_city_name, R.id.tv_temperature, R.id.tv_level, R.id.tv_level_result,
            R.id.tv_time_date, R.id.tv_air, R.id.tv_air_result).map { weather.text(it) }
        assertEquals(listOf("深圳市", "24°C", "2级", "东北风", "晴", "35", "空气优"), shown)
        // The weather list holds seven items for the located city.
        assertEquals(7, weather.findViewById<RecyclerView>(R.id.rv_weather).adapter!!.itemCount)

        weather.click(R.id.iv_back)
        assertTrue(activity.screen() is ZyRunFragment)
    }

    @Test
    fun refusalShowsTipsAndIsRemembered() {
        val weather = openWeatherAndAnswer(PERMISSION_DENIED)
        val tips = activity.supportFragmentManager.findFragmentByTag("hwTipsDialogFragment") as DialogFragment
        assertTrue(tips.dialog!!.isShowing)
        val city = weather.findViewById<TextView>(R.id.tv_city_name)
        assertEquals("点击获取当前位置和天气", city.text.toString())
        // A refusal turns the city label into a prompt drawn in #FFDF5B.
        assertEquals(Color.parseColor("#FFDF5B"), city.currentTextColor)

        weather.click(R.id.tv_city_name)
        assertNull(PermissionExplainDialog.instance.dialog)
        weather.click(R.id.iv_back)
        activity.window.decorView.click(R.id.tv_weather)
        activity.screen().requireView().click(R.id.tv_city_name)
        // Neither a second tap nor a freshly opened weather screen shows the explanation again, so
        // the refusal outlives the fragment.
        assertNull(PermissionExplainDialog.instance.dialog)
    }
}
