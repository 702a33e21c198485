package com.tmall.wireless.address;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  public static final class raw {
    public static final int tmdivisiondb=0x7f060004;
  }
  public static final class string {
      public static int tm_address_query_division_failed = 0x7f0b2400;
    public static final int station_picker_url=0x7f0b0582;
    public static final int station_picker_url_daily=0x7f0b0583;
  }
}
