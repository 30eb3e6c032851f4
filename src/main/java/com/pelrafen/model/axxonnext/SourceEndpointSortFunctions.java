/*
 * Comparator-style functions that order SourceEndpoint objects by display name, by the number
 * inside the origin, or by the server prefix of the origin.
 */
package com.pelrafen.model.axxonnext;

import com.pelrafen.model.Sorting;

public class SourceEndpointSortFunctions {
    public static int compareByName(SourceEndpoint one, SourceEndpoint another){
        // The short name is used only when the long name is empty.
        final String oneStr = one.friendlyNameLong.compareTo("")!=0 ? one.friendlyNameLong : one.friendlyNameShort;
        final String anotherStr = another.friendlyNameLong.compareTo("")!=0 ? another.friendlyNameLong : another.friendlyNameShort;
        return Sorting.smartCompareNames(oneStr, anotherStr);
    }

    /**
     * For an origin such as a/b.7/c, splitting on the slash gives b.7, and splitting that on the
     * dot gives 7, which is the number compared.
     */
    public static int compareById(SourceEndpoint one, SourceEndpoint another){
        String[] nameOne = one.origin.split("/");
        String[] nameAnother = another.origin.split("/");
        String[] idOne = nameOne[1].split("\\.");
        String[] idAnother = nameAnother[1].split("\\.");

        Integer numberOne = null;
        Integer numberAnother = null;

        try {
            numberOne = Integer.valueOf(idOne[1]);
            numberAnother = Integer.valueOf(idAnother[1]);
        } catch (NumberFormatException e){
            return 0;
        }

        return numberOne.compareTo(numberAnother);
    }

    public static int compareByServer(SourceEndpoint one, SourceEndpoint another) {
        // Keeps the text before the last slash, so hosts/srv1/cam1 and hosts/srv1/cam2 both become
        // hosts/srv1 and tie.
        String serverOne = one.origin.substring(0, one.origin.lastIndexOf("/"));
        String serverAnother = another.origin.substring(0, another.origin.lastIndexOf("/"));

        return serverOne.compareTo(serverAnother);
    }
}
