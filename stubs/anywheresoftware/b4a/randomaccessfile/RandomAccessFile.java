package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Stand-in for B4A's RandomAccessFile: reads and writes at given positions, big-endian unless
 * opened little-endian. CurrentPosition follows the last read or write.
 */
public class RandomAccessFile {
    public long CurrentPosition;
    private FileChannel channel;
    private ByteOrder order;

    public void Initialize(String dir, String file, boolean readOnly) throws IOException {
        Initialize2(dir, file, readOnly, false);
    }

    public void Initialize2(String dir, String file, boolean readOnly, boolean littleEndian) throws IOException {
        channel = new java.io.RandomAccessFile(new java.io.File(dir, file), readOnly ? "r" : "rw").getChannel();
        order = littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
        CurrentPosition = 0;
    }

    public long getSize() throws IOException {
        return channel.size();
    }

    private void write(ByteBuffer b, long position) throws IOException {
        b.flip();
        while (b.hasRemaining())
            position += channel.write(b, position);
        CurrentPosition = position;
    }

    public void WriteInt(int value, long position) throws IOException {
        write(ByteBuffer.allocate(4).order(order).putInt(value), position);
    }

    public void WriteShort(short value, long position) throws IOException {
        write(ByteBuffer.allocate(2).order(order).putShort(value), position);
    }

    public void WriteBytes(byte[] buffer, int start, int length, long position) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(buffer, start, length);
        while (b.hasRemaining())
            position += channel.write(b, position);
        CurrentPosition = position;
    }

    /** Reads up to length bytes; returns how many were read (0 at the end of the file). */
    public int ReadBytes(byte[] buffer, int start, int length, long position) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(buffer, start, length);
        int total = 0;
        int n;
        while (b.hasRemaining() && (n = channel.read(b, position + total)) > 0)
            total += n;
        CurrentPosition = position + total;
        return total;
    }

    public void Close() throws IOException {
        channel.close();
    }
}
