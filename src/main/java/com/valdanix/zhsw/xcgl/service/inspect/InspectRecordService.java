package com.valdanix.zhsw.xcgl.service.inspect;

import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectRecordSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectSummarizeSaveDTO;
import com.valdanix.zhsw.xcgl.service.common.FileAsyncCreateService;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectChangeLogVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectConserveSummaryVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectGisDaysVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectGisObjectsVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectGisOverviewVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryListVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryPieVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordCountByStateVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectSummarizeVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectTaskSummaryVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectionStatisticsDTO;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * @Classname: InspectRecordService
 * @Description 巡检任务记录
 */
public interface InspectRecordService {

    /**
     * 查询记录列表（分页）
     *
     * @param pageable
     * @param searchDto
     * @return
     */
    DataStoreDTO<InspectRecordVO> pageRecord(Pageable pageable,
                                             InspectRecordSearchDTO searchDto);

    /**
     * 查询记录列表（不分页）
     *
     * @param sort
     * @param searchDto
     * @return
     */
    List<InspectRecordVO> listRecord(Sort sort,
                                     InspectRecordSearchDTO searchDto);

    //VI.导出
    FileAsyncCreateService.FileInfo exportImage(InspectRecordSearchDTO searchDTO, String fileName);

    /**
     * 根据状态统计条数
     *
     * @param searchDto
     * @return
     */
    List<InspectRecordCountByStateVO> countByState(InspectRecordSearchDTO searchDto);

    /**
     * 执行巡检
     *
     * @param inspectDto
     */
    void inspect(InspectDTO inspectDto);

    /**
     * 查询巡检修改日志（分页）
     *
     * @param pageable
     * @param tenantId
     * @param recordId
     * @return
     */
    DataStoreDTO<InspectChangeLogVO> inspectChangeLogPage(Pageable pageable,
                                                          String tenantId,
                                                          String recordId);

    //I.巡检内容选择列表查询
    List<ParamSettingDTO> inspectContents(String tenantId);

    //II.巡查人员列表查询
    List<UserStaffDTO> inspectStaffList(String tenantId);

    //II. 查询小结记录
    InspectSummarizeVO getSummarize(String tenantId, String cycle, Date date);

    //II.1 保存小结
    void saveOrUpdateSummarize(InspectSummarizeSaveDTO saveDTO);

    //III.1 当日任务范围内巡查结果统计
    List<InspectTaskSummaryVO> getInspectTaskSummary(String tenantId, String cycle, LocalDate date);

    //III.1.1巡查完成率
    InspectConserveSummaryVO getConserveSummary(String tenantId, String cycle, LocalDate date);

    //III.2当日问题处置情况统计
    List<InspectProblemSummaryPieVO> getProblemSummaryPie(String tenantId, String cycle, LocalDate date, LocalDate startDate, LocalDate endDate);

    /**
     * Problem summary list for one cycle on one date. The job object name and theme name are taken
     * as strings, so any matching is up to the implementation.
     */
    List<InspectProblemSummaryListVO> getProblemSummaryList(String tenantId, String cycle, LocalDate date, String jobObjectName, String themeName);


    /**
     * 巡检统计
     *
     * @param tenantId
     * @return
     */
    InspectionStatisticsDTO inspectionStatistics(String tenantId);

    /**
     * 查询WEG二维巡检概览
     *
     * @param tenantId  租户ID
     * @param cycle  周期
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return WEG巡检信息
     */
    InspectGisOverviewVO inspectOverview(String tenantId, String cycle, LocalDate startDate, LocalDate endDate);

    /**
     * 查询WEG二维巡检问题字典列表
     * @param tenantId
     * @param cycle
     * @param startDate
     * @param endDate
     * @return
     */
    List<InspectProblemSummaryPieVO> getProblemSummaryPie(String tenantId, String cycle, LocalDate startDate, LocalDate endDate);

    /**
     * 查询WEG二维巡检对象列表
     *
     * @param tenantId   租户ID
     * @param coordType   坐标类型
     * @param cycle 周期
     * @param startDate  开始时间
     * @param endDate    结束时间
     * @return WEG二维巡检对象列表
     */
    List<InspectGisObjectsVO> gisObjects(String tenantId, String coordType, String cycle, LocalDate startDate, LocalDate endDate);

    /**
     * 查询WEG二维巡检日列表
     *
     * @param tenantId   租户ID
     * @param coordType   坐标类型
     * @param cycle 周期
     * @param startDate  开始时间
     * @param endDate    结束时间
     * @return WEG二维巡检日列表
     */
    List<InspectGisDaysVO> gisDays(String tenantId, String coordType, String cycle, LocalDate startDate, LocalDate endDate);
}
