/*
 * Exposes HTTP endpoints that store and read drainage-task notice settings, each scoped by a
 * tenant ID taken from a request header. Saving checks the body, stamps the header tenant onto it,
 * copies it into the domain entity and passes it to the injected service. Listing queries the same
 * service and maps each entity back into a response DTO by property copy.
 */
package com.valdanix.zhsw.psfw.controller.drainagetask;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskNoticeConfig;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskNoticeConfigSaveDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskNoticeConfigDTO;
import com.valdanix.zhsw.psfw.service.drainagetask.IDrainageTaskNoticeConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 排水作业通知配置表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/drainageTaskNoticeConfig")
@CrossOrigin
@Tag(name = "排水作业通知配置相关API")
public class DrainageTaskNoticeConfigController {

    @Resource
    private IDrainageTaskNoticeConfigService drainageTaskNoticeConfigService;

    @Operation(summary = "编辑")
    @PostMapping("/saveOrUpdate")
    public RestResultDTO<Boolean> saveOrUpdate(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody DrainageTaskNoticeConfigSaveDTO dto) {
        // Spring's Assert throws IllegalArgumentException when the advance time is missing, so
        // nothing reaches the service without it.
        Assert.notNull(dto.getAdvanceMinute(), "提前时间不能为空");

        // Overwrites any tenant sent in the body with the header value, which is null when the
        // header is absent.
        dto.setTenantId(tenantId);

        DrainageTaskNoticeConfig drainageTaskNoticeConfig = new DrainageTaskNoticeConfig();
        // Copies properties whose names match and whose types are compatible; fields present on
        // only one side are left untouched.
        BeanUtils.copyProperties(dto, drainageTaskNoticeConfig);

        return RestResultDTO.newSuccess(drainageTaskNoticeConfigService.saveOrUpdate(drainageTaskNoticeConfig), "保存成功");
    }

    @Operation(summary = "列表")
    @PostMapping("/list")
    public RestResultDTO<List<DrainageTaskNoticeConfigDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {

        List<DrainageTaskNoticeConfigDTO> list = drainageTaskNoticeConfigService.lambdaQuery()
                .eq(StrUtil.isNotBlank(tenantId), AbstractBaseModel::getTenantId, tenantId)
                .list().stream()
                .map(e -> {
                    DrainageTaskNoticeConfigDTO dto = new DrainageTaskNoticeConfigDTO();
                    // The response DTO is filled by property name, so a field renamed on one side
                    // silently stops being copied.
                    BeanUtils.copyProperties(e, dto);

                    return dto;
                }).collect(Collectors.toList());

        return RestResultDTO.newSuccess(list);
    }
}
