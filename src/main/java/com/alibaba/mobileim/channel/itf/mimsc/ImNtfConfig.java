/*
 * Binary message carrying one string. The layout is a field-count byte, a type byte of 64 and then
 * the string. packData sizes its buffer with size() and writes from cursor 0. unpackData checks
 * the count and the type before it reads the string.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class ImNtfConfig extends PackData {
	public static final int CMD_ID = 0x01020060;
	private String data_;

	public ImNtfConfig() {
	}

	public String getData() {
		return data_;
	}

	public void setData(String data) {
		data_ = data;
	}

	public int size() {
		int n = 0;
		n += 6;
		n += stringLen(data_);
		int mod = n % 8;
		// Rounds up to a multiple of 8. For example, if stringLen gives 11, n goes from 17 to 24.
		if (mod != 0) n += 8 - mod;
		return n;
	}

	private void packBody() {
		setOutCursor(0);
		packByte((byte)1);
		packByte((byte)64);
		packString(data_);
	}

	public byte[] packData() {
		byte[] data = new byte[size()];
		resetOutBuff(data);
		packBody();
		return data;
	}

	private int unpackBody(byte[] buf) {
		try {
			resetInBuff(buf);
			byte count = unpackByte();
			// Error codes are 3 for a non-positive field count, 5 for a type mismatch, the
			// PackException's own code for pack errors, 7 for any other exception, and 0 for
			// success.
			if (count <= 0) return 3;
			if (unpackFieldType().baseType_ != 64) return 5;
			data_ = unpackString();
		} catch (PackException e) {
			e.printStackTrace();
			return e.getErrcode();
		} catch (Exception e) {
			e.printStackTrace();
			return 7;
		}
		return 0;
	}

	public int unpackData(byte buf[]) {
		return unpackBody(buf);
	}
}
