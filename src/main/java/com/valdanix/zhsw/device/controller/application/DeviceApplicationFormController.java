package com.valdanix.zhsw.device.controller.application;

import com.valdanix.zhsw.device.controller.BaseController;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 功能描述：设备技改设备更新申请单(ApplicationForm)表控制层
 */
@RestController
@RequestMapping("/api/deviceApplicationForm")
@Tag(name = "设备技改设备更新申请单")
public class DeviceApplicationFormController extends BaseController {

}
