package com.valdanix.zhsw.xcgl.service.inspect;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.TreeDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardGroupSaveDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardGroupSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardSaveDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectThemeSaveDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectThemeSearchDTO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectStandardGroupVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectStandardVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectThemeVO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * @Classname: InspectConfigService
 * @Description Configure
 */
public interface InspectConfigService {

    /**
     * 查询配置列表（分页）
     *
     * @param pageable
     * @param searchDto
     * @return
     */
    DataStoreDTO<InspectThemeVO> themePage(Pageable pageable,
                                           InspectThemeSearchDTO searchDto);

    /**
     * 查询配置列表（不分页）
     *
     * @param sort
     * @param searchDto
     * @return
     */
    List<InspectThemeVO> themeList(Sort sort,
                                   InspectThemeSearchDTO searchDto);

    /**
     * 查询配置详情
     *
     * @param tenantId
     * @param id
     * @return
     */
    InspectThemeVO themeDetail(String tenantId,
                               String id);

    /**
     * 主题名称唯一判定
     *
     * @param tenantId
     * @param id
     * @param name 主题名
     * @return
     */
    Boolean themeNameUnique(String tenantId,
                            String id,
                            String name);

    /**
     * 主题管理对象类型唯一判定
     *
     * @param tenantId
     * @param id
     * @param objectTypeId 管理对象类型
     * @return
     */
    Boolean themeObjectTypeIdUnique(String tenantId,
                                    String id,
                                    String objectTypeId);

    /**
     * 配置添加
     *
     * @param saveDto
     */
    void themeSave(InspectThemeSaveDTO saveDto);

    /**
     * 配置修改
     *
     * @param saveDto
     */
    void themeUpdate(InspectThemeSaveDTO saveDto);

    /**
     * 批量删除配置
     *
     * @param tenantId
     * @param ids
     */
    void themeDeleteBatch(String tenantId,
                          Collection<String> ids);

    /**
     * 巡检标准分组查询（分页）
     *
     * @param pageable
     * @param searchDto
     * @return
     */
    DataStoreDTO<InspectStandardGroupVO> groupPage(Pageable pageable,
                                                   InspectStandardGroupSearchDTO searchDto);

    /**
     * 巡检标准分组查询（不分页）
     *
     * @param sort
     * @param searchDto
     * @return
     */
    List<InspectStandardGroupVO> groupList(Sort sort,
                                           InspectStandardGroupSearchDTO searchDto);

    /**
     * 巡检标准分组详情
     *
     * @param tenantId
     * @param id
     * @return
     */
    InspectStandardGroupVO groupDetail(String tenantId,
                                       String id);

    /**
     * 巡检标准分组名称唯一性
     *
     * @param tenantId
     * @param id
     * @param name
     * @return
     */
    Boolean groupNameUnique(String tenantId,
                            String id,
                            String name);

    /**
     * 分组下无具体标准校验
     *
     * @param tenantId
     * @param parentId
     * @return
     */
    Boolean noStandardWithParentId(String tenantId,
                                   String parentId);

    /**
     * 分组添加
     *
     * @param saveDto
     */
    void groupSave(InspectStandardGroupSaveDTO saveDto);

    /**
     * 分组修改
     *
     * @param saveDto
     */
    void groupUpdate(InspectStandardGroupSaveDTO saveDto);

    /**
     * 分组删除
     *
     * @param tenantId
     * @param ids
     */
    void groupDeleteBatch(String tenantId,
                          Collection<String> ids);

    /**
     * 获取分组树形菜单
     *
     * @param searchDto
     * @return
     */
    TreeDTO groupTree(InspectStandardGroupSearchDTO searchDto);

    /**
     * 巡检标准查询（分页）
     *
     * @param pageable
     * @param searchDto
     * @return
     */
    DataStoreDTO<InspectStandardVO> standardPage(Pageable pageable,
                                                 InspectStandardSearchDTO searchDto);

    /**
     * 巡检标准查询（不分页）
     *
     * @param sort
     * @param searchDto
     * @return
     */
    List<InspectStandardVO> standardList(Sort sort,
                                         InspectStandardSearchDTO searchDto);

    /**
     * 标准详情
     *
     * @param tenantId
     * @param id
     * @return
     */
    InspectStandardVO standardDetail(String tenantId,
                                     String id);

    /**
     * 标准名称唯一性
     *
     * @param tenantId
     * @param id
     * @param content  标准名称
     * @return
     */
    Boolean standardContentUnique(String tenantId,
                                  String id,
                                  String content);

    /**
     * 标准下无分组校验
     *
     * @param tenantId
     * @param parentId
     * @return
     */
    Boolean noGroupWithParentId(String tenantId,
                                String parentId);

    /**
     * 标准添加
     *
     * @param saveDto
     */
    void standardSave(InspectStandardSaveDTO saveDto);

    /**
     * 标准修改
     *
     * @param saveDto
     */
    void standardUpdate(InspectStandardSaveDTO saveDto);

    /**
     * 标准删除
     *
     * @param tenantId
     * @param ids
     */
    void standardDeleteBatch(String tenantId,
                             Collection<String> ids);
}
