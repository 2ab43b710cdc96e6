/*
 * Holds fixed lookup tables that are parsed from JSON text once, when the class loads. They cover
 * camera focus mode codes, video quality levels, panorama capture status codes and a default
 * watermark setup.
 */
package com.bratator.android.app.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CommonConfig {

    // 对焦模式
    public static final JSONObject cameraFocusModeMap = JSON.parseObject("{\n" +
            "        \"0\": \"MF\",\n" +
            "        \"1\": \"AFS\",\n" +
            "        \"2\": \"AFC\"\n" +
            "      }");

    //  视频画质
    public static final JSONObject videQualityMap = JSON.parseObject("{\n" +
            "        0: \"自适应\",\n" +
            "        1: \"流畅\",\n" +
            "        2: \"标清\",\n" +
            "        3: \"高清\",\n" +
            "        4: \"超清\",\n" +
            "      }");

    // 默认水印
    public static JSONObject defaultWatermarkConfig = JSON.parseObject("{\n" +
            "        global_enable: 1,\n" +
            "        drone_type_enable: 1,\n" +
            "        drone_sn_enable: 1,\n" +
            "        datetime_enable: 1,\n" +
            "        gps_enable: 1,\n" +
            "        user_custom_string_enable: 1,\n" +
            "        user_custom_string: \"Copyright © 云翼® 2017-\"\n" +
            "      }");

    public static final JSONObject panoramaPhotoStatusMap = JSON.parseObject("{\n" +
            "        \"3000\": \"全景图拍摄未开始或者已结束\",\n" +
            "        \"3002\": \"全景图正在拍摄\",\n" +
            "        \"3005\": \"全景图合成中\"\n" +
            "      }");
}
