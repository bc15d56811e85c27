/*
 * Returns the CCTV pipeline-type code-to-name map from CctvInfoNetTypeEnum.
 */
package com.valdanix.zhsw.psfw.controller.cctv;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.enums.cctv.CctvInfoNetTypeEnum;

import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * cctv管线类型 前端控制器
 */
@RestController
@RequestMapping("/api/cctv/netType")
@Tag(name = "cctv管线类型")
public class CctvInfoNetTypeController {


    /**
     * Reads from the enum only, so the response changes only when the enum does.
     */
    @GetMapping("/list")
    public RestResultDTO<Map<Integer, String>> list() {
        return RestResultDTO.newSuccess(CctvInfoNetTypeEnum.getMap());
    }


}
