package androidx.databinding;

/**
 * The entry point that DataBindingUtil loads by name; the data-binding compiler generates it for
 * an app. It hands the app's own mapper to the runtime.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.renveren.DataBinderMapperImpl());
    }
}
