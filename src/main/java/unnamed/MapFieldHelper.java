/*
 * Provides static helpers for protobuf-lite map fields that take untyped Objects and cast them to
 * MapFieldLite or MapEntryLite, so a wrong argument type throws ClassCastException. The size
 * helper adds up the encoded size of each entry. The merge helper may swap in a mutable copy of
 * the destination, so callers must keep the returned map rather than the argument they passed in.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.MapEntryLite;
import androidx.datastore.preferences.protobuf.MapFieldLite;

import java.util.Map;
import java.util.Set;

public final class
MapFieldHelper
{
  public static int
  computeMapSize (int fieldNumber, Object mapField, Object mapEntryFieldMetadata)
  {
    MapFieldLite mapFieldCasted = (MapFieldLite) mapField;
    MapEntryLite mapEntryFieldMetadataCasted = (MapEntryLite) mapEntryFieldMetadata;
    int          size = 0;
    // An empty map adds 0 bytes and skips walking the entries.
    if (! mapFieldCasted.isEmpty())
    {
      Set<Map.Entry<?, ?>> set = mapFieldCasted.entrySet();
      for (Map.Entry<?, ?> entry : set)
        size += mapEntryFieldMetadataCasted.computeMessageSize (fieldNumber,
                                                       entry.getKey(),
                                                       entry.getValue());
    }
    return size;
  }
  
  public static androidx.datastore.preferences.protobuf.j1
  getMetadata (Object mapEntry)
  {
    MapEntryLite mapEntryCasted = (MapEntryLite)mapEntry;
    return mapEntryCasted.a;
  }
  
  public static MapFieldLite
  asMapField (Object list)
  {
    return (MapFieldLite)list;
  }
  public static boolean
  isImmutable (Object list)
  {
    MapFieldLite mapFieldLite = (MapFieldLite)list;
    return ! mapFieldLite.isMutable();
  }
  
  public static MapFieldLite
  mergeMapFields (Object destination, Object source)
  {
    MapFieldLite destinationCasted = (MapFieldLite) destination;
    MapFieldLite sourceCasted =(MapFieldLite) source;
    // When the source is empty, the destination comes back unchanged, even if it is immutable.
    if (! sourceCasted.isEmpty())
    {
      // mergeFrom needs a writable map, so a frozen destination is replaced by a mutable copy
      // before the merge.
      if (! destinationCasted.isMutable())
        destinationCasted = destinationCasted.mutableCopy();
      destinationCasted.mergeFrom (sourceCasted);
    }
    return destinationCasted;
  }

  public static MapFieldLite
  newMutableMapField ()
  {
    // Calling mutableCopy on the shared empty instance gives a new map that can be written to.
    return MapFieldLite.emptyMapField().mutableCopy();
  }
}
