package com.valdanix.zhsw.xcgl.controller.patrol;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 作业对象类型来源
 * @ClassName: PatrolJobObjectTypeSourceController
 */
@RestController
@RequestMapping("/api/jobObjectTypeSource")
@Tag(name = "作业对象类型来源")
public class PatrolJobObjectTypeSourceController {

}
