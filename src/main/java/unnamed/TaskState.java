/*
 * Declares four constants in the order IDLE, QUEUING, QUEUED, RUNNING, and their ordinals follow
 * that order.
 */
package unnamed;

public
enum TaskState
{
  IDLE,
  QUEUING,
  QUEUED,
  RUNNING
}
