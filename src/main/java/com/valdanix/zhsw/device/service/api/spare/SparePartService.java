/*
 * Declares the spare-part service over MyBatis-Plus IService<SparePart>. Parts are added and
 * updated through SparePartSaveDTO, deleted by a list of ids, and read as SparePartDTO singly, as
 * a list or as a page. Besides full records it offers lighter id-to-name projections and an Excel
 * import into a given warehouse and type.
 */
package com.valdanix.zhsw.device.service.api.spare;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.domain.spare.SparePart;
import com.valdanix.zhsw.device.dto.query.spare.SparePartQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.SparePartSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SparePartDTO;

import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 备件 服务类
 * </p>
 *
 */
public interface SparePartService extends IService<SparePart> {

    Boolean add(SparePartSaveDTO saveDTO);

    Boolean deleteByIds(List<String> ids);

    Boolean updateInfo(SparePartSaveDTO saveDTO);

    List<SparePartDTO> listInfo(SparePartQueryDTO queryDTO);

    SparePartDTO getInfoById(String id, String tenantId);

    DataStoreDTO<SparePartDTO> pageInfo(SparePartQueryDTO queryDTO);

    SparePartDTO getNameCodeById(String id, String tenantId);

    /**
     * Builds an id-to-name map from the same query object that listInfo and pageInfo take.
     */
    Map<String, String> idNameMap(SparePartQueryDTO queryDTO);

    List<SparePartDTO> idNameList(SparePartQueryDTO queryDTO);

    String getColumnJson();

    /**
     * Declares throws Exception, so callers must handle any failure while reading the uploaded
     * file, and it reports its result as a String rather than a Boolean.
     */
    String importExcel(String warehouseId, String typeId, MultipartFile file, String importDept) throws Exception;

    /**
     * Returns one Integer for a whole list of type ids, a single count across all of them.
     */
    Integer getCountByTypeId(List<String> typeIds);

}
