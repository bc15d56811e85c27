package com.valdanix.zhsw.psfw.service.cctv;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlawThin;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvHiddenDangerPageQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvAnalyzeFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawClassifyDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawThinDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvThinCodeCountDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.IdCountDTO;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.domain.Sort;

/**
 *  服务类
 *
 */
public interface CctvFlawThinService extends IService<CctvFlawThin> {

    /**
     * 根据infoId查询code
     * @param infoId
     * @return
     */
    List<String> getCodesByInfoId(String infoId);

    /**
     * 查询各缺陷条数
     * @return
     */
    List<IdCountDTO> getCountMapByFlawId();

    /**
     * 根据flawId查询
     * @param tenantId
     * @return
     */
    List<CctvFlawThinDTO> listByFlawId(String tenantId, String flawId, String thinLevel, String thinCode);

    /**
     * 缺陷分类汇总
     * @param tenantId
     * @param facilityId
     * @return
     */
    CctvFlawClassifyDTO classify(String tenantId, String facilityId);

    /**
     * 缺陷点面数
     * @return
     */
    List<CctvThinCodeCountDTO> flawTotal(String infoId);

    /**
     * 管段缺陷的点面统计
     * @return
     */
    CctvAnalyzeFlawDTO lineFlaw(String tenantId, String thinCode);

    /**
     * 根据检测记录id和缺陷等级查询
     * @param infoIdList
     * @param type
     */
    List<IdCountDTO> getThinLevelByInfos(List<String> infoIdList, Integer type);

    /**
     * 根据检测记录id,等级和角色查询code
     * @param infoIdList
     * @param lineCodes
     * @return
     */
    List<String> getCodesByInfoIds(List<String> infoIdList, List<String> lineCodes);

    /**
     * Caller supplies and owns the MyBatis-Plus page object; the returned IPage carries the
     * records and total. Lines are filtered by line codes, a start/end time range and the
     * tenant.
     */
    IPage<CctvFlawDTO> getFlawThinListByLineCodes(Page<CctvFlawDTO> page, List<String> codes,LocalDateTime startTime,LocalDateTime endTime,
                                                             String tenantId);

    /**
     * Paged query driven by the hidden-danger page query DTO that CctvHiddenDangerService also
     * uses.
     */
    IPage<CctvFlawThinDTO> getFlawThinPage(Page<CctvFlawThinDTO> infoPage, CctvHiddenDangerPageQueryDto dto);

    /**
     * Unpaged form of getFlawThinPage; ordering comes from the Spring Sort passed in.
     */
    List<CctvFlawThinDTO> getFlawThinList(CctvHiddenDangerPageQueryDto dto, Sort sort);
}
