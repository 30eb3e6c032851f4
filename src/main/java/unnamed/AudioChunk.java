/*
 * AVI audio chunk: it reads its header through the base chunk reader, records which stream it
 * belongs to, and reports a size padded to an even byte count.
 */
package unnamed;

import java.io.IOException;

import org.jcodec.common.io.DataReader;
import org.jcodec.containers.avi.AVIReader;

public final class AudioChunk extends AviChunk {

    public int streamNumber;

    @Override
    public final int getSize() {
        // An odd size rounds up by one, so 7 gives 8 while 8 stays 8.
        return (this.size & 1) == 1 ? this.size + 1 : this.size;
    }

    @Override
    public final void read(int fourcc, DataReader di) throws IOException {
        super.read(fourcc, di);

        // StreamIndex is determined by 1st two symbols of FourCC
        streamNumber = Integer.parseInt(AVIReader.toFourCC(fourcc).substring(0, 2));
    }

    @Override
    public final String toString() {
        return "\tAUDIO CHUNK" + " - Stream " + streamNumber + ", StartOfChunk=" + startOfChunk + ", ChunkSize=" + getSize();
    }

}
