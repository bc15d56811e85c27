package com.valdanix.zhsw.psfw.service.partition;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoVo;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * @Description 用水户表 绑定设施信息 服务
 */
public interface WaterUserBindDistrictInfoService {


    /**
     * @Description 查询用水户表 绑定设施信息分页数据列表
     * @param pageable
     * @param queryDto
     */
    DataStoreDTO<WaterUserBindDistrictInfoVo> getAllPage(Pageable pageable, WaterUserBindDistrictInfoQueryDto queryDto);

    /**
     * @Description 查询用水户表 绑定设施信息列表
     * @param sort
     * @param queryDto
     */
    List<WaterUserBindDistrictInfoVo> list(Sort sort, WaterUserBindDistrictInfoQueryDto queryDto);

    /**
     * @Description 新增或修改用水户表 绑定设施信息
     * @param dtoList
     * @param tenantId
     * @param districtId
     * @param areaName
     */
    void saveList(List<WaterUserBindDistrictInfoDto> dtoList, String tenantId, String districtId, String areaName);

    /**
     * 用水户绑定设施 自动匹配用水户
     * @param queryDto
     * @return
     */
    List<WaterUserBindDistrictInfoVo> autoMatch(WaterUserBindDistrictInfoQueryDto queryDto);
}
