package com.valdanix.zhsw.gsfw.service.api.manual;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.gsfw.domain.manual.ManualDataEntryReport;
import com.valdanix.zhsw.gsfw.dto.query.manual.ManualDataEntryQueryDTO;
import com.valdanix.zhsw.gsfw.dto.request.manual.ManualDataEntryReportDTO;

import java.util.Collection;
import java.util.List;

/**
 * 手动录入数据上报
 */
public interface ManualDataEntryReportService extends IService<ManualDataEntryReport> {
    /**
     * 保存
     *
     * @param dto
     * @return
     */
    Boolean save(ManualDataEntryReportDTO dto);

    /**
     * 更新
     *
     * @param dto
     * @return
     */
    Boolean update(ManualDataEntryReportDTO dto);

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
    ManualDataEntryReportDTO getById(String id);

    /**
     * 分页查询
     *
     * @param userId
     * @param queryDTO
     * @return
     */
    IPage<ManualDataEntryReportDTO> page(String userId, ManualDataEntryQueryDTO queryDTO);

    /**
     * 不分页查询
     *
     * @param queryDTO
     * @return
     */
    List<ManualDataEntryReportDTO> monitorList(ManualDataEntryQueryDTO queryDTO);
}
