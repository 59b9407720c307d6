/*
 * Configures the Phenix image loader and Pexode decoder at startup, then connects the image
 * strategy component to remote Orange config. onExcute runs in a fixed order: it redirects
 * logging, sets up and builds Phenix, hands Phenix's byte pool to Pexode, checks WebP support,
 * registers the strategy support and subscribes to config changes. The anonymous
 * IImageStrategySupport uses the CDN map filled in init as a fallback when Orange returns nothing
 * new for a key. ForwardingFormatLog sends the image library's log output to Logger2.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import android.text.TextUtils
import android.util.Log
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.utils.Logger2
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import com.taobao.pexode.Pexode
import com.taobao.pexode.mimetype.DefaultMimeTypes
import com.taobao.phenix.compat.Alivfs4Phenix
import com.taobao.phenix.compat.TBNetwork4Phenix
import com.taobao.phenix.intf.Phenix
import com.taobao.tao.image.IImageStrategySupport
import com.taobao.tao.image.ImageInitBusinss
import com.taobao.tcommon.log.FLog
import com.taobao.tcommon.log.FastFormatLog

class InitPhenix : AeTaggedTask("InitPhenix") {
    companion object {
        @JvmField
        val TAG = "InitPhenix"
    }

    /**
     * Orange namespace that holds the strategy on/off switch. The same namespace is watched below,
     * so any change to it pushes configs to the strategy component again.
     */
    private val ORANGE_NAME_SPACE = "android_image_strategy_config"
    /**
     * Local fallback values keyed by config key. getConfigString reads this map only after Orange
     * returns an empty value or the caller's default. It is filled once in init.
     */
    private val CDN = mutableMapOf<String, String>()

    private val ALI_DOMINS =
        (".pics.shop-one.example,.cdn-one.example,.cdn-two.example,pictures.shop-one.example,i.cdn-three.example,store-img.cdn-one.example,"
                + ".pics.shop-one.example,.cdn-one.example,.cdn-two.example,pictures.shop-one.example,i.cdn-three.example,store-img.cdn-one.example,gw.cdn-one.example")
    private val AKAMAI_DOMINS =
        ("sg-live.cdn-four.example,sg-live-01.cdn-four.example,sg-live-02.cdn-four.example,sg-live-03.cdn-four.example,"
                + "my-live.cdn-four.example,my-live-01.cdn-four.example,my-live-02.cdn-four.example,my-live-03.cdn-four.example,"
                + "vn-live.cdn-four.example,vn-live-01.cdn-four.example,vn-live-02.cdn-four.example,vn-live-03.cdn-four.example,"
                + "ph-live.cdn-four.example,ph-live-01.cdn-four.example,ph-live-02.cdn-four.example,ph-live-03.cdn-four.example,"
                + "th-live.cdn-four.example,th-live-01.cdn-four.example,th-live-02.cdn-four.example,th-live-03.cdn-four.example,"
                + "id-live.cdn-four.example,id-live-01.cdn-four.example,id-live-02.cdn-four.example,id-live-03.cdn-four.example")

    init {
        CDN["domainConvertExcludePath"] =
            "i.cdn-three.example,node01.cdn-one.example,store-img.cdn-one.example,.cdn-four.example"
        // The Akamai list is joined after a comma, so the value stays a single comma-separated
        // list.
        CDN["aliCdnDomain"] = (ALI_DOMINS + "," + AKAMAI_DOMINS)
        CDN["domainDest"] = "gw.cdn-one.example"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        if (app == null) {
            return
        }
        // Runs first, so that log output from the Phenix and Pexode setup below already goes
        // through ForwardingFormatLog.
        initLog(app)

        // Binds the singleton to the application. The loader, disk cache, memory cache and build
        // calls that follow all act on this instance, so this call has to come first.
        Phenix.instance().with(app)

        TBNetwork4Phenix.setupHttpLoader(app)

        Alivfs4Phenix.setupDiskCache()

        // increases the size of memory cache to 20M.
        Phenix.instance().memCacheBuilder().maxSize(20 * 1024 * 1024)

        // call build() to set configuration described above to the instance.
        Phenix.instance().build()


        // The byte pool is taken from Phenix after build() and given to Pexode before prepare, so
        // the decoder shares the loader's pool. WebP counts as supported only if both the plain
        // and alpha variants can be decoded. The result is computed once and captured by
        // isSupportWebP.
        val bytesPool =
            Phenix.instance().bytesPoolBuilder().build()
        Pexode.setBytesPool(bytesPool)
        Pexode.prepare(app)
        // 检查是否支持WebP
        val supportWebP =
            (Pexode.canSupport(DefaultMimeTypes.WEBP)
                    && Pexode.canSupport(DefaultMimeTypes.WEBP_A))

        // 初始化图片策略组件
        ImageInitBusinss.newInstance(app, object : IImageStrategySupport {
            // Returns, in this order: the Orange value for group/key, then the CDN map entry for
            // key, then defaultVal. A candidate is skipped when it is empty or equal to
            // defaultVal. Example: for key "domainDest", if Orange returns the default, the result
            // is "gw.cdn-one.example". A key missing from CDN ends with defaultVal.
            public override fun getConfigString(
                group: String?,
                key: String?,
                defaultVal: String?
            ): String? {
                // The switch defaults to "true" when it is absent, so the lookup stays on unless
                // Orange sets another value. When the switch is off, defaultVal is always
                // returned.
                if (OrangeConfig.getInstance().getConfig(
                        ORANGE_NAME_SPACE,
                        "image_strategy_switch",
                        "true"
                    ) == "true"
                ) {
                    // group and key are force-unwrapped, so the caller must pass non-null values
                    // to reach this lookup.
                    val config =
                        OrangeConfig.getInstance().getConfig(group!!, key!!, defaultVal)
                    if (!TextUtils.isEmpty(config) && !TextUtils.equals(config, defaultVal)) {
                        return config
                    }
                    val cdn = CDN.get(key)
                    if (!TextUtils.isEmpty(cdn) && !TextUtils.equals(cdn, defaultVal)) {
                        return cdn
                    }
                }
                return defaultVal
            }

            public override fun isSupportWebP(): Boolean {
                return supportWebP
            }

            public override fun isNetworkSlow(): Boolean {
                // Constant false: the network is never reported as slow.
                return false
            }
        })

        // 注册订阅获取图片策略配置
        OrangeConfig.getInstance().registerListener(
            arrayOf<String?>(ORANGE_NAME_SPACE),
            OConfigListener({ namespace, updatedConfig ->
                // 同步策略更新配置
                ImageInitBusinss.getInstance().notifyConfigsChange()
            }),
            false
        )

        // Pushes the current configs once right away, instead of waiting for the listener to fire.
        ImageInitBusinss.getInstance().notifyConfigsChange()
        TUrlImageView.l(app)
    }

    private fun initLog(application: Application?) {
        FLog.setFormatLog(ForwardingFormatLog())
    }

    /**
     * Adapter that formats messages with fastFormat and forwards them to Logger2 at the matching
     * level. The varargs calls drop a message whose tag is null.
     */
    class ForwardingFormatLog() : FastFormatLog() {
        /**
         * Starts at Log.WARN. isLoggable passes levels at or above this value, so DEBUG messages
         * pass only after setMinLevel lowers it.
         */
        @JvmField
        var minLevel: Int = Log.WARN

        override fun setMinLevel(level: Int) {
            this.minLevel = level
        }

        /**
         * Drops the message if tag or content is null or empty. Otherwise it logs it as an error,
         * whatever the level argument is.
         */
        override fun e(level: Int, tag: String?, content: String?) {
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
                return
            }
            Logger2.error(tag!!, content!!)
        }


        override fun v(tag: String?, fmt: String?, vararg tmp: Any?) {
            if (tag == null) {
                return
            }
            Logger2.verbose(tag, fastFormat(fmt, tmp))
        }


        override fun d(tag: String?, fmt: String?, vararg tmp: Any?) {
            if (tag == null) {
                return
            }
            Logger2.debug(tag, fastFormat(fmt, tmp))
        }

        public override fun i(tag: String?, fmt: String?, vararg tmp: Any?) {
            if (tag == null) {
                return
            }
            Logger2.info(tag, fastFormat(fmt, tmp))
        }

        public override fun w(tag: String?, fmt: String?, vararg tmp: Any?) {
            if (tag == null) {
                return
            }
            Logger2.warn(tag, fastFormat(fmt, tmp))
        }

        public override fun e(tag: String?, fmt: String?, vararg tmp: Any?) {
            if (tag == null) {
                return
            }
            Logger2.error(tag, fastFormat(fmt, tmp))
        }

        /**
         * Example: with minLevel 5 (Log.WARN), level 6 (Log.ERROR) returns true and level 3
         * (Log.DEBUG) returns false.
         */
        public override fun isLoggable(level: Int): Boolean {
            return level >= minLevel
        }
    }
}
