package com.valdanix.zhsw.device.controller.device;

import com.valdanix.zhsw.device.controller.BaseController;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 附属设备管理 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/devicePart")
@Tag(name = "附属设备管理")
public class DevicePartController extends BaseController {
}
