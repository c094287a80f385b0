package com.baidu.duer.superapp.config;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.baidu.duer.superapp.service.config.model.AppConf;
import com.baidu.duer.superapp.service.config.model.ClientTypeConf;
import com.baidu.duer.superapp.service.config.model.DidpModel;

/**
 * 配置仓库：统一管理多端模型/APP 配置/客户端类型配置。
 */
public interface ConfigRepository {
    /**
     * 拉取 DIDP 配置模型。
     */
    LiveData<DidpModel> loadDidpModel(@NonNull String didBotId,
                                      @NonNull String deviceId,
                                      boolean staticTest);

    /**
     * 拉取 APP 配置。
     */
    LiveData<AppConf> loadAppConf();

    /**
     * 拉取客户端类型配置。
     */
    LiveData<ClientTypeConf> loadClientTypeConf(String clientType);
}
