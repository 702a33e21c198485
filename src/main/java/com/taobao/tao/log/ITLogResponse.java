package com.taobao.tao.log;

public interface ITLogResponse {
}
