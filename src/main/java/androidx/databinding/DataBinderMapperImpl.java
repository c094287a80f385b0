package androidx.databinding;

/**
 * The per-app mapper that the data-binding compiler generates and DataBindingUtil instantiates:
 * it merges the modules' mappers (each adds its own dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.baidu.duer.superapp.device.DataBinderMapperImpl");
        addMapper("com.baidu.duer.oversea.calltrans.DataBinderMapperImpl");
        addMapper("com.baidu.duer.oversea.equalizer.DataBinderMapperImpl");
        addMapper("com.baidu.duer.oversea.voicenote.DataBinderMapperImpl");
    }
}
