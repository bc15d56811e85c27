// Stand-in for the Aliyun SDK runtime options (see com.aliyun.dysmsapi20170525.Client); no option is read.
package com.aliyun.teautil.models;

public class RuntimeOptions {
}
