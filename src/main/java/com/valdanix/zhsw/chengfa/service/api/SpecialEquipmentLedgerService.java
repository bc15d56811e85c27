package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.domain.SpecialEquipmentLedger;
import com.valdanix.zhsw.chengfa.dto.query.SpecialEquipmentLedgerQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.SpecialEquipmentInspectionDTO;
import com.valdanix.zhsw.chengfa.dto.response.SpecialEquipmentLedgerDTO;
import com.valdanix.zhsw.chengfa.dto.response.SpecialEquipmentLedgerStDTO;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 特种设备台账 服务类
 * </p>
 */
public interface SpecialEquipmentLedgerService extends IService<SpecialEquipmentLedger> {


    /**
     * 特种设备台账分页查询
     *
     * @param queryDTO
     * @param pageable
     * @return
     */
    DataStoreDTO<SpecialEquipmentLedgerDTO> page(SpecialEquipmentLedgerQueryDTO queryDTO, Pageable pageable);

    /**
     * 特种设备台账列表查询
     *
     * @param queryDTO
     * @param sort
     * @return
     */
    List<SpecialEquipmentLedgerDTO> list(SpecialEquipmentLedgerQueryDTO queryDTO, Sort sort);

    /**
     * 保存
     *
     * @param specialEquipmentLedgerDTO
     * @return
     */
    String save(SpecialEquipmentLedgerDTO specialEquipmentLedgerDTO);

    /**
     * 修改
     *
     * @param specialEquipmentLedgerDTO
     * @return
     */
    String update(SpecialEquipmentLedgerDTO specialEquipmentLedgerDTO);

    /**
     * 下拉框
     *
     * @return
     */
    HashMap<String, String[]> getDownMap(SpecialEquipmentLedgerQueryDTO query);


    /**
     * 特种设备巡检
     *
     * @param specialEquipmentInspectionDTO
     * @return
     */
    String inspection(SpecialEquipmentInspectionDTO specialEquipmentInspectionDTO);

    /**
     * 特种设备统计
     *
     * @param specialEquipmentLedgerQueryDTO
     * @return
     */
    SpecialEquipmentLedgerStDTO statistics(SpecialEquipmentLedgerQueryDTO specialEquipmentLedgerQueryDTO);

    /**
     * 根据id删除特种设备信息
     *
     * @param id
     */
    void deleteById(String id);

    /**
     * 根据id查询
     *
     * @param id
     * @return
     */
    SpecialEquipmentLedgerDTO getDtoById(String id);

    /**
     * 导出excel
     *
     * @param remark
     * @param fileName
     * @param title
     * @param sheetName
     * @param specialEquipmentLedgerQueryDTO
     * @return
     */
    String exportExcelNew(String fileName, String title, String sheetName, String remark, SpecialEquipmentLedgerQueryDTO specialEquipmentLedgerQueryDTO, Sort sort);

    /**
     * 获取导入的列
     *
     * @return
     */
    String getImportColumnJson();

    /**
     * 导入Excel
     *
     * @param fileName
     * @param file
     * @param titleRowIndex
     * @param columnRowIndex
     * @return
     * @throws Exception
     */
    RestResultDTO<?> importExcel(String fileName, MultipartFile file, Integer titleRowIndex, Integer columnRowIndex) throws Exception;


}
