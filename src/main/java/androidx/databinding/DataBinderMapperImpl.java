package androidx.databinding;

/**
 * The app's binding mapper, which DataBindingUtil loads by this name: it joins the mappers of the app's modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.briretec.debug_tools.DataBinderMapperImpl());
    }
}
