/*
 * Reads typed values out of lists of SdsFeignItemDTO items and totals rainfall from such lists.
 * getString finds the item whose code matches the factor code and returns its non-blank value;
 * getDouble, getLong and getDate build on it and return null whenever getString does. getRainfall
 * walks every item, summing positive amounts and collecting the distinct hours they fall in.
 */
package com.valdanix.zhsw.psfw.util;

import com.valdanix.cloud.vfs.common.lang.DateUtil;
import com.valdanix.zhsw.psfw.dto.weather.RainfallDTO;
import com.valdanix.zhsw.psfw.dto.weather.sds.SdsFeignItemDTO;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class SdsUtil {

    public static String getString(List<SdsFeignItemDTO> list,String factorCode) {
        if(CollectionUtils.isEmpty(list)||StringUtils.isBlank(factorCode))return null;
        // Only the first item with a matching code is used, so later duplicates are ignored.
        SdsFeignItemDTO item = list.stream().filter(l -> factorCode.equals(l.getCode())).findFirst().orElse(null);
        if(null == item|| StringUtils.isBlank(item.getValue()))return null;
        return item.getValue();
    }

    public static Double getDouble(List<SdsFeignItemDTO> list,String factorCode) {
        String value = getString(list, factorCode);
        if(StringUtils.isBlank(value))return null;
        // Non-numeric text is not caught here, so Double.valueOf throws NumberFormatException to
        // the caller.
        return Double.valueOf(value);
    }

    public static Long getLong(List<SdsFeignItemDTO> list,String factorCode) {
        String value = getString(list, factorCode);
        if(StringUtils.isBlank(value))return null;
        return Long.valueOf(value);
    }

    public static Date getDate(List<SdsFeignItemDTO> list,String factorCode,String format) throws Exception {
        String value = getString(list, factorCode);
        if(StringUtils.isBlank(value))return null;
        // Parse failures from DateUtil.parse propagate, since the method declares throws
        // Exception.
        return DateUtil.parse(value,format);
    }



    public static RainfallDTO getRainfall(List<SdsFeignItemDTO> list) {
        RainfallDTO rainfallDTO = new RainfallDTO();
        Double rainfall = 0d;
        // A null or empty list yields a result with zero rainfall and zero hours, never null.
        if(CollectionUtils.isEmpty(list)){
            rainfallDTO.setRainfall(rainfall);
            rainfallDTO.setHours(0);
            return rainfallDTO;
        }
        Set<String> hourSet = new HashSet<>();
        for (SdsFeignItemDTO item : list) {
            String value = item.getValue();
            if(StringUtils.isBlank(value))continue;
            Double amount = Double.valueOf(value);
            // Zero and negative amounts add nothing and mark no hour.
            if(amount>0){
                Long time = item.getTime();
                // The amount is added before the time is formatted, so an item whose time fails
                // (for example a null Long, which throws on unboxing) still counts toward the
                // total but not toward the hours.
                rainfall += amount;
                try {
                    String hh = DateUtil.format(new Date(time), "HH");
                    hourSet.add(hh);
                }catch (Exception e){
                    // items without a usable time are not counted as rain hours
                }
            }
        }
        rainfallDTO.setRainfall(CalUtil.round(rainfall,2));
        // Hours are keyed by hour of day only, so readings at 08:10 and 08:50, even on different
        // days, count as one hour.
        rainfallDTO.setHours(hourSet.size());
        return rainfallDTO;
    }
}
