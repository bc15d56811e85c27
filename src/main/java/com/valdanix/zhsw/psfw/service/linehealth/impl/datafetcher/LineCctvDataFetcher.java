/*
 * Keeps, for each tenant, line code and flaw code, the CCTV flaw level from the most recent
 * record, and serves it as the CCTV data source for line health. `init` rebuilds this cache at
 * startup and every ten minutes. `getValue` reads the cache by the line's tenant and code and
 * converts the stored level through `CctvFlawThinLevelEnum`. `getConstants` returns that enum's
 * level map. No query runs per call, so returned levels reflect the state at the last refresh.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl.datafetcher;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.zhsw.psfw.dto.BaseDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvHiddenDangerPageQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawThinDTO;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinLevelEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthCategoryItemTypeEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthDataSourceEnum;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvFlawThinMapper;
import com.valdanix.zhsw.psfw.service.linehealth.ILineHealthDataFetcher;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * cctv 数据拉取
 *
 */
@Service
public class LineCctvDataFetcher implements ILineHealthDataFetcher {
    private static final Logger log = LoggerFactory.getLogger(LineCctvDataFetcher.class);

    @Resource
    private CctvFlawThinMapper cctvFlawThinMapper;


    // key: 租户ID -> 管线编码 -> 缺陷编码, value: 最新的缺陷等级
    private Map<String, Map<String, Map<String, String>>> thinTenantMap;


    /**
     * Runs once after injection and then at second 0 of every tenth minute. Rows with an empty
     * line code are dropped. In each tenant → line code → flaw code group, the row with the latest
     * `monitorTime` supplies the level. For example, two rows for the same flaw at 09:00 with
     * level "2" and at 10:00 with level "3" store "3". The field is reassigned to a newly built
     * map rather than edited in place.
     */
    @PostConstruct
    @Scheduled(cron = "0 0/10 * * * ?")
    public void init() {

        // 缺陷等级
        CctvHiddenDangerPageQueryDto query = new CctvHiddenDangerPageQueryDto();
        // The query object is passed with all of its fields left unset.
        List<CctvFlawThinDTO> flawThinList = cctvFlawThinMapper.getFlawThinPage(query);
        this.thinTenantMap = flawThinList.stream().filter(e -> StrUtil.isNotEmpty(e.getLineCode())).collect(Collectors.groupingBy(BaseDTO::getTenantId,
                Collectors.groupingBy(CctvFlawThinDTO::getLineCode,
                        Collectors.groupingBy(CctvFlawThinDTO::getCode,
                                Collectors.collectingAndThen(Collectors.toList(), l -> l.stream().max(Comparator.comparing(CctvFlawThinDTO::getMonitorTime)).orElse(new CctvFlawThinDTO()).getThinLevel())))));

    }


    /**
     * Returns the flaw-code-to-level map for the line. It returns an empty map when the cache is
     * empty or when the tenant or the line's code is not in it, so callers only need an emptiness
     * check.
     */
    private Map<String, String> getValue(LineHealthNewDTO lineHealthNewDTO, Map<String, Map<String, Map<String, String>>> thinTenantMap) {
        Map<String, String> cctvFlawThinMap = new HashMap<>(0);

        if (CollUtil.isNotEmpty(thinTenantMap) && thinTenantMap.containsKey(lineHealthNewDTO.getTenantId())
                && thinTenantMap.get(lineHealthNewDTO.getTenantId()).containsKey(lineHealthNewDTO.getCode())) {
            cctvFlawThinMap = thinTenantMap.get(lineHealthNewDTO.getTenantId()).get(lineHealthNewDTO.getCode());
        }
        return cctvFlawThinMap;
    }

    @Override
    public LineHealthDataSourceEnum getType() {
        return LineHealthDataSourceEnum.CCTV;
    }

    @Override
    public List<Object> getValue(LineHealthNewDTO lineHealthNewDTO, String item, String itemId) {
        LineHealthCategoryItemTypeEnum itemType = LineHealthCategoryItemTypeEnum.getByName(item);
        if (itemType == null) {
            return null;
        }

        // cctv 缺陷 等级
        Map<String, String> value = getValue(lineHealthNewDTO, thinTenantMap);
        // The item name itself is used as the flaw code key in the line's map. If the line has no
        // entry under that code, an error is logged and null is returned.
        if (CollUtil.isEmpty(value) || !value.containsKey(item)) {
            log.error("该管线无缺陷数据: {}", lineHealthNewDTO.getCode());
            return null;
        }
        // The cached level string is turned into the enum's key before it is returned as a
        // single-element list.
        return Collections.singletonList(CctvFlawThinLevelEnum.getKeyByLevel(value.get(item)));
    }

    @Override
    public Map<String, Object> getConstants(String item) {
        LineHealthCategoryItemTypeEnum itemType = LineHealthCategoryItemTypeEnum.getByName(item);
        if (itemType == null) {
            return null;
        }
        // Every recognised item gets the same level map, whatever the item is.
        return CctvFlawThinLevelEnum.getLevelMap();
    }
}
