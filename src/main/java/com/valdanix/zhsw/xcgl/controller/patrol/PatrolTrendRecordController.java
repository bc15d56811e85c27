/*
 * Registers a REST controller under /api/trendRecord with a Swagger tag, but it declares no
 * handler methods.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/trendRecord")
@Tag(name = "预派发任务")
public class PatrolTrendRecordController {

}
