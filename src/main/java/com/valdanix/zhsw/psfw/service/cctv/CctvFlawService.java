package com.valdanix.zhsw.psfw.service.cctv;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlaw;
import com.valdanix.zhsw.psfw.dto.request.cctv.VideoMateInfoDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawQueryDto;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 *  服务类
 *
 */
public interface CctvFlawService extends IService<CctvFlaw> {

    /**
     * 根据infoId查询缺陷Id
     * @param infoId
     * @return
     */
    List<String> getFlawIdsByInfoId(String infoId);

    /**
     * 根据infoId分页查询
     *
     * @param pageable
     * @param infoId
     * @return
     */
    DataStoreDTO<CctvFlawDTO> getPage(Pageable pageable, String infoId, String lineCode, String tenantId);

    /**
     * 根据查询条件查询
     *
     * @return
     */
    List<CctvFlawDTO> list(Sort sort, CctvFlawQueryDto cctvFlawQueryDto);

    /**
     * 根据条件查询缺陷详情附带缺陷等级
     *
     * @param flawId
     * @param thinCode
     * @param facilityId
     * @param lineCode
     */
    CctvFlawDTO getFlawDetail(String flawId, String thinLevel, String thinCode, String facilityId, String lineCode, String tenantId);

    /**
     * 根据id删除
     * @param ids
     */
    void deleteByIds(List<String> ids);

    /**
     * 编辑一条
     * @param flawDTO
     */
    Boolean updateOne(CctvFlawDTO flawDTO);

    /**
     * 根据infoId查询
     * @param infoId
     * @return
     */
    List<CctvFlaw> listByInfoId(String infoId);

    /**
     * 视频匹配
     * @param videoMateInfoDTO
     */
    void videoMate(VideoMateInfoDTO videoMateInfoDTO);
}
