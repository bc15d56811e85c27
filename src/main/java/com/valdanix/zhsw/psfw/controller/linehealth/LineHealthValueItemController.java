/*
 * Registers a REST controller at /api/lineHealthValueItem with cross-origin access and an OpenAPI
 * tag, but it declares no handler methods, so it maps no requests.
 */
package com.valdanix.zhsw.psfw.controller.linehealth;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/lineHealthValueItem")
@CrossOrigin
@Tag(name = "健康度分析(含模块)")
public class LineHealthValueItemController {

}
