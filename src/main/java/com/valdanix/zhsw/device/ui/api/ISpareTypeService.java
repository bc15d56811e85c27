/*
 * Declares a lookup from a set of spare-type ids to their names.
 */
package com.valdanix.zhsw.device.ui.api;

import java.util.Map;
import java.util.Set;

/**
 * 所有备件类型名称
 */
public interface ISpareTypeService {

    Map<String,String> idNameMap(Set<String> idSet);

}
