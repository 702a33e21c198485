/*
 * Request message with a version, a count, a flag (default 2), a list of site strings and an out
 * string (default "mobile"). packBody writes a field count of 5 and then a type tag before each
 * field, with the list tagged 80 and then 64 for its string elements, followed by its length.
 * unpackBody reads the fields back in the same order. It returns 3 if fewer than 5 fields are
 * declared and 5 on a tag mismatch.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import java.util.ArrayList;
import java.util.List;

public class ImReqGetrctlist extends PackData {
	public static final int CMD_ID = 0x0100005b;
	private long version_;
	private int count_;
	private int flag_ = 2;
	private List<String> site_;
	private String out_ = "mobile";

	public ImReqGetrctlist() {
	}

	public long getVersion() {
		return version_;
	}

	public void setVersion(long version) {
		version_ = version;
	}

	public int getCount() {
		return count_;
	}

	public void setCount(int count) {
		count_ = count;
	}

	public int getFlag() {
		return flag_;
	}

	public void setFlag(int flag) {
		flag_ = flag;
	}

	public List<String> getSite() {
		return site_;
	}

	public void setSite(List<String> site) {
		site_ = site;
	}

	public String getOut() {
		return out_;
	}

	public void setOut(String out) {
		out_ = out;
	}

	public int size() {
		int n = 0;
		n += 31;
		if (site_ != null) {
			// Adds 4 per site on top of each site's stringLen.
			n += site_.size() * 4;
			for (int i = 0; i < site_.size(); ++i) {
				n += stringLen(site_.get(i));
			}
		}
		n += stringLen(out_);
		int mod = n % 8;
		// Example: with two sites each of stringLen 10 and out of stringLen 10, n = 31 + 8 + 20 +
		// 10 = 69, which rounds up to 72.
		if (mod != 0) n += 8 - mod;
		return n;
	}

	private void packBody() {
		setOutCursor(0);
		packByte((byte)5);
		packByte((byte)7);
		packLong(version_);
		packByte((byte)6);
		packInt(count_);
		packByte((byte)6);
		packInt(flag_);
		packByte((byte)80);
		packByte((byte)64);
		if (site_ == null) {
			// A null site list is written as length 0, so unpacking it gives an empty list, not
			// null.
			packInt(0);
		} else {
			packInt(site_.size());
			for (int i = 0; i < site_.size(); ++i) {
				packString(site_.get(i));
			}
		}
		packByte((byte)64);
		packString(out_);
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
			if (count < 5) return 3;
			if (unpackFieldType().baseType_ != 7) return 5;
			version_ = unpackLong();
			if (unpackFieldType().baseType_ != 6) return 5;
			count_ = unpackInt();
			if (unpackFieldType().baseType_ != 6) return 5;
			flag_ = unpackInt();
			if (unpackFieldType().baseType_ != 80) return 5;
			int site_size = unpackInt();
			// A declared length above 0x00A00000 raises PackException code 3 before any list is
			// allocated.
			if(site_size > 0x00A00000){
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			site_ = new ArrayList<String>(site_size);
			for (int i = 0; i < site_size; i++) {
				String site_Item = unpackString();
				site_.add(site_Item);
			}
			if (unpackFieldType().baseType_ != 64) return 5;
			out_ = unpackString();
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
