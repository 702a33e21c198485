/*
 * Holds a user's profile summary, with a nickname, picture, mobile string, many per-category
 * counters and two new-item flags, and passes it between Android components as a Parcelable.
 * Callers fill it through setters, some of which clamp negative counts to zero, and read it back
 * through getters. writeToParcel flattens all 29 fields in a fixed order, and the protected Parcel
 * constructor reads them back in that same order. CREATOR ties the two together.
 */
package com.taobao.selvodor.business.out;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PersonalInfoOutData implements Parcelable, IMTOPDataObject {
	private int dd;
	private int waimai;
	/**
	 * The string fields start as empty strings, so a fresh object returns "" rather than null. The
	 * setters store whatever they are given, though, so passing null replaces that default with
	 * null.
	 */
	private String nick = "";
	private String pic = "";
	private int unpayCount;
	private int unprizeCount;
	private int reserveCount;
	private int attentionCount;
	private int couponCount;
	private int hongbaoCount;
	private int memberCardCount;
	private int fangCardCount;
	private int tipCount;
	private int voucherExpiredCount;
	private int voucherUnusedCount;
	private int exchangeExpiredCount;
	private int exchangeUnusedCount;
	private int hongbaoExpiredCount;
	private int unrateCount;
	private String mealcardDescribe = "";
	private String mealcardDisplay = "";
	//所有和订单的count的值。
    private int allOrderCount;
    private int unuseRushSeatCount;
    private int rushSeatCount;
    /**
     * Each flag is parcelled as one byte, 1 for true and 0 for false.
     */
    private boolean hasNewRedPacket;
    private boolean hasNewUnrate;

    /**
     * The notice counts, like most counters here, are stored as given, with no clamping of
     * negatives.
     */
    private int ddNoticeCount;
    private int photoNoticeCount;
    private String mobile = "";

	public PersonalInfoOutData() {
	}

	public void setRushSeatCount(int rushSeatCount) {
	    this.rushSeatCount = rushSeatCount;
	}

	public int getRushSeatCount() {
	    return rushSeatCount;
	}

	public int getAllOrderCount() {
        return allOrderCount;
    }

    public void setAllOrderCount(int allOrderCount) {
        this.allOrderCount = allOrderCount;
    }

    public String getMealcardDisplay() {
        return mealcardDisplay;
    }

    public void setMealcardDisplay(String mealcardDisplay) {
        this.mealcardDisplay = mealcardDisplay;
    }

    public String getMealcardDescribe() {
        return mealcardDescribe;
    }

    public void setMealcardDescribe(String mealcardDescribe) {
        this.mealcardDescribe = mealcardDescribe;
    }

    public int getVoucherExpiredCount() {
        return voucherExpiredCount;
    }

    public void setVoucherExpiredCount(int voucherExpiredCount) {
        this.voucherExpiredCount = voucherExpiredCount;
    }

    public int getVoucherUnusedCount() {
        return voucherUnusedCount;
    }

    public void setVoucherUnusedCount(int voucherUnusedCount) {
        this.voucherUnusedCount = voucherUnusedCount;
    }

    public int getExchangeExpiredCount() {
        return exchangeExpiredCount;
    }

    public void setExchangeExpiredCount(int exchangeExpiredCount) {
        this.exchangeExpiredCount = exchangeExpiredCount;
    }

    public int getExchangeUnusedCount() {
        return exchangeUnusedCount;
    }

    public void setExchangeUnusedCount(int exchangeUnusedCount) {
        this.exchangeUnusedCount = exchangeUnusedCount;
    }

    public int getHongbaoExpiredCount() {
        return hongbaoExpiredCount;
    }

    public void setHongbaoExpiredCount(int hongbaoExpiredCount) {
        this.hongbaoExpiredCount = hongbaoExpiredCount;
    }


    public int getUnrateCount() {
        return unrateCount;
    }

    public void setUnrateCount(int unrateCount) {
        this.unrateCount = unrateCount;
    }

    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getHongbaoCount() {
        return hongbaoCount;
    }

    public void setHongbaoCount(int hongbaoCount) {
        this.hongbaoCount = hongbaoCount;
    }

    public int getMemberCardCount() {
        return memberCardCount;
    }

    public void setMemberCardCount(int memberCardCount) {
        this.memberCardCount = memberCardCount;
    }

    public int getFangCardCount() {
        return fangCardCount;
    }

    public void setFangCardCount(int fangCardCount) {
        this.fangCardCount = fangCardCount;
    }

    public int getWaimai() {
        return waimai;
    }

    public int getDdNoticeCount() {
        return ddNoticeCount;
    }

    public void setDdNoticeCount(int ddNoticeCount) {
        this.ddNoticeCount = ddNoticeCount;
    }

    public int getPhotoNoticeCount() {
        return photoNoticeCount;
    }

    public void setPhotoNoticeCount(int photoNoticeCount) {
        this.photoNoticeCount = photoNoticeCount;
    }

    public void setWaimai(int waimai) {
        // Negative values are clamped to 0, so setWaimai(-3) stores 0 and setWaimai(4) stores 4.
        // setDd, setUnpayCount, setUnprizeCount and setAttentionCount apply the same rule, but the
        // other count setters keep negative values.
        this.waimai = waimai < 0?0:waimai;
    }

    public int getDd() {
        return dd;
    }

    public void setDd(int dd) {
        this.dd = dd < 0?0:dd;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}


	public int getUnpayCount() {
		return unpayCount;
	}

	public void setUnpayCount(int unpayCount) {
        this.unpayCount = unpayCount < 0?0:unpayCount;
	}

	public int getUnprizeCount() {
		return unprizeCount;
	}

	/**
	 * The value is stored in unprizeCount, with negatives clamped to 0 as in setWaimai.
	 */
	public void setUnprizeCount(int unUseCount) {
        this.unprizeCount = unUseCount < 0?0:unUseCount;
	}

	public int getTipCount() {
		return tipCount;
	}

	public int getReserveCount() {
		return reserveCount;
	}

	public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
	}

	public int getAttentionCount() {
		return attentionCount;
	}


	public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount < 0?0:attentionCount;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

    public int getUnuseRushSeatCount() {
        return unuseRushSeatCount;
    }

    public void setUnuseRushSeatCount(int unuseRushSeatCount) {
        this.unuseRushSeatCount = unuseRushSeatCount;
    }

    public void setHasNewRedPacket(boolean hasRedpacket) {
        this.hasNewRedPacket = hasRedpacket;
    }

    public boolean getHasNewRedPacket() {
        return hasNewRedPacket;
    }

    public void setHasNewUnrate(boolean hasNewUnrate) {
        this.hasNewUnrate = hasNewUnrate;
    }

    public boolean getHasNewUnrate() {
        return hasNewUnrate;
    }

    @Override
    public int describeContents() {
        // Returning 0 signals that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dd);
        dest.writeInt(this.waimai);
        dest.writeString(this.nick);
        dest.writeString(this.pic);
        dest.writeInt(this.unpayCount);
        dest.writeInt(this.unprizeCount);
        dest.writeInt(this.reserveCount);
        dest.writeInt(this.attentionCount);
        dest.writeInt(this.couponCount);
        dest.writeInt(this.hongbaoCount);
        dest.writeInt(this.memberCardCount);
        dest.writeInt(this.fangCardCount);
        dest.writeInt(this.tipCount);
        dest.writeInt(this.voucherExpiredCount);
        dest.writeInt(this.voucherUnusedCount);
        dest.writeInt(this.exchangeExpiredCount);
        dest.writeInt(this.exchangeUnusedCount);
        dest.writeInt(this.hongbaoExpiredCount);
        dest.writeInt(this.unrateCount);
        dest.writeInt(this.allOrderCount);
        dest.writeInt(this.unuseRushSeatCount);
        dest.writeString(this.mealcardDescribe);
        dest.writeString(this.mealcardDisplay);
        dest.writeInt(this.rushSeatCount);
        // Booleans go out as bytes, and the constructor turns them back into booleans by comparing
        // with zero.
        dest.writeByte(hasNewRedPacket ? (byte) 1 : (byte) 0);
        dest.writeByte(hasNewUnrate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ddNoticeCount);
        dest.writeInt(this.photoNoticeCount);
        dest.writeString(this.mobile);
    }

    /**
     * Values are assigned straight from the Parcel, without the clamping some setters apply, so a
     * negative count that was written in comes back negative.
     */
    protected PersonalInfoOutData(Parcel in) {
        this.dd = in.readInt();
        this.waimai = in.readInt();
        this.nick = in.readString();
        this.pic = in.readString();
        this.unpayCount = in.readInt();
        this.unprizeCount = in.readInt();
        this.reserveCount = in.readInt();
        this.attentionCount = in.readInt();
        this.couponCount = in.readInt();
        this.hongbaoCount = in.readInt();
        this.memberCardCount = in.readInt();
        this.fangCardCount = in.readInt();
        this.tipCount = in.readInt();
        this.voucherExpiredCount = in.readInt();
        this.voucherUnusedCount = in.readInt();
        this.exchangeExpiredCount = in.readInt();
        this.exchangeUnusedCount = in.readInt();
        this.hongbaoExpiredCount = in.readInt();
        this.unrateCount = in.readInt();
        this.allOrderCount = in.readInt();
        this.unuseRushSeatCount = in.readInt();
        this.mealcardDescribe = in.readString();
        this.mealcardDisplay = in.readString();
        this.rushSeatCount = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel emits.
        this.hasNewRedPacket = in.readByte() != 0;
        this.hasNewUnrate = in.readByte() != 0;
        this.ddNoticeCount = in.readInt();
        this.photoNoticeCount = in.readInt();
        this.mobile = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array whose slots are null.
     */
    public static final Creator<PersonalInfoOutData> CREATOR = new Creator<PersonalInfoOutData>() {
        public PersonalInfoOutData createFromParcel(Parcel source) {
            return new PersonalInfoOutData(source);
        }

        public PersonalInfoOutData[] newArray(int size) {
            return new PersonalInfoOutData[size];
        }
    };
}
