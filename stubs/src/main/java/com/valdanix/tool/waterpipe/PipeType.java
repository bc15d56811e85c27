// Stand-in for the pipe-network library's PipeType: the pipe kind a pipe may carry (no member is called).
package com.valdanix.tool.waterpipe;

public class PipeType {
}
