package com.taobao.tao.log;

/**
 * The TLog file format: a header of MAGIC_NUMBER and the version byte 0x5, then records, each the
 * length of an encrypted block and the block. A block holds entries whose fields are split by
 * DELIMITER, each entry ending in SEPARATOR.
 */
public class TLogConstant {
    public static final byte[] MAGIC_NUMBER = {'T', 'L', 'O', 'G'};
    public static final byte FILE_VERSION = 0x5;
    public static final String DELIMITER = "\u0001";
    public static final String SEPARATOR = "\n";
}
