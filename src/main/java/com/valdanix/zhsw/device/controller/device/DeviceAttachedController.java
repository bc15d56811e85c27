package com.valdanix.zhsw.device.controller.device;

import com.valdanix.zhsw.device.controller.BaseController;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 设备附属设施
 */
@RestController
@RequestMapping("/api/deviceAttached")
@Tag(name = "附属设备管理")
public class DeviceAttachedController extends BaseController {



}
