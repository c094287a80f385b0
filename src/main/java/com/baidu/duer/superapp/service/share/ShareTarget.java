package com.baidu.duer.superapp.service.share;

/**
 * 分享目标方渠道
 */
public interface ShareTarget {

}
