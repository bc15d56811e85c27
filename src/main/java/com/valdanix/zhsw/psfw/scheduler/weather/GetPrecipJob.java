/*
 * Every five minutes, reads the current observation from a weather HTTP API and stores its
 * precipitation for the configured tenant, keyed by observation time. The request URL is built
 * from the configured host, path, location and key. A response whose code is not the string 200 is
 * logged and makes the job throw. The row is looked up by tenant and observation time and then
 * updated, or created when absent, so repeated polls of the same observation update a single row.
 */
package com.valdanix.zhsw.psfw.scheduler.weather;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.jcyj.util.HttpUtils;
import com.valdanix.zhsw.psfw.domain.weather.RainData;
import com.valdanix.zhsw.psfw.service.api.weather.RainDataService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 获取降雨量信息
 */
@Component
public class GetPrecipJob {

    private static final Logger log = LoggerFactory.getLogger(GetPrecipJob.class);

    /**
     * Kept as a string because the response's code field is read with getString.
     */
    private final String twoHundred = "200";


    @Resource
    private RainDataService rainDataService;

    @Value("${weather.ip}")
    private String ip;

    @Value("${weather.realData.url}")
    private String url;

    @Value("${weather.location}")
    private String location;

    @Value("${weather.key}")
    private String key;

    @Value("${UMS_TENANT_ID}")
    private String tenantId;


    @XxlJob(value = "getPreCipJob", jobDesc = "获取雨量数据", jobCron = "0 0/5 * * * ?", author = "devB")
    public ReturnT<String> getPreCipJob(String param) {
        log.info("-------------------------开始获取雨量数据-----------------------------");

        String getDataUrl = ip + url + "?location=" + location + "&key=" + key;
        JSONObject dataObject = HttpUtils.get(getDataUrl);
        // Calling equals on the constant means a missing code counts as failure instead of
        // throwing.
        if (!twoHundred.equals(dataObject.getString("code"))) {
            log.warn(dataObject.getString("msg"));
            throw new IllegalArgumentException("接口调用失败");
        }
        JSONObject datas = dataObject.getJSONObject("now");
        String precip = datas.getString("precip");
        // Keeps only the text before a '+' offset, so ISO_LOCAL_DATE_TIME can parse it; the offset
        // itself is discarded.
        String obsTime = datas.getString("obsTime").split("\\+")[0];

        LocalDateTime obsLocalDateTime = LocalDateTime.parse(obsTime, DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        //按返回结果中的时间查询，存在则更新，不存在则新增
        LambdaQueryWrapper<RainData> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        wrapper.eq(RainData::getDataTime, obsLocalDateTime);
        RainData rainData = rainDataService.getOne(wrapper);
        if (rainData == null) {
            rainData = new RainData();
        }
        // Precipitation is stored as the text the API returned, with no numeric conversion.
        rainData.setPrecip(precip);
        rainData.setDataTime(obsLocalDateTime);
        rainData.setTenantId(tenantId);

        rainDataService.saveOrUpdate(rainData);

        log.info("-------------------------结束获取雨量数据-----------------------------");
        return ReturnT.SUCCESS;
    }
}
