/*
 * Response message with a return code, a version and a list of RctMsg items. The items are packed
 * and unpacked through this object: each item is given this so it reads or writes inline at the
 * shared cursor, right after the list header. unpackBody requires at least 3 declared fields and
 * checks the tags 6, 7 and 80 in order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import java.util.ArrayList;

public class ImRspGetrctlist extends PackData implements ItfPacker {
	public static final int CMD_ID = android.R.attr.windowTitleStyle;
	private int retcode_;
	private long version_;
	private ArrayList<RctMsg> rctlist_;

	public ImRspGetrctlist() {
	}

	public int getRetcode() {
		return retcode_;
	}

	public void setRetcode(int retcode) {
		retcode_ = retcode;
	}

	public long getVersion() {
		return version_;
	}

	public void setVersion(long version) {
		version_ = version;
	}

	public ArrayList<RctMsg> getRctlist() {
		return rctlist_;
	}

	public void setRctlist(ArrayList<RctMsg> rctlist) {
		rctlist_ = rctlist;
	}

	public int size() {
		int n = 0;
		n += 21;
		if (rctlist_ != null) {
			for (int i = 0; i < rctlist_.size(); ++i) {
				// Each item reports its own size, and the total is rounded to a multiple of 8 only
				// once, at the end. Example: two items of size 10 give 21 + 20 = 41, which rounds
				// up to 48.
				n += rctlist_.get(i).size();
			}
		}
		int mod = n % 8;
		if (mod != 0) n += 8 - mod;
		return n;
	}

	private void packBody() {
		setOutCursor(0);
		packByte((byte)3);
		packByte((byte)6);
		packInt(retcode_);
		packByte((byte)7);
		packLong(version_);
		packByte((byte)80);
		packByte((byte)9);
		if (rctlist_ == null) {
			// A null list is packed as length 0 and comes back as an empty list.
			packInt(0);
		} else {
			packInt(rctlist_.size());
			for (int i = 0; i < rctlist_.size(); ++i) {
				// Passing this makes the item write at the current cursor, so items must be packed
				// in list order after the length.
				rctlist_.get(i).packData(this);
			}
		}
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
			if (count < 3) return 3;
			if (unpackFieldType().baseType_ != 6) return 5;
			retcode_ = unpackInt();
			if (unpackFieldType().baseType_ != 7) return 5;
			version_ = unpackLong();
			if (unpackFieldType().baseType_ != 80) return 5;
			int rctlist_size = unpackInt();
			// A declared length above 0x00A00000 raises PackException code 3.
			if(rctlist_size > 0x00A00000){
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			rctlist_ = new ArrayList<RctMsg>(rctlist_size);
			for (int i = 0; i < rctlist_size; i++) {
				RctMsg rctlist_Item = new RctMsg();
				// The item reads from this object's input at the current cursor, so each item must
				// consume exactly its own bytes for the next item to line up.
				rctlist_Item.unpackData(this);
				rctlist_.add(rctlist_Item);
			}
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
