/*
 * Registers a cross-origin REST controller under /api/dateIsRain that declares no handler methods,
 * so this class maps no requests.
 */
package com.valdanix.zhsw.psfw.controller.linehealth;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/dateIsRain")
@CrossOrigin
@Tag(name = "是否下雨")
public class DateIsRainController {

}
