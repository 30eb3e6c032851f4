/*
 * Declares operations to add long deltas, read a sum and clear.
 */
package unnamed;

public interface LongAccumulator {
        
    public void add(long delta);
    
    public long sum();
    
    public void clear();        
}
