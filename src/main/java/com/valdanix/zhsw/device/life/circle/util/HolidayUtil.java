/*
 * Asks a remote holiday endpoint about each day in a date range and maps the returned list into
 * HolidayDTO objects.
 */
package com.valdanix.zhsw.device.life.circle.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.device.life.circle.dto.HolidayDTO;

import java.util.List;

public class HolidayUtil {
    
    private static final String WEEK_URL = "https://apis.tianapi.com/jiejiari/index?key=YOUR_API_KEY&type=3&date=";

    /**
     * api判断 日期区间内各日是否工作日
     */
    public static List<HolidayDTO> judgeWorkDay(String startDate, String endDate){
        JSONObject jsonObject = null;
        try {
            // The range is sent as startDate~endDate. A failed call is printed and gives null, as
            // does a response lacking result or result.list, so callers must handle null.
            jsonObject = RestTemplateUtils.get(WEEK_URL + startDate + "~" + endDate);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Object result = jsonObject.get("result");
        if (null == result){
            return null;
        }
        // 获取假日 工作日数据
        JSONObject jsonObject1 = JSONObject.parseObject(JSON.toJSONString(result));
        Object list = jsonObject1.get("list");
        if (null == list){
            return null;
        }
        // The nested value is written back to JSON text and parsed again to bind it to HolidayDTO.
        List<HolidayDTO> holidayList = JSONArray.parseArray(JSON.toJSONString(list), HolidayDTO.class);
        return holidayList;
    }
}
