package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.WaterBill;
import com.valdanix.zhsw.chengfa.dto.query.WaterBillQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterBillDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterBillSaveDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Water bill service; save and update take WaterBillSaveDTO while reads return WaterBillDTO, so
 * the input and output shapes differ.
 */
public interface WaterBillService extends IService<WaterBill> {



    /**
     * 供水账单分页查询
     *
     * @param queryDTO 查询对象
     * @param pageable 分页对象
     * @return
     */
    DataStoreDTO<WaterBillDTO> page(WaterBillQueryDTO queryDTO, Pageable pageable);

    /**
     * 供水账单列表查询
     *
     * @param queryDTO 查询对象
     * @param sort     排序对象
     * @return
     */
    List<WaterBillDTO> list(WaterBillQueryDTO queryDTO, Sort sort);

    /**
     * 保存
     *
     * @param waterBillSaveDTO
     * @return
     */
    String save(WaterBillSaveDTO waterBillSaveDTO);

    /**
     * 修改
     *
     * @param waterBillSaveDTO
     * @return
     */
    String update(WaterBillSaveDTO waterBillSaveDTO);

    /**
     * 删除
     *
     * @param ids
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据id查详情
     *
     * @param id
     * @return
     */
    WaterBillDTO getById(String id);

    /**
     * 获取导入列的信息
     *
     * @return
     */
    String getImportColumnJson();

    /**
     * 水务-供水账单汇总
     *
     * @param waterBillQueryDTO
     * @return
     */
    WaterBillDTO summary(WaterBillQueryDTO waterBillQueryDTO, Sort sort);

    /**
     * 导出excel
     *
     * @param remark
     * @param fileName
     * @param title
     * @param sheetName
     * @param queryDTO
     * @return
     */
    String exportExcelNew(String fileName, String title, String sheetName, String remark, WaterBillQueryDTO queryDTO, Sort sort);
}
