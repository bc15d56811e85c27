/*
 * Runs daily at 04:00 and stores large-user daily emission limit data for one tenant and one date.
 * The date comes from the job parameter, or today's date when none is given.
 */
package com.valdanix.zhsw.psfw.scheduler.sewageuserdailyemissionlimit;

import cn.hutool.core.util.StrUtil;

import com.valdanix.zhsw.psfw.service.sewageuserdailyemissionlimit.ISewageDailyEmissionLimitService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @Decription : 大用户日排限值数据
 */
@Component
public class SewageUserDailyEmissionLimitSaveJob {
    private static final Logger log = LoggerFactory.getLogger(SewageUserDailyEmissionLimitSaveJob.class);

    @Resource
    private ISewageDailyEmissionLimitService sewageDailyEmissionLimitService;
    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    @XxlJob(value = "saveData", jobDesc = "新增大用户日排限值数据", jobCron = "0 0 4 * * ?", author = "author_a")
    public ReturnT<String> saveData(String param) {
        log.info("-------------------------开始新增大用户日排限值数据-----------------------------");
        LocalDate now;
        // A non-blank param must be a four-digit year, two-digit month and two-digit day joined by
        // hyphens. Anything else, such as a one-digit month, makes LocalDate.parse throw before
        // the service is called. A null or blank param uses the server's current date.
        if (StrUtil.isNotBlank(param)) {
            now = LocalDate.parse(param, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        } else {
            now = LocalDate.now();
        }
        sewageDailyEmissionLimitService.saveData(tenantId, now);
        log.info("-------------------------结束新增大用户日排限值数据-----------------------------");
        return ReturnT.SUCCESS;
    }
}
