/*
 * Implements a Guava Supplier that returns, as a boxed Boolean, whether both stored nodes are in a
 * graph's node set. Kind 0 treats graph as an AbstractGraph, and any other kind treats it as an
 * AbstractNetwork. Both paths call nodes() twice and stop early when nodeA is absent.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.graph.AbstractGraph;
import com.google.common.graph.AbstractNetwork;
import com.google.common.graph.Graph;
import com.google.common.graph.Network;

public final class
NodePairContainsSupplier implements Supplier
{
  public final Object graph;
  public final Object nodeA;
  public final Object nodeB;
  public final int    kind;

  public
  NodePairContainsSupplier (Object graph, Object nodeA, Object nodeB, int kind)
  {
    this.kind = kind;
    this.graph = graph;
    this.nodeA = nodeA;
    this.nodeB = nodeB;
  }

  @Override
  public final Object
  get ()
  {
    switch (kind)
    {
      case 0:
      {
        final Graph graph = (AbstractGraph) this.graph;
        return graph.nodes().contains (nodeA) && graph.nodes().contains (nodeB);
      }

      default:
      {
        final Network graph = (AbstractNetwork) this.graph;
        return graph.nodes().contains (nodeA) && graph.nodes().contains (nodeB);
      }
    }
  }
}
