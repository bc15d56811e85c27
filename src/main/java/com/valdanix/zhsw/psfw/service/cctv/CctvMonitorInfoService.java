package com.valdanix.zhsw.psfw.service.cctv;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorInfo;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvFileUploadDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvMonitorInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvMonitorInfoSaveUpdateDto;
import com.valdanix.zhsw.psfw.dto.request.cctv.DistrictStatisticsQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawThinDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvInfoDetailDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DistrictStatisticsDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.FlawToDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.FlawTotalDTO;

import java.time.LocalDateTime;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

/**
 *  服务类
 *
 */
public interface CctvMonitorInfoService extends IService<CctvMonitorInfo> {

    /**
     * 根据条件 分页条件 模糊搜索 设施编号 设施名称 巡检人 状态 开始时间 结束时间 模糊搜索 设施编号 设施名称 巡检人 状态
     * 模糊搜索设施编号和设施名称的关联结果集合
     *
     * @param pageable
     * @param roadName
     * @param startTime         开始时间
     * @param endTime           结束时间
     * @param cctvLineCode
     * @param tenantId
     * @param userId
     * @param netType
     * @param keyword
     * @return
     */
    RestResultDTO<DataStoreDTO<CctvInfoDetailDTO>> getAllPage(Pageable pageable, String roadName, LocalDateTime startTime, LocalDateTime endTime, String cctvLineCode, String tenantId, String userId, Integer netType, String keyword);

    /**
     * 根据条件 分页条件 模糊搜索 设施编号 设施名称 巡检人 状态 开始时间 结束时间 模糊搜索 设施编号 设施名称 巡检人 状态
     * 模糊搜索设施编号和设施名称的关联结果集合
     *
     * @param dto
     * @return
     */
    RestResultDTO<List<CctvInfoDetailDTO>> getAllList(CctvMonitorInfoQueryDto dto);

    /**
     * 修改养护.
     *
     * @param saveDto
     * @return 成功 true 失败false
     */
    Boolean update(CctvMonitorInfoSaveUpdateDto saveDto);

    /**
     * 根据ID查询养护和相关附件
     *
     * @param id 养护
     * @param tenantId
     */
    CctvInfoDetailDTO getDetailById(String id, String tenantId);

    /**
     * 根据ID删除 养护和相关 临时临时附件 和相关水质信息和相关水质项目信息和相关隐患问题
     *
     * @param ids 养护集合id id
     * @return Boolean
     */
    Boolean deleteByIds(List<String> ids);

    /**
     * 根据infoId查询视频
     *
     * @param infoId
     * @return
     */
    List<String> listVideosByMonitorId(String infoId);

    /**
     * 结构性缺陷统计
     *
     * @param infoId
     * @return
     */
    FlawTotalDTO constitutiveTotal(String infoId);

    /**
     * 导入excel
     * @param file
     * @param addPeople
     * @param tenantId
     */
    void importMonitorInfo(MultipartFile file, String addPeople, String tenantId);

    /**
     * 导出下载模板
     * @param id
     * @param tenantId
     * @return
     */
    Workbook exportMonitorInfo(HttpServletResponse response, String id, String tenantId);

    /**
     * 导出CCTV模板
     * @param response
     */
    void exportCctvTemplate(HttpServletResponse response);

    /**
     * 第三方上传工单附件
     * @param uploadDTO
     */
    void uploadFile(CctvFileUploadDTO uploadDTO);

    /**
     * 根据 CCTV 信息获取缺陷记录
     *
     * @param thinId
     * @return 缺陷详情
     */
    CctvFlawThinDTO thinInfo(String thinId);

    /**
     * 根据 CCTV ID 查找最后一条信息ID
     *
     * @param tenantId
     * @return 最后一条CCTV信息ID
     */
    String selectLastInfoId(String tenantId);

    /**
     * 根据条件导出Excel文件
     *
     * @param tenantId
     * @param extension
     * @return Excel文件路径
     */
    String exportExcelNew(String tenantId,
                          String userId,
                          String extension,
                          String uniqueKey,
                          String fileName,
                          String id);

    /**
     * 通过管线编号查询检测记录
     * @param pageable
     * @param cctvLineCode
     * @param startTime
     * @param endTime
     * @param tenantId
     * @param userId
     * @return
     */
    DataStoreDTO<CctvInfoDetailDTO> pageByCctvLineCode(Pageable pageable, String cctvLineCode, LocalDateTime startTime, LocalDateTime endTime, String tenantId, String userId);

    /**
     * Imports an uploaded file for monitor info flaw videos, for one info id within the tenant.
     */
    void importMonitorInfoFlawVideo(MultipartFile file, String infoId, String tenantId);

    /**
     * 区域统计结构性缺陷覆盖度统计
     * @param queryDTO
     * @return
     */
    List<DistrictStatisticsDTO> districtCoverageDegree(DistrictStatisticsQueryDTO queryDTO);

    /**
     * 区域统计结构性缺陷和目标完成度统计
     * @param queryDTO
     * @return
     */
    List<DistrictStatisticsDTO> targetCompleteDegree(DistrictStatisticsQueryDTO queryDTO);

    /**
     * 结构性缺陷统计饼图
     * @param queryDTO
     * @return
     */
    FlawTotalDTO constitutiveStatistics(DistrictStatisticsQueryDTO queryDTO);

    /**
     * 区域结构性缺陷数量统计统计
     * @param queryDTO
     * @return
     */
    FlawToDTO districtStatisticConstitutiveStatistic(DistrictStatisticsQueryDTO queryDTO);
}
