// Stand-in for the pipe-network analysis library's IActiveStatus marker: an element that is active (in service) or not.
package com.valdanix.tool.wpsa.analyse;

public interface IActiveStatus {

    boolean isActive();
}
