package com.valdanix.zhsw.gsfw.service.api.manual;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSourceQueryDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.NameValueDTO;
import com.valdanix.zhsw.gsfw.domain.manual.ManualDataEntryWater;
import com.valdanix.zhsw.gsfw.dto.query.manual.ManualDataEntryQueryDTO;
import com.valdanix.zhsw.gsfw.dto.request.manual.ManualDataEntryWaterDTO;
import com.valdanix.zhsw.gsfw.dto.response.manual.ManualDataContainWaterLevelDTO;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 手动录入数据-水
 */
public interface ManualDataEntryWaterService extends IService<ManualDataEntryWater> {
    /**
     * 保存
     *
     * @param dtoList
     * @return
     */
    Boolean save(List<ManualDataEntryWaterDTO> dtoList);

    /**
     * 更新
     *
     * @param dto
     * @return
     */
    Boolean update(ManualDataEntryWaterDTO dto);

    /**
     * 批量删除
     *
     * @param ids
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据id获取
     *
     * @param id
     * @return
     */
    ManualDataEntryWaterDTO getById(String id);

    /**
     * 分页查询
     *
     * @param userId
     * @param queryDTO
     * @return
     */
    IPage<ManualDataEntryWaterDTO> page(String userId, ManualDataEntryQueryDTO queryDTO);

    /**
     * 不分页查询
     *
     * @param queryDTO
     * @return
     */
    List<ManualDataEntryWaterDTO> monitorList(ManualDataEntryQueryDTO queryDTO);

    /**
     * 水质趋势分析
     *
     * @param queryDTO
     * @return
     */
    List<NameValueDTO> waterQualityAnalysis(ManualDataEntryQueryDTO queryDTO);

    /**
     * 获取河流的类型枚举
     *
     * @return
     */
    HashMap<String, String> getTypeEnum();


    /**
     * 导入断面水质检测结果
     * @param file  导入文件
     * @param type
     * @param tenantId
     * @param userId
     * @param facilityId
     * @param facilityType
     * @param monitorTime
     * @return
     */
    RestResultDTO<String> importInlandRiverDetail(MultipartFile file,
                                                  Integer type,
                                                  String tenantId,
                                                  String userId,
                                                  String facilityId,
                                                  String facilityType,
                                                  LocalDateTime monitorTime);

    /**
     * 根据关联设备id获取
     *
     * @param facilityId
     * @return
     */
    ManualDataEntryWaterDTO getByFacilityId(String facilityId);

    /**
     * 获取各年份水质监测结果
     * @param queryDTO
     * @return
     */
    List<ManualDataContainWaterLevelDTO> getWaterLevel(WaterSourceQueryDTO queryDTO);
}
