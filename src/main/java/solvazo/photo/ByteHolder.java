/*
 * Wraps one byte array in a field open to this package.
 */
package solvazo.photo;

public final class ByteHolder
{
    byte[] data;
}
