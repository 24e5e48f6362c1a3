// Stand-in for the ByteConverter library of the Basic-for-Android runtime, written from this
// project's calls.
package anywheresoftware.b4a.agraham.byteconverter;

import java.nio.charset.Charset;

public class ByteConverter {
	public byte[] HexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}

	public String StringFromBytes(byte[] bytes, String charset) {
		return new String(bytes, Charset.forName(charset));
	}
}
