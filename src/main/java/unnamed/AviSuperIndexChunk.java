/*
 * Parses an AVI OpenDML super index chunk. After the base chunk header it reads the entry width,
 * skips two bytes, and reads the entry count, the stream fourCC and three reserved ints. It then
 * reads one offset, size and duration triple per entry, building the description that toString
 * returns. The reader ends positioned just past the chunk.
 */
package unnamed;

import java.io.IOException;

import org.jcodec.common.io.DataReader;
import org.jcodec.containers.avi.AVIReader;

public final class AviSuperIndexChunk extends AviChunk {

	public StringBuilder builder;
	public short longsPerEntry;
	public int fourCc,numIndexes;
	public int[] sizes, reserved, durations;
	public long[] offsets;

	@Override
	public final void read(int fourCc, DataReader reader) throws IOException {
		super.read(fourCc,reader);
		longsPerEntry = reader.readShort();
		reader.readByte();
		reader.readByte();
		numIndexes = reader.readInt();
		this.fourCc = reader.readInt();
		reserved = new int[3];
		reserved[0] = reader.readInt();
		reserved[1] = reader.readInt();
		reserved[2] = reader.readInt();
		// The fixed fields just read take 24 bytes and each entry takes 16 (8+4+4), so a 64-byte
		// chunk allows at most 2 entries (40 bytes free); a negative count also fails before any
		// array is allocated.
		if(numIndexes < 0 || (long) numIndexes * 16L > (long) getChunkSize() - 24L)
			throw new IOException("Invalid super index entry count: " + numIndexes);
		offsets = new long[numIndexes];
		sizes = new int[numIndexes];
		durations = new int[numIndexes];
		String fourCCStr = AVIReader.toFourCC(this.fourCc);
		builder = new StringBuilder();
		builder.append(String.format("\tAvi DML Super Index List - ChunkSize=%d, NumIndexes = %d, longsPerEntry = %d, Stream = %s, Type = %s"
				,getChunkSize(),numIndexes,longsPerEntry,fourCCStr.substring(0,2),fourCCStr.substring(2)));
		for(int i = 0;i<numIndexes;i++){
			offsets[i] = reader.readLong();
			sizes[i] = reader.readInt();
			durations[i] = reader.readInt();
			builder.append(String.format("\n\t\tStandard Index - Offset [%d], Size [%d], Duration [%d]",offsets[i],sizes[i],durations[i]));
		}
		// Seeking from the chunk offset past its 8-byte header and declared size skips any bytes
		// the entries did not cover.
		reader.setPosition(offset + 8L + (long) getChunkSize());
	}

	@Override
	public final String toString(){
		// builder is only set by read, so this needs read to have run first.
		return builder.toString();
	}

}
