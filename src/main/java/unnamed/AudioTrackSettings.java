/*
 * Holds two public flags and a sample-rate index next to a fixed table of four sample rates, and
 * passes owner and count straight to OwnedEntry.
 */
package unnamed;

public final class
AudioTrackSettings extends OwnedEntry
{
  public  static final int[] SUPPORTED_SAMPLE_RATES =
  {
    5512,
    11025,
    22050,
    44100,
  };
  public   boolean              isEnabled;
  public   boolean              isReady;
  public   int                  sampleRateIndex;
  
  public
  AudioTrackSettings (final Object owner, final int localVariablesCount)
  {
    super (owner, localVariablesCount);
  }
}
