/*
 * Fetches the holiday records for a date range from a remote holiday API and maps them to
 * HolidayDTO objects.
 */
package com.valdanix.zhsw.xcgl.util;

import cn.hutool.extra.spring.SpringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.xcgl.dto.HolidayDTO;

import java.util.List;

public class HolidayUtil {

    private static final String WEEK_URL="/jiejiari/index?key=YOUR_API_KEY&type=3&date=";

    /**
     * The range is sent as startDate~endDate, appended to a base url read from the holiday.url
     * property with a built-in default. Null is returned when the request throws or the reply
     * lacks result or result.list.
     */
    public static List<HolidayDTO> judgeWorkDay(String startDate,String endDate){
        JSONObject jsonObject=null;
        try {
            jsonObject = RestTemplateUtils.get(SpringUtil.getProperty("holiday.url", "https://apis.tianapi.com")+WEEK_URL+startDate+"~"+endDate);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Object result = jsonObject.get("result");
        if(null==result){
            return null;
        }
        JSONObject jsonObject1=JSONObject.parseObject(JSON.toJSONString(result));
        Object list = jsonObject1.get("list");
        if(null==list){
            return null;
        }
        List<HolidayDTO> holidayList= JSONArray.parseArray(JSON.toJSONString(list),HolidayDTO.class);
        return holidayList;
    }



}
