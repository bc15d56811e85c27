package com.valdanix.zhsw.psfw.service.wateruserinfo;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.domain.wateruserinfo.WaterUserInfo;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterUserInfoDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterUserInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterUserInfoVo;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description 用水基本信息
 */
public interface IWaterUserInfoService extends IService<WaterUserInfo> {

    /**
     * 分页查询
     *
     * @param pageable
     * @param dto
     * @return
     */
    DataStoreDTO<WaterUserInfoVo> page(Pageable pageable, WaterUserInfoQueryDto dto);

    /**
     * 查询列表
     *
     * @param sort
     * @param dto
     * @return
     */
    List<WaterUserInfoVo> list(Sort sort, WaterUserInfoQueryDto dto);

    /**
     * 新增
     *
     * @param dto
     */
    void save(WaterUserInfoDto dto);

    /**
     * 修改
     *
     * @param dto
     */
    void update(WaterUserInfoDto dto);

    /**
     * 新增编辑
     *
     * @param addList
     * @param updateList
     */
    void saveOrUpdateBatch(List<WaterUserInfo> addList, List<WaterUserInfo> updateList);

    /**
     * 删除
     *
     * @param ids
     */
    void delete(Set<String> ids);

    /**
     * 根据id查对象
     *
     * @param id
     * @return
     */
    WaterUserInfoVo get(String id);

    /**
     * 获取导出列JSON
     *
     * @return
     */
    String getExportColumnJson();

    /**
     * 导入数据
     *
     * @param tenantId
     * @param file
     * @param startRowNum
     * @param startCellNum
     * @return
     * @throws Exception
     */
    RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception;

}
