/*
 * Returns the constants of an enum found by simple class name. The lookup uses classes scanned
 * from the enums package once, when the class loads.
 */
package com.valdanix.zhsw.xcgl.controller.common;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ClassUtil;

import com.google.common.collect.Maps;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Map;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 公共类接口controller
 */
@Tag(name = "公共接口")
@CrossOrigin
@RestController
@RequestMapping("api/common")
public class CommonController {

    /**
     * Keyed by Class::getSimpleName, so scanned classes that share a simple name keep only one
     * entry; classes that are not enums are stored as well.
     */
    private final static  Map<String, Class<?>> ENUM_CLASS_MAP = CollUtil.toMap(ClassUtil.scanPackage("com.valdanix.zhsw.xcgl.enums"),
            Maps.newHashMap(), Class::getSimpleName);
    @Operation(summary = "枚举")
    @RequestMapping(value = "loadEnum", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDto<Object[]> list(@RequestParam String enumClassName) {
        // An unknown name gives null here and then a NullPointerException; a class that is not an
        // enum returns null from getEnumConstants.
        Class<?> enumClass = ENUM_CLASS_MAP.get(enumClassName);
        return RestResultDto.newSuccess(enumClass.getEnumConstants());
    }

}
