package com.valdanix.zhsw.device.controller.device;

import com.valdanix.zhsw.device.controller.BaseController;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 设备项目关联表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/deviceItemRelation")
@Tag(name = "设备项目关联表")
public class DeviceItemRelationController extends BaseController {
}
