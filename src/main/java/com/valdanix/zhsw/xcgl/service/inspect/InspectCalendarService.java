package com.valdanix.zhsw.xcgl.service.inspect;

import com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarObjectDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectDilutionSelectDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectDilutionSelectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectFrameSelectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

/**
 * @Classname: InspectCalendarService
 * @Description 计划任务
 */
public interface InspectCalendarService {

    /**
     * 查询计划列表
     *
     * @param searchDto
     * @return
     */
    List<InspectCalendarDTO> list(InspectCalendarSearchDTO searchDto);

    /**
     * 根据Id查询记录
     *
     * @param id
     * @return
     */
    InspectCalendarDTO get(String id);

    /**
     * 保存数据
     *
     * @param calendarDto
     */
    void saveOrUpdate(InspectCalendarDTO calendarDto);

    /**
     * 批量删除数据
     *
     * @param ids
     */
    void delete(Set<String> ids);

    /**
     * 框选巡查对象
     *
     * @param tenantId
     * @param geometry   空间信息
     * @param searchDto 框选巡查对象条件查询
     */
    List<InspectCalendarObjectDTO> frameSelect(String tenantId,
                                               GeometryInfoDTO geometry,
                                               InspectFrameSelectSearchDTO searchDto);

    /**
     * 抽稀选择
     *
     * @param tenantId
     * @param searchDto
     * @return
     */
    List<InspectDilutionSelectDTO> dilutionSelect(String tenantId,
                                                  InspectDilutionSelectSearchDTO searchDto);

    /**
     * 生成巡检记录，添加指定租户指定日期的巡检
     */
    void generateTaskRecord(String tenantId, LocalDate date);

    /**
     * 生成巡检记录
     */
    void generateTaskRecord();

    /**
     * 生成巡检记录
     */
    void generateTaskRecord(LocalDate date);
}
