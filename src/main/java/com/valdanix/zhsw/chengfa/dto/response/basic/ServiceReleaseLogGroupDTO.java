/*
 * Pairs one release record, held apart as the latest, with a list of all release records.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 详情dto
 *
 */
@Data
@Schema(description = "详情dto")
public class ServiceReleaseLogGroupDTO {
    private ServiceReleaseLogDTO latestLog;
    private List<ServiceReleaseLogDTO> allLogs;
}
