// Stand-in for the jcss client library's real status of a device (what its alarms report: online, offline, failure).
package com.valdanix.cloud.zhsw.jcss.enums.runguard;

public enum RealStatusEnum {
    ONLINE,
    OFFLINE,
    FAILURE
}
