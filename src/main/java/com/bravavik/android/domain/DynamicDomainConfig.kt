/*
 * Resolves a region- and environment-dependent domain string from CharTable and, when the
 * dynamic-domain feature flag enables this module, hands it to PreloadManager during preInit. init
 * does nothing, so all of this module's work happens in preInit. getDomain is public and
 * re-evaluates the flags on each call.
 */
package com.bravavik.android.domain

import com.android.sdk.ent.infomation.InformationCenter
import com.bravavik.android.app.AppContext
import com.bravavik.android.deviceinfo.CharTable
import com.bravavik.android.deviceinfo.Logger
import com.bravavik.android.feature.FeatureFlags
import com.bravavik.android.module.BaseSdkModule
import com.bravavik.android.preload.PreloadManager

object DynamicDomainConfig: BaseSdkModule() {
    override fun init() {
    }

    override fun preInit() {
        // PreloadManager is reset before the new domain is preloaded.
        PreloadManager.reset()
        // getDomain is called twice here, once for the preload and once for the log, so each
        // preInit logs "url:" twice.
        PreloadManager.preload(getDomain())
        Logger.e("dync domain："+getDomain())
    }

    override fun getPriority(): Int {
        return 4
    }

    override fun isEnabled(): Boolean {
        return FeatureFlags.isDynamicDomainEnabled()
    }

    // Picks the domain by environment and region; in test builds http mode downgrades https to http
    fun getDomain():String?{
        // Abroad is checked before the alternate region, so abroad wins when both hold. In test
        // builds with http mode, the production entry is reused with every "https" replaced, for
        // example entry 11 becomes its http form, while test without http mode uses a separate
        // entry, such as 9. The default test entry 8 ignores http mode.
        val url = if (AppContext.isTestEnv()) {
            if (InformationCenter.isAbroad()) {
                if (FeatureFlags.isHttpMode()) {
                    CharTable.getString(11).replace("https","http")
                } else {
                    CharTable.getString(9)
                }
            } else if (InformationCenter.isAlternateRegion()) {
                if (FeatureFlags.isHttpMode()) {
                    CharTable.getString(20).replace("https","http")
                } else {
                    CharTable.getString(21)
                }
            } else {
                CharTable.getString(8)
            }
        } else {
            if (InformationCenter.isAbroad()) {
                CharTable.getString(11)
            } else if (InformationCenter.isAlternateRegion()) {
                CharTable.getString(20)
            } else {
                CharTable.getString(10)
            }
        }
        Logger.e("url:$url")
        return url
    }

}
