/*
 * Exposes a GET endpoint under /api/function/testDate that runs the capital-expenditure job
 * synchronously for one fixed device id and then reports success.
 */
package com.valdanix.zhsw.device.life.circle.scheduler.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.scheduler.task.DeviceExpensesJob;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/api/function"})
@CrossOrigin
@Tag(name = "执行接口")
@Slf4j
public class FunctionController {
    @Resource
    DeviceExpensesJob deviceExpensesJob;

    public FunctionController() {
    }

    @Operation(
            summary = "测试数据"
    )
    @GetMapping({"/testDate"})
    public RestResultDTO<Void> testDate() {
        // A non-empty parameter makes the job keep only the device whose id equals this string, so
        // only that device's expense flags are recomputed.
        deviceExpensesJob.maintenanceJob("1965669294627840002");
        return RestResultDTO.newSuccess();
    }
}
