package com.valdanix.zhsw.psfw.service.wateruserinfo;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.domain.wateruserinfo.WaterSupplyConfig;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigVo;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description 供水配置
 */
public interface IWaterSupplyConfigService extends IService<WaterSupplyConfig> {

    /**
     * 分页查询
     *
     * @param pageable
     * @param dto
     * @return
     */
    DataStoreDTO<WaterSupplyConfigVo> page(Pageable pageable, WaterSupplyConfigQueryDto dto);

    /**
     * 查询列表
     *
     * @param sort
     * @param dto
     * @return
     */
    List<WaterSupplyConfigVo> list(Sort sort, WaterSupplyConfigQueryDto dto);

    /**
     * 新增
     *
     * @param dto
     */
    void save(WaterSupplyConfigDto dto);

    /**
     * 修改
     *
     * @param dto
     */
    void update(WaterSupplyConfigDto dto);

    /**
     * 新增编辑
     *
     * @param addList
     * @param updateList
     */
    void saveOrUpdateBatch(List<WaterSupplyConfig> addList, List<WaterSupplyConfig> updateList);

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
    WaterSupplyConfigVo get(String id);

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
