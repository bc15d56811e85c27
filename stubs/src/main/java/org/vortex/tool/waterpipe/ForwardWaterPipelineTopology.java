// Stand-in for the pipe-network library's ForwardWaterPipelineTopology: the network read downstream from its sources (loops cut and reported walking down).
package org.vortex.tool.waterpipe;

import com.valdanix.tool.waterpipe.IWaterPipe;
import com.valdanix.tool.waterpipe.IWaterPoint;

import java.util.List;

public class ForwardWaterPipelineTopology extends AbstractWaterPipelineTopology {

    public ForwardWaterPipelineTopology(List<IWaterPoint> points, List<IWaterPipe> pipes) {
        super(points, pipes);
    }

    @Override
    protected boolean downstream() {
        return true;
    }
}
