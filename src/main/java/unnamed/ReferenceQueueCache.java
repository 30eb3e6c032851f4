/*
 * Node entry with two reference queues: clearPendingQueue empties the pending one, and drainQueues
 * hands both queues to the inherited drain methods, pending first.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;

public final class ReferenceQueueCache extends NodeEntry {

  public final ReferenceQueue pendingQueue = new ReferenceQueue<>();

  public final ReferenceQueue retiredQueue = new ReferenceQueue<>();

  public ReferenceQueueCache(CacheOwner parent, int level) {
    super(parent, level);
  }

  @Override
  public final void clearPendingQueue() {
    // poll never blocks, so the loop ends as soon as the queue is empty.
    while (pendingQueue.poll() != null) {
    }
  }

  @Override
  public final void drainQueues() {
    drainPendingQueue(pendingQueue);
    drainRetiredQueue(retiredQueue);
  }

  @Override
  public final NodeEntry self() {
    return this;
  }

}
