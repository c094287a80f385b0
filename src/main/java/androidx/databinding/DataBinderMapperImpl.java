package androidx.databinding;

/**
 * The per-app mapper that the data-binding compiler generates and DataBindingUtil instantiates:
 * it merges the modules' mappers (each adds its own dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.baidu.duer.superapp.device");
        addMapper("com.baidu.duer.oversea.calltrans");
        addMapper("com.baidu.duer.oversea.equalizer");
        addMapper("com.baidu.duer.oversea.voicenote");
    }
}
