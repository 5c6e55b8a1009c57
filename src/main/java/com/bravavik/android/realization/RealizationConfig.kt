/*
 * Sets up the ReaSDK as a lifecycle module that runs only when the realization feature flag is on.
 * preInit passes the SDK just the context and the test-environment flag. init fills a ReaSDKConfig
 * with the server base URL, app id, manifest metadata, the domain from getDomain, the version, the
 * OAID and the region, then starts the SDK with a RealizationCallback. Through that callback the
 * SDK asks for user, device and channel identifiers. In reportState it sends the detection results
 * before returning whether it may proceed.
 */
package com.bravavik.android.realization

import com.android.sdk.ent.infomation.InformationCenter
import com.geek.detection.DetectionEntry
import com.hx.busi.rea.ReaSDK
import com.hx.busi.rea.ReaSDKAsyncCallback
import com.hx.busi.rea.ReaSDKConfig
import com.bravavik.android.app.AppContext
import com.bravavik.android.detection.DetectionState
import com.bravavik.android.device.DeviceUtils
import com.bravavik.android.deviceinfo.AppInfo
import com.bravavik.android.deviceinfo.CharTable
import com.bravavik.android.deviceinfo.Logger
import com.bravavik.android.experiment.ExperimentFlags
import com.bravavik.android.feature.DetectionReporter
import com.bravavik.android.feature.FeatureFlags
import com.bravavik.android.module.BaseSdkModule
import magic.oaid.MagicOAID

object RealizationConfig: BaseSdkModule() {
    override fun init() {
        val config = ReaSDKConfig()
        config.baseUrl = AppContext.getServerConfig().getBaseUrl()
        config.appId = AppInfo.appId()
        config.baiduAppId = AppInfo.getMetaData("BAIDU_APP_ID")
        config.sign = AppInfo.getMetaData("REALIZATION_SIGN")
        // getDomain runs again in the log line below, so "url:" is logged twice during init.
        config.url = getDomain()
        Logger.e("rea domain："+getDomain())
        config.ver = InformationCenter.getVersion()
        // ware_id holds the value returned by MagicOAID for this context.
        config.ware_id = MagicOAID.get(context)
        config.ydAppId = AppInfo.getMetaData("ZM_APP_ID")
        config.isAbroad = InformationCenter.isAbroad()
        // REA_ADPREFIX is passed as its own argument rather than through the config object.
        ReaSDK.init(context, AppContext.isTestEnv(), config,RealizationCallback(),AppInfo.getMetaData("REA_ADPREFIX"))
    }

    override fun preInit() {
        ReaSDK.preInit(context,AppContext.isTestEnv())
    }

    override fun getPriority(): Int {
        return 9
    }

    override fun isEnabled(): Boolean {
        return FeatureFlags.isRealizationEnabled()
    }

    // Picks the domain by environment and region; in test builds http mode downgrades https to http
    fun getDomain():String?{
        // The branching matches DynamicDomainConfig.getDomain but uses other CharTable indices.
        // For example, test plus abroad plus http mode takes production entry 2 with "https"
        // turned into "http". Test plus abroad without http mode uses entry 0. Production falls
        // back to entry 3.
        val url = if (AppContext.isTestEnv()) {
            if (InformationCenter.isAbroad()) {
                if (FeatureFlags.isHttpMode()) {
                    CharTable.getString(2).replace("https","http")
                } else {
                    CharTable.getString(0)
                }
            } else if (InformationCenter.isAlternateRegion()) {
                if (FeatureFlags.isHttpMode()) {
                    CharTable.getString(16).replace("https","http")
                } else {
                    CharTable.getString(17)
                }
            } else {
                CharTable.getString(1)
            }
        } else {
            if (InformationCenter.isAbroad()) {
                CharTable.getString(2)
            } else if (InformationCenter.isAlternateRegion()) {
                CharTable.getString(16)
            } else {
                CharTable.getString(3)
            }
        }
        Logger.e("url:$url")
        return url
    }

    class RealizationCallback: ReaSDKAsyncCallback() {
        override fun getUserId(): String {
            val user = AppContext.getUserInfo()
            // Returns an empty string when there is no user info or the user id is null.
            return user?.userId()?:""
        }

        override fun getAdvertisingId(): String? {
            return DeviceUtils.advertisingIdValue()
        }

        override fun getChannel(): String? {
            return InformationCenter.getChannel()
        }

        override fun getDeviceId(): String {
            return InformationCenter.getDeviceId()
        }

        // Reports the detection results, then allows only when reporting is enabled and the user is logged in
        override fun reportState(): Boolean{
            val user = AppContext.getUserInfo()
            // A missing user counts as logged in, so with no user info and reporting enabled,
            // reportState returns true.
            val loginState = user?.isLoggedIn()?:true
            // Every risk flag is false while DetectionState is inactive. The first flag is also
            // false in test builds and when Logger.isAppInstalled reports true. The report is sent
            // whatever this method returns.
            DetectionReporter.reportDetection(DetectionState.score(),DetectionState.getType(),
                DetectionState.isActive() && !AppContext.isTestEnv() && !Logger.isAppInstalled(DetectionState.getAppContext()) && DetectionEntry.isDeviceRisky(),
                DetectionState.isActive() && DetectionEntry.isSystemRisky(),
                DetectionState.isActive() && DetectionEntry.isAppRisky(),
                DetectionState.isActive() && DetectionEntry.isEnvironmentRisky(),
                ExperimentFlags.isExperimentEnabled(),
                InformationCenter.isReportEnabled())

            // isReportEnabled is read a second time here, apart from the value already passed to
            // the reporter.
            return InformationCenter.isReportEnabled() && loginState
        }
    }
}
