/*
 * Holds static settings for the coco package: an internal crop result cache path and a debug
 * switch that is forwarded to DevUtil.
 */
package edu.selnotro.infoplus.taskcenter.util.coco

import kotlin.jvm.JvmStatic

class CoCoConfigs {
    companion object Builder {
        internal var cropsResultFile: String? = null

        /**
         * 配置裁剪结果存储目录内部缓存路径
         */
        @JvmStatic
        fun configCropsResultFile(file: String) {
            this.cropsResultFile = file
        }

        /**
         * 调试模式
         *
         * @param isDebug true or false
         */
        @JvmStatic
        fun setDebug(isDebug: Boolean) {
            // This flag gates all DevUtil logging.
            DevUtil.isDebug = isDebug
        }
    }
}
